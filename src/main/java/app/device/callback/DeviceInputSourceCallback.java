/*
 * Moves the fragment's input-source spinner to the entry matching the device's current input
 * source. Spinner positions follow the order of Consts.InputSource.CODES.
 */
package app.device.callback;

import app.log.LogUtil;
import app.net.ResponseCallback;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.client.ui.activity.remote.DeviceSettingFragment;
import net.jalrotro.commander.model.beanModel.InputBean;
import net.jalrotro.commander.model.response.BaseResponse;

public class DeviceInputSourceCallback extends ResponseCallback {
    public final DeviceSettingFragment fragment;

    public DeviceInputSourceCallback(DeviceSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showResult(BaseResponse baseResponse) {
        // Replies routed here instead of to onSuccess are only logged, and the spinner keeps its
        // current selection.
        LogUtil.error("log_tag", baseResponse.toString());
    }

    @Override
    public void onSuccess(Object t) {
        InputBean response = (InputBean) t;
        int input = response.getInput();
        // Select the spinner position whose input source code matches the device's current input
        for (int i = 0; i < Consts.InputSource.CODES.length; i++) {
            if (input == Consts.InputSource.CODES[i]) {
                this.fragment.spinner_input_source.setSelection(i);
                // If no code matches, the loop ends without touching the spinner. If a code
                // repeats, break keeps the first match.
                break;
            }
        }
    }
}
