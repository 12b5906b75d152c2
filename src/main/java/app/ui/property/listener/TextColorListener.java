package app.ui.property.listener;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.TextFragment;

/**
 * The colour goes to the property, preview and swatch. The media is written only by
 * onDialogDismissed().
 */
public class TextColorListener implements ColorPickerDialogListener {
    public final TextFragment fragment;

    public TextColorListener(TextFragment f) {
        fragment = f;
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        fragment.textProperty.setTextColor(color);
        fragment.wordView.setTextColor(color);
        fragment.textColorImageview.setBackgroundColor(color);
    }

    @Override
    public void onDialogDismissed(int dialogId) {
        fragment.media.setProperty(fragment.textProperty);
    }
}
