package app.ui.property.listener;

import app.resource.f_2;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.TextFragment;

/**
 * The two-argument a() applies the colour to the preview, swatch and property. Only the
 * one-argument a() writes the property to the media.
 */
public class TextBackgroundColorListener implements f_2 {
    public final TextFragment fragment;

    public TextBackgroundColorListener(TextFragment f) {
        fragment = f;
    }

    @Override
    public void a(int dialogId, int color) {
        fragment.wordView.setBackgroundColor(color);
        fragment.backgroundImageview.setBackgroundColor(color);
        fragment.textProperty.setBackgroundColor(color);
    }

    @Override
    public void a(int dialogId) {
        fragment.media.setProperty(fragment.textProperty);
    }
}
