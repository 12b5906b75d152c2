/*
 * Opens a date-time picker on click. It stores the picked text in the given TextView and the
 * picked timestamp, divided by 1000 with truncation, as the absolute time of the fragment's
 * countDownProperty.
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

public class CountDownEndTimeListener implements View.OnClickListener {
    public final CountDownPropertyFragment fragment;
    public final TextView tv;

    public CountDownEndTimeListener(CountDownPropertyFragment f, TextView tv) {
        fragment = f;
        this.tv = tv;
    }

    @Override
    public void onClick(View v) {
        String minTime = "2050/01/01 00:00";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
        Date date = new Date();

        // The device's current time in yyyy/MM/dd HH:mm form; it is passed both as the third
        // constructor argument and to show().
        String maxTime = formatter.format(date);

        DateTimePickerDialog picker = new DateTimePickerDialog(fragment.getContext(), new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(String dateTime, long timestamp) {
                LogUtil.error("log_tag", dateTime);
                tv.setText(dateTime);
                // Writes the same absoluteTime field as CountDownAbsoluteTimeListener, so
                // whichever picker finished last wins.
                fragment.countDownProperty.setAbsoluteTime(timestamp / 1000);
            }
        }, maxTime, minTime);
        picker.show(maxTime);
    }
}
