/*
 * Handles the reply to a play or stop request for the program schedule; a code-200 reply flips the
 * fragment's running flag and brings the schedule animation in line with it.
 */
package app.group.callback;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.group.GroupProgramFragment;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;

public class ProgramPlayCallback extends ResponseCallback {
    public final GroupProgramFragment fragment;
    public final Device device;

    public ProgramPlayCallback(GroupProgramFragment groupProgramFragment, Device selectedDevice) {
        fragment = groupProgramFragment;
        device = selectedDevice;
    }

    @Override
    public void onSuccess(Object response) {
        BaseResponse baseResponse = (BaseResponse) response;
        if (baseResponse.getCode() == 200) {
            // The new state comes from toggling, not from the reply; for example, a false flag and
            // a 200 reply give true, which starts the animation.
            fragment.isScheduleRunning = !fragment.isScheduleRunning;
            if (fragment.isScheduleRunning) {
                // The null and isRunning checks skip a missing animation and leave one already in
                // the wanted state alone.
                if (fragment.scheduleAnimation != null && !fragment.scheduleAnimation.isRunning()) {
                    fragment.scheduleAnimation.start();
                }
            } else {
                if (fragment.scheduleAnimation != null && fragment.scheduleAnimation.isRunning()) {
                    fragment.scheduleAnimation.stop();
                }
            }
        }
    }

    @Override
    public void showResult(BaseResponse response) {
        ToastUtil.showToast(MyApp.getAppContext(), device.getDeviceName() + " " + MyApp.getAppContext().getString(R.string.set_fail), Toast.LENGTH_SHORT);
    }
}
