/*
 * Binds the schedule screen's toolbar and table into the activity's fields and routes four buttons
 * to its add, edit, delete and upload methods. Each lookup is required, so a layout lacking any of
 * these ids fails when binding.
 */
package net.jalrotro.commander.client.ui.activity.schedule;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.hrecycleview.HRecyclerView;

public class ScheduleActivity_ViewBinding implements Unbinder {

    public ScheduleActivity_ViewBinding(final ScheduleActivity target, View source) {
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.rv_schedule = Utils.findRequiredViewAsType(source, R.id.rv_schedule, "field 'rv_schedule'", HRecyclerView.class);

        // Each listener is debounced, so a quick double tap runs the action once; the actions
        // themselves check the selection or group mode.
        Utils.findRequiredView(source, R.id.bt_add, "method 'add'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.add();
            }
        });

        Utils.findRequiredView(source, R.id.bt_edit, "method 'edit'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.edit();
            }
        });

        Utils.findRequiredView(source, R.id.bt_delete, "method 'delete'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });

        // Upload is triggered from a TextView id rather than a button id, but is wired the same
        // way.
        Utils.findRequiredView(source, R.id.tv_upload, "method 'upload'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.upload();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
