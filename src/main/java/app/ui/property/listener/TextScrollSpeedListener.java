/*
 * Sets the plain-text scroll speed only when a drag ends. The bar's final value goes to
 * textProperty and the label, then the property is saved to the media and handed to the wordView
 * preview.
 */
package app.ui.property.listener;

import android.widget.SeekBar;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.TextFragment;

public class TextScrollSpeedListener implements SeekBar.OnSeekBarChangeListener {
    public final TextFragment fragment;

    public TextScrollSpeedListener(TextFragment f) {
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
        int progress = seekBar.getProgress();
        fragment.textProperty.setScrollSpeed(progress);
        // The label is the scroll_speed string with the number appended, so progress 5 shows that
        // label followed by 5.
        fragment.tv_scroll_speed.setText(fragment.context.getString(R.string.scroll_speed) + progress);

        fragment.media.setProperty(fragment.textProperty);
        fragment.wordView.setProperty(fragment.textProperty);
    }
}
