package app.remote.callback.net;

import android.text.TextUtils;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.net.Setting4gFragment;
import net.jalrotro.commander.model.othermodel.Detail4GBean;
import net.jalrotro.commander.model.response.BaseResponse;

public class Setting4gStateCallback extends ResponseCallback{

    public final Setting4gFragment fragment;

    public Setting4gStateCallback(Setting4gFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object t) {
        BaseResponse baseResponse = (BaseResponse) t;
        // Replies with any other code leave the view's text unchanged.
        if (baseResponse.getCode() == 200) {
            Detail4GBean response = (Detail4GBean)baseResponse.getData();;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(fragment.getString(R.string.state_4g));
            if (!TextUtils.isEmpty(response.getProvider())) {
                stringBuilder.append(response.getProvider()).append(" ").append(response.getCelluarType()).append("\n");
                stringBuilder.append(fragment.getString(R.string.signal_strength));
                // Levels 0 to 4 each map to a word. Any other level adds no word but still gets
                // the numeric figures below.
                switch (response.getLevel()) {
                    case 0:
                        stringBuilder.append(fragment.getString(R.string.net_error));
                        break;
                    case 1:
                        stringBuilder.append(fragment.getString(R.string.very_poor));
                        break;
                    case 2:
                        stringBuilder.append(fragment.getString(R.string.poor));
                        break;
                    case 3:
                        stringBuilder.append(fragment.getString(R.string.good));
                        break;
                    case 4:
                        stringBuilder.append(fragment.getString(R.string.very_good));
                        break;
                }
                // For example, provider P, type LTE, level 3, dBm -95 and asu 18 give "P LTE", a
                // newline, the signal_strength label, the good text, then "  -95dBm 18asu".
                stringBuilder.append("  ").append(response.getDbm()).append("dBm").append(" ").append(response.getAsu()).append("asu");
            } else {
                // States 0 and 1 pick no_module and not_sim, and every other state picks
                // exist_sim.
                if (response.getState() == 0) {
                    stringBuilder.append(fragment.getString(R.string.no_module));
                } else if (response.getState() == 1) {
                    stringBuilder.append(fragment.getString(R.string.not_sim));
                } else {
                    stringBuilder.append(fragment.getString(R.string.exist_sim));
                }
                stringBuilder.append("\n").append(fragment.getString(R.string.no_signal));
            }

            fragment.tv_4g_state.setText(stringBuilder.append("\n").append(fragment.getString(R.string.ip_address)).append(response.getIp()).toString());
        }
    }

    @Override
    public void showResult(BaseResponse baseResponse) {
        fragment.tv_4g_state.setText("");
    }
}
