/*
 * Line-spacing counterpart of the letter-space bar: progress goes straight into richTextProperty
 * and the preview on every change, and the media is saved when tracking stops.
 */
package app.ui.property.listener;

import android.widget.SeekBar;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.RichTextFragment;

public class RichTextLineSpaceListener implements SeekBar.OnSeekBarChangeListener {
    public final RichTextFragment fragment;

    public RichTextLineSpaceListener(RichTextFragment f) {
        fragment = f;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.richTextProperty.setLineSpace(progress);
        // Appends the raw progress to the line_space string, so progress 12 displays that label
        // followed by 12.
        fragment.tv_line_space.setText(fragment.context.getString(R.string.line_space) + progress);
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
