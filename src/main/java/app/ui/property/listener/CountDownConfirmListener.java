/*
 * When the dialog button is pressed, pushes the fragment's countDownProperty, as edited by the
 * other count-down listeners, to both the media and the wordView preview.
 */
package app.ui.property.listener;

import android.content.DialogInterface;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.CountDownPropertyFragment;

public class CountDownConfirmListener implements DialogInterface.OnClickListener {
    public final CountDownPropertyFragment fragment;

    public CountDownConfirmListener(CountDownPropertyFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.media.setProperty(fragment.countDownProperty);
        fragment.wordView.setProperty(fragment.countDownProperty);
    }
}
