package app.ui.property.listener;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.RichTextFragment;

/**
 * Keeps fragment.textColor in step with the property before the preview refreshes. The media is
 * written only by onDialogDismissed().
 */
public class RichTextColorListener implements ColorPickerDialogListener {
    public final RichTextFragment fragment;

    public RichTextColorListener(RichTextFragment f) {
        fragment = f;
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        fragment.textColorValue = color;
        fragment.richTextProperty.setTextColor(color);
        fragment.textColorImageview.setBackgroundColor(color);
        fragment.updateRichText();
    }

    @Override
    public void onDialogDismissed(int dialogId) {
        fragment.media.setProperty(fragment.richTextProperty);
    }
}
