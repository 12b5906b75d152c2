/*
 * Shows and edits a device's temperature, wet and ppm control rules and two sensor switches,
 * talking to the device at the IP taken from the session. initViews wires one relay-picker popup
 * to five relay labels and queues four reads whose callbacks receive this fragment.
 * loadControlData fills the form from a three-part JSON array and keeps the decoded objects as the
 * baseline. confirm parses and checks the form, then sends each rule set only when it differs from
 * that baseline. Relay choices live as bitmasks in the relay int fields and are shown through
 * formatRelays.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import app.util.CommonUtils;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import app.log.ToastUtil;
import net.jalrotro.commander.client.ui.fragment.base.BaseFragment;
import app.ui.popup.RelayPopup;
import app.device.callback.SensorEnableCallback;
import app.device.callback.SensorStatusCallback;
import app.device.callback.SensorStateCallback;
import app.device.callback.TempControlCallback;
import app.device.callback.WetControlCallback;
import app.device.callback.PpmControlCallback;
import app.device.callback.SensorDataCallback;
import app.device.callback.SensorControlDataCallback;
import app.device.callback.SensorAutoBrightCallback;
import app.net.ResponseCallback;
import app.net.api.DeviceApi;
import app.util2.DeviceInfo;
import app.core.client.ui.session.SessionManager2;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.beanModel.sensor.PpmControlData;
import net.jalrotro.commander.model.beanModel.sensor.TempControlData;
import net.jalrotro.commander.model.beanModel.sensor.WetControlData;
import net.jalrotro.commander.model.response.BaseResponse;

public class SensorControlFragment extends BaseFragment {
    /**
     * A single popup serves all five relay labels; its callback tells them apart by the anchor
     * view's id.
     */
    public RelayPopup relayPicker;
    public String serverIp;
    public EditText et_temp_1, et_temp_2, et_temp_3, et_temp_4, et_temp_5, et_temp_6, et_temp_alarm, et_wet, et_wet_alarm, et_ppm_alarm;
    public TextView tv_temp_relay_value_1, tv_temp_relay_value_2, tv_temp_relay_value_3, tv_temp_relay_value_4, tv_wet_relay_value;
    /**
     * Relay bitmasks where bit i (0 to 10) marks relay i+1; 0 means no relay chosen, which confirm
     * refuses.
     */
    public int tempRelay1, tempRelay2, tempRelay3, tempRelay4, wetRelay;
    /**
     * Spinners where position 0 means true and any other position false; the boolean fields below
     * mirror them.
     */
    public Spinner tv_temp_higher_3, tv_temp_higher_4, tv_temp_signal_open_3, tv_temp_signal_open_4;
    public boolean tempHigher3, tempHigher4, tempSignalOpen3, tempSignalOpen4;
    /**
     * Last loaded rule sets; they stay null until loadControlData runs, and while null, confirm
     * sends that rule set unconditionally.
     */
    public TempControlData tempControl;
    public WetControlData wetControl;
    public PpmControlData ppmControl;
    /**
     * Default levels, replaced only when the device accepts a new array in saveRelayLevels.
     */
    public int[] relayLevels = new int[]{1, 10, 18, 24, 30, 40, 50, 60, 70, 80, 90, 100};
    /**
     * Known device states that confirm compares the two checkboxes against; only a difference
     * sends a request.
     */
    public boolean autoBrightOpen;
    public CheckBox cb_auto_bright, cb_sensor;
    public boolean sensorEnabled;
    public CheckBox cb_temp_relay_open_1, cb_temp_relay_open_2, cb_temp_relay_open_3, cb_temp_relay_open_4, cb_temp_alarm_open, cb_temp_alarm_sound, cb_temp_alarm_image, cb_temp_alarm_power;
    public CheckBox cb_wet_relay_open, cb_web_alarm_open, cb_wet_alarm_sound, cb_wet_alarm_image, cb_wet_alarm_power;
    public CheckBox cb_ppm_alarm_open, cb_ppm_alarm_sound, cb_ppm_alarm_image, cb_ppm_alarm_power;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sensor_control;
    }


    @Override
    public void initViews() {
        // Read once here; every later request, including saveRelayLevels, goes to this address.
        serverIp = SessionManager2.getInstance().device.getIp();

        // The popup returns the anchor view and the new bitmask; the switch stores the mask in the
        // matching field and reformats that label. Any other view is ignored.
        relayPicker = new RelayPopup(context, (view1, relays) -> {
            switch (view1.getId()) {
                case R.id.tv_temp_relay_value_1:
                    tempRelay1 = relays;
                    tv_temp_relay_value_1.setText(formatRelays(tempRelay1));
                    break;
                case R.id.tv_temp_relay_value_2:
                    tempRelay2 = relays;
                    tv_temp_relay_value_2.setText(formatRelays(tempRelay2));
                    break;
                case R.id.tv_temp_relay_value_3:
                    tempRelay3 = relays;
                    tv_temp_relay_value_3.setText(formatRelays(tempRelay3));
                    break;
                case R.id.tv_temp_relay_value_4:
                    tempRelay4 = relays;
                    tv_temp_relay_value_4.setText(formatRelays(tempRelay4));
                    break;
                case R.id.tv_wet_relay_value:
                    wetRelay = relays;
                    tv_wet_relay_value.setText(formatRelays(wetRelay));
                    break;
                default:
                    break;
            }
        });
        // Each label opens the picker anchored to itself and passes its current mask, so editing
        // starts from the last loaded or picked value.
        tv_temp_relay_value_1.setOnClickListener(v -> relayPicker.showRelayPicker(tv_temp_relay_value_1, tempRelay1, 0, DeviceInfo.dpToPx(30.0f)));
        tv_temp_relay_value_2.setOnClickListener(v -> relayPicker.showRelayPicker(tv_temp_relay_value_2, tempRelay2, 0, DeviceInfo.dpToPx(30.0f)));
        tv_temp_relay_value_3.setOnClickListener(v -> relayPicker.showRelayPicker(tv_temp_relay_value_3, tempRelay3, 0, DeviceInfo.dpToPx(30.0f)));
        tv_temp_relay_value_4.setOnClickListener(v -> relayPicker.showRelayPicker(tv_temp_relay_value_4, tempRelay4, 0, DeviceInfo.dpToPx(30.0f)));
        tv_wet_relay_value.setOnClickListener(v -> relayPicker.showRelayPicker(tv_wet_relay_value, wetRelay, 0, DeviceInfo.dpToPx(30.0f)));

        // Four independent requests whose replies arrive asynchronously, in no fixed order,
        // through callbacks given this fragment.
        DeviceApi.of(serverIp).getAutoBright().enqueue(new SensorAutoBrightCallback(this));
        DeviceApi.of(serverIp).getStatus().enqueue(new SensorStatusCallback(this));
        DeviceApi.of(serverIp).getControlData().enqueue(new SensorControlDataCallback(this));
        DeviceApi.of(serverIp).getSensorData().enqueue(new SensorDataCallback(this));

    }

    /**
     * Any empty or non-numeric field makes parseInt throw, which skips to the catch and shows
     * input_valid_num before anything is sent.
     */
    public void confirm() {
        try {
            int temp1 = Integer.parseInt(et_temp_1.getText().toString());
            int temp2 = Integer.parseInt(et_temp_2.getText().toString());
            int temp3 = Integer.parseInt(et_temp_3.getText().toString());
            int temp4 = Integer.parseInt(et_temp_4.getText().toString());
            int temp5 = Integer.parseInt(et_temp_5.getText().toString());
            int temp6 = Integer.parseInt(et_temp_6.getText().toString());
            int tempAlarm = Integer.parseInt(et_temp_alarm.getText().toString());
            int wet = Integer.parseInt(et_wet.getText().toString());
            int wetAlarm = Integer.parseInt(et_wet_alarm.getText().toString());
            int ppmAlarm = Integer.parseInt(et_ppm_alarm.getText().toString());
            // Both pairs must strictly rise: with temp1 = 20 and temp2 = 20, nothing is sent and
            // only temp_limit is shown. temp5 and temp6 are not range-checked.
            if (temp4 > temp3 && temp2 > temp1) {

                // All five masks must be non-zero; returning here sends none of the rule sets, not
                // even unchanged or valid ones.
                if (tempRelay1 == 0 || tempRelay2 == 0 || tempRelay3 == 0 || tempRelay4 == 0 || wetRelay == 0) {
                    ToastUtil.showToast(context, getString(R.string.at_least_one_relay), Toast.LENGTH_SHORT);
                    return;
                }

                // 对比参数，有更改才提交
                TempControlData tempData = new TempControlData();
                tempData.setCondition1Open(cb_temp_relay_open_1.isChecked());
                tempData.setCondition2Open(cb_temp_relay_open_2.isChecked());
                tempData.setCondition3Open(cb_temp_relay_open_3.isChecked());
                tempData.setCondition4Open(cb_temp_relay_open_4.isChecked());

                tempData.setTemp1(temp1);
                tempData.setTemp2(temp2);
                tempData.setTemp3(temp3);
                tempData.setTemp4(temp4);
                tempData.setTemp5(temp5);
                tempData.setTemp6(temp6);

                tempData.setCondition1Relay(tempRelay1);
                tempData.setCondition2Relay(tempRelay2);
                tempData.setCondition3Relay(tempRelay3);
                tempData.setCondition4Relay(tempRelay4);

                // These values come from the boolean fields kept by ItemSelectedListener and
                // loadControlData, not from reading the spinners here.
                tempData.setCondition3Higher(tempHigher3);
                tempData.setCondition4Higher(tempHigher4);
                tempData.setCondition3SignalOpen(tempSignalOpen3);
                tempData.setCondition4SignalOpen(tempSignalOpen4);

                tempData.setAlarmOpen(cb_temp_alarm_open.isChecked());
                tempData.setAlarmValue(tempAlarm);
                tempData.setAlarmSoundOpen(cb_temp_alarm_sound.isChecked());
                tempData.setAlarmImageOpen(cb_temp_alarm_image.isChecked());
                tempData.setAlarmCloseAll(cb_temp_alarm_power.isChecked());

                // Sends if nothing was loaded or the new data is not equal to what was loaded.
                if (tempControl == null || !tempControl.equals(tempData)) {
                    // The rule set is serialized with the shared Gson and sent as a JSON string;
                    // the callback receives the object just sent.
                    DeviceApi.of(serverIp).setTempControl(CommonUtils.getGson().toJson(tempData)).enqueue(new TempControlCallback(this, tempData));
                }

                // 对比参数，有更改才提交
                WetControlData wetData = new WetControlData();

                wetData.setConditionOpen(cb_wet_relay_open.isChecked());
                wetData.setAlarmOpen(cb_web_alarm_open.isChecked());
                wetData.setAlarmSoundOpen(cb_wet_alarm_sound.isChecked());
                wetData.setAlarmImageOpen(cb_wet_alarm_image.isChecked());
                wetData.setAlarmCloseAll(cb_wet_alarm_power.isChecked());
                wetData.setWet(wet);
                wetData.setAlarmValue(wetAlarm);
                wetData.setConditionRelay(wetRelay);

                // Same change test as for temperature: an equal baseline means no request.
                if (wetControl == null || !wetControl.equals(wetData)) {
                    DeviceApi.of(serverIp).setWetControl(CommonUtils.getGson().toJson(wetData)).enqueue(new WetControlCallback(this, wetData));
                }

                // 比较参数，有更改才提交
                PpmControlData ppmData = new PpmControlData();
                ppmData.setAlarmOpen(cb_ppm_alarm_open.isChecked());
                ppmData.setAlarmSoundOpen(cb_ppm_alarm_sound.isChecked());
                ppmData.setAlarmImageOpen(cb_ppm_alarm_image.isChecked());
                ppmData.setAlarmCloseAll(cb_ppm_alarm_power.isChecked());
                ppmData.setAlarmValue(ppmAlarm);
                if (ppmControl == null || !ppmControl.equals(ppmData)) {
                    DeviceApi.of(serverIp).setPpmControl(CommonUtils.getGson().toJson(ppmData)).enqueue(new PpmControlCallback(this, ppmData));
                }

                // The auto-bright checkbox is sent through setSensorEnabled, and the sensor
                // checkbox below through setSensorState, each as 1 or 0.
                if (cb_auto_bright.isChecked() != autoBrightOpen) {
                    boolean auto = cb_auto_bright.isChecked();
                    DeviceApi.of(serverIp).setSensorEnabled(auto ? 1 : 0).enqueue(new SensorEnableCallback(this, auto));
                }
                if (cb_sensor.isChecked() != sensorEnabled) {
                    boolean enable = cb_sensor.isChecked();
                    DeviceApi.of(serverIp).setSensorState(enable ? 1 : 0).enqueue(new SensorStateCallback(this, enable));
                }
                // Shown once the requests are queued, without waiting for replies; it also appears
                // when nothing differed and no request was made.
                ToastUtil.showToast(context, getString(R.string.apply_success), Toast.LENGTH_SHORT);
            } else {
                ToastUtil.showToast(context, getString(R.string.temp_limit), Toast.LENGTH_SHORT);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, getString(R.string.input_valid_num), Toast.LENGTH_SHORT);
        }


    }

    /**
     * Static forwarder that takes the fragment explicitly and calls the instance method.
     */
    public static void saveRelayLevels(SensorControlFragment sensorControlFragment, int[] relayLevels) {
        sensorControlFragment.saveRelayLevels(relayLevels);
    }

    // Relays 9-11 (bits 8-10) are shown as circled numbers, relays 1-8 (bits 0-7) as plain numbers
    public static String formatRelays(int relays) {
        // Example: relays = 261 (bits 0, 2 and 8) gives "①,1,3", with circled numbers first and
        // plain ones rising. Bits above 10 are ignored, and 0 gives an empty string.
        StringBuilder result = new StringBuilder();

        for (int i = 8; i < 8 + 3; i++) {
            if ((1 << i & relays) != 0) {
                result.append(i - 7 == 1 ? "①" : i - 7 == 2 ? "②" : "③").append(",");
            }
        }
        for (int i = 0; i < 8; i++) {

            if ((1 << i & relays) != 0) {
                result.append(i + 1).append(",");
            }
        }
        // Drops the trailing comma left by the last append; skipped when no bit was set.
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();

    }

    /**
     * The array is sent as JSON; relayLevels changes and set_success appears only when onSuccess
     * runs, so otherwise the old levels remain.
     */
    public final void saveRelayLevels(int[] relayLevels) {
        String json = CommonUtils.getGson().toJson(relayLevels);
        DeviceApi.of(serverIp).setRelayLevels(json).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Stores the caller's array reference itself, so later writes to that array by the
                // caller show up in this field.
                SensorControlFragment.this.relayLevels = relayLevels;
                ToastUtil.showToast(context, getString(R.string.set_success), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Static forwarder, as with saveRelayLevels.
     */
    public static void loadControlData(SensorControlFragment sensorControlFragment, JsonElement jsonElement) {
        sensorControlFragment.loadControlData(jsonElement);
    }

    /**
     * Expects a JSON array whose first three elements are the temperature, wet and ppm rule sets,
     * in that order. getAsJsonArray throws on a non-array, and get throws on a shorter one. The
     * decoded objects become the baseline confirm compares against, and every value is then copied
     * into the form.
     */
    public final void loadControlData(JsonElement json) {
        JsonArray array = json.getAsJsonArray();

        tempControl = (TempControlData) CommonUtils.getGson().fromJson(array.get(0), new TypeToken<TempControlData>() {
        }.getType());
        wetControl = (WetControlData) CommonUtils.getGson().fromJson(array.get(1), new TypeToken<WetControlData>() {
        }.getType());
        ppmControl = (PpmControlData) CommonUtils.getGson().fromJson(array.get(2), new TypeToken<PpmControlData>() {
        }.getType());

        cb_temp_relay_open_1.setChecked(tempControl.isCondition1Open());
        cb_temp_relay_open_2.setChecked(tempControl.isCondition2Open());
        cb_temp_relay_open_3.setChecked(tempControl.isCondition3Open());
        cb_temp_relay_open_4.setChecked(tempControl.isCondition4Open());

        et_temp_1.setText(String.valueOf(tempControl.getTemp1()));
        et_temp_2.setText(String.valueOf(tempControl.getTemp2()));
        et_temp_3.setText(String.valueOf(tempControl.getTemp3()));
        et_temp_4.setText(String.valueOf(tempControl.getTemp4()));
        et_temp_5.setText(String.valueOf(tempControl.getTemp5()));
        et_temp_6.setText(String.valueOf(tempControl.getTemp6()));

        // Masks go into the fields as well as the labels, because confirm and the picker read the
        // fields, not the label text.
        tempRelay1 = tempControl.getCondition1Relay();
        tv_temp_relay_value_1.setText(formatRelays(tempRelay1));
        tempRelay2 = tempControl.getCondition2Relay();
        tv_temp_relay_value_2.setText(formatRelays(tempRelay2));
        tempRelay3 = tempControl.getCondition3Relay();
        tv_temp_relay_value_3.setText(formatRelays(tempRelay3));
        tempRelay4 = tempControl.getCondition4Relay();
        tv_temp_relay_value_4.setText(formatRelays(tempRelay4));

        // One listener serves all four spinners and tells them apart by id. It is attached before
        // setSelection, so selections made here reach it too.
        ItemSelectedListener itemSelectedListener = new ItemSelectedListener();
        tv_temp_higher_3.setOnItemSelectedListener(itemSelectedListener);
        tv_temp_higher_4.setOnItemSelectedListener(itemSelectedListener);
        tv_temp_signal_open_3.setOnItemSelectedListener(itemSelectedListener);
        tv_temp_signal_open_4.setOnItemSelectedListener(itemSelectedListener);

        // true maps to position 0 and false to 1, the inverse of what ItemSelectedListener
        // decodes.
        tempHigher3 = tempControl.isCondition3Higher();
        tv_temp_higher_3.setSelection(tempHigher3 ? 0 : 1);
        tempHigher4 = tempControl.isCondition4Higher();
        tv_temp_higher_4.setSelection(tempHigher4 ? 0 : 1);

        tempSignalOpen3 = tempControl.isCondition3SignalOpen();
        tv_temp_signal_open_3.setSelection(tempSignalOpen3 ? 0 : 1);
        tempSignalOpen4 = tempControl.isCondition4SignalOpen();
        tv_temp_signal_open_4.setSelection(tempSignalOpen4 ? 0 : 1);

        cb_temp_alarm_open.setChecked(tempControl.isAlarmOpen());
        et_temp_alarm.setText(String.valueOf(tempControl.getAlarmValue()));
        cb_temp_alarm_sound.setChecked(tempControl.isAlarmSoundOpen());
        cb_temp_alarm_image.setChecked(tempControl.isAlarmImageOpen());
        cb_temp_alarm_power.setChecked(tempControl.isAlarmCloseAll());

        cb_wet_relay_open.setChecked(wetControl.isConditionOpen());
        cb_web_alarm_open.setChecked(wetControl.isAlarmOpen());
        cb_wet_alarm_sound.setChecked(wetControl.isAlarmSoundOpen());
        cb_wet_alarm_image.setChecked(wetControl.isAlarmImageOpen());
        cb_wet_alarm_power.setChecked(wetControl.isAlarmCloseAll());
        et_wet.setText(String.valueOf(wetControl.getWet()));
        et_wet_alarm.setText(String.valueOf(wetControl.getAlarmValue()));

        wetRelay = wetControl.getConditionRelay();
        tv_wet_relay_value.setText(formatRelays(wetRelay));

        cb_ppm_alarm_open.setChecked(ppmControl.isAlarmOpen());
        cb_ppm_alarm_sound.setChecked(ppmControl.isAlarmSoundOpen());
        cb_ppm_alarm_image.setChecked(ppmControl.isAlarmImageOpen());
        cb_ppm_alarm_power.setChecked(ppmControl.isAlarmCloseAll());
        et_ppm_alarm.setText(String.valueOf(ppmControl.getAlarmValue()));
    }

    /**
     * Keeps the four boolean fields in step with their spinners: position 0 sets true and any
     * other position false. Other spinner ids change nothing.
     */
    public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getId() == R.id.tv_temp_higher_3) {
                tempHigher3 = (position == 0);
            } else if (parent.getId() == R.id.tv_temp_higher_4) {
                tempHigher4 = (position == 0);
            } else if (parent.getId() == R.id.tv_temp_signal_open_3) {
                tempSignalOpen3 = (position == 0);
            } else if (parent.getId() == R.id.tv_temp_signal_open_4) {
                tempSignalOpen4 = (position == 0);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

}
