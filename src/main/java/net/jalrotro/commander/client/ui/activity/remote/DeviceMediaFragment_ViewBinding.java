package net.jalrotro.commander.client.ui.activity.remote;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.EmptyLayout;

public class DeviceMediaFragment_ViewBinding implements Unbinder{
    public DeviceMediaFragment_ViewBinding(
            final DeviceMediaFragment target, View source) {
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.windowParamRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The empty layout also works as a retry button: tapping it calls onRefresh.
        View view = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout' and method 'onRefresh'");
        target.mEmptyLayout = Utils.castView(view, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        // A tap-triggered refresh does not start the swipe spinner. Both response
                        // paths still stop it.
                        target.onRefresh();
                    }
                });
        // The image and video filter buttons are looked up inside this frame in lazyLoad.
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.screenLayout, "field 'mFrameLayout'", FrameLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        // Download reads target.adapter, which is only assigned in lazyLoad. It sends the checked
        // items of the current filter.
        View view2 = Utils.findRequiredView(source, R.id.bt_download, "method 'download'");
        view2.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.adapter.downloadSelected();
                    }
                });
    }

    @Override
    public void unbind() {
    }
}
