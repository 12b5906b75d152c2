/*
 * Stores the minute picked in the dialog's minute picker and has the dialog rebuild the second
 * list for the current hour and that minute.
 */
package app.ui.timepicker;

import net.jalrotro.commander.client.widget.citychoose.PickerView;

public class MinuteSelectListener implements PickerView.OnSelectListener {

    public final TimePickerDialog dialogOwner;

    public MinuteSelectListener(TimePickerDialog timePickerDialog) {
        this.dialogOwner = timePickerDialog;
    }

    @Override
    public void onSelect(String minuteString) {

        this.dialogOwner.selectedMinute = Integer.parseInt(minuteString);
        this.dialogOwner.refreshSeconds();
    }
}
