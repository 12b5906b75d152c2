/*
 * Handles a multi-frequency choice on the senior settings screen. It shows the chosen label, then
 * resets the refresh rate and refreshes the effect display. -1 only clears the label's selected
 * state.
 */
package app.led.guide.listener;

import app.ui.popup.OptionPopup;

import net.jalrotro.commander.client.ui.activity.led.guide.SeniorSettingActivity;

public class PullMultiFrequencySelectListener implements OptionPopup.OptionSelectListener {
    public final SeniorSettingActivity activity;

    public PullMultiFrequencySelectListener(SeniorSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSelect(int position) {
        if (position != -1) {
            // Position is 1-based: position 2 shows multiLabels[1].
            activity.tv_pull_multi_frequency.setText(activity.multiLabels.get(position - 1));
            SeniorSettingActivity.resetRefreshRate(activity);
            SeniorSettingActivity.refreshEffect(activity);
        }
        activity.tv_pull_multi_frequency.setSelected(false);
    }
}
