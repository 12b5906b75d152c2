/*
 * Settings screen for the connected device's collage width and scale size. Two checkboxes and
 * three text fields write into plain int fields through listeners set up in initViews, so those
 * fields hold the latest parsed input. The two confirm methods are wired to buttons by
 * CollageSettingActivity_ViewBinding. Each checks those fields and enqueues a DeviceApi request
 * addressed by the IP of the device held in SessionManager2, and each callback is handed this
 * activity.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.log.ToastUtil;
import net.jalrotro.commander.client.base.BaseActivity;
import app.core.client.ui.session.SessionManager2;
import app.core.client.ui.page.remote.callback.CollageConfirmCallback;
import app.core.client.ui.page.remote.callback.CollageLoadCallback;
import app.core.client.ui.page.remote.callback.ScaleConfirmCallback;
import app.net.api.DeviceApi;

import net.jalrotro.commander.client.R;

public class CollageSettingActivity extends BaseActivity {
    public Toolbar mToolbar;
    public CheckBox cb_auto_collage;
    public EditText et_collage_width;
    public CheckBox cb_scale;
    public EditText et_scale_width;
    public EditText et_scale_height;

    /**
     * Checkbox states are stored as 1 for checked and 0 for unchecked, the form the DeviceApi
     * setters take; as int fields they start at 0 until a box changes.
     */
    public int autoCollage;
    /**
     * Last parsed values of the text fields; 0 doubles as the marker for missing or unparseable
     * input, which the confirm methods reject.
     */
    public int collageWidth;
    public int scaleEnabled;
    public int scaleWidth;
    public int scaleHeight;

    /**
     * Launches the screen with an explicit intent and no extras, so the screen's state comes from
     * user input and the settings request made in initViews.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CollageSettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collage_setting;
    }

    @Override
    public void initViews() {
        // Every view field is dereferenced here, so the binding must already have assigned them
        // when initViews runs.
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(v -> finish());
        cb_auto_collage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            autoCollage = isChecked ? 1 : 0;
        });
        cb_scale.setOnCheckedChangeListener((buttonView, isChecked) -> {
            scaleEnabled = isChecked ? 1 : 0;
        });
        et_collage_width.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Empty text is skipped, so deleting "12" one character at a time leaves
                    // collageWidth at 1, the value parsed from the intermediate "1".
                    if (!TextUtils.isEmpty(editable)) {
                        collageWidth = Integer.parseInt(editable.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    collageWidth = 0;
                }
            }
        });
        et_scale_width.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if (!TextUtils.isEmpty(editable)) {
                        scaleWidth = Integer.parseInt(editable.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    scaleWidth = 0;
                }
            }
        });
        et_scale_height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if (!TextUtils.isEmpty(editable)) {
                        scaleHeight = Integer.parseInt(editable.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    scaleHeight = 0;
                }
            }
        });
        // Requests the device's current collage settings as soon as the views are set up;
        // CollageLoadCallback receives this activity to handle the reply.
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp()).getCollageSetting().enqueue(new CollageLoadCallback(this));
    }

    public void confirm() {
        // Only the width is checked; autoCollage is sent as 0 or 1 either way.
        if (collageWidth == 0){
            ToastUtil.showToast(context,"请设置正确的数值",Toast.LENGTH_SHORT);
            return;
        }
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp())
                .setCollage(autoCollage, collageWidth)
                .enqueue(new CollageConfirmCallback(this));
    }

    public void scaleConfirm() {
        // Width and height must both be nonzero only while scaling is on; with scaleEnabled at 0
        // the request still goes out, even as setScale(0, 0, 0).
        if (scaleEnabled == 1 && (scaleWidth == 0 || scaleHeight == 0)){
            ToastUtil.showToast(context,"请设置正确的数值",Toast.LENGTH_SHORT);
            return;
        }
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp())
                .setScale(scaleEnabled,scaleWidth,scaleHeight)
                .enqueue(new ScaleConfirmCallback(this));
    }
}
