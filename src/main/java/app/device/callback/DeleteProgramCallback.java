/*
 * Handles the reply to a delete request for one item of a device's program list. A 200 code
 * removes the item from the adapter, and shows the empty layout once nothing is left. Code 1000
 * shows the server's own message. showResult shows a fixed delete-failed toast.
 */
package app.device.callback;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;
import app.text.TextBuilder;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.DeviceProgramFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class DeleteProgramCallback extends ResponseCallback {
    public final DeviceProgramFragment fragment;
    /**
     * Adapter position captured when the request was made; it must still point at the same item
     * when the reply arrives.
     */
    public final int index;

    public DeleteProgramCallback(DeviceProgramFragment fragment, int programIndex) {
        this.fragment = fragment;
        this.index = programIndex;
    }

    @Override
    public void showResult(BaseResponse response) {
        TextBuilder.showToast(R.string.delete_fail, MyApp.getAppContext(), 0);
    }

    @Override
    public void onSuccess(Object obj) {
        BaseResponse response = (BaseResponse) obj;
        if (response.getCode() == 200) {
            fragment.programAdapter.deleteItem(index);
            if (fragment.programAdapter.items.isEmpty()) {
                // Type 5 is the same empty state ProgramListCallback sets for an empty program
                // list.
                fragment.mEmptyLayout.setType(5);
            }
        } else if (response.getCode() == 1000) {
            ToastUtil.showToast(MyApp.getAppContext(), response.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
