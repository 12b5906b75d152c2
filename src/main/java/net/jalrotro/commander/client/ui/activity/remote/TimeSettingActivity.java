package net.jalrotro.commander.client.ui.activity.remote;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.device.callback.TimeConfirmCallback;
import app.device.callback.TimeSetCallback;
import app.device.callback.TimeSyncCallback;
import app.device.callback.TimeZoneCallback;
import app.net.api.DeviceApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.model.othermodel.Device;

/**
 * Time settings of the device in the "device" extra: its time zone, whether it takes the time from
 * the internet, and setting its clock to the phone's time. Every change sets RESULT_OK, so the
 * caller reloads the device time.
 */
public class TimeSettingActivity extends BaseActivity {
    public Toolbar mToolbar;
    public TextView tv_time_zone;
    public CheckBox cb_internet_time;

    public Device device;
    /** Zone ids and display names from R.xml.timezones, in file order. */
    public List<String> timeZoneIds = new ArrayList<>();
    public List<String> timeZoneNames = new ArrayList<>();
    public Map<String, String> timeZoneIdToName = new HashMap<>();

    public static Intent newIntent(Context context, Device device) {
        Intent intent = new Intent(context, TimeSettingActivity.class);
        intent.putExtra("device", device);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_time_setting;
    }

    @Override
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(v -> finish());
        device = getIntent().getParcelableExtra("device");
        XmlResourceParser zones = null;
        try {
            zones = getResources().getXml(R.xml.timezones);
            while (zones.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (zones.getEventType() == XmlResourceParser.START_TAG && zones.getName().equals("timezone")) {
                    String id = zones.getAttributeValue(null, "id");
                    String name = zones.getAttributeValue(null, "name");
                    timeZoneIds.add(id);
                    timeZoneNames.add(name);
                    timeZoneIdToName.put(id, name);
                }
                zones.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zones != null) {
                zones.close();
            }
        }
        // Only a tap sends the setting; the state shown from the device is set without a request.
        cb_internet_time.setOnClickListener(v -> DeviceApi.forIp(device.getIp())
                .useInternetTime(cb_internet_time.isChecked() ? 1 : 0).enqueue(new TimeConfirmCallback(this)));
        DeviceApi.forIp(device.getIp()).getServerTime().enqueue(new TimeZoneCallback(this));
    }

    /** Lets the user pick a zone and sends its id to the device. */
    public void setTimeZone() {
        new AlertDialog.Builder(this)
                .setItems(timeZoneNames.toArray(new String[0]), (dialog, which) -> {
                    tv_time_zone.setText(timeZoneNames.get(which));
                    DeviceApi.forIp(device.getIp()).setTimeZoneId(timeZoneIds.get(which)).enqueue(new TimeSetCallback(this));
                })
                .show();
    }

    /** Sets the device clock to the phone's current time. */
    public void postTime() {
        DeviceApi.forIp(device.getIp()).setTime(String.valueOf(System.currentTimeMillis())).enqueue(new TimeSyncCallback(this));
    }
}
