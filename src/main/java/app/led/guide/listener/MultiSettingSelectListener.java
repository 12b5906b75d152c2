/*
 * Applies a multi-setting choice from an option popup. The 1-based position picks the label from
 * multiSettingItems and is stored as joinCount, then the loading info is recomputed.
 */
package app.led.guide.listener;

import app.ui.popup.OptionPopup;

import net.jalrotro.commander.client.ui.activity.led.guide.RxcLoadingSettingActivity;

public class MultiSettingSelectListener implements OptionPopup.OptionSelectListener {

    public final RxcLoadingSettingActivity activity;

    public MultiSettingSelectListener(RxcLoadingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        if (position != -1) {
            activity.tv_multi_setting.setText(activity.multiSettingItems.get(position - 1));
            // The position itself is the count: position 3 gives joinCount 3.
            activity.joinCount = position;
            activity.refreshLoadingInfo();
        }

        activity.tv_multi_setting.setSelected(false);
    }
}
