/*
 * Saves the selected screen configuration to the device. On selection it shows the loading dialog
 * and sends the config on the shared singleExecutor. It then posts back to the UI thread to close
 * the dialog and show a save-success toast.
 */
package app.led.config.listener;

import android.widget.Toast;

import app.common.ResultCallback;
import app.common.ExecutorHolder;
import app.log.ToastUtil;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.led.config.ConfigActivity;

/**
 * 屏幕设备配置信息保存任务
 */
public class ConfigSaveTask extends ResultCallback {
	public final ConfigActivity activity;

	public ConfigSaveTask(ConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectItems(String... params) {
		// 配置信息保存至设备
		activity.loadingDialog.show();
		ExecutorHolder.getInstance().singleExecutor.execute(()->{
			activity.controller.sendScreenConfig(activity.selectedInfo);
			// 保存之后
			activity.rv_screen.post(()->{
				activity.loadingDialog.dismiss();
				ToastUtil.showToast(activity.context, activity.getString(R.string.save_success), Toast.LENGTH_SHORT);
			});
		});
	}
}
