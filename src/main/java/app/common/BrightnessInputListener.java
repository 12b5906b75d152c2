/*
 * Checks a dialog's text fields as a non-decreasing sequence of whole numbers and, if every field
 * passes, hands the values to a ResultCallback and closes the dialog. The first empty or
 * decreasing field stops the check with a toast and leaves the dialog open.
 */
package app.common;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import net.jalrotro.commander.client.R;
import app.log.ToastUtil;

public final class BrightnessInputListener implements View.OnClickListener {
    public final List inputs;
    public final Context context;
    public final ResultCallback callback;
    public final AlertDialog dialog;

    public BrightnessInputListener(List inputs, Context context, ResultCallback callback, AlertDialog dialog) {
        this.inputs = inputs;
        this.context = context;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // The result array has 12 slots, filled in input order; any slot without a matching
            // field stays 0.
            int[] curBright = new int[12];
            // lastValue starts at 0, so a negative first entry fails the ordering check. Equal
            // neighbours pass. For example, entries 10, 20, 15 stop at 15 because 20 > 15.
            int lastValue = 0;
            for (int i = 0; i < inputs.size(); i++) {
                String content = ((EditText) inputs.get(i)).getText().toString();
                // Blank fields are caught before parsing so that they get their own message.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(context, context.getString(R.string.input_empty), Toast.LENGTH_SHORT);
                    return;
                }
                int input = Integer.parseInt(content);
                if (lastValue > input) {
                    ToastUtil.showToast(context, context.getString(R.string.bright_limit), Toast.LENGTH_SHORT);
                    return;
                }
                curBright[i] = input;
                lastValue = input;
            }
            callback.onSelectIndexes(curBright);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, context.getString(R.string.input_valide_value), Toast.LENGTH_SHORT);
        }
    }
}
