/*
 * Checks a width and height typed by the user, asks for confirmation in a message dialog, then
 * sends that resolution to the device with the frame rate chosen in a spinner. The device's IP
 * comes from the Device passed in the intent. initViews reads that Device, fills the spinner with
 * a default entry plus 30, 50 and 60, and starts loading the current resolution through
 * ResolutionLoadCallback. confirm relies on device having been set there. The spinner listener
 * keeps frameRate in step with the selection, and the click wiring lives in the separate view
 * binding.
 */
package net.jalrotro.commander.client.ui.activity.led.config;

import app.util.CommonUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.log.ToastUtil;
import app.led.config.listener.ResolutionSetCallback;
import app.led.config.listener.ResolutionLoadCallback;
import app.common.ResultCallback;
import app.net.api.DeviceApi;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.model.othermodel.Device;

public class ResolutionSettingActivity extends BaseActivity {

    public EditText et_width;
    public EditText et_height;
    public Toolbar toolbar;
    public Spinner spinner_resolution;


    public Device device;
    public int frameRate;


    /**
     * Each failed check shows one toast and returns, so at most one message appears and nothing is
     * sent. Text that is not a number reuses the width or height limit message rather than a
     * separate one.
     */
    public void confirm() {

        String width = et_width.getText().toString();
        if (TextUtils.isEmpty(width)) {
            ToastUtil.showToast(this, getString(R.string.resolution_widh), Toast.LENGTH_SHORT);
            return;
        }
        String height = et_height.getText().toString();
        if (TextUtils.isEmpty(height)) {
            ToastUtil.showToast(this, getString(R.string.resolution_height), Toast.LENGTH_SHORT);
            return;
        }

        int width1;
        try {
            width1 = Integer.parseInt(width);
        } catch (NumberFormatException e) {
            ToastUtil.showToast(this, getString(R.string.resolution_width_limit), Toast.LENGTH_SHORT);
            return;
        }
        int height1;
        try {
            height1 = Integer.parseInt(height);
        } catch (NumberFormatException e) {
            ToastUtil.showToast(this, getString(R.string.resolution_height_limit), Toast.LENGTH_SHORT);
            return;
        }

        // Both sides must be at least 256. This runs before the upper checks, so 100 by 5000
        // reports the 256 rule.
        if (width1 < 256 || height1 < 256) {
            ToastUtil.showToast(this, getString(R.string.resolution_up_256), Toast.LENGTH_SHORT);
            return;
        }

        if (width1 > 4064) {
            ToastUtil.showToast(this, getString(R.string.resolution_width_limit), Toast.LENGTH_SHORT);
            return;
        }
        if (height1 > 2048) {
            ToastUtil.showToast(this, getString(R.string.resolution_height_limit), Toast.LENGTH_SHORT);
            return;
        }
        // The product cannot overflow int, because the earlier checks cap it at 4064 × 2048 =
        // 8,323,072. Example: 4064 × 1024 = 4,161,536 passes both side checks but fails here,
        // while 2560 × 1024 = 2,621,440 equals the limit and is accepted.
        if (width1 * height1 > 2621440) {
            ToastUtil.showToast(this, getString(R.string.resolution_total_limit), Toast.LENGTH_SHORT);
            return;
        }

        // The request is only enqueued from onSelectItems of the dialog callback. frameRate is a
        // field read when that callback runs, so a spinner change made before confirming is the
        // one sent.
        CommonUtils.showMessageDialog(getString(R.string.resolution_alter), getString(R.string.resolution_alter_hint), context, new ResultCallback() {
            @Override
            public void onSelectItems(String... data) {
                DeviceApi.forIp(device.getIp()).setResolution(width1, height1, frameRate).enqueue(new ResolutionSetCallback(ResolutionSettingActivity.this));
            }
        });

    }

    @Override
    public void initViews() {

        toolbar.setNavigationIcon(R.drawable.return_back);
        toolbar.setNavigationOnClickListener(v -> finish());


        device = getIntent().getParcelableExtra("device");

        // Position 0 is the default entry and maps to a frame rate of 0, which is also the field's
        // value before any selection event.
        String[] frameRateStrings = {getString(R.string.text_default), "30", "50", "60"};
        ArrayAdapter<String> frameRateAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, frameRateStrings);
        frameRateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_resolution.setAdapter(frameRateAdapter);

        spinner_resolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The adapter has exactly four entries, so positions 0 to 3 cover every row.
                switch (pos) {
                    case 0:
                        frameRate = 0;
                        break;
                    case 1:
                        frameRate = 30;
                        break;
                    case 2:
                        frameRate = 50;
                        break;
                    case 3:
                        frameRate = 60;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Uses the device read above, so the intent must carry it. The response is handled by
        // ResolutionLoadCallback, which receives this activity.
        DeviceApi.forIp(device.getIp()).getResolution().enqueue(new ResolutionLoadCallback(this));

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_resolution_setting;
    }

}
