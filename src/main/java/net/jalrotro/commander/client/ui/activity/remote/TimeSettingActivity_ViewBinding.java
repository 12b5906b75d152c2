/*
 * Wires a TimeSettingActivity to its layout: it finds the toolbar, the time-zone label and the
 * internet-time checkbox by id and stores them in the activity's public fields. Clicks on the
 * time-zone label go to setTimeZone, and clicks on the local-time update view go to postTime.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class TimeSettingActivity_ViewBinding implements Unbinder {
    public TimeSettingActivity_ViewBinding(TimeSettingActivity target, View source) {
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The time-zone view is looked up once and used twice: cast to TextView for the field, and
        // used as the click source. Utils throws if the id is missing, naming the field and method
        // in its message.
        View view = Utils.findRequiredView(source, R.id.tv_time_zone, "field 'tv_time_zone' and method 'setTimeZone'");
        target.tv_time_zone = Utils.castView(view, R.id.tv_time_zone, "field 'tv_time_zone'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.setTimeZone();
            }
        });
        target.cb_internet_time = Utils.findRequiredViewAsType(source, R.id.cb_internet_time, "field 'cb_internet_time'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.time_update_local, "method 'postTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.postTime();
            }
        });
    }

    public void unbind() {
    }
}
