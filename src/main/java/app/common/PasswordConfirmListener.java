package app.common;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.log.ToastUtil;
import net.jalrotro.commander.client.R;

/**
 * The confirm button of a password dialog. An empty field shows a toast and keeps the dialog
 * open; otherwise the entered password goes to the action and the dialog closes.
 */
public final class PasswordConfirmListener implements View.OnClickListener {
    public final EditText passwordInput;
    public final ResultCallback action;
    public final AlertDialog dialog;
    public final Context context;

    public PasswordConfirmListener(EditText passwordInput, ResultCallback action, AlertDialog dialog, Context context) {
        this.passwordInput = passwordInput;
        this.action = action;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        String password = passwordInput.getText().toString().trim();
        if (password.isEmpty()) {
            ToastUtil.showToast(context, context.getString(R.string.password_no_empty), Toast.LENGTH_SHORT);
            return;
        }
        action.onSelectItems(password);
        dialog.dismiss();
    }
}
