package net.jalrotro.commander.client.ui.activity.local;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.AppPreferences;
import app.common.DeviceGrouper;
import app.dialog.LoadingDialog;
import app.discovery.DeviceFinder;
import app.local.listener.AddIpDialogListener;
import app.local.listener.ShareTextListener;
import app.net.ResponseCallback;
import app.net.api.DeviceApi;
import app.ui.pager.LazyFragment;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.group.GroupEditActivity;
import net.jalrotro.commander.client.ui.activity.group.GroupInfoActivity;
import net.jalrotro.commander.client.widget.IpInputEditText;
import net.jalrotro.commander.model.beanModel.DeviceBean;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;

import retrofit2.Response;

/**
 * The device tab of the home screen: players found on the LAN by DeviceFinder, and players at the IPs the user
 * added, grouped by their group name. A tap on a player logs in (DeviceClickListener).
 */
public class TerminalListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    // how long a refresh listens for announcements before the list is shown
    public static final long SCAN_TIME = 2200L;

    public ExpandableListView list_group_view;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout emptyLayout;
    public Toolbar mToolbar;
    public ProgressBar mBar;
    public ImageView image_refresh;
    public TextView tv_group_edit;

    public GroupListAdapter adapter;
    public LoadingDialog loadingDialog;
    public Dialog progressDialog;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable showDevicesTask = this::showDevices;
    // players at the IPs the user added, as they answered
    public final Set<Device> addedDevices = Collections.synchronizedSet(new HashSet<>());

    @Override
    public int getLayoutId() {
        return R.layout.fragment_terminal_list;
    }

    @Override
    public void initView(View view) {
        adapter = new GroupListAdapter();
        list_group_view.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadingDialog = new LoadingDialog(context);
        progressDialog = loadingDialog;
    }

    @Override
    public void lazyLoad() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mBar.setVisibility(View.VISIBLE);
        DeviceFinder.getInstance().startScan();
        for (String ip : AppPreferences.getInstance().getIpList()) {
            addIp(ip);
        }
        handler.removeCallbacks(showDevicesTask);
        handler.postDelayed(showDevicesTask, SCAN_TIME);
    }

    public void showDevices() {
        if (!isAdded()) {
            return;
        }
        Set<Device> devices;
        synchronized (addedDevices) {
            devices = new HashSet<>(addedDevices);
        }
        synchronized (DeviceFinder.class) {
            // a player found on the LAN replaces the one read from its IP
            Set<Device> found = DeviceFinder.getInstance().getActiveDevices();
            devices.removeAll(found);
            devices.addAll(found);
        }
        DeviceGrouper.groupDevices(devices, getString(R.string.default_group));
        adapter.notifyDataSetChanged();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            list_group_view.expandGroup(i);
        }
        emptyLayout.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        mBar.setVisibility(View.GONE);
    }

    /**
     * Reads the player at ip. A player that asks for a password is listed by its IP, so that a tap can log in.
     */
    public void addIp(String ip) {
        DeviceApi.forIp(ip).getDeviceInfo().enqueue(new ResponseCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean body) {
                if (body != null && body.getCode() == 200 && body.getData() != null) {
                    Device device = body.getData();
                    device.setIp(ip);
                    putDevice(device);
                }
            }

            @Override
            public void showResult(BaseResponse result) {
                super.showResult(result);
                if (result != null && result.getCode() == BaseResponse.NOT_LOGIN) {
                    Device device = new Device();
                    device.setIp(ip);
                    putDevice(device);
                }
            }
        });
    }

    public void putDevice(Device device) {
        addedDevices.remove(device);
        addedDevices.add(device);
        handler.post(showDevicesTask);
    }

    public static void addIp(TerminalListFragment fragment, String ip) {
        fragment.addIp(ip);
    }

    public void addIp() {
        IpInputEditText ipInput = new IpInputEditText(context);
        new AlertDialog.Builder(context)
                .setTitle(R.string.input_ip)
                .setView(ipInput)
                .setPositiveButton(R.string.confirm, new AddIpDialogListener(this, ipInput))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void toWifiSetting() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public void about() {
        startActivity(new Intent(context, AboutActivity.class));
    }

    /**
     * Sends the device's group to it and waits for the answer; true when the player took it.
     */
    public static boolean updateDevice(TerminalListFragment fragment, Device device) {
        try {
            Response<BaseResponse> response = DeviceApi.forIp(device.getIp())
                    .updateGroup(device.getDeviceId() == null ? "" : device.getDeviceId(),
                            device.getGroupName(), device.isCaptain())
                    .execute();
            return response.isSuccessful() && response.body() != null && response.body().getCode() == 200;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asks the player for its password token: the encrypted token is shown, to be sent to the maker, who answers
     * with the code that unlocks the player once.
     */
    public static void forgetPassword(TerminalListFragment fragment, Device device) {
        DeviceApi.forIp(device.getIp()).getPasswordToken().enqueue(fragment.new TerminalItemListener(device));
    }

    public static Context getLoginContext(TerminalListFragment fragment) {
        return fragment.context;
    }

    public static Context getPasswordInputContext(TerminalListFragment fragment) {
        return fragment.context;
    }

    public static Context getNoPasswordContext(TerminalListFragment fragment) {
        return fragment.context;
    }

    public static Context getUnlockContext(TerminalListFragment fragment) {
        return fragment.context;
    }

    public static Context getUnlockFailureContext(TerminalListFragment fragment) {
        return fragment.context;
    }

    public static Context getUnlockErrorContext(TerminalListFragment fragment) {
        return fragment.context;
    }

    public static Context getToastContext(TerminalListFragment fragment) {
        return fragment.context;
    }

    public static Context getDeleteGroupDialogOwner(TerminalListFragment fragment) {
        return fragment.context;
    }

    /**
     * Shows the password token the player answered, with a button to send it on.
     */
    public class TerminalItemListener extends ResponseCallback<BaseResponse<String>> {
        public final TerminalListFragment outer = TerminalListFragment.this;
        public final Device device;

        public TerminalItemListener(Device device) {
            this.device = device;
        }

        @Override
        public void onSuccess(BaseResponse<String> body) {
            if (body == null || body.getCode() != 200 || !isAdded()) {
                return;
            }
            String token = body.getData();
            new AlertDialog.Builder(context)
                    .setTitle(R.string.forget_password)
                    .setMessage(token)
                    .setPositiveButton(R.string.send_to_factory, new ShareTextListener(this, token))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Views of one row of the list: a group header or a player.
     */
    public static class GroupViewHolder {
        public final TerminalListFragment fragment;
        public final View rootView;
        public final TextView tv_name;
        public final TextView tv_ip;
        public final TextView view_indicator;
        public final View iv_delete;
        public final View tv_group_edit;

        public GroupViewHolder(TerminalListFragment fragment, View rootView) {
            this.fragment = fragment;
            this.rootView = rootView;
            this.tv_name = rootView.findViewById(R.id.tv_name);
            this.tv_ip = rootView.findViewById(R.id.tv_ip);
            this.view_indicator = rootView.findViewById(R.id.view_indicator);
            this.iv_delete = rootView.findViewById(R.id.iv_delete);
            this.tv_group_edit = rootView.findViewById(R.id.tv_group_edit);
        }

        /**
         * The group a header row shows.
         */
        public static class GroupInfo {
            public final String name;
            public final List<Device> devices;

            public GroupInfo(String name, List<Device> devices) {
                this.name = name;
                this.devices = devices;
            }
        }
    }

    /**
     * Groups of DeviceGrouper; the last group holds the players without a group and cannot be deleted.
     */
    public class GroupListAdapter extends BaseExpandableListAdapter {
        public final TerminalListFragment outer = TerminalListFragment.this;

        @Override
        public int getGroupCount() {
            return DeviceGrouper.groupNames.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return DeviceGrouper.groupedDevices.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return DeviceGrouper.groupNames.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return DeviceGrouper.groupedDevices.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_terminal_group, parent, false);
                convertView.setTag(new GroupViewHolder(outer, convertView));
            }
            GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
            String name = DeviceGrouper.groupNames.get(groupPosition);
            List<Device> devices = DeviceGrouper.groupedDevices.get(groupPosition);
            holder.tv_name.setText(name + " (" + devices.size() + ")");
            holder.view_indicator.setText(isExpanded ? "-" : "+");
            boolean deletable = groupPosition < getGroupCount() - 1;
            holder.iv_delete.setVisibility(deletable ? View.VISIBLE : View.GONE);
            holder.iv_delete.setOnClickListener(deletable
                    ? new DeleteGroupClickListener(holder, groupPosition, new GroupViewHolder.GroupInfo(name, devices))
                    : null);
            // a named group opens its screen (settings and programs for all its players), and its edit
            holder.tv_name.setOnClickListener(deletable ? v -> GroupInfoActivity.start(context, name) : null);
            holder.tv_name.setClickable(deletable);
            holder.tv_group_edit.setVisibility(deletable ? View.VISIBLE : View.GONE);
            holder.tv_group_edit.setOnClickListener(deletable ? v -> GroupEditActivity.start(context, name) : null);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_terminal_device, parent, false);
                convertView.setTag(new GroupViewHolder(outer, convertView));
            }
            GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
            Device device = DeviceGrouper.groupedDevices.get(groupPosition).get(childPosition);
            holder.tv_name.setText(device.getDeviceName() == null ? device.getIp() : device.getDeviceName());
            holder.tv_ip.setText(device.getIp());
            convertView.setOnClickListener(new DeviceClickListener(holder, device));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
