package net.jalrotro.commander.client.ui.activity.remote;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.b.b_2;
import b.b.d_2;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.EmptyLayout;

public class DeviceMediaFragment_ViewBinding implements Unbinder{
    public DeviceMediaFragment_ViewBinding(
            final DeviceMediaFragment target, View source) {
        target.mSwipeRefreshLayout = d_2.b(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = d_2.b(source, R.id.windowParamRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The empty layout also works as a retry button: tapping it calls onRefresh.
        View view = d_2.a(source, R.id.empty_layout, "field 'mEmptyLayout' and method 'onRefresh'");
        target.mEmptyLayout = d_2.a(view, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
        view.setOnClickListener(
                new b_2() {
                    @Override
                    public void a(View clicked) {
                        // A tap-triggered refresh does not start the swipe spinner. Both response
                        // paths still stop it.
                        target.onRefresh();
                    }
                });
        // The image and video filter buttons are looked up inside this frame in lazyLoad.
        target.mFrameLayout = d_2.b(source, R.id.screenLayout, "field 'mFrameLayout'", FrameLayout.class);
        target.mToolbar = d_2.b(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.ll_bottom = d_2.b(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        // Download reads target.adapter, which is only assigned in lazyLoad. It sends the checked
        // items of the current filter.
        View view2 = d_2.a(source, R.id.bt_download, "method 'download'");
        view2.setOnClickListener(
                new b_2() {
                    @Override
                    public void a(View clicked) {
                        target.adapter.downloadSelected();
                    }
                });
    }
}
