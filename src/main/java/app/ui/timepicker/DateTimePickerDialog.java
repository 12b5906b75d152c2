package app.ui.timepicker;

import android.app.DatePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date and then a time of day, between a start and an end moment given as
 * "yyyy/MM/dd HH:mm". The pick is reported in the same pattern and as epoch milliseconds.
 */
public class DateTimePickerDialog {
    public static final String PATTERN = "yyyy/MM/dd HH:mm";

    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(String dateTime, long timestamp);
    }

    public final Context context;
    public final DateSelectListener listener;
    public final SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
    public Date startTime;
    public Date endTime;
    public boolean cancelable = true;

    public DateTimePickerDialog(Context context, DateSelectListener listener, String startTime, String endTime) {
        this.context = context;
        this.listener = listener;
        this.startTime = parse(startTime);
        this.endTime = parse(endTime);
    }

    public DateTimePickerDialog(Context context, OnDateTimeSelectedListener listener, String startTime, String endTime) {
        this(context, (DateSelectListener) listener::onDateTimeSelected, startTime, endTime);
    }

    /** Null for text that is not in the pattern; the picker then has no bound there. */
    public final Date parse(String text) {
        try {
            return text == null ? null : format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** Opens at selectedTime, or now when it cannot be read. */
    public void show(String selectedTime) {
        Date selected = parse(selectedTime);
        final Calendar calendar = Calendar.getInstance();
        if (selected != null) {
            calendar.setTime(selected);
        }
        DatePickerDialog dateDialog = new DatePickerDialog(context, (view, year, month, day) -> {
            calendar.set(year, month, day);
            android.app.TimePickerDialog timeDialog = new android.app.TimePickerDialog(context, (timeView, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long millis = calendar.getTimeInMillis();
                // The time of day is kept inside the bounds too.
                if (startTime != null && millis < startTime.getTime()) {
                    millis = startTime.getTime();
                }
                if (endTime != null && millis > endTime.getTime()) {
                    millis = endTime.getTime();
                }
                listener.onDateSelected(format.format(new Date(millis)), millis);
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
            timeDialog.setCancelable(cancelable);
            timeDialog.show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (startTime != null) {
            dateDialog.getDatePicker().setMinDate(startTime.getTime());
        }
        if (endTime != null && (startTime == null || endTime.after(startTime))) {
            dateDialog.getDatePicker().setMaxDate(endTime.getTime());
        }
        dateDialog.setCancelable(cancelable);
        dateDialog.show();
    }
}
