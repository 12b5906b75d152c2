package net.jalrotro.commander.client.ui.activity.program_edit.add_media;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.b.b_2;
import b.b.d_2;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.EmptyLayout;

/**
 * Binds the screen's views by id and wires three clicks. The empty layout reruns loadData, so
 * tapping the denied or empty state asks again. tv_rechoose clears the selection. tv_confirm
 * applies or returns the choice.
 */
public class MediaChooseActivity_ViewBinding implements Unbinder {
    public MediaChooseActivity_ViewBinding(final MediaChooseActivity target, View source) {
        target.toolbar = d_2.b(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = d_2.b(source, R.id.rv_media, "field 'recyclerView'", RecyclerView.class);
        View view;
        view = d_2.a(source, R.id.empty_layout, "field 'mEmptyLayout' and method 'loadData'");
        target.mEmptyLayout = d_2.a(view, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.loadData();
            }
        });
        target.spl = d_2.b(source, R.id.swipe_refresh_layout, "field 'spl'", SwipeRefreshLayout.class);
        view = d_2.a(source, R.id.tv_rechoose, "field 'tv_rechoose' and method 'reChoose'");
        target.tv_rechoose = d_2.a(view, R.id.tv_rechoose, "field 'tv_rechoose'", TextView.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.reChoose();
            }
        });
        view = d_2.a(source, R.id.tv_confirm, "field 'tv_confirm' and method 'confirm'");
        target.tv_confirm = d_2.a(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.confirm();
            }
        });
    }

}
