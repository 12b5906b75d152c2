/*
 * Maps the vertical-offset bar to a signed offset by subtracting 10 and mirrors it into
 * et_offset_y; the media gets the property when a drag ends.
 */
package app.ui.property.listener;

import android.widget.SeekBar;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.RichTextFragment;

public class RichTextOffsetYListener implements SeekBar.OnSeekBarChangeListener {
    public final RichTextFragment fragment;

    public RichTextOffsetYListener(RichTextFragment f) {
        fragment = f;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A setProgress from code reports fromUser false, so when RichTextOffsetYWatcher moves the
        // bar, the text is not written back.
        if (fromUser) {
            // Progress 0 gives -10, 10 gives 0, 25 gives 15.
            fragment.richTextProperty.setOffsetY(progress - 10);
            fragment.et_offset_y.setText(String.valueOf(progress - 10));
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
