/*
 * Converts byte counts to a percentage with two decimals and posts it to tv_file. For example, 3
 * of 8 bytes shows "37.50%". View.post lets onProgress be called from a background thread.
 */
package app.device.callback;

import app.net.progress.ProgressListener;

import net.jalrotro.commander.client.ui.activity.remote.ThirdAppActivity;

/**
 * 进度获取回调
 */
public class UploadProgressListener implements ProgressListener {
	public final ThirdAppActivity activity;

	public UploadProgressListener(ThirdAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(long currentBytes, long contentLength, boolean done) {
		final float value = currentBytes * 100.0F / contentLength;
		activity.tv_file.post(() -> activity.tv_file.setText(String.format("%.02f%%", value)));
	}
}
