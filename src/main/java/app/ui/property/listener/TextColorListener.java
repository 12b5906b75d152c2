package app.ui.property.listener;

import app.resource.f_2;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.TextFragment;

/**
 * The colour goes to the property, preview and swatch. The media is written only by the
 * one-argument a().
 */
public class TextColorListener implements f_2 {
    public final TextFragment fragment;

    public TextColorListener(TextFragment f) {
        fragment = f;
    }

    @Override
    public void a(int dialogId, int color) {
        fragment.textProperty.setTextColor(color);
        fragment.wordView.setTextColor(color);
        fragment.textColorImageview.setBackgroundColor(color);
    }

    @Override
    public void a(int dialogId) {
        fragment.media.setProperty(fragment.textProperty);
    }
}
