/*
 * Opens a date-time picker when its view is clicked. After the user picks a value, it writes the
 * chosen text into the given TextView and the timestamp, divided by 1000, into the fragment's
 * shared countDownProperty. Nothing reaches the media here; CountDownConfirmListener does that
 * from the same property.
 */
package app.ui.property.listener;

import android.view.View;
import android.widget.TextView;

import app.log.LogUtil;
import app.ui.timepicker.DateTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.CountDownPropertyFragment;

public class CountDownAbsoluteTimeListener implements View.OnClickListener {
    public final CountDownPropertyFragment fragment;
    public final TextView tv;

    public CountDownAbsoluteTimeListener(CountDownPropertyFragment f, TextView tv) {
        fragment = f;
        this.tv = tv;
    }

    @Override
    public void onClick(View v) {
        String minTime = "1970/01/01 00:00";
        String maxTime = "2019/01/01 00:00";
        // Uses the same yyyy/MM/dd HH:mm shape as the bound strings above, so the default built
        // from the device's current time matches them.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
        Date date = new Date();
        String defaultDate = formatter.format(date);
        DateTimePickerDialog picker = new DateTimePickerDialog(fragment.getContext(), new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(String dateTime, long timestamp) {
                LogUtil.error("log_tag", dateTime);
                tv.setText(dateTime);
                // Integer division truncates, so a timestamp of 1999 stores 1.
                fragment.countDownProperty.setAbsoluteTime(timestamp / 1000);
            }
        }, minTime, defaultDate);
        picker.show(maxTime);
    }
}
