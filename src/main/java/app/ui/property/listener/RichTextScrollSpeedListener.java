/*
 * Applies scroll speed only when the user lets go of the bar. The final progress goes into
 * richTextProperty and the label, then the property is saved to the media and reapplied to the
 * preview with the program window's width.
 */
package app.ui.property.listener;

import android.widget.SeekBar;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.RichTextFragment;

public class RichTextScrollSpeedListener implements SeekBar.OnSeekBarChangeListener {
    public final RichTextFragment fragment;

    public RichTextScrollSpeedListener(RichTextFragment f) {
        fragment = f;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Read from the bar here, since onProgressChanged does nothing in this listener.
        int progress = seekBar.getProgress();
        fragment.richTextProperty.setScrollSpeed(progress);
        fragment.tv_scroll_speed.setText(fragment.context.getString(R.string.scroll_speed) + progress);

        fragment.media.setProperty(fragment.richTextProperty);
        fragment.richTextView.get().applyProperty(fragment.richTextProperty, fragment.programWindow.getWidth());

    }
}
