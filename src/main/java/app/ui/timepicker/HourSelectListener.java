/*
 * Stores the hour picked in the dialog's hour picker and has the dialog rebuild its minute list,
 * which in turn rebuilds the second list, so both match the new hour.
 */
package app.ui.timepicker;

import net.jalrotro.commander.client.widget.citychoose.PickerView;

public class HourSelectListener implements PickerView.OnSelectListener {

    public final TimePickerDialog dialogOwner;

    public HourSelectListener(TimePickerDialog timePickerDialog) {
        this.dialogOwner = timePickerDialog;
    }

    @Override
    public void onSelect(String hourString) {

        this.dialogOwner.selectedHour = Integer.parseInt(hourString);
        this.dialogOwner.refreshMinutes();
    }
}
