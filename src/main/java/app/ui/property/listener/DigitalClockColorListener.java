package app.ui.property.listener;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.DigitalClockFragment;

/**
 * Unlike the text colour listeners, this writes the colour to the media at once.
 * onDialogDismissed() does nothing.
 */
public class DigitalClockColorListener implements ColorPickerDialogListener {
    public final DigitalClockFragment fragment;

    public DigitalClockColorListener(DigitalClockFragment f) {
        fragment = f;
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        fragment.textColorBg.setBackgroundColor(color);
        fragment.clockView.setTextColor(color);
        fragment.clockProperty.setTextColor(color);
        fragment.media.setProperty(fragment.clockProperty);

    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }
}
