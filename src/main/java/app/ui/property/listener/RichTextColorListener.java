package app.ui.property.listener;

import app.resource.f_2;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.RichTextFragment;

/**
 * Keeps fragment.textColor in step with the property before the preview refreshes. The media is
 * written only by the one-argument a().
 */
public class RichTextColorListener implements f_2 {
    public final RichTextFragment fragment;

    public RichTextColorListener(RichTextFragment f) {
        fragment = f;
    }

    @Override
    public void a(int dialogId, int color) {
        fragment.textColor = color;
        fragment.richTextProperty.setTextColor(color);
        fragment.textColorImageview.setBackgroundColor(color);
        fragment.refreshPreview();
    }

    @Override
    public void a(int dialogId) {
        fragment.media.setProperty(fragment.richTextProperty);
    }
}
