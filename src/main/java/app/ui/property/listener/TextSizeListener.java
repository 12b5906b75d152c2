/*
 * Applies a dragged text size at once to textProperty, the tv_text_size label and the wordView
 * preview, and saves the property to the media when the drag ends.
 */
package app.ui.property.listener;

import android.widget.SeekBar;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.TextFragment;

public class TextSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final TextFragment fragment;

    public TextSizeListener(TextFragment f) {
        fragment = f;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A setProgress from code, such as TextSizeWatcher's, reports fromUser false and is
        // ignored here.
        if (fromUser) {
            fragment.textProperty.setTextSize(progress);
            fragment.tv_text_size.setText(String.valueOf(progress));
            fragment.wordView.setTextSize(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.media.setProperty(fragment.textProperty);
    }
}
