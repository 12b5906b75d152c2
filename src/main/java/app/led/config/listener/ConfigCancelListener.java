/*
 * Closes the screen configuration activity when the dialog carrying this listener is cancelled,
 * for example with the back key, so the screen is not left open after its dialog is gone.
 */
package app.led.config.listener;

import android.content.DialogInterface;

import net.jalrotro.commander.client.ui.activity.led.config.ConfigActivity;

/**
 * 屏幕设备配置界面取消操作监听器
 */
public class ConfigCancelListener implements DialogInterface.OnCancelListener {
	public final ConfigActivity activity;

	public ConfigCancelListener(ConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
