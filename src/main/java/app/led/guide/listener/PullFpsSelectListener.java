/*
 * Handles an input frame rate choice on the senior settings screen. A 1-based position shows
 * inputFpsLabels[position - 1] and refreshes the effect, and unlike the clock listener it does not
 * reset the refresh rate. -1 only clears the selected state.
 */
package app.led.guide.listener;

import app.ui.popup.OptionPopup;

import net.jalrotro.commander.client.ui.activity.led.guide.SeniorSettingActivity;

public class PullFpsSelectListener implements OptionPopup.OptionSelectListener {

    public final SeniorSettingActivity activity;

    public PullFpsSelectListener(SeniorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        if (position != -1) {
            activity.tv_pull_input_fps.setText(activity.inputFpsLabels.get(position - 1));
            SeniorSettingActivity.refreshEffect(activity);
        }
        activity.tv_pull_input_fps.setSelected(false);
    }
}
