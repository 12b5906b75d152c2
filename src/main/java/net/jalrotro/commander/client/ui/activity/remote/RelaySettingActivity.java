/*
 * Controls two banks of eight relays on the session device: the main bank and the px30 bank. Every
 * switch change packs its bank's states into an 8-bit mask with packRelayBits and sends the whole
 * mask, while the all-on and all-off buttons send fixed masks. A switch's selected flag gates its
 * listener: only selected switches send, so setChecked on an unselected switch changes the display
 * without sending a request. Tapping a relay icon starts the rename flow, and at start the names
 * and relay status are requested from the device.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.log.LogUtil;
import app.core.client.ui.session.SessionManager2;
import app.device.callback.RelayNamesCallback;
import app.device.callback.RelayPx30NamesCallback;
import app.device.callback.RelayStatusCallback;
import app.net.ResponseCallback;
import app.net.api.DeviceApi;

import java.util.Arrays;
import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.model.response.BaseResponse;

public class RelaySettingActivity extends BaseActivity {
    public Button cb_all_close;
    public Button cb_all_open;

    /**
     * Main-bank switches; position i is relay i and bit i of the mask.
     */
    public List<SwitchCompat> listSwitch;

    public List<ImageView> listImage;
    public Toolbar mToolbar;
    /**
     * Names indexed by relay. RelayRenameCallback writes one entry in the form number、name and
     * then sends the whole array.
     */
    public String[] relayNames;
    public boolean[] relayStates = new boolean[8];


    public Button cb_px30_all_close;
    public Button cb_px30_all_open;

    /**
     * Extra switch for px30 relay index 3. The px30 all-on and all-off buttons set that relay to
     * whatever this switch shows.
     */
    public SwitchCompat switch_13;
    public List<SwitchCompat> px30ListSwitch;
    public View ll_px30;

    public String[] px30Names;
    public boolean[] px30RelayStates = new boolean[8];

    // 供重命名监听获取上下文
    public static Context contextOf(RelaySettingActivity activity) {
        return activity.context;
    }

    @Override
    public void initViews() {
        //设置导航图标（导航图标是可以随意设置的，导航图标都显示在内容的最左边）
        mToolbar.setNavigationIcon(R.drawable.return_back);
        //给导航图标设置监听事件
        mToolbar.setNavigationOnClickListener(v -> finish());
        //绑定所有开关
        for (int i = 0; i < listSwitch.size(); i++) {
            SwitchCompat switchCompat = listSwitch.get(i);
            // Unselected switches are ignored by the listener below, so toggling them sends
            // nothing until something marks them selected, as the all-on and all-off buttons do.
            switchCompat.setSelected(false);
            final int index = i;
            switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.isSelected()) {
                        relayStates[index] = isChecked;
                        // Sends the whole bank, not only this relay. & 0xFF turns the byte into 0
                        // to 255: relay 7 alone packs to byte -128 and is sent as 128.
                        sendRelayMask(packRelayBits(relayStates) & 0xFF);
                    }
                }
            });
        }
        //绑定所有图标
        for (int i = 0; i < listImage.size(); i++) {
            ImageView imageView = listImage.get(i);
            imageView.setOnClickListener(new RelayRenameClickListener(this, i));
        }
        //px30绑定所有开关
        for (int i = 0; i < px30ListSwitch.size(); i++) {
            SwitchCompat switchCompat = px30ListSwitch.get(i);
            switchCompat.setSelected(false);
            final int index = i;
            switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.isSelected()) {
                        px30RelayStates[index] = isChecked;
                        sendPx30RelayMask(packRelayBits(px30RelayStates) & 0xFF);
                    }
                }
            });
        }
        //switch_13 对应 px30 第4路（下标3）
        switch_13.setSelected(false);
        switch_13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isSelected()) {
                    px30RelayStates[3] = isChecked;
                    sendPx30RelayMask(packRelayBits(px30RelayStates) & 0xFF);
                }
            }
        });

        //绑定设置控件
        cb_all_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (SwitchCompat switchCompat : listSwitch) {
                    //禁止开关回调顺便设置一次假状态
                    switchCompat.setSelected(false);
                    switchCompat.setChecked(false);
                    switchCompat.setSelected(true);
                }
                // The array and the mask are set directly here because the switches were
                // unselected while being changed and sent nothing. 0 here and 255 below mean all
                // eight bits off or all on.
                Arrays.fill(relayStates, false);
                sendRelayMask(0);
            }
        });
        cb_all_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (SwitchCompat switchCompat : listSwitch) {
                    //禁止开关回调顺便设置一次假状态
                    switchCompat.setSelected(false);
                    switchCompat.setChecked(true);
                    switchCompat.setSelected(true);
                }
                Arrays.fill(relayStates, true);
                sendRelayMask(255);
            }
        });

        //px30 关闭所有开关
        cb_px30_all_close.setOnClickListener(v -> {
            // Bit 3 (value 8) follows switch_13 rather than the bulk action. Close-all sends 8 if
            // switch_13 is on, otherwise 0. Open-all sends 255, or 255 - 8 = 247 (every bit except
            // bit 3).
            for (SwitchCompat switchCompat : px30ListSwitch) {
                //禁止开关回调顺便设置一次假状态
                switchCompat.setSelected(false);
                switchCompat.setChecked(false);
                switchCompat.setSelected(true);
            }
            //px30固定的true
            if (switch_13.isChecked()) {
                sendPx30RelayMask(8);
            } else {
                sendPx30RelayMask(0);
            }
            // The array is updated after the send, and index 3 copies switch_13 so the next
            // packRelayBits call keeps bit 3 matching what was sent.
            Arrays.fill(px30RelayStates, false);
            px30RelayStates[3] = switch_13.isChecked();
        });
        //px30 打开所有开关
        cb_px30_all_open.setOnClickListener(v -> {
            for (SwitchCompat switchCompat : px30ListSwitch) {
                //禁止开关回调顺便设置一次假状态
                switchCompat.setSelected(false);
                switchCompat.setChecked(true);
                switchCompat.setSelected(true);
            }
            if (switch_13.isChecked()) {//px30固定的true
                sendPx30RelayMask(255);
            } else {
                sendPx30RelayMask(255 - 8);
            }
            Arrays.fill(px30RelayStates, true);
            px30RelayStates[3] = switch_13.isChecked();
        });

        // The session is initialized before its device is read; every request on this screen goes
        // to that device's IP.
        SessionManager2.getInstance().init();

        // Names, px30 names and relay status are three separate requests, each with its own
        // callback that holds this activity.
        RelayNamesCallback callback = new RelayNamesCallback(this);
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp()).
                getRelayNames().
                enqueue(callback);

        RelayPx30NamesCallback callback1 = new RelayPx30NamesCallback(this);
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp()).
                getPx30RelayNames().
                enqueue(callback1);
        RelayStatusCallback callback2 = new RelayStatusCallback(this);
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp()).
                getRelayStatus().
                enqueue(callback2);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RelaySettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends the JSON array of main relay names. The overrides here only log the reply in
     * showResult, and nothing on screen changes.
     */
    public final void sendDeviceName(String name) {
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp()).
                setDeviceName(name).enqueue(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseResponse response = (BaseResponse) result;
            }

            @Override
            public void showResult(BaseResponse result) {
                LogUtil.error("log_tag", result.toString());
            }
        });
    }

    public final void sendPx30DeviceName(String name) {
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp()).
                setPx30DeviceName(name).enqueue(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseResponse response = (BaseResponse) result;
            }

            @Override
            public void showResult(BaseResponse baseResponse) {
                LogUtil.error("log_tag", baseResponse.toString());
            }
        });
    }

    /**
     * Sends the main bank mask with bit i for relay i; relays 0 and 2 on gives 5.
     * sendPx30RelayMask uses the same layout.
     */
    public final void sendRelayMask(int mask) {
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp()).
                setRelayMask(mask).enqueue(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseResponse response = (BaseResponse) result;
            }

            @Override
            public void showResult(BaseResponse result) {
                LogUtil.error("log_tag", result.toString());
            }
        });

    }

    public final void sendPx30RelayMask(int mask){

        DeviceApi.forIp(SessionManager2.getInstance().device.getIp()).
                setPx30RelayMask(mask).enqueue(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseResponse response = (BaseResponse) result;
            }

            @Override
            public void showResult(BaseResponse result) {
                LogUtil.error("log_tag", result.toString());
            }
        });
    }

    /**
     * Packs the first eight entries into one byte, setting bit i when relayStates[i] is true, so
     * the array needs at least eight entries. True at indexes 0 and 2 gives 1 + 4 = 5.
     */
    public static byte packRelayBits(boolean[] relayStates) {
        byte mask = 0;
        for (int i = 0; i < 8; i++) {
            if (relayStates[i]) {
                // Compound assignment narrows the int back to a byte, so 1 << 7 is stored as -128.
                mask |= 1 << i;
            }
        }
        return mask;
    }

    /**
     * Tests bit relay of mask. The byte is sign-extended to int, which leaves bits 0 to 7
     * unchanged, so relay 7 still reads correctly when the mask is negative.
     */
    public static boolean isRelayOn(byte mask, int relay) {
        return (mask & (1 << relay)) != 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_setting;
    }

}
