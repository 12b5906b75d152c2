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
            activity.tv_pull_radio_refresh.setText(activity.radioRefreshItems.get(position - 1));
            // While locked, the label still changes but the stored index and the applied refresh
            // do not.
            if (!activity.radioRefreshLocked) {
                // Stored 0-based, unlike the 1-based position: position 3 gives index 2.
                activity.radioRefreshIndex = position - 1;
                activity.applyRadioRefresh();
            }
        }
        activity.tv_pull_radio_refresh.setSelected(false);
    }
}
