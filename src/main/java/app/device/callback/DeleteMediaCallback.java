/*
 * Reports the result of a media delete request with a toast on the application context. A nonzero
 * delete count gives the formatted delete_num message and a zero count gives delete_already.
 * showResult adds a delete_fail toast after the base handling.
 */
package app.device.callback;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;
import app.text.TextBuilder;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.DeviceMediaFragment;
import net.jalrotro.commander.model.beanModel.DeleteMediaBean;
import net.jalrotro.commander.model.response.BaseResponse;

/**
 * 删除媒体文件回调
 */
public class DeleteMediaCallback extends ResponseCallback {
	public DeleteMediaCallback(DeviceMediaFragment fragment) {
	}

	@Override
	public void onSuccess(Object response) {
		DeleteMediaBean deleteBean = (DeleteMediaBean) response;
		// A count of 3, for example, is boxed as an Integer and put into the delete_num format
		// string. The return skips the zero-count toast.
		if (deleteBean.getDeleteNum() != 0) {
			ToastUtil.showToast(MyApp.getAppContext(), String.format(MyApp.getAppContext().getString(R.string.delete_num), Integer.valueOf(deleteBean.getDeleteNum())), Toast.LENGTH_SHORT);
			return;
		}
		TextBuilder.showToast(R.string.delete_already, MyApp.getAppContext(), Toast.LENGTH_SHORT);
	}

	@Override
	public void showResult(BaseResponse response) {
		super.showResult(response);
		ToastUtil.showToast(MyApp.getAppContext(), MyApp.getAppContext().getString(R.string.delete_fail), Toast.LENGTH_SHORT);
	}
}
