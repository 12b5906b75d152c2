/*
 * Edits letter spacing: every progress change updates richTextProperty, the label and the preview,
 * while the media is written only when a touch drag ends.
 */
package app.ui.property.listener;

import android.widget.SeekBar;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.RichTextFragment;

public class RichTextLetterSpaceListener implements SeekBar.OnSeekBarChangeListener {
    public final RichTextFragment fragment;

    public RichTextLetterSpaceListener(RichTextFragment f) {
        fragment = f;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // There is no fromUser check, so a setProgress from code also updates the property and
        // preview; it never reaches onStopTrackingTouch, so it is never saved.
        fragment.richTextProperty.setLetterSpace(progress);
        fragment.tv_letter_space.setText(fragment.context.getString(R.string.letter_space) + progress);
        fragment.updateRichText();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.media.setProperty(fragment.richTextProperty);
    }
}
