/*
 * Colour picker callbacks for the rich-text background. Several picks in one dialog each overwrite
 * the previous colour, so only the last one is in richTextProperty when the dismiss callback saves
 * it.
 */
package app.ui.property.listener;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.RichTextFragment;

/**
 * The colour reaches the preview, swatch and property at once. The media is updated only by
 * onDialogDismissed().
 */
public class RichTextBackgroundColorListener implements ColorPickerDialogListener {
    public final RichTextFragment fragment;

    public RichTextBackgroundColorListener(RichTextFragment f) {
        fragment = f;
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        fragment.richTextView.get().setBackgroundColor(color);
        fragment.backgroundImageview.setBackgroundColor(color);
        fragment.richTextProperty.setBackgroundColor(color);
    }

    @Override
    public void onDialogDismissed(int dialogId) {
        // If no colour was picked, this still writes the unchanged property to the media.
        fragment.media.setProperty(fragment.richTextProperty);
    }
}
