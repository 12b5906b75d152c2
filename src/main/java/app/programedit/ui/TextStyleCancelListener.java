/*
 * Closes the text style activity when its dialog is cancelled, so the activity does not stay open
 * behind a dismissed dialog.
 */
package app.programedit.ui;

import android.content.DialogInterface;

import net.jalrotro.commander.client.ui.activity.program_edit.TextStyleActivity;

public class TextStyleCancelListener implements DialogInterface.OnCancelListener {

    public final TextStyleActivity activity;

    public TextStyleCancelListener(TextStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
