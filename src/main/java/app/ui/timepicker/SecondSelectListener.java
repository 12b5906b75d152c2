/*
 * Stores the second picked in the dialog's second picker, parsed as an int. No lower picker
 * depends on it, so no list is rebuilt.
 */
package app.ui.timepicker;

import net.jalrotro.commander.client.widget.citychoose.PickerView;

public class SecondSelectListener implements PickerView.OnSelectListener {

    public final TimePickerDialog dialogOwner;

    public SecondSelectListener(TimePickerDialog timePickerDialog) {
        this.dialogOwner = timePickerDialog;
    }

    @Override
    public void onSelect(String secondString) {

        this.dialogOwner.selectedSecond = Integer.parseInt(secondString);
    }
}
