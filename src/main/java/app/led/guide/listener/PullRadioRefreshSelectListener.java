/*
 * Handles a refresh rate choice on the senior settings screen. The label always follows the chosen
 * position, but the stored index and the effect display change only while the activity is not
 * updating.
 */
package app.led.guide.listener;

import app.ui.popup.OptionPopup;

import net.jalrotro.commander.client.ui.activity.led.guide.SeniorSettingActivity;

public class PullRadioRefreshSelectListener implements OptionPopup.OptionSelectListener {
    public final SeniorSettingActivity activity;
    public PullRadioRefreshSelectListener(SeniorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        if (position != -1) {
            activity.tv_pull_radio_refresh.setText(activity.refreshLabels.get(position - 1));
            // While updating is set, refreshIndex keeps its old value, so the choice reaches only
            // the label. Otherwise position 2 stores refreshIndex 1.
            if (!activity.updating) {
                activity.refreshIndex = position - 1;
                activity.updateEffectDisplay();
            }
        }
        activity.tv_pull_radio_refresh.setSelected(false);
    }
}
