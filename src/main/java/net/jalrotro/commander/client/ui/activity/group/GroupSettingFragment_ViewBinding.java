/*
 * Binds the group settings fragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and gives the controls debouncing click
 * listeners. Eight controls forward to the fragment's own onClick. The rest act directly: send the
 * phone's time to the group device, toggle the extra panel, confirm reboot or reset, open schedule
 * setup, pick a sync mode, flip cloud access or edit the cloud host. These handlers read fragment
 * state such as groupDevice, context, syncEnabled and cloudServerConfig only when tapped, so that
 * state must be ready before a tap. unbind is empty.
 */
package net.jalrotro.commander.client.ui.activity.group;

import androidx.appcompat.app.AlertDialog;
import app.util.CommonUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.net.api.DeviceApi;
import app.group.callback.ModeDialogClickListener;
import app.group.callback.RebootAction;
import app.group.callback.ResetDevicesAction;
import app.group.callback.SetHostAction;
import app.group.callback.SyncTimeCallback;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.schedule.SettingScheduleActivity;

public class GroupSettingFragment_ViewBinding implements Unbinder {
    /**
     * Each findRequiredView or findRequiredViewAsType call throws if the id is absent or the view
     * has another type. The layout must therefore contain every id used below.
     */
    public GroupSettingFragment_ViewBinding(GroupSettingFragment target, View source) {
        target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
        target.sb_volume = Utils.findRequiredViewAsType(source, R.id.sb_volume, "field 'sb_volume'", SeekBar.class);
        target.switchScreen = Utils.findRequiredViewAsType(source, R.id.switch_screen, "field 'switchScreen'", SwitchCompat.class);
        target.tv_bright = Utils.findRequiredViewAsType(source, R.id.tv_bright, "field 'tv_bright'", TextView.class);
        target.tv_contrast = Utils.findRequiredViewAsType(source, R.id.tv_contrast, "field 'tv_contrast'", TextView.class);
        target.sb_bright = Utils.findRequiredViewAsType(source, R.id.sb_bright, "field 'sb_bright'", SeekBar.class);
        target.sb_contrast = Utils.findRequiredViewAsType(source, R.id.sb_contrast, "field 'sb_contrast'", SeekBar.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.tv_server_time = Utils.findRequiredViewAsType(source, R.id.tv_server_time, "field 'tv_server_time'", TextView.class);
        // The tv_syc view is looked up once and used both to fill the field and to attach the
        // listener. The local view is then reused for each later control.
        View view = Utils.findRequiredView(source, R.id.tv_syc, "field 'tv_syc' and method 'postTime'");
        target.tv_syc = Utils.castView(view, R.id.tv_syc, "", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The current time in milliseconds is sent as its decimal text, so 12345 becomes
                // "12345". The call goes to groupDevice's IP, so groupDevice must be non-null at
                // click time. Its result goes to SyncTimeCallback, which is given the fragment.
                DeviceApi.forIp(target.groupDevice.getIp()).setTime(System.currentTimeMillis() + "").enqueue(new SyncTimeCallback(target));
            }
        });
        // fab_more reads ll_more and scrollView, which are bound a few lines later. That order
        // works because the handler only reads them on a click, after this constructor has
        // finished.
        view = Utils.findRequiredView(source, R.id.fab_more, "field 'fab_more' and method 'showMore'");
        target.fab_more = Utils.castView(view, R.id.fab_more, "field 'fab_more'", FloatingActionButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (target.ll_more.getVisibility() == View.GONE) {
                    target.ll_more.setVisibility(View.VISIBLE);
                    // scrollToBottom is posted 30 ms later on the scroll view's queue instead of
                    // being called at once. This gives the panel that just became visible a chance
                    // to be laid out first.
                    target.scrollView.postDelayed((Runnable) () -> target.scrollToBottom(), 30L);
                } else {
                    target.ll_more.setVisibility(View.GONE);
                }
            }
        });
        target.ll_more = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'll_more'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.iv_sync = Utils.findRequiredViewAsType(source, R.id.iv_sync, "field 'iv_sync'", ImageView.class);
        target.iv_open_cloud = Utils.findRequiredViewAsType(source, R.id.iv_open_cloud, "field 'iv_open_cloud'", ImageView.class);
        target.tv_sync = Utils.findRequiredViewAsType(source, R.id.tv_sync, "field 'tv_sync'", TextView.class);
        target.tv_open_cloud = Utils.findRequiredViewAsType(source, R.id.tv_open_cloud, "field 'tv_open_cloud'", TextView.class);
        // These eight controls, from bright_sub to volume_add, share the fragment's onClick. The
        // view passed in is the only thing that tells them apart there.
        view = Utils.findRequiredView(source, R.id.bright_sub, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.bright_add, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.contrast_sub, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.contrast_add, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_recovery, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_write_flash, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.volume_sub, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.volume_add, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        // Reboot is not sent here. A confirm dialog is built from the reboot title and hint
        // strings, and RebootAction, holding the fragment, is handed to it as the action.
        view = Utils.findRequiredView(source, R.id.bt_reboot, "method 'reboot'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CommonUtils.showConfirmDialog(target.getString(R.string.reboot), target.getString(R.string.reboot_hint), target.context, new RebootAction(target));
            }
        });
        // Reset follows the same pattern as reboot, using the recover strings and
        // ResetDevicesAction.
        view = Utils.findRequiredView(source, R.id.bt_reset, "method 'reset'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CommonUtils.showConfirmDialog(target.getString(R.string.recover), target.getString(R.string.recover_group_hint), target.context, new ResetDevicesAction(target));
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_schedule_task, "method 'scheduleSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing groupDevice together with groupName opens schedule setup for the whole
                // group rather than for a single device.
                SettingScheduleActivity.startForGroup(target.context, target.groupDevice, target.groupName);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_sync, "method 'syncTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // With syncEnabled set, the tap calls sendSync(0, 1) directly. Otherwise it asks
                // for a mode from a two-entry list (network or GPS), and ModeDialogClickListener
                // acts on the choice.
                if (target.syncEnabled) {
                    target.sendSync(0, 1);
                } else {
                    String[] items = new String[]{target.getString(R.string.net_sync), target.getString(R.string.gps_sync)};
                    AlertDialog.Builder builder = new AlertDialog.Builder(target.getActivity());
                    ModeDialogClickListener modeListener = new ModeDialogClickListener(target);
                    // single choice list with the first item checked
                    builder.setSingleChoiceItems(items, 0, modeListener);
                    builder.show();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_open_cloud, "method 'openCloud'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Toggles cloud access: a current status of 1 sends 0, and any other status sends
                // 1. With no cloudServerConfig loaded yet, the tap does nothing.
                if (target.cloudServerConfig != null) {
                    if (target.cloudServerConfig.getStatus() == 1) {
                        target.setCloudEnabled(0);
                    } else {
                        target.setCloudEnabled(1);
                    }
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_cloud_addr, "method 'setCloudAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The host dialog is prefilled with the current host, or with an empty text when
                // no config is loaded. SetHostAction receives the fragment to apply the entered
                // value.
                String lastHost = target.cloudServerConfig == null ? "" : target.cloudServerConfig.getHost();
                CommonUtils.showPasswordDialog(target.getString(R.string.kares_setting), target.getString(R.string.kares_addr_hint), lastHost, target.getActivity(), new SetHostAction(target));
            }
        });
    }

    @Override
    public void unbind() {
    }
}
