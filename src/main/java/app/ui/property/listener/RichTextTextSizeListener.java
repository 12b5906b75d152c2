/*
 * While the user drags, writes the size into richTextProperty and et_text_size; the media is
 * written when the drag ends.
 */
package app.ui.property.listener;

import android.widget.SeekBar;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.RichTextFragment;

public class RichTextTextSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final RichTextFragment fragment;

    public RichTextTextSizeListener(RichTextFragment f) {
        fragment = f;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips changes made from code, so setProgress calls driven by typed text do not rewrite
        // the field they came from.
        if (fromUser) {
            fragment.richTextProperty.setTextSize(progress);
            fragment.et_text_size.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.media.setProperty(fragment.richTextProperty);
    }
}
