package net.jalrotro.commander.client.ui.activity.remote;

import android.widget.CheckBox;
import android.widget.TextView;

import app.core.client.ui.session.SessionManager2;
import app.device.callback.SensorDataThread;
import app.device.callback.SensorPollThread;
import app.net.ResponseCallback;
import app.net.api.DeviceApi;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.fragment.base.BaseFragment;
import net.jalrotro.commander.model.beanModel.sensor.SensorInfoBean;

/**
 * Shows the brightness, temperature, humidity and ppm readings of the session's device. The
 * refresh button reads them once; the auto-refresh box reads them every 10 seconds while it is
 * ticked and the fragment's view exists.
 */
public class SensorDataFragment extends BaseFragment {
    public TextView tv_sensor_bright, tv_sensor_temp, tv_sensor_wet, tv_sensor_ppm;
    public CheckBox cb_auto_refresh;

    /** Read by SensorPollThread: it keeps polling only while both are true. */
    public volatile boolean autoRefreshEnabled;
    public volatile boolean isCreated;
    /** True while a SensorPollThread runs, so a second one is not started. */
    public volatile boolean refreshRunning;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sensor_data;
    }

    @Override
    public void initViews() {
        tv_sensor_bright = getView().findViewById(R.id.tv_sensor_bright);
        tv_sensor_temp = getView().findViewById(R.id.tv_sensor_temp);
        tv_sensor_wet = getView().findViewById(R.id.tv_sensor_wet);
        tv_sensor_ppm = getView().findViewById(R.id.tv_sensor_ppm);
        cb_auto_refresh = getView().findViewById(R.id.cb_auto_refresh);
        isCreated = true;
        getView().findViewById(R.id.bt_refresh).setOnClickListener(v -> new SensorDataThread(this).start());
        cb_auto_refresh.setOnCheckedChangeListener((buttonView, isChecked) -> {
            autoRefreshEnabled = isChecked;
            if (isChecked && !refreshRunning) {
                refreshRunning = true;
                new SensorPollThread(this).start();
            }
        });
        new SensorDataThread(this).start();
    }

    @Override
    public void onDestroyView() {
        isCreated = false;
        super.onDestroyView();
    }

    /** Requests the readings once and shows them when they arrive. */
    public static void triggerRefresh(SensorDataFragment fragment) {
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp()).getSensorInfo().enqueue(new ResponseCallback<SensorInfoBean>() {
            @Override
            public void onSuccess(SensorInfoBean bean) {
                if (bean == null || !fragment.isCreated) {
                    return;
                }
                fragment.tv_sensor_bright.setText(fragment.getString(R.string.bright_setting) + ": " + bean.getBright());
                fragment.tv_sensor_temp.setText(fragment.getString(R.string.temp) + bean.getTemp());
                fragment.tv_sensor_wet.setText(fragment.getString(R.string.humid) + bean.getWet());
                fragment.tv_sensor_ppm.setText("ppm: " + bean.getPpm());
            }
        });
    }
}
