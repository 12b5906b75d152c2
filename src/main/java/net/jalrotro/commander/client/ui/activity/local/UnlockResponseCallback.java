/*
 * Handles the reply to an unlock request, reaching the fragment, device and loading dialog through
 * the chain of listeners back to DeviceClickListener. A 200 code opens DeviceInfoActivity with the
 * device as the extra and as SessionManager2's current device, as on the login path. Any other
 * code shows the response message as a toast.
 */
package net.jalrotro.commander.client.ui.activity.local;

import android.content.Intent;
import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;
import app.core.client.ui.session.SessionManager2;

import net.jalrotro.commander.client.ui.activity.remote.DeviceInfoActivity;
import net.jalrotro.commander.model.response.BaseResponse;

public class UnlockResponseCallback extends ResponseCallback {
    public final UnlockPasswordListener listener;

    public UnlockResponseCallback(UnlockPasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        BaseResponse response = (BaseResponse) result;
        // The dialog is dismissed before the code is checked, so it closes on failure too.
        listener.callback.dialog.dismiss();

        if (response.getCode() == 200) {
            Intent intent = new Intent(TerminalListFragment.getUnlockContext(listener.callback.clickListener.groupHolder.fragment), DeviceInfoActivity.class);
            intent.putExtra("device", listener.callback.clickListener.device);

            SessionManager2.getInstance().device = listener.callback.clickListener.device;

            listener.callback.clickListener.groupHolder.fragment.startActivity(intent, null);

        } else {
            // A duration of 0 is Toast.LENGTH_SHORT.
            ToastUtil.showToast(TerminalListFragment.getUnlockFailureContext(listener.callback.clickListener.groupHolder.fragment), response.getMessage(), 0);
        }

    }

    /**
     * The loading dialog is also dismissed on this path, after the base handling and the toast.
     */
    @Override
    public void showResult(BaseResponse response) {
        super.showResult(response);
        ToastUtil.showToast(TerminalListFragment.getUnlockErrorContext(listener.callback.clickListener.groupHolder.fragment), response.getMessage(), Toast.LENGTH_SHORT);
        listener.callback.dialog.dismiss();
    }
}
