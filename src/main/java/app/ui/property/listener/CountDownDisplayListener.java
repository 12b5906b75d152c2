/*
 * One listener serves the day, hour, minute and second checkboxes. It writes each box's checked
 * state into the matching show flag of the fragment's countDownProperty.
 */
package app.ui.property.listener;

import android.widget.CompoundButton;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.CountDownPropertyFragment;

/**
 * 倒计时时间显示元素选择事件监听器
 */
public class CountDownDisplayListener implements CompoundButton.OnCheckedChangeListener {

    public final CountDownPropertyFragment fragment;

    public CountDownDisplayListener(CountDownPropertyFragment propertyFragment) {
        fragment = propertyFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The view id picks which flag to set, and b is the box's new checked state. A button with
        // any other id is ignored.
        switch (compoundButton.getId()) {
            case R.id.cb_day:
                fragment.countDownProperty.setShowDay(b);
                break;
            case R.id.cb_hour:
                fragment.countDownProperty.setShowHour(b);
                break;
            case R.id.cb_minute:
                fragment.countDownProperty.setShowMinute(b);
                break;
            case R.id.cb_second:
                fragment.countDownProperty.setShowSecond(b);
                break;
        }
    }
}
