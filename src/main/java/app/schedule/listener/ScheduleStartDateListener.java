/*
 * Date-picker listener that takes the date part of the picked value and writes it to the
 * start-date label and the schedule's start date.
 */
package app.schedule.listener;

import app.ui.timepicker.DateSelectListener;

import net.jalrotro.commander.client.ui.activity.schedule.ScheduleEditActivity;

public class ScheduleStartDateListener implements DateSelectListener {
    public final ScheduleEditActivity activity;

    public ScheduleStartDateListener(ScheduleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String date, long milliseconds) {
        // Keeps the text before the first space of the picked date; a value with no space is kept
        // whole.
        String startDate = date.split(" ")[0];
        activity.tv_limit_start.setText(startDate);
        activity.schedule.setDateStart(startDate);
    }
}
