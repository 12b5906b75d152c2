package app.ui.property.listener;

import app.resource.f_2;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.DigitalClockFragment;

/**
 * Unlike the text colour listeners, this writes the colour to the media at once. The one-argument
 * a() does nothing.
 */
public class DigitalClockColorListener implements f_2 {
    public final DigitalClockFragment fragment;

    public DigitalClockColorListener(DigitalClockFragment f) {
        fragment = f;
    }

    @Override
    public void a(int dialogId, int color) {
        fragment.textColorBg.setBackgroundColor(color);
        fragment.clockView.setTextColor(color);
        fragment.clockProperty.setTextColor(color);
        fragment.media.setProperty(fragment.clockProperty);

    }

    @Override
    public void a(int dialogId) {

    }
}
