package net.jalrotro.commander.client.ui.activity.remote;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class SensorControlFragment_ViewBinding implements Unbinder {
    public SensorControlFragment_ViewBinding(final SensorControlFragment target, View source) {
        target.et_temp_1 = Utils.findRequiredViewAsType(source, R.id.et_temp_1, "field 'et_temp_1'", EditText.class);
        target.et_temp_2 = Utils.findRequiredViewAsType(source, R.id.et_temp_2, "field 'et_temp_2'", EditText.class);
        target.et_temp_3 = Utils.findRequiredViewAsType(source, R.id.et_temp_3, "field 'et_temp_3'", EditText.class);
        target.et_temp_4 = Utils.findRequiredViewAsType(source, R.id.et_temp_4, "field 'et_temp_4'", EditText.class);
        target.et_temp_5 = Utils.findRequiredViewAsType(source, R.id.et_temp_5, "field 'et_temp_5'", EditText.class);
        target.et_temp_6 = Utils.findRequiredViewAsType(source, R.id.et_temp_6, "field 'et_temp_6'", EditText.class);
        target.et_temp_alarm = Utils.findRequiredViewAsType(source, R.id.et_temp_alarm, "field 'et_temp_alarm'", EditText.class);
        target.et_wet = Utils.findRequiredViewAsType(source, R.id.et_wet, "field 'et_wet'", EditText.class);
        target.et_wet_alarm = Utils.findRequiredViewAsType(source, R.id.et_wet_alarm, "field 'et_wet_alarm'", EditText.class);
        target.et_ppm_alarm = Utils.findRequiredViewAsType(source, R.id.et_ppm_alarm, "field 'et_ppm_alarm'", EditText.class);
        target.tv_temp_relay_value_1 = Utils.findRequiredViewAsType(source, R.id.tv_temp_relay_value_1, "field 'tv_temp_relay_value_1'", TextView.class);
        target.tv_temp_relay_value_2 = Utils.findRequiredViewAsType(source, R.id.tv_temp_relay_value_2, "field 'tv_temp_relay_value_2'", TextView.class);
        target.tv_temp_relay_value_3 = Utils.findRequiredViewAsType(source, R.id.tv_temp_relay_value_3, "field 'tv_temp_relay_value_3'", TextView.class);
        target.tv_temp_relay_value_4 = Utils.findRequiredViewAsType(source, R.id.tv_temp_relay_value_4, "field 'tv_temp_relay_value_4'", TextView.class);
        target.tv_wet_relay_value = Utils.findRequiredViewAsType(source, R.id.tv_wet_relay_value, "field 'tv_wet_relay_value'", TextView.class);
        target.tv_temp_higher_3 = Utils.findRequiredViewAsType(source, R.id.tv_temp_higher_3, "field 'tv_temp_higher_3'", Spinner.class);
        target.tv_temp_higher_4 = Utils.findRequiredViewAsType(source, R.id.tv_temp_higher_4, "field 'tv_temp_higher_4'", Spinner.class);
        target.tv_temp_signal_open_3 = Utils.findRequiredViewAsType(source, R.id.tv_temp_signal_open_3, "field 'tv_temp_signal_open_3'", Spinner.class);
        target.tv_temp_signal_open_4 = Utils.findRequiredViewAsType(source, R.id.tv_temp_signal_open_4, "field 'tv_temp_signal_open_4'", Spinner.class);
        target.cb_auto_bright = Utils.findRequiredViewAsType(source, R.id.cb_auto_bright, "field 'cb_auto_bright'", CheckBox.class);
        target.cb_sensor = Utils.findRequiredViewAsType(source, R.id.cb_sensor, "field 'cb_sensor'", CheckBox.class);
        target.cb_temp_relay_open_1 = Utils.findRequiredViewAsType(source, R.id.cb_temp_relay_open_1, "field 'cb_temp_relay_open_1'", CheckBox.class);
        target.cb_temp_relay_open_2 = Utils.findRequiredViewAsType(source, R.id.cb_temp_relay_open_2, "field 'cb_temp_relay_open_2'", CheckBox.class);
        target.cb_temp_relay_open_3 = Utils.findRequiredViewAsType(source, R.id.cb_temp_relay_open_3, "field 'cb_temp_relay_open_3'", CheckBox.class);
        target.cb_temp_relay_open_4 = Utils.findRequiredViewAsType(source, R.id.cb_temp_relay_open_4, "field 'cb_temp_relay_open_4'", CheckBox.class);
        target.cb_temp_alarm_open = Utils.findRequiredViewAsType(source, R.id.cb_temp_alarm_open, "field 'cb_temp_alarm_open'", CheckBox.class);
        target.cb_temp_alarm_sound = Utils.findRequiredViewAsType(source, R.id.cb_temp_alarm_sound, "field 'cb_temp_alarm_sound'", CheckBox.class);
        target.cb_temp_alarm_image = Utils.findRequiredViewAsType(source, R.id.cb_temp_alarm_image, "field 'cb_temp_alarm_image'", CheckBox.class);
        target.cb_temp_alarm_power = Utils.findRequiredViewAsType(source, R.id.cb_temp_alarm_power, "field 'cb_temp_alarm_power'", CheckBox.class);
        target.cb_wet_relay_open = Utils.findRequiredViewAsType(source, R.id.cb_wet_relay_open, "field 'cb_wet_relay_open'", CheckBox.class);
        target.cb_web_alarm_open = Utils.findRequiredViewAsType(source, R.id.cb_web_alarm_open, "field 'cb_web_alarm_open'", CheckBox.class);
        target.cb_wet_alarm_sound = Utils.findRequiredViewAsType(source, R.id.cb_wet_alarm_sound, "field 'cb_wet_alarm_sound'", CheckBox.class);
        target.cb_wet_alarm_image = Utils.findRequiredViewAsType(source, R.id.cb_wet_alarm_image, "field 'cb_wet_alarm_image'", CheckBox.class);
        target.cb_wet_alarm_power = Utils.findRequiredViewAsType(source, R.id.cb_wet_alarm_power, "field 'cb_wet_alarm_power'", CheckBox.class);
        target.cb_ppm_alarm_open = Utils.findRequiredViewAsType(source, R.id.cb_ppm_alarm_open, "field 'cb_ppm_alarm_open'", CheckBox.class);
        target.cb_ppm_alarm_sound = Utils.findRequiredViewAsType(source, R.id.cb_ppm_alarm_sound, "field 'cb_ppm_alarm_sound'", CheckBox.class);
        target.cb_ppm_alarm_image = Utils.findRequiredViewAsType(source, R.id.cb_ppm_alarm_image, "field 'cb_ppm_alarm_image'", CheckBox.class);
        target.cb_ppm_alarm_power = Utils.findRequiredViewAsType(source, R.id.cb_ppm_alarm_power, "field 'cb_ppm_alarm_power'", CheckBox.class);
        View view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'confirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
