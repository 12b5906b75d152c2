/*
 * Controls the settings of a named device group: it reads the current state from the group's first
 * device and pushes each change to every device in the group. onCreate resolves the group and must
 * run before lazyLoad, which sets up listeners and sends four read requests to the first device.
 * Brightness and contrast are cached in fields and sent only when the seek bar differs from the
 * cached value. Volume, screen, sync, cloud and flash commands are sent every time. A
 * Handler-driven ticker advances the server clock label once a second until onDestroy removes it.
 */
package net.jalrotro.commander.client.ui.activity.group;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.pager.LazyFragment;
import app.dialog.LoadingDialog;
import app.group.callback.CloudConfigCallback;
import app.group.callback.DeviceSettingCallback;
import app.group.callback.DeviceSettingRetryCallback;
import app.group.callback.GroupSettingLoadCallback;
import app.group.callback.ServerTimeCallback;
import app.group.callback.SyncStatusCallback;
import app.net.ResponseCallback;
import app.net.api.DeviceApi;
import app.common.AppPreferences;
import app.common.DeviceGrouper;
import app.log.LogUtil;
import app.log.ToastUtil;
import app.text.TextBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.cloud.CloudServerConfig;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;

public class GroupSettingFragment extends LazyFragment implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

  public Toolbar mToolbar;
  public TextView tv_bright;
  public SeekBar sb_bright;

  public TextView tv_volume;

  public TextView tv_syc;
  public SeekBar sb_volume;
  public int brightness;
  public FloatingActionButton fab_more;
  public ImageView iv_sync;
  public TextView tv_sync;

  public LoadingDialog loadingDialog;
  public TextView tv_server_time;
  public ImageView iv_open_cloud;
  public TextView tv_open_cloud;

  public SwitchCompat switchScreen;
  public ScrollView scrollView;
  public TextView tv_contrast;
  public SeekBar sb_contrast;
  public int contrast;
  public int spareIntOne;
  public int spareIntTwo;
  public LinearLayout ll_more;
  public CloudServerConfig cloudServerConfig;
  public boolean syncEnabled = false;
  public List<Device> devices;
  public String groupName;
  public Device groupDevice;

  /**
   * These static helpers let code holding only a fragment reference trigger a reset or reach its
   * loading dialog.
   */
  public static void resetSettingsOf(GroupSettingFragment fragment) {
    fragment.resetSettings();
  }

  public static LoadingDialog getLoadingDialog(GroupSettingFragment fragment) {
    return fragment.loadingDialog;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_group_setting;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The arguments must carry "groupName". groupNames and groupedDevices are read at the same
    // index, so the two lists must stay in step. An unknown name gives index -1, and get then
    // throws. The group must hold at least one device for get(0).
    groupName = getArguments().getString("groupName");
    int i = DeviceGrouper.groupNames.indexOf(groupName);
    devices = DeviceGrouper.groupedDevices.get(i);
    groupDevice = devices.get(0);
    AppPreferences.getInstance();
    loadingDialog = new LoadingDialog(context);
  }

  @Override
  public void lazyLoad() {
    mToolbar.setNavigationIcon(R.drawable.return_back);
    mToolbar.setNavigationOnClickListener((v) -> getActivity().finish());
    mToolbar.setTitle(groupDevice.getGroupName());
    fab_more.setAlpha(0.5F);
    fab_more.setRotation(90);
    // The brightness and contrast bars run from 0 to 100 so that progress reads directly as the
    // percent shown in the labels.
    sb_bright.setMax(100);
    sb_contrast.setMax(100);
    sb_volume.setOnSeekBarChangeListener(this);
    sb_bright.setOnSeekBarChangeListener(this);
    sb_contrast.setOnSeekBarChangeListener(this);
    switchScreen.setOnCheckedChangeListener(this);
    // Server time, settings, sync status and cloud config are read from the first device only,
    // which stands in for the whole group. Writes, by contrast, go to every device.
    DeviceApi.forIp(groupDevice.getIp()).getServerTime().enqueue(new ServerTimeCallback(this));
    // The dialog is shown before the settings request goes out. getLoadingDialog exposes it so the
    // dialog can be closed from outside.
    loadingDialog.show();
    DeviceApi.forIp(groupDevice.getIp()).getDeviceSettings().enqueue(new GroupSettingLoadCallback(this));
    DeviceApi.forIp(groupDevice.getIp()).getSyncStatus().enqueue(new SyncStatusCallback(this));
    DeviceApi.forIp(groupDevice.getIp()).getCloudConfig().enqueue(new CloudConfigCallback(this));
  }

  public transient long serverTime = 0;
  public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
  public Handler handler = new Handler();
  /**
   * timeTicker is never started as a thread; it is only posted to the handler as a Runnable. Each
   * run adds 1000 ms and reposts itself, so the label advances locally without new requests.
   * Example: a serverTime of T becomes T+1000 and is formatted as one second later.
   */
  public Thread timeTicker = new Thread() {
    @Override
    public void run() {
      serverTime += 1000;
      tv_server_time.setText(timeFormat.format(serverTime));
      handler.postDelayed(timeTicker, 1000);
    }
  };

  public void scrollToBottom() {
    scrollView.fullScroll(View.FOCUS_DOWN);
  }

  public final void resetSettings() {
    // setChecked fires onCheckedChanged only if the switch was off, which then sends screen-on to
    // each device. The setProgress calls update the labels through onProgressChanged before the
    // send methods compare against the cache.
    switchScreen.setChecked(true);
    sb_bright.setProgress(100);
    sb_contrast.setProgress(25);
    sendBrightness();
    sendContrast();
  }

  public final void sendBrightness() {
    // brightness holds the last value sent, which starts at 0. Example: cached 50 and bar at 50
    // sends nothing; bar at 51 sends 51 to each device. The cache is updated before any response,
    // so a failed send is not retried with the same value.
    if (brightness == sb_bright.getProgress()) {
      return;
    }
    brightness = sb_bright.getProgress();
    for (Device device : devices) {
      // onSuccess does nothing; showResult shows a toast naming the device that failed.
      DeviceApi.forIp(device.getIp()).setBrightness(brightness).enqueue(new ResponseCallback() {
        @Override
        public void onSuccess(Object result) {
        }

        @Override
        public void showResult(BaseResponse baseResponse) {
          ToastUtil.showToast(MyApp.getAppContext(), device.getDeviceName() + " " + MyApp.getAppContext().getString(R.string.set_fail), 0);
        }
      });
    }

  }

  public final void sendContrast() {
    if (contrast == sb_contrast.getProgress()) {
      return;
    }
    contrast = sb_contrast.getProgress();
    for (Device device : devices) {
      DeviceApi.forIp(device.getIp()).setContrast(contrast).enqueue(new ResponseCallback() {
        @Override
        public void onSuccess(Object result) {
        }

        @Override
        public void showResult(BaseResponse result) {
          ToastUtil.showToast(MyApp.getAppContext(), device.getDeviceName() + " " + MyApp.getAppContext().getString(R.string.set_fail), 0);
        }
      });
    }
  }


  @Override
  public void onDestroy() {
    LogUtil.debug("log_tag", "onDestroy");

    super.onDestroy();
    // Dismissing the dialog here keeps it from outliving the fragment's window. Removing the
    // ticker stops it from writing to tv_server_time after destroy.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    handler.removeCallbacks(timeTicker);
  }

  public final void setCloudEnabled(final int status) {
    for (Device device : devices) {
      // Every device's reply updates the same label and config, so a group of N devices can show N
      // toasts. cloudServerConfig must already be set before a successful reply arrives.
      DeviceApi.forIp(device.getIp()).setCloudStatus(status).enqueue(new Callback<BaseResponse>() {
        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
          // Success requires an HTTP success, a non-null body and a SUCCESS code. Anything else
          // shows the failure toast with the device name.
          if (!response.isSuccessful() || response.body() == null || response.body().getCode() != BaseResponse.SUCCESS) {
            ToastUtil.showToast(MyApp.getAppContext(), device.getDeviceName() + " " + MyApp.getAppContext().getString(R.string.set_fail), 0);
            return;
          }
          ToastUtil.showToast(MyApp.getAppContext(), MyApp.getAppContext().getString(R.string.set_success), 0);
          // Status 1 means cloud is now on, so the button switches to its "close" text and icon.
          // Any other status shows the "open" form.
          if (status == 1) {
            tv_open_cloud.setText(getString(R.string.close_cloud));
            iv_open_cloud.setImageResource(R.drawable.setting_closekares);
            cloudServerConfig.setStatus(status);
          } else {
            tv_open_cloud.setText(getString(R.string.open_cloud));
            iv_open_cloud.setImageResource(R.drawable.setting_open_cloud);
            cloudServerConfig.setStatus(status);
          }
        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
          LogUtil.error("log_tag", "fail");
        }
      });
    }
  }

  //开关屏幕的方法
  @Override
  public void onCheckedChanged(CompoundButton view, boolean isChecked) {
    switch (view.getId()) {
      case R.id.switch_screen:
        for (Device device : devices) {
          // This runs both for user toggles and for setChecked in resetSettings, whenever the
          // checked state actually changes.
          DeviceApi.forIp(device.getIp()).setScreenOn(isChecked).enqueue(new DeviceSettingCallback(this, device));
        }
        break;
    }
  }

  //按钮点击
  public void onClick(View view) {

    switch (view.getId()) {

      case R.id.bright_add:
        // SeekBar clamps progress to 0..max, so pressing add at 100 leaves it at 100 and
        // sendBrightness then sends nothing.
        sb_bright.setProgress(sb_bright.getProgress() + 1);
        sendBrightness();
        break;
      case R.id.bright_sub:
        sb_bright.setProgress(sb_bright.getProgress() - 1);
        sendBrightness();
        break;
      case R.id.contrast_add:
        sb_contrast.setProgress(sb_contrast.getProgress() + 1);
        sendContrast();
        break;
      case R.id.contrast_sub:
        sb_contrast.setProgress(sb_contrast.getProgress() - 1);
        sendContrast();
        break;
      case R.id.volume_add:
        sb_volume.setProgress(sb_volume.getProgress() + 1);
        tv_volume.setText(sb_volume.getProgress() + "%");
        // Volume is sent as a fraction: progress 40 becomes 0.4f. Unlike brightness it is not
        // cached, so every press sends a request.
        sendVolume(((float) sb_volume.getProgress()) / 100);
        break;
      case R.id.volume_sub:
        sb_volume.setProgress(sb_volume.getProgress() - 1);
        tv_volume.setText(sb_volume.getProgress() + "%");
        sendVolume(((float) sb_volume.getProgress()) / 100);
        break;
      case R.id.bt_recovery:
        resetSettings();
        break;
      case R.id.bt_write_flash:
        for (Device device : devices) {
          // writeFlash sends the cached brightness and contrast, which are the last values sent
          // and not necessarily what the bars show.
          DeviceApi.forIp(device.getIp()).writeFlash(brightness, contrast).enqueue(new DeviceSettingRetryCallback(this, device));
        }
        break;
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only the labels change while dragging. Requests go out in onStopTrackingTouch, so dragging
    // from 30 to 70 sends a single request with 70.
    switch (seekBar.getId()) {
      case R.id.sb_volume:
        tv_volume.setText(progress + "%");
        break;
      case R.id.sb_bright:
        tv_bright.setText(progress + "%");
        break;

      case R.id.sb_contrast:
        tv_contrast.setText(progress + "%");
        break;
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    switch (seekBar.getId()) {
      case R.id.sb_volume:
        sendVolume(((float) seekBar.getProgress()) / 100);
        break;
      case R.id.sb_bright:
        sendBrightness();
        break;

      case R.id.sb_contrast:
        sendContrast();
        break;
    }
  }

  /**
   * Volume failures are reported per device, in the same way as brightness and contrast.
   */
  public final void sendVolume(final float volume) {
    for (Device device : devices) {
      DeviceApi.forIp(device.getIp()).setVolume(volume).enqueue(new ResponseCallback() {
        @Override
        public void onSuccess(Object result) {
        }

        @Override
        public void showResult(BaseResponse result) {
          ToastUtil.showToast(MyApp.getAppContext(), device.getDeviceName() + " " + MyApp.getAppContext().getString(R.string.set_fail), 0);
        }
      });
    }
  }

  public static void sendSyncModeFor(GroupSettingFragment fragment, int syncMode, int serverUdpPort) {
    fragment.sendSync(syncMode, serverUdpPort);
  }

  public final void sendSync(final int syncMode, int port) {
    for (Device device : devices) {
      DeviceApi.forIp(device.getIp()).setSyncMode(syncMode, port).enqueue(new ResponseCallback() {
        @Override
        public void onSuccess(Object result) {
          // The result is cast to BaseResponse and must carry SUCCESS. Syncmode 1 means sync is
          // now on, so the control offers "close" and syncEnabled becomes true. Any other mode
          // resets it to false. Each device's reply repeats this update.
          if (((BaseResponse) result).getCode() == BaseResponse.SUCCESS) {
            TextBuilder.showToast(R.string.set_success, MyApp.getAppContext(), 0);
            if (syncMode == 1) {
              tv_sync.setText(GroupSettingFragment.this.getString(R.string.sync_close));
              iv_sync.setImageResource(R.drawable.setting_synstop);
              syncEnabled = true;
            } else {
              tv_sync.setText(GroupSettingFragment.this.getString(R.string.sync_open));
              iv_sync.setImageResource(R.drawable.setting_synplay);
              syncEnabled = false;
            }
          } else {
            TextBuilder.showToast(R.string.set_fail, MyApp.getAppContext(), 0);
          }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
          // A network failure is only logged, so the UI keeps its previous sync state.
          LogUtil.error("log_tag", "fail");
        }
      });
    }
  }

}
