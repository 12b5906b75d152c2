/*
 * Handles the reply to a device login. A 200 code dismisses the loading dialog, stores the device
 * as SessionManager2's current device and opens DeviceInfoActivity with the device as the "device"
 * extra. Every other code goes to showResult: 401 asks for a password in a dialog, and 404 opens
 * the device screen the same way as 200. UnlockPasswordListener and ForgetPasswordListener reach
 * back into this object for the click listener and the loading dialog.
 */
package net.jalrotro.commander.client.ui.activity.local;

import androidx.appcompat.app.AlertDialog;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;


import app.dialog.LoadingDialog;
import app.net.ResponseCallback;
import app.core.client.ui.session.SessionManager2;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.DeviceInfoActivity;
import net.jalrotro.commander.model.response.BaseResponse;

public class DeviceLoginCallback extends ResponseCallback {
    public final DeviceClickListener clickListener;
    public final LoadingDialog dialog;

    public DeviceLoginCallback(DeviceClickListener clickListener, LoadingDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object result) {
        BaseResponse response = (BaseResponse) result;
        // Non-200 codes are sent to showResult, which dismisses the dialog itself.
        if (response.getCode() != 200) {
            showResult(response);
        } else {
            dialog.dismiss();
            if (response.getCode() == 200) {

                Intent intent = new Intent(TerminalListFragment.getLoginContext(clickListener.groupHolder.fragment), DeviceInfoActivity.class);
                intent.putExtra("device", clickListener.device);

                // The device is stored in the session as well as in the intent; the 404 path and
                // UnlockResponseCallback do the same.
                SessionManager2.getInstance().device = clickListener.device;

                clickListener.groupHolder.fragment.startActivity(intent, null);
            }
        }
    }

    @Override
    public void showResult(BaseResponse response) {
        // The dialog is dismissed for every code; codes other than 401 and 404 do nothing more.
        dialog.dismiss();
        if (response.getCode() == 401) {
            EditText editText = new EditText(TerminalListFragment.getPasswordInputContext(clickListener.groupHolder.fragment));
            // The flags make the field mask typed characters as a password.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            AlertDialog.Builder builder = new AlertDialog.Builder(clickListener.groupHolder.fragment.context);
            String title = clickListener.groupHolder.fragment.getString(R.string.input_password);
            builder.setTitle(title);
            builder.setView(editText);
            // Unlock sends the typed text to the device and reopens this object's loading dialog;
            // Cancel has no listener and only closes the dialog.
            builder.setPositiveButton(R.string.unlock, new UnlockPasswordListener(this, editText));
            builder.setNeutralButton(R.string.forget_password, new ForgetPasswordListener(this));
            builder.setNegativeButton(clickListener.groupHolder.fragment.getString(R.string.cancel), null);
            builder.show();

        } else if (response.getCode() == 404) {
            Intent intent2 = new Intent(TerminalListFragment.getNoPasswordContext(clickListener.groupHolder.fragment), DeviceInfoActivity.class);
            intent2.putExtra("device", clickListener.device);

            SessionManager2.getInstance().device = clickListener.device;

            clickListener.groupHolder.fragment.startActivity(intent2, null);
        }
    }
}
