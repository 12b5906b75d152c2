/*
 * Wires the module selection screen by assigning the toolbar, factory label, module list and info
 * text to the activity. It also connects the factory label and the next, add and delete buttons to
 * their methods. Every lookup throws if the layout lacks the id, so a missing view fails at bind
 * time.
 */
package net.jalrotro.commander.client.ui.activity.led.guide;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class ModelInfoActivity_ViewBinding implements Unbinder {

    @UiThread
    public ModelInfoActivity_ViewBinding(final ModelInfoActivity target, View source) {
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View pullView;
        // tv_pull is looked up once and serves both as the field and as the click target for
        // selectFactory. castView checks that it is a TextView.
        pullView = Utils.findRequiredView(source, R.id.tv_pull, "field 'tv_pull' and method 'selectFactory'");

        target.tv_pull = Utils.castView(pullView, R.id.tv_pull, "field 'tv_pull'", TextView.class);
        pullView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectFactory();
            }
        });
        target.rv_model_type = Utils.findRequiredViewAsType(source, R.id.rv_model_type, "field 'rv_model_type'", RecyclerView.class);
        target.tv_model_info = Utils.findRequiredViewAsType(source, R.id.tv_model_info, "field 'tv_model_info'", TextView.class);
        // One local is reused for the three buttons. Each listener calls target rather than the
        // view, so reassigning the local does not affect the earlier listeners.
        View view;
        view = Utils.findRequiredView(source, R.id.bt_next, "method 'next'");

        // Debouncing drops a repeat click that arrives before the previous one is handled, so a
        // double tap does not start two activities or open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_add_model, "method 'addModel'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addModel();
            }
        });
        // The delete button only starts the flow; delModel still asks for confirmation before
        // anything is removed.
        view = Utils.findRequiredView(source, R.id.bt_delete_model, "method 'delModel'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.delModel();
            }
        });
    }

    @Override
    public void unbind() {
        // The binding keeps no references to release
    }
}
