/*
 * Attaches the layout's views to the chooser activity's public fields and wires three clicks: the
 * empty layout calls loadData, tv_rechoose calls reChoose and tv_confirm calls confirm. Each
 * lookup fails with an exception naming the field if the layout lacks that id. The click listeners
 * debounce, so repeated quick taps trigger an action once.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.add_media;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.EmptyLayout;

public class MediaChooseActivity_ViewBinding implements Unbinder {
    public MediaChooseActivity_ViewBinding(final MediaChooseActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_media, "field 'recyclerView'", RecyclerView.class);
        View view;
        // Tapping the empty layout reruns loadData, which lets the user retry after the permission
        // error state.
        view = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout' and method 'loadData'");
        target.mEmptyLayout = Utils.castView(view, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loadData();
            }
        });
        target.spl = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'spl'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_rechoose, "field 'tv_rechoose' and method 'reChoose'");
        target.tv_rechoose = Utils.castView(view, R.id.tv_rechoose, "field 'tv_rechoose'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reChoose();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'confirm'");
        target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
        // Confirm is reached only through this listener, which is why initViews disables clicks on
        // this view until an item is checked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
    }

    /**
     * Does nothing, so the bound fields keep their views and the listeners stay attached.
     */
    @Override
    public void unbind() {
    }
}
