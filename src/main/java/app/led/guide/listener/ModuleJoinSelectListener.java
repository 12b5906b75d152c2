/*
 * Applies a module join choice from an option popup to the receive card loading screen. It shows
 * the chosen label, maps the position to a module direction and has the activity recompute its
 * loading info.
 */
package app.led.guide.listener;

import app.ui.popup.OptionPopup;

import net.jalrotro.commander.client.ui.activity.led.guide.RxcLoadingSettingActivity;
import net.jalrotro.led.LedDataModel.Type;

public class ModuleJoinSelectListener implements OptionPopup.OptionSelectListener {

    public final RxcLoadingSettingActivity activity;

    public ModuleJoinSelectListener(RxcLoadingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        // Positions are 1-based, and -1 means nothing was chosen. For example, position 2 shows
        // joinTypes[1] and sets RightToLeft. A position above 4 still updates the label and
        // refreshes, but keeps the old direction.
        if (position != -1) {
            activity.tv_model_join.setText(activity.joinTypes.get(position - 1));
            if (position == 1) {
                activity.moduleDirection = Type.ModuleDirection.LeftToRight;
            } else if (position == 2) {
                activity.moduleDirection = Type.ModuleDirection.RightToLeft;
            } else if (position == 3) {
                activity.moduleDirection = Type.ModuleDirection.TopToBottom;
            } else if (position == 4) {
                activity.moduleDirection = Type.ModuleDirection.BottomToUp;
            }
            activity.refreshLoadingInfo();
        }

        // Runs on every call, including -1, so the label never stays in the selected state after
        // the popup reports back.
        activity.tv_model_join.setSelected(false);
    }
}
