/*
 * Screen for a device's cloud-related settings. It loads the device's current mode and cloud
 * config over DeviceApi and lets the user switch mode through a radio group. The user can also
 * enable or retarget the cloud host, or register the device with an account through a signed form
 * POST to the host typed in karesAddress. The Device arrives as the "data" extra written by start
 * and is read in initViews; every request path depends on it for the IP or identity. View fields
 * are filled by KaresSettingActivity_ViewBinding, which also routes checkbox and button events to
 * the public handlers here.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import app.util.CommonUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.log.LogUtil;

import com.google.gson.Gson;

import app.net.ResponseCallback;
import app.net.api.DeviceApi;
import app.device.callback.KaresSettingCallback;
import app.device.callback.KaresSettingLoadCallback;
import app.log.ToastUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.model.cloud.CloudServerConfig;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class KaresSettingActivity extends BaseActivity {

    public Device device;
    /**
     * Gates the rg_kares listener: while false, a check change sends no mode request. It starts
     * false, and this class never sets it.
     */
    public boolean checkListenerEnabled = false;

    public RadioGroup rg_kares;

    public Button bt_kares_open;
    public View ll_add_kares;
    public Toolbar mToolbar;

    public static void start(Context context, Device device) {
        Intent intent = new Intent(context, KaresSettingActivity.class);
        intent.putExtra("data", device);
        context.startActivity(intent);
    }

    /**
     * Validates account and password, builds the request URL from the typed host, then signs and
     * posts a form. Results come back asynchronously as toasts.
     */
    public void bt_kares_add() {
        if (karesAccount.getText().length() == 0) {
            ToastUtil.showToast(this.context, getString(R.string.username_no_empty), Toast.LENGTH_SHORT);
            return;
        }

        if (karesPassword.getText().length() == 0) {
            ToastUtil.showToast(this.context, getString(R.string.password_no_empty), Toast.LENGTH_SHORT);
            return;
        }

        Request.Builder requestBuilder = null;
        try {
            requestBuilder = new Request.Builder();
            // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse; that
            // lands in the catch and aborts with a toast before anything is sent.
            requestBuilder.url("http://" + karesAddress.getText().toString() + "/api/api/device/addDev");
        } catch (Exception e) {
            ToastUtil.showToast(KaresSettingActivity.this.context, getString(R.string.invalide_url), Toast.LENGTH_SHORT);
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            /*隐藏软键盘*/
        View view = getWindow().peekDecorView();
        // peekDecorView returns null before the window's decor exists, and then there is no token
        // to hide the keyboard from.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        String name = karesAccount.getText().toString();
        String pass = karesPassword.getText().toString();

        // These eight fields are both signed and sent as the form body. The device fields come
        // from the Device passed in through the intent.
        Map<String, String> map = new HashMap<>();
        map.put("v", "1.0.0");
        map.put("t", System.currentTimeMillis() + "");
        map.put("token", "android");
        map.put("username", name);
        map.put("password", pass);
        map.put("sn", device.getDeviceId());
        map.put("name", device.getDeviceName());
        map.put("size_remark", device.getScreenWidth() + "x" + device.getScreenHeight());

        // Signing needs a stable order, so keys are sorted lexically: name, password, size_remark,
        // sn, t, token, username, v.
        String[] keys = map.keySet().toArray(new String[map.size()]);
        Arrays.sort(keys);

        // The signed text is the fixed path prefix, then key=value pairs joined by '&', e.g.
        // "PE/api/device/addDevname=...&password=...&v=1.0.0". The fixed suffix follows once the
        // trailing '&' is removed. The map is never empty here, so deleteCharAt always has a
        // character to drop.
        StringBuilder sb = new StringBuilder();
        sb.append("PE/api/device/addDev");
        for (String arr : keys) {
            sb.append(arr).append('=').append(map.get(arr)).append('&');
        }
        sb.deleteCharAt(sb.length() - 1).append("YOUR_SIGN_SECRET");

        MessageDigest md5 = null;
        String signStr = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(sb.toString().getBytes());
            byte[] ares = md5.digest();
            // Signum 1 reads the digest as unsigned. toString(16) drops leading zeros, so a digest
            // whose first byte is 0x0a yields 31 hex digits, and the loop pads it back to 32.
            BigInteger md5Big = new BigInteger(1, ares);
            signStr = md5Big.toString(16);
            while (signStr.length() < 32) {
                signStr = "0" + signStr;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // The form carries the same eight pairs plus the signature under "s". Their order in the
        // body does not affect the signature, which was computed over the sorted keys.
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        formBuilder.add("s", signStr);

        requestBuilder.method("POST", formBuilder.build());     //请求方式的封装

        Request request = requestBuilder.build();      //建造reqest对象

        Call call = DeviceApi.getClient().newCall(request);    //获取call对象

        // OkHttp calls these methods on a background thread, so every toast is posted back through
        // runOnUiThread.
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.error("log_tag", String.valueOf(e));
                runOnUiThread(() ->
                        ToastUtil.showToast(KaresSettingActivity.this.context, getString(R.string.server_error), Toast.LENGTH_SHORT));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response, and with it the body stream, on every
                // exit, including the early return.
                try (Response r = response) {
                LogUtil.error("log_tag", "1");
                if (!response.isSuccessful()) {
                    runOnUiThread(() ->
                            ToastUtil.showToast(KaresSettingActivity.this.context, getString(R.string.server_error), Toast.LENGTH_SHORT));
                    return;
                }
                Gson tempGson = CommonUtils.getGson();
                // Parsing into a raw Map makes Gson turn JSON numbers into Double, hence the
                // Double cast of status. Status 0 means success; anything else, including a
                // missing status, shows the "tips" value, which prints as "null" when absent.
                Map map = tempGson.fromJson(new InputStreamReader(response.body().byteStream()), Map.class);
                LogUtil.error("log_tag", String.valueOf(map));
                Double status = (Double) map.get("status");
                runOnUiThread(
                        () -> {
                            if (status != null && status.intValue() == 0) {
                                ToastUtil.showToast(KaresSettingActivity.this.context,
                                        getString(R.string.set_success), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtil.showToast(KaresSettingActivity.this.context.getApplicationContext(), String.valueOf(map.get("tips")), Toast.LENGTH_SHORT);
                            }

                        });
                }
            }
        };

        call.enqueue(callback);      //利用请求队列将call对象入队
    }

    /**
     * HttpUrl.parse returns null for an invalid URL, so the typed host is checked before
     * setCloudHost sends it to the device at its IP. A success toast appears only for a non-null
     * body whose code equals BaseResponse.SUCCESS.
     */
    public void bt_kares_open() {
        if (HttpUrl.parse("http://" + karesAddress.getText()) == null) {
            ToastUtil.showToast(this.context, getString(R.string.invalid_url), Toast.LENGTH_SHORT);
            return;
        }
        DeviceApi.forIp(device.getIp()).setCloudHost(karesAddress.getText().toString()).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse body) {
                if (body == null || body.getCode() != BaseResponse.SUCCESS) return;
                Toast.makeText(MyApp.getAppContext(), R.string.set_success, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the account form while its checkbox is checked and removes it from layout (GONE)
     * otherwise.
     */
    public void cb_add_kares(boolean checked) {
        ll_add_kares.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs on every check change of openKaresCloud, including programmatic ones from
     * loadCloudConfig, so the address field and open button follow the checkbox state.
     */
    public void cb_open_kares_cloud(boolean checked) {
        karesAddress.setEnabled(checked);
        bt_kares_open.setEnabled(checked);
    }

    /**
     * Bound as a click handler, so it fires only on user taps, not on setChecked. It sends 1 for
     * checked and 0 for unchecked, and toasts on any success callback without inspecting the body.
     */
    public void change_open_kares_cloud(CompoundButton checkBox) {
        DeviceApi.forIp(device.getIp()).setCloudEnabled(checkBox.isChecked() ? 1 : 0).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse body) {
                Toast.makeText(MyApp.getAppContext(), R.string.set_success, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public CompoundButton openKaresCloud;

    public EditText karesAddress;

    public EditText karesAccount;

    public EditText karesPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kares;
    }

    @Override
    public void initViews() {
        // Reads the Device written under "data" by start. Every request below and in the handlers
        // dereferences it.
        device = getIntent().getParcelableExtra("data");

        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(v -> finish());

        rg_kares.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (!checkListenerEnabled) return;
                // rb_kares maps to mode 1. Any other checked id, including -1 when the group is
                // cleared, maps to mode 2.
                if (checkedId == R.id.rb_kares) {
                    setKaresMode(KaresSettingActivity.this, 1);
                } else {
                    setKaresMode(KaresSettingActivity.this, 2);
                }
            }
        });
        // Two independent asynchronous loads start here: the mode settings, handled by
        // KaresSettingLoadCallback, and the cloud config.
        DeviceApi.forIp(device.getIp()).getKaresSettings().enqueue(new KaresSettingLoadCallback(this));

        loadCloudConfig();
    }

    public final void loadCloudConfig() {
        DeviceApi.forIp(device.getIp()).getCloudConfig().enqueue(new ResponseCallback<CloudServerConfig>() {
            @Override
            public void onSuccess(CloudServerConfig body) {
                // Checking the box here triggers cb_open_kares_cloud through the checked-change
                // listener but not the click handler, so no setCloudEnabled request is sent back.
                karesAddress.setText(body.getHost());
                openKaresCloud.setChecked(body.getStatus() == 1);
            }
        });
    }

    /**
     * Sends the given mode to the activity's device. The activity is also handed to
     * KaresSettingCallback for the reply.
     */
    public static void setKaresMode(KaresSettingActivity activity, int mode) {
        DeviceApi.forIp(activity.device.getIp()).setKaresMode(mode).enqueue(new KaresSettingCallback(activity));
    }

}
