package app.ui;

import android.content.Intent;
import android.text.TextUtils;

import app.common.AppPreferences;
import app.common.ResultCallback;
import app.log.LogUtil;

import net.jalrotro.commander.client.UpdateActivity;
import net.jalrotro.commander.client.WelcomeActivity;
import net.jalrotro.commander.model.othermodel.UpdateBean;

/**
 * Answer of the update dialog on the start screen: update opens UpdateActivity with the download URL; later goes on
 * to the main screen, skipping this version from now on when its box was checked.
 */
public class UpdateDialogListener extends ResultCallback {
    public final WelcomeActivity activity;
    public final UpdateBean updateBean;

    public UpdateDialogListener(WelcomeActivity activity, UpdateBean updateBean) {
        this.activity = activity;
        this.updateBean = updateBean;
    }

    @Override
    public void onSelectItems(String... items) {
        String url = updateBean.getUrl();
        if (TextUtils.isEmpty(url)) {
            LogUtil.error("log_tag", "url 为空");
            activity.enterMain();
            return;
        }
        // an update that may be skipped downloads over the main screen; a forced one keeps the user on it
        if (!updateBean.isMust()) {
            activity.enterMain();
        }
        Intent intent = new Intent(activity, UpdateActivity.class);
        intent.putExtra("isForce", updateBean.isMust());
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void confirm(boolean checked) {
        if (checked) {
            AppPreferences.getInstance().preferences.edit().putString("VERSION_IGNORE", updateBean.getVersion()).apply();
        }
        activity.enterMain();
    }
}
