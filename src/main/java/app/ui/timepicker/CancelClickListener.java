package app.ui.timepicker;

import android.view.View;

/** Closes the time picker without reporting a time. */
public class CancelClickListener implements View.OnClickListener {
    public final TimePickerDialog dialogOwner;

    public CancelClickListener(TimePickerDialog timePickerDialog) {
        this.dialogOwner = timePickerDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialogOwner.dialog.dismiss();
    }
}
