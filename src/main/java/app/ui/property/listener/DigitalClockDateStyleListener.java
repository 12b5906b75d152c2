/*
 * When the dialog button is pressed, reads the date style chosen in the spinner. It stores the
 * style in clockProperty, shows it in dateStyleDesc and pushes the property to the media and the
 * clockView preview.
 */
package app.ui.property.listener;

import android.content.DialogInterface;
import android.widget.Spinner;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.DigitalClockFragment;

public class DigitalClockDateStyleListener implements DialogInterface.OnClickListener {
    public final DigitalClockFragment fragment;
    public final Spinner spinner;

    public DigitalClockDateStyleListener(DigitalClockFragment f, Spinner spinner) {
        this.fragment = f;
        this.spinner = spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String style;
        // Position 0 stands for no date style and is stored as an empty string, so the first
        // item's text is never saved.
        if (spinner.getSelectedItemPosition() != 0) {
            style = spinner.getSelectedItem().toString();
        } else {
            style = "";
        }
        fragment.clockProperty.setDateStyle(style);
        fragment.dateStyleDesc.setText(style);
        fragment.media.setProperty(fragment.clockProperty);
        fragment.clockView.setProperty(fragment.clockProperty);
        fragment.clockView.setDateStyle(style);
    }
}
