/*
 * Shows a full-width dialog at the bottom of the screen with hour, minute and second pickers
 * limited to a range given as H:M:S strings, and reports the chosen time as text. The constructor
 * parses the bounds and wires the buttons, and show() fills the pickers and applies an initial
 * time. The pickers' select listeners write selectedHour, selectedMinute or selectedSecond and
 * call refreshMinutes or refreshSeconds, with minutes cascading to seconds, so the lower pickers
 * list only values valid for the higher ones. ConfirmClickListener reads the three selected fields
 * when the user confirms.
 */
package app.ui.timepicker;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

import app.text.TextBuilder;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.citychoose.PickerView;

public class TimePickerDialog {
    public TextView cancelView;
    public TimeSelectListener listener;
    public Context context;
    public Dialog dialog;

    public PickerView hourPicker;
    public PickerView minutePicker;
    public PickerView secondPicker;

    public TextView confirmView;
    public int startHour;
    public int startMinute;
    public int startSecond;
    public int endHour;
    public int endMinute;
    public int endSecond;

    /**
     * The current choice, written by show(), the refresh methods and the select listeners, and
     * read by ConfirmClickListener.
     */
    public int selectedHour;
    public int selectedMinute;
    public int selectedSecond;
    public ArrayList<String> hourList;
    public ArrayList<String> minuteList;
    public ArrayList<String> secondList;

    /**
     * Mark the highest unit that differs between start and end; show() sets them and uses them to
     * decide how much of each list to fill.
     */
    public boolean hourSpan;
    public boolean minuteSpan;
    public boolean secondSpan;

    public interface TimeSelectListener {
        void onTimeSelected(String selectedTime);
    }

    /**
     * Both bounds must be colon-separated with at least three numeric parts. Fewer parts throw
     * ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException.
     */
    public TimePickerDialog(Context activityContext, TimeSelectListener selectListener, String startTime, String endTime) {
        this.context = activityContext;
        this.listener = selectListener;

        String[] startParts = startTime.split(":");
        String[] endParts = endTime.split(":");

        this.startHour = Integer.parseInt(startParts[0]);
        this.startMinute = Integer.parseInt(startParts[1]);
        this.startSecond = Integer.parseInt(startParts[2]);
        this.endHour = Integer.parseInt(endParts[0]);
        this.endMinute = Integer.parseInt(endParts[1]);
        this.endSecond = Integer.parseInt(endParts[2]);

        // dialog is still null at this point, so this block always runs. Feature 1 is
        // Window.FEATURE_NO_TITLE, gravity 80 is Gravity.BOTTOM, and the width is set to the full
        // screen width.
        if (this.dialog == null) {
            this.dialog = new Dialog(this.context, R.style.time_dialog);
            this.dialog.setCancelable(true);
            this.dialog.requestWindowFeature(1);
            this.dialog.setContentView(R.layout.custom_time_picker);
            Window window = this.dialog.getWindow();
            window.setGravity(80);

            WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = displayMetrics.widthPixels;
            window.setAttributes(layoutParams);
        }

        this.hourPicker = this.dialog.findViewById(R.id.hour_pv);
        this.minutePicker = this.dialog.findViewById(R.id.minute_pv);
        this.secondPicker = this.dialog.findViewById(R.id.second_pv);
        this.cancelView = this.dialog.findViewById(R.id.tv_cancle);
        this.confirmView = this.dialog.findViewById(R.id.tv_select);

        TextView hourLabel = this.dialog.findViewById(R.id.hour_text);
        TextView minuteLabel = this.dialog.findViewById(R.id.minute_text);

        this.cancelView.setOnClickListener(new CancelClickListener(this));
        this.confirmView.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * selectedTime is split like the bounds; each part is passed to its picker as a string and
     * also parsed as an int, so it needs three numeric parts.
     */
    public void show(String selectedTime) {
        // Only the highest differing unit counts, so minuteSpan needs equal hours. secondSpan is
        // tested whenever minuteSpan is false, but the if/else chain below takes the first true
        // flag.
        this.hourSpan = this.startHour != this.endHour;
        this.minuteSpan = !this.hourSpan && this.startMinute != this.endMinute;
        this.secondSpan = !this.minuteSpan && this.startSecond != this.endSecond;

        if (this.hourList == null) {
            this.hourList = new ArrayList<>();
        }
        if (this.minuteList == null) {
            this.minuteList = new ArrayList<>();
        }
        if (this.secondList == null) {
            this.secondList = new ArrayList<>();
        }

        this.hourList.clear();
        this.minuteList.clear();
        this.secondList.clear();

        // Start and end are equal: offer the rest of the day
        if (!this.hourSpan && !this.minuteSpan && !this.secondSpan) {
            this.hourSpan = true;
            // endHour stays 23 on this object, so later refreshes and later show() calls use it as
            // the end.
            this.endHour = 23;
        }

        // For example, 08:30:15 to 10:00:00 fills hours 08–10, minutes 30–59 and seconds 15–59.
        // These lists are provisional, because the refresh calls below rebuild the minute and
        // second lists for the chosen hour.
        if (this.hourSpan) {
            for (int hour = this.startHour; hour <= this.endHour; hour++) {
                this.hourList.add(formatTwoDigits(hour));
            }
            for (int minute = this.startMinute; minute <= 59; minute++) {
                this.minuteList.add(formatTwoDigits(minute));
            }
            for (int second = this.startSecond; second <= 59; second++) {
                this.secondList.add(formatTwoDigits(second));
            }
        } else if (this.minuteSpan) {
            this.hourList.add(formatTwoDigits(this.startHour));
            for (int minute = this.startMinute; minute <= this.endMinute; minute++) {
                this.minuteList.add(formatTwoDigits(minute));
            }
            for (int second = this.startSecond; second <= 59; second++) {
                this.secondList.add(formatTwoDigits(second));
            }
        } else if (this.secondSpan) {
            this.hourList.add(formatTwoDigits(this.startHour));
            this.minuteList.add(formatTwoDigits(this.startMinute));
            for (int second = this.startSecond; second <= this.endSecond; second++) {
                this.secondList.add(formatTwoDigits(second));
            }
        }

        this.hourPicker.setData(this.hourList);
        this.minutePicker.setData(this.minuteList);
        this.secondPicker.setData(this.secondList);

        this.hourPicker.setSelected(0);
        this.minutePicker.setSelected(0);
        this.secondPicker.setSelected(0);

        updateScrollable();

        // Listeners are attached only after the initial data and selection are in place.
        this.hourPicker.setOnSelectListener(new HourSelectListener(this));
        this.minutePicker.setOnSelectListener(new MinuteSelectListener(this));
        this.secondPicker.setOnSelectListener(new SecondSelectListener(this));

        String[] selectedParts = selectedTime.split(":");

        // Order matters here. refreshMinutes replaces the minute list and selects its first entry,
        // so the given minute can only be applied after it. The same holds for refreshSeconds and
        // the given second.
        this.hourPicker.setSelected(selectedParts[0]);
        this.selectedHour = Integer.parseInt(selectedParts[0]);
        refreshMinutes();

        this.minutePicker.setSelected(selectedParts[1]);
        this.selectedMinute = Integer.parseInt(selectedParts[1]);
        refreshSeconds();

        this.secondPicker.setSelected(selectedParts[2]);
        this.selectedSecond = Integer.parseInt(selectedParts[2]);

        bounceView(this.minutePicker);
        bounceView(this.secondPicker);
        updateScrollable();
        this.dialog.show();
    }

    /**
     * Lists the minutes valid for selectedHour. The start hour runs from startMinute to endMinute
     * if start and end share that hour, or to 59 if not. The end hour runs from 0 to endMinute,
     * and any other hour from 0 to 59. With 08:30 to 10:20, hour 08 gives 30–59, 09 gives 00–59
     * and 10 gives 00–20. It then selects the first minute and cascades to refreshSeconds.
     */
    public final void refreshMinutes() {
        this.minuteList.clear();

        if (this.selectedHour == this.startHour) {
            for (int minute = this.startMinute; minute <= (this.startHour == this.endHour ? this.endMinute : 59); minute++) {
                this.minuteList.add(formatTwoDigits(minute));
            }
        } else if (this.selectedHour == this.endHour) {
            for (int minute = 0; minute <= this.endMinute; minute++) {
                this.minuteList.add(formatTwoDigits(minute));
            }
        } else {
            for (int minute = 0; minute <= 59; minute++) {
                this.minuteList.add(formatTwoDigits(minute));
            }
        }

        this.minutePicker.setData(this.minuteList);
        // The list must not be empty. get(0) throws IndexOutOfBoundsException when the range is
        // empty, for example when start and end share an hour and startMinute exceeds endMinute.
        String nextMinute = this.minuteList.get(0);
        this.minutePicker.setSelected(nextMinute);
        this.selectedMinute = Integer.parseInt(nextMinute);
        bounceView(this.minutePicker);
        updateScrollable();
        refreshSeconds();
    }

    /**
     * Applies the same rule one level down, keyed on the pair (selectedHour, selectedMinute). The
     * start pair begins at startSecond, the end pair stops at endSecond, and any other pair gets
     * 0–59. The first second is then selected, and an empty range fails at get(0) as in
     * refreshMinutes.
     */
    public final void refreshSeconds() {
        this.secondList.clear();

        if (this.selectedHour == this.startHour && this.selectedMinute == this.startMinute) {
            for (int second = this.startSecond; second <= (this.startHour == this.endHour && this.startMinute == this.endMinute ? this.endSecond : 59); second++) {
                this.secondList.add(formatTwoDigits(second));
            }
        } else if (this.selectedHour == this.endHour && this.selectedMinute == this.endMinute) {
            for (int second = 0; second <= this.endSecond; second++) {
                this.secondList.add(formatTwoDigits(second));
            }
        } else {
            for (int second = 0; second <= 59; second++) {
                this.secondList.add(formatTwoDigits(second));
            }
        }

        this.secondPicker.setData(this.secondList);
        String nextSecond = this.secondList.get(0);
        this.secondPicker.setSelected(nextSecond);
        this.selectedSecond = Integer.parseInt(nextSecond);
        bounceView(this.secondPicker);
        updateScrollable();
    }

    /**
     * Values below 10 go through TextBuilder.concat and others through String.valueOf. The result
     * is what the pickers list and what ConfirmClickListener joins into the reported time.
     */
    public final String formatTwoDigits(int value) {
        return value < 10 ? TextBuilder.concat("", value) : String.valueOf(value);
    }

    /**
     * Pulses the view for 200 ms, with alpha going 1 → 0 → 1 and both scales 1 → 1.3 → 1, each
     * time a picker's contents are replaced.
     */
    public final void bounceView(View targetView) {
        PropertyValuesHolder alphaFrames = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F, 1.0F);
        PropertyValuesHolder scaleXFrames = PropertyValuesHolder.ofFloat("scaleX", 1.0F, 1.3F, 1.0F);
        PropertyValuesHolder scaleYFrames = PropertyValuesHolder.ofFloat("scaleY", 1.0F, 1.3F, 1.0F);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView, alphaFrames, scaleXFrames, scaleYFrames);
        animator.setDuration(200L);
        animator.start();
    }

    /**
     * A picker can scroll only when it holds more than one value.
     */
    public final void updateScrollable() {
        this.hourPicker.setCanScroll(this.hourList.size() > 1);
        this.minutePicker.setCanScroll(this.minuteList.size() > 1);
    }
}
