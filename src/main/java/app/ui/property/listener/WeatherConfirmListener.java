/*
 * When the dialog button is pressed, pushes weatherProperty, with the show flags set by
 * WeatherShowCheckListener, to the media and the weatherView preview.
 */
package app.ui.property.listener;

import android.content.DialogInterface;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.WeatherPropertyFragment;

public class WeatherConfirmListener implements DialogInterface.OnClickListener {
    public final WeatherPropertyFragment fragment;

    public WeatherConfirmListener(WeatherPropertyFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.media.setProperty(fragment.weatherProperty);
        fragment.weatherView.setProperty(fragment.weatherProperty);
    }
}
