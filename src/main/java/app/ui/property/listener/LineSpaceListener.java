/*
 * Applies seek bar moves to the text's line spacing. Every step updates textProperty, the
 * tv_line_space label and the preview's single line space together, while media receives the
 * property only when the touch ends.
 */
package app.ui.property.listener;

import android.widget.SeekBar;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.TextFragment;

/**
 * 行间距改变事件监听器
 */
public class LineSpaceListener implements SeekBar.OnSeekBarChangeListener {
    public final TextFragment fragment;

    public LineSpaceListener(TextFragment textFragment) {
        fragment = textFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.textProperty.setLineSpace(progress);
        fragment.tv_line_space.setText(fragment.context.getString(R.string.line_space) + progress);
        fragment.wordView.setSingleLineSpace(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // This is the only place the listener hands textProperty to media. A progress change
        // without a drag fires no stop event, so it does not reach media through this call.
        fragment.media.setProperty(fragment.textProperty);
    }
}
