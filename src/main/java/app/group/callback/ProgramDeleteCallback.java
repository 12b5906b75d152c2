/*
 * Handles each device's reply to a program delete. Flags on the fragment let only the first
 * code-200 reply remove the row, and only the first code-1000 reply show a toast, however many
 * devices answer.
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

public class ProgramDeleteCallback extends ResponseCallback {
    public final GroupProgramFragment fragment;
    public final int index;
    public final Device device;

    public ProgramDeleteCallback(GroupProgramFragment groupProgramFragment, int position, Device selectedDevice) {
        fragment = groupProgramFragment;
        index = position;
        device = selectedDevice;
    }

    @Override
    public void onSuccess(Object result) {
        BaseResponse response = (BaseResponse) result;
        if (response.getCode() == 200) {
            // hasError is set by the first 200 reply, so replies from other devices for the same
            // row do not delete a second item; for example, three devices answering 200 remove one
            // row.
            if (!fragment.hasError) {
                fragment.hasError = true;
                fragment.programAdapter.deleteItem(index);
                if (fragment.programAdapter.items.isEmpty()) {
                    // With the last row gone, the empty layout switches to type 5, as
                    // ProgramListCallback does for an empty list.
                    fragment.mEmptyLayout.setType(5);
                }
            }
        } else if (response.getCode() == 1000) {
            if (!fragment.allStopped) {
                fragment.allStopped = true;
                // The server's own message is shown once; other codes are ignored.
                ToastUtil.showToast(MyApp.getAppContext(), response.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void showResult(BaseResponse response) {
        ToastUtil.showToast(MyApp.getAppContext(), device.getDeviceName() + " " + MyApp.getAppContext().getString(R.string.delete_fail), Toast.LENGTH_SHORT);
    }
}
