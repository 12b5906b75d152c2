/*
 * Handles a click by writing each value of the int array back into the EditText at the same index,
 * restoring the fields.
 */
package app.common;

import android.view.View;
import android.widget.EditText;

import java.util.List;

public final class ResetInputListener implements View.OnClickListener {
    public final List inputs;
    public final int[] values;

    public ResetInputListener(List inputs, int[] values) {
        this.inputs = inputs;
        this.values = values;
    }

    @Override
    public void onClick(View v) {
        // The loop runs over the inputs, so values needs at least as many entries as there are
        // fields.
        for (int i = 0; i < inputs.size(); i++) {
            EditText editText1 = (EditText) inputs.get(i);
            editText1.setText(String.valueOf(values[i]));
        }
    }
}
