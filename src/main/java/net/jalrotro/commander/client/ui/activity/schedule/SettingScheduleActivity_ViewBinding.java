/*
 * Binds SettingScheduleActivity's toolbar and table views and routes the add, edit, delete and
 * upload buttons to the activity's methods of the same names. Each lookup throws if its id is
 * absent from the given view tree. Each click goes through a debouncing listener, so quick repeat
 * taps do not trigger the action twice.
 */
package net.jalrotro.commander.client.ui.activity.schedule;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.hrecycleview.HRecyclerView;

public class SettingScheduleActivity_ViewBinding implements Unbinder {
    public SettingScheduleActivity_ViewBinding(SettingScheduleActivity activity, View view) {
        activity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.rv_schedule = Utils.findRequiredViewAsType(view, R.id.rv_schedule, "field 'rv_schedule'", HRecyclerView.class);
        Utils.findRequiredView(view, R.id.bt_add, "method 'add'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.add();
            }
        });
        Utils.findRequiredView(view, R.id.bt_edit, "method 'edit'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.edit();
            }
        });
        Utils.findRequiredView(view, R.id.bt_delete, "method 'delete'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.delete();
            }
        });
        Utils.findRequiredView(view, R.id.tv_upload, "method 'upload'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.upload();
            }
        });
    }

    /**
     * Releases nothing; the bound fields and click listeners stay in place after unbind.
     */
    @Override
    public void unbind() {
    }
}
