/*
 * Reacts to a spinner choice by showing the matching option text, storing the position as the
 * fragment's timingMode and having the fragment reapply its relative time.
 */
package app.ui.property.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.CountDownPropertyFragment;

public class CountDownItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final CountDownPropertyFragment fragment;
    public final String[] op;

    public CountDownItemSelectedListener(CountDownPropertyFragment f, String[] options) {
        fragment = f;
        op = options;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View v, int position, long id) {
        TextView tv = (TextView) v;
        // op must have an entry for every spinner position, or this throws
        // ArrayIndexOutOfBoundsException.
        tv.setText(op[position]);
        fragment.timingMode = position;
        fragment.applyRelativeTime();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
