/*
 * Handles a gray level choice on the senior settings screen. It shows the label, resets the
 * refresh rate, refreshes the effect and finally updates the gamma. -1 skips all of that and only
 * clears the selected state.
 */
package app.led.guide.listener;

import app.ui.popup.OptionPopup;

import net.jalrotro.commander.client.ui.activity.led.guide.SeniorSettingActivity;

public class PullGrayLevelSelectListener implements OptionPopup.OptionSelectListener {

    public final SeniorSettingActivity activity;

    public PullGrayLevelSelectListener(SeniorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        if (position != -1) {
            // Position is 1-based, so position 1 shows grayLabels[0].
            activity.tv_pull_gray_level.setText(activity.grayLabels.get(position - 1));
            SeniorSettingActivity.resetRefreshRate(activity);
            SeniorSettingActivity.refreshEffect(activity);

            activity.updateGamma();
        }
        activity.tv_pull_gray_level.setSelected(false);
    }
}
