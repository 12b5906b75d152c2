/*
 * Connects the device-setting fragment's layout to its fields and click handlers. The volume,
 * brightness, contrast and colour-temperature steppers, the screenshot, flash-write and recovery
 * buttons all pass the tapped view to the fragment's single onClick(View). The other buttons
 * either call a named fragment method or do their work inline. That inline work covers: toggling
 * the extra panel, choosing a time-sync source, showing reboot and factory-reset confirmation
 * dialogs, sending a stop-cast request to the device's IP, and starting settings activities with
 * the fragment's context and device. Every handler is debounced, and every lookup is required, so
 * a missing id fails construction.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import androidx.appcompat.app.AlertDialog;
import app.util.CommonUtils;

import android.view.View;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.device.callback.DeviceFactoryResetAction;
import app.device.callback.DeviceModeDialogListener;
import app.device.callback.DeviceRebootAction;
import app.device.callback.DeviceSettingSetCallback;
import app.net.api.DeviceApi;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.schedule.SettingScheduleActivity;

public class DeviceSettingFragment_ViewBinding implements Unbinder {
  public DeviceSettingFragment_ViewBinding(final DeviceSettingFragment target, View source) {
    target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
    target.sb_volume = Utils.findRequiredViewAsType(source, R.id.sb_volume, "field 'sb_volume'", SeekBar.class);
    target.switchScreen = Utils.findRequiredViewAsType(source, R.id.switch_screen, "field 'switchScreen'", SwitchCompat.class);
    target.tv_bright = Utils.findRequiredViewAsType(source, R.id.tv_bright, "field 'tv_bright'", TextView.class);
    target.tv_contrast = Utils.findRequiredViewAsType(source, R.id.tv_contrast, "field 'tv_contrast'", TextView.class);
    target.tv_temp_color = Utils.findRequiredViewAsType(source, R.id.tv_temp_color, "field 'tv_temp_color'", TextView.class);
    target.sb_bright = Utils.findRequiredViewAsType(source, R.id.sb_bright, "field 'sb_bright'", SeekBar.class);
    target.sb_contrast = Utils.findRequiredViewAsType(source, R.id.sb_contrast, "field 'sb_contrast'", SeekBar.class);
    target.sb_temp_color = Utils.findRequiredViewAsType(source, R.id.sb_temp_color, "field 'sb_temp_color'", SeekBar.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tv_server_time = Utils.findRequiredViewAsType(source, R.id.tv_server_time, "field 'tv_server_time'", TextView.class);
    target.tv_time_zone = Utils.findRequiredViewAsType(source, R.id.tv_time_zone, "field 'tv_time_zone'", TextView.class);
    target.ll_input_source = Utils.findRequiredView(source, R.id.ll_input_source, "field 'll_input_source'");
    target.spinner_input_source = Utils.findRequiredViewAsType(source, R.id.spinner_input_source, "field 'spinner_input_source'", Spinner.class);
    View view;
    // fab_more's handler reads ll_more and scrollView, which are bound further down. This works
    // because the handler runs only on a click, after the constructor has finished.
    view = Utils.findRequiredView(source, R.id.fab_more, "field 'fab_more' and method 'showMore'");
    target.fab_more = Utils.castView(view, R.id.fab_more, "field 'fab_more'", FloatingActionButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        DeviceSettingFragment fragment = target;
        // Only GONE counts as hidden. A panel in any other state, INVISIBLE included, is set to
        // GONE by a tap.
        if (fragment.ll_more.getVisibility() == View.GONE) {
          fragment.ll_more.setVisibility(View.VISIBLE);
          // The 30 ms delay lets a layout pass include the newly shown panel before scrollToBottom
          // runs. Scrolling at once would still see the old content height.
          fragment.scrollView.postDelayed(() -> fragment.scrollToBottom(), 30L);
        } else {
          fragment.ll_more.setVisibility(View.GONE);
        }
      }
    });
    target.ll_more = Utils.findRequiredView(source, R.id.ll_more, "field 'll_more'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The id is bt_sync but the field is tv_sync, typed as TextView. The cast succeeds for a
    // Button, since Button extends TextView.
    view = Utils.findRequiredView(source, R.id.bt_sync, "field 'tv_sync' and method 'syncTime'");
    target.tv_sync = Utils.castView(view, R.id.bt_sync, "field 'tv_sync'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        DeviceSettingFragment fragment = target;
        // While sync is on, a tap stops it without asking. Otherwise the user picks a source
        // first.
        if (fragment.syncEnabled) {
          fragment.requestSync(0, 1);
        } else {
          // let the user pick between network and GPS time sync
          String[] items = {fragment.getString(R.string.net_sync), fragment.getString(R.string.gps_sync)};
          // The builder uses getActivity() rather than the stored context, so this branch needs
          // the fragment to be attached when tapped.
          AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
          DeviceModeDialogListener listener = new DeviceModeDialogListener(fragment);
          // Item 0, network, is preselected. DeviceModeDialogListener receives the tapped index, 0
          // for network or 1 for GPS, in the order of the items array.
          builder.setSingleChoiceItems(items, 0, listener);
          builder.show();
        }
      }
    });
    // From here through volume_add, all buttons share one handler target. The view passed in is
    // the only thing that tells them apart.
    view = Utils.findRequiredView(source, R.id.screen_shot, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bright_sub, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bright_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contrast_sub, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contrast_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // bt_recovery goes through onClick with the steppers. It is distinct from bt_reset below,
    // which asks for confirmation first.
    view = Utils.findRequiredView(source, R.id.bt_recovery, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.temp_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.temp_sub, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_write_flash, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.volume_sub, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.volume_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_net_setting, "method 'netSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        DeviceSettingFragment fragment = target;
        // The activities started from this fragment take its stored context and device fields, so
        // both must be set before a tap.
        NetSettingActivity.start(fragment.context, fragment.device);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_reboot, "method 'reboot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        DeviceSettingFragment fragment = target;
        // No request is made on the tap itself. The title, the hint and a DeviceRebootAction
        // holding the fragment are handed to showConfirmDialog.
        CommonUtils.showConfirmDialog(fragment.getString(R.string.reboot), fragment.getString(R.string.reboot_hint), fragment.context, new DeviceRebootAction(fragment));
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_reset, "method 'reset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        DeviceSettingFragment fragment = target;
        // Same pattern as reboot, using the recover strings and a DeviceFactoryResetAction.
        CommonUtils.showConfirmDialog(fragment.getString(R.string.recover), fragment.getString(R.string.recover_hint), fragment.context, new DeviceFactoryResetAction(fragment));
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_schedule_task, "method 'scheduleSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        DeviceSettingFragment fragment = target;
        SettingScheduleActivity.start(fragment.context, fragment.device);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_screen_setting, "method 'toScreenSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // HdmiSettingActivity is given no device; it reads the device from SessionManager2 itself
        // when its views are set up.
        HdmiSettingActivity.start(target.context);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_close_cast, "method 'stopCast'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        DeviceSettingFragment fragment = target;
        // The stop-cast request goes straight to the device's IP with no confirmation. enqueue
        // returns at once, and DeviceSettingSetCallback receives the response later.
        DeviceApi.controlForIp(fragment.device.getIp()).stopCast().enqueue(new DeviceSettingSetCallback(fragment));
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_check_update, "method 'checkUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        DeviceSettingFragment fragment = target;
        UpdateActivity.start(fragment.context, fragment.device);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cloud_addr, "method 'setCloudAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        DeviceSettingFragment fragment = target;
        KaresSettingActivity.start(fragment.context, fragment.device);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_multi_relay, "method 'setMultiRelay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // RelaySettingActivity is started with the activity rather than the context, and without a
        // device.
        RelaySettingActivity.start(target.getActivity());
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_change_password, "method 'changePassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_timeset, "method 'timeSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        DeviceSettingFragment fragment = target;
        // Because the fragment starts this activity, the result returns to the fragment tagged
        // with request code 101. No options bundle is passed.
        fragment.startActivityForResult(TimeSettingActivity.newIntent(fragment.getActivity(), fragment.device), 101, null);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sensor_setting, "method 'toSensorSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSensorSetting();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
