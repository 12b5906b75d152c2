/*
 * Applies seek bar moves to the text's letter spacing. Each step updates textProperty, the label
 * and the preview wordView at once, while media is given the property only when the drag ends.
 */
package app.ui.property.listener;

import android.widget.SeekBar;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.TextFragment;

/**
 * 字间距改变事件监听器
 */
public class LetterSpaceListener implements SeekBar.OnSeekBarChangeListener {

    public final TextFragment fragment;

    public LetterSpaceListener(TextFragment textFragment) {
        fragment = textFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.textProperty.setLetterSpace(progress);
        // The label is the letter_space string with the number appended; progress 4, for example,
        // gives that text followed by "4".
        fragment.tv_letter_space.setText(fragment.context.getString(R.string.letter_space) + progress);
        fragment.wordView.setLetterSpace(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.media.setProperty(fragment.textProperty);
    }
}
