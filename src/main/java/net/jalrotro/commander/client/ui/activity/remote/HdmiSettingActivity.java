/*
 * Edits an HDMI input's scale and crop rectangles on the session's device. It keeps a separate
 * copy of each value for input mode 2 and for mode 3, and a two-tab bar chooses between them.
 * initViews builds the tabs, ties the checkboxes to the current mode's enabled flags, and sends
 * five reads whose callbacks fill those copies. A tab switch sets inputMode and calls
 * refreshViews, which copies that mode's values into the one set of edit fields both modes share.
 * scaleConfirm, confirm and inputSourceConfirm each parse the fields, store the result and send a
 * write to the device's IP.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.log.ToastUtil;

import com.google.android.material.tabs.TabLayout;

import app.core.client.ui.session.SessionManager2;
import app.device.callback.CollageFrameCallback;
import app.device.callback.CollageGeometryCallback;
import app.device.callback.CollageRefreshCallback;
import app.device.callback.CollageSizeCallback;
import app.device.callback.HdmiApplyCallback;
import app.device.callback.HdmiConfirmCallback;
import app.device.callback.HdmiGeometryCallback;
import app.device.callback.HdmiResetCallback;
import app.device.callback.HdmiSaveCallback;
import app.device.callback.HdmiSettingSuccessCallback;
import app.net.api.DeviceApi;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;

public class HdmiSettingActivity extends BaseActivity {
    /**
     * Label order sets the tag order: in initViews, index 0 gets tag 2 and index 1 gets tag 3.
     */
    public static final int[] inputSourceLabels = {R.string.input_async, R.string.input_sync};
    public TabLayout tb_input_source;
    public CheckBox cb_scale, cb_crop;
    public View ll_edid;
    public Toolbar mToolbar;
    public EditText et_scale_x, et_scale_y, et_scale_width, et_scale_height, et_crop_x, et_crop_y, et_crop_width, et_crop_height, et_width, et_height;
    // tag of the selected tab: 2 = async input, 3 = sync input
    public int inputMode = 2;
    /**
     * Each per-mode rectangle is x, y, width and height. The enabled flags hold 1 or 0, and
     * refreshViews treats any value other than 1 as unchecked.
     */
    public int scaleXAsync, scaleYAsync, scaleWidthAsync, scaleHeightAsync;
    public int cropXAsync, cropYAsync, cropWidthAsync, cropHeightAsync;
    public int scaleXSync, scaleYSync, scaleWidthSync, scaleHeightSync;
    public int cropXSync, cropYSync, cropWidthSync, cropHeightSync;
    public int scaleEnabledAsync, cropEnabledAsync;
    public int scaleEnabledSync, cropEnabledSync;
    /**
     * The resolution pair is not split by mode, because setResolution takes no mode argument.
     */
    public int inputWidth, inputHeight;

    public static void start(Context context) {
        // The Intent carries no extras; the device is read from SessionManager2 when initViews
        // runs.
        context.startActivity(new Intent(context, HdmiSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hdmi_setting;
    }

    @Override
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(view -> finish());
        LayoutInflater layoutInflater = getLayoutInflater();
        for (int i = 0; i < inputSourceLabels.length; i++) {
            TabLayout.Tab tab = tb_input_source.newTab();
            View tabView = layoutInflater.inflate(R.layout.tab_net_setting, null);
            tab.setCustomView(tabView);
            TextView textView = tabView.findViewById(R.id.tv_tab);
            textView.setText(inputSourceLabels[i]);
            // Tag 2 on the first tab matches inputMode's starting value. TabLayout selects the
            // first tab added, and because the listener is attached afterwards, that selection
            // never calls onTabSelected.
            tab.setTag(i == 0 ? 2 : 3);
            tb_input_source.addTab(tab);
        }
        tb_input_source.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is unboxed to int, so any tab added to this bar must carry an Integer
                // tag, or this line throws.
                inputMode = (int) tab.getTag();
                // The EDID row is hidden in mode 2 and shown in mode 3. Before the first tab
                // change, its visibility comes from the layout.
                ll_edid.setVisibility(inputMode == 2 ? View.GONE : View.VISIBLE);
                // refreshViews overwrites the shared edit fields with the new mode's stored
                // values, so text typed but not confirmed is lost on a tab switch.
                refreshViews(HdmiSettingActivity.this);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Which flag is written depends on inputMode at the moment of the change. setChecked in
        // refreshViews also fires this listener, writing back the value it just read.
        cb_crop.setOnCheckedChangeListener((compoundButton, b) -> {
            if (inputMode == 3) cropEnabledSync = b ? 1 : 0; else cropEnabledAsync = b ? 1 : 0;
        });
        cb_scale.setOnCheckedChangeListener((compoundButton, b) -> {
            if (inputMode == 3) scaleEnabledSync = b ? 1 : 0; else scaleEnabledAsync = b ? 1 : 0;
        });
        // The five reads are sent together and can complete in any order. Crop and scale are each
        // fetched for mode 3 and mode 2, matching the tab tags; each answer goes to the callback
        // that fills that mode's copy. The input resolution is the EDID pair that setResolution sets.
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp())
                .getScale(2).enqueue(new CollageGeometryCallback(this));
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp())
                .getScale(3).enqueue(new CollageRefreshCallback(this));
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp())
                .getCrop(3).enqueue(new CollageFrameCallback(this));
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp())
                .getCrop(2).enqueue(new HdmiGeometryCallback(this));
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp())
                .getEdid().enqueue(new CollageSizeCallback(this));
    }

    public void scaleConfirm() {
        // Each branch writes only its own mode's fields, so the other mode's copy stays as it was
        // last loaded or confirmed.
        if (inputMode == 3) {
            scaleEnabledSync = cb_scale.isChecked() ? 1 : 0;
            // The enabled flag is stored before parsing, and fields are assigned one by one. After
            // a failure, those already parsed keep their new values even though nothing is sent.
            // For example, x = 10 with an empty y leaves scaleXSync at 10.
            try {
                scaleXSync = Integer.parseInt(et_scale_x.getText().toString());
                scaleYSync = Integer.parseInt(et_scale_y.getText().toString());
                scaleWidthSync = Integer.parseInt(et_scale_width.getText().toString());
                scaleHeightSync = Integer.parseInt(et_scale_height.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, getString(R.string.input_valide_value), 0);
                return;
            }
            // Only a zero width or height is rejected. Negative sizes and any x or y pass through
            // to the device.
            if (scaleWidthSync == 0 || scaleHeightSync == 0) {
                ToastUtil.showToast(context, getString(R.string.input_valide_value), 0);
                return;
            }
        } else {
            scaleEnabledAsync = cb_scale.isChecked() ? 1 : 0;
            try {
                scaleXAsync = Integer.parseInt(et_scale_x.getText().toString());
                scaleYAsync = Integer.parseInt(et_scale_y.getText().toString());
                scaleWidthAsync = Integer.parseInt(et_scale_width.getText().toString());
                scaleHeightAsync = Integer.parseInt(et_scale_height.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, getString(R.string.input_valide_value), 0);
                return;
            }
            if (scaleWidthAsync == 0 || scaleHeightAsync == 0) {
                ToastUtil.showToast(context, getString(R.string.input_valide_value), 0);
                return;
            }
        }

        // inputMode itself is sent as the last argument, the same 2 or 3 used as the tab tag and
        // in the getScale reads. Each mode's response goes to its own callback.
        if (inputMode == 3) {
            // 同步
            DeviceApi.forIp(SessionManager2.getInstance().device.getIp())
                    .setScale(scaleEnabledSync, scaleXSync, scaleYSync, scaleWidthSync, scaleHeightSync, inputMode)
                    .enqueue(new HdmiApplyCallback(this));
        } else {
            DeviceApi.forIp(SessionManager2.getInstance().device.getIp())
                    .setScale(scaleEnabledAsync, scaleXAsync, scaleYAsync, scaleWidthAsync, scaleHeightAsync, inputMode)
                    .enqueue(new HdmiConfirmCallback(this));
        }
    }

    /**
     * Same flow as scaleConfirm, but for the crop rectangle and cb_crop. Mode 3 responses go to
     * HdmiSettingSuccessCallback and mode 2 responses to HdmiResetCallback.
     */
    public void confirm() {
        if (inputMode == 3) {
            // 同步
            cropEnabledSync = cb_crop.isChecked() ? 1 : 0;
            try {
                cropXSync = Integer.parseInt(et_crop_x.getText().toString());
                cropYSync = Integer.parseInt(et_crop_y.getText().toString());
                cropWidthSync = Integer.parseInt(et_crop_width.getText().toString());
                cropHeightSync = Integer.parseInt(et_crop_height.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, getString(R.string.input_valide_value), 0);
                return;
            }
            if (cropWidthSync == 0 || cropHeightSync == 0) {
                ToastUtil.showToast(context, getString(R.string.input_valide_value), 0);
                return;
            }
        } else {
            // 异步
            cropEnabledAsync = cb_crop.isChecked() ? 1 : 0;
            try {
                cropXAsync = Integer.parseInt(et_crop_x.getText().toString());
                cropYAsync = Integer.parseInt(et_crop_y.getText().toString());
                cropWidthAsync = Integer.parseInt(et_crop_width.getText().toString());
                cropHeightAsync = Integer.parseInt(et_crop_height.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, getString(R.string.input_valide_value), 0);
                return;
            }
            if (cropWidthAsync == 0 || cropHeightAsync == 0) {
                ToastUtil.showToast(context, getString(R.string.input_valide_value), 0);
                return;
            }
        }
        if (inputMode == 3) {
            DeviceApi.forIp(SessionManager2.getInstance().device.getIp())
                    .setCrop(cropEnabledSync, cropXSync, cropYSync, cropWidthSync, cropHeightSync, inputMode)
                    .enqueue(new HdmiSettingSuccessCallback(this));
        } else {
            DeviceApi.forIp(SessionManager2.getInstance().device.getIp())
                    .setCrop(cropEnabledAsync, cropXAsync, cropYAsync, cropWidthAsync, cropHeightAsync, inputMode)
                    .enqueue(new HdmiResetCallback(this));
        }
    }

    /**
     * Ignores inputMode. The same width and height are sent whichever tab is selected, and the
     * response goes to HdmiSaveCallback.
     */
    public void inputSourceConfirm() {
        try {
            inputWidth = Integer.parseInt(et_width.getText().toString());
            inputHeight = Integer.parseInt(et_height.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, getString(R.string.input_valide_value), 0);
            return;
        }
        // Zero is rejected but negatives pass. If the height fails to parse, inputWidth has
        // already been replaced.
        if (inputWidth == 0 || inputHeight == 0) {
            ToastUtil.showToast(context, getString(R.string.input_valide_value), 0);
            return;
        }
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp())
                .setResolution(inputWidth, inputHeight)
                .enqueue(new HdmiSaveCallback(this));
    }

    /**
     * Static, taking the activity explicitly, as onTabSelected does with HdmiSettingActivity.this.
     * It sets view state, so it must run on the main thread. Any inputMode other than 2 shows the
     * mode-3 copy.
     */
    public static void refreshViews(HdmiSettingActivity settingFragment) {
        if (settingFragment.inputMode == 2) {
            // 异步
            settingFragment.cb_scale.setChecked((settingFragment.scaleEnabledAsync == 1));
            settingFragment.et_scale_x.setText(String.valueOf(settingFragment.scaleXAsync));
            settingFragment.et_scale_y.setText(String.valueOf(settingFragment.scaleYAsync));
            settingFragment.et_scale_width.setText(String.valueOf(settingFragment.scaleWidthAsync));
            settingFragment.et_scale_height.setText(String.valueOf(settingFragment.scaleHeightAsync));
            settingFragment.cb_crop.setChecked((settingFragment.cropEnabledAsync == 1));
            settingFragment.et_crop_x.setText(String.valueOf(settingFragment.cropXAsync));
            settingFragment.et_crop_y.setText(String.valueOf(settingFragment.cropYAsync));
            settingFragment.et_crop_width.setText(String.valueOf(settingFragment.cropWidthAsync));
            settingFragment.et_crop_height.setText(String.valueOf(settingFragment.cropHeightAsync));
        } else {
            // 同步
            settingFragment.cb_scale.setChecked((settingFragment.scaleEnabledSync == 1));
            settingFragment.et_scale_x.setText(String.valueOf(settingFragment.scaleXSync));
            settingFragment.et_scale_y.setText(String.valueOf(settingFragment.scaleYSync));
            settingFragment.et_scale_width.setText(String.valueOf(settingFragment.scaleWidthSync));
            settingFragment.et_scale_height.setText(String.valueOf(settingFragment.scaleHeightSync));
            settingFragment.cb_crop.setChecked((settingFragment.cropEnabledSync == 1));
            settingFragment.et_crop_x.setText(String.valueOf(settingFragment.cropXSync));
            settingFragment.et_crop_y.setText(String.valueOf(settingFragment.cropYSync));
            settingFragment.et_crop_width.setText(String.valueOf(settingFragment.cropWidthSync));
            settingFragment.et_crop_height.setText(String.valueOf(settingFragment.cropHeightSync));
        }
    }
}
