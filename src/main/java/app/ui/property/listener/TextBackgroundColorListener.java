package app.ui.property.listener;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.TextFragment;

/**
 * onColorSelected() applies the colour to the preview, swatch and property. Only
 * onDialogDismissed() writes the property to the media.
 */
public class TextBackgroundColorListener implements ColorPickerDialogListener {
    public final TextFragment fragment;

    public TextBackgroundColorListener(TextFragment f) {
        fragment = f;
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        fragment.wordView.setBackgroundColor(color);
        fragment.backgroundImageview.setBackgroundColor(color);
        fragment.textProperty.setBackgroundColor(color);
    }

    @Override
    public void onDialogDismissed(int dialogId) {
        fragment.media.setProperty(fragment.textProperty);
    }
}
