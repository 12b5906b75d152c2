package app.ui.timepicker;

/** Receives the date picked in a date picker, as text and as epoch milliseconds. */
public interface DateSelectListener {
    void onDateSelected(String date, long milliseconds);
}
