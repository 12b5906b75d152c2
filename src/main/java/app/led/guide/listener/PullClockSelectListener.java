/*
 * Handles a clock frequency choice on the senior settings screen by showing the chosen label,
 * resetting the refresh rate and refreshing the effect display; -1 only clears the label's
 * selected state.
 */
package app.led.guide.listener;

import app.ui.popup.OptionPopup;

import net.jalrotro.commander.client.ui.activity.led.guide.SeniorSettingActivity;

public class PullClockSelectListener implements OptionPopup.OptionSelectListener {

    public final SeniorSettingActivity activity;

    public PullClockSelectListener(SeniorSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSelect(int position) {
        if (position != -1) {
            // Only the label records the choice; position 1 shows clockLabels[0].
            activity.tv_pull_clock_frequency.setText(activity.clockLabels.get(position - 1));

            SeniorSettingActivity.resetRefreshRate(activity);
            SeniorSettingActivity.refreshEffect(activity);
        }
        activity.tv_pull_clock_frequency.setSelected(false);
    }
}
