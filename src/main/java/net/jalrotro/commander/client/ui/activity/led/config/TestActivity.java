/*
 * Sends a test pattern request to the device from the intent, using a count, width and height
 * typed by the user, and reports success or failure in a toast.
 */
package net.jalrotro.commander.client.ui.activity.led.config;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import app.net.ResponseCallback;
import app.net.api.DeviceApi;
import app.log.ToastUtil;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;

public class TestActivity extends BaseActivity {


    public EditText et_count;
    public EditText et_width;
    public EditText et_height;

    public Device device;


    /**
     * Returns without any message when a field is empty. The parsed values go to setTestPattern in
     * the order width, height, count, which differs from the order the fields are read.
     */
    public void upload() {

        String count = et_count.getText().toString();
        String width = et_width.getText().toString();
        String height = et_height.getText().toString();

        if (TextUtils.isEmpty(count)) {
            return;
        }
        if (TextUtils.isEmpty(width)) {
            return;
        }
        if (TextUtils.isEmpty(height)) {
            return;
        }
        int count1 = Integer.parseInt(count);
        int width1 = Integer.parseInt(width);
        int height1 = Integer.parseInt(height);

        // onSuccess shows the success text, and showResult shows the failure text for the
        // response.
        DeviceApi.forIp(device.getIp()).setTestPattern(width1, height1, count1).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse o) {
                ToastUtil.showToast(context, "设置成功", Toast.LENGTH_SHORT);
            }

            @Override
            public void showResult(BaseResponse baseResponse) {
                ToastUtil.showToast(context, "设置失败", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void initViews() {
        // upload reads device, so this must have run before the button is used.
        device = getIntent().getParcelableExtra("device");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }
}
