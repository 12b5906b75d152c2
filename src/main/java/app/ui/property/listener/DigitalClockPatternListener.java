/*
 * Rebuilds the fragment's date preview text whenever the pattern spinner changes. It formats the
 * fixed Date handed in at construction, then lets DigitalClockFragment.updateInfoText refresh the
 * given TextView.
 */
package app.ui.property.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Date;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.DigitalClockFragment;

public class DigitalClockPatternListener implements AdapterView.OnItemSelectedListener {
    public final DigitalClockFragment fragment;
    public final Spinner spinner;
    public final Date date;
    public final TextView tv;

    public DigitalClockPatternListener(DigitalClockFragment f, Spinner spinner, Date date, TextView tv) {
        this.fragment = f;
        this.spinner = spinner;
        this.date = date;
        this.tv = tv;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Position 0 clears dateText; any other position uses the selected item's text itself as
        // the format pattern.
        if (position != 0) {
            fragment.dateFormat.applyPattern(spinner.getSelectedItem().toString());
            fragment.dateText = fragment.dateFormat.format(date);
        } else {
            fragment.dateText = "";
        }
        // Runs after dateText is set in both branches, so the info text always reflects this
        // selection.
        DigitalClockFragment.updateInfoText(fragment, tv);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
