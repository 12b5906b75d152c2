/*
 * One listener serves all the weather checkboxes, telling them apart by view id and setting the
 * matching show flag on weatherProperty. The media and preview see the change only when
 * WeatherConfirmListener runs.
 */
package app.ui.property.listener;

import android.widget.CompoundButton;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.WeatherPropertyFragment;

public class WeatherShowCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final WeatherPropertyFragment fragment;

    public WeatherShowCheckListener(WeatherPropertyFragment f) {
        fragment = f;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
        // Any id not listed is ignored, so a new checkbox needs its own case here.
        switch (compoundButton.getId()) {
            case R.id.cb_city:
                // bChecked is copied as is, so unchecking hides the item.
                fragment.weatherProperty.setbPlaceShow(bChecked);
                break;
            case R.id.cb_suit:
                fragment.weatherProperty.setbWearShow(bChecked);
                break;
            case R.id.cb_wengdu:
                fragment.weatherProperty.setbTempShow(bChecked);
                break;
            case R.id.cb_shidu:
                fragment.weatherProperty.setbHumidityShow(bChecked);
                break;
            case R.id.cb_fengxiang:
                fragment.weatherProperty.setbWindShow(bChecked);
                break;
        }
    }
}
