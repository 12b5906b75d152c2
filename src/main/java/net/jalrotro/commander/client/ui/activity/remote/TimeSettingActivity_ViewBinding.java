package net.jalrotro.commander.client.ui.activity.remote;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import b.b.b_2;
import b.b.d_2;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

/**
 * Binds the toolbar, the time zone label and the internet time checkbox, and routes clicks to
 * setTimeZone and postTime.
 */
public class TimeSettingActivity_ViewBinding implements Unbinder {
    public TimeSettingActivity_ViewBinding(TimeSettingActivity target, View source) {
        target.mToolbar = d_2.b(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View view = d_2.a(source, R.id.tv_time_zone, "field 'tv_time_zone' and method 'setTimeZone'");
        target.tv_time_zone = d_2.a(view, R.id.tv_time_zone, "field 'tv_time_zone'", TextView.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p) {
                target.setTimeZone();
            }
        });
        target.cb_internet_time = d_2.b(source, R.id.cb_internet_time, "field 'cb_internet_time'", CheckBox.class);
        // time_update_local is only a click target; no field keeps it.
        view = d_2.a(source, R.id.time_update_local, "method 'postTime'");
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p) {
                target.postTime();
            }
        });
    }

    /**
     * Releases nothing; the click listeners keep their reference to target.
     */
    public void unbind() {
    }
}
