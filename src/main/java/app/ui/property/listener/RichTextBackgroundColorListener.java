package app.ui.property.listener;

import app.resource.f_2;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.RichTextFragment;

/**
 * The colour reaches the preview, swatch and property at once. The media is updated only by the
 * one-argument a().
 */
public class RichTextBackgroundColorListener implements f_2 {
    public final RichTextFragment fragment;

    public RichTextBackgroundColorListener(RichTextFragment f) {
        fragment = f;
    }

    @Override
    public void a(int dialogId, int color) {
        fragment.richTextView.get().setBackgroundColor(color);
        fragment.backgroundImageview.setBackgroundColor(color);
        fragment.richTextProperty.setBackgroundColor(color);
    }

    @Override
    public void a(int dialogId) {
        fragment.media.setProperty(fragment.richTextProperty);
    }
}
