/*
 * Handles the time picker dialog's confirm button. On click it reads the dialog's selected hour,
 * minute and second and formats each with the dialog's formatTwoDigits. It joins them with colons
 * and passes the string to the dialog's TimeSelectListener, then dismisses the dialog.
 */
package app.ui.timepicker;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {

    public final TimePickerDialog dialogOwner;

    public ConfirmClickListener(TimePickerDialog timePickerDialog) {
        this.dialogOwner = timePickerDialog;
    }

    @Override
    public void onClick(View view) {

        TimePickerDialog.TimeSelectListener timeSelectListener = this.dialogOwner.listener;
        TimePickerDialog timePickerDialog = this.dialogOwner;
        String hourText = timePickerDialog.formatTwoDigits(timePickerDialog.selectedHour);
        TimePickerDialog timePickerDialog2 = this.dialogOwner;
        String minuteText = timePickerDialog2.formatTwoDigits(timePickerDialog2.selectedMinute);
        TimePickerDialog timePickerDialog3 = this.dialogOwner;
        timeSelectListener.onTimeSelected(hourText + ":" + minuteText + ":" + timePickerDialog3.formatTwoDigits(timePickerDialog3.selectedSecond));
        this.dialogOwner.dialog.dismiss();
    }
}
