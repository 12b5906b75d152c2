/*
 * Runs off the UI thread to return every device of one group to the ungrouped state. Each device
 * is cloned, its group name, group id and captain flag are cleared, and the clone is passed to the
 * fragment's updateDevice. The first failed update stops the loop. Afterwards the progress dialog
 * is closed and a fragment refresh is posted to the UI thread, with an error toast also posted on
 * failure.
 */
package app.local.listener;

import android.app.Dialog;
import android.widget.Toast;

import app.common.DeviceGrouper;
import app.log.ToastUtil;

import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.local.TerminalListFragment;
import net.jalrotro.commander.model.othermodel.Device;

/**
 * 将分组内设备恢复为未分组状态的线程
 */
public class GroupAssignThread extends Thread {

	public final TerminalListFragment.GroupViewHolder holder;
	public final int index;
	public final TerminalListFragment.GroupViewHolder.GroupInfo groupInfo;

	public GroupAssignThread(TerminalListFragment.GroupViewHolder holder, int index, TerminalListFragment.GroupViewHolder.GroupInfo groupInfo) {
		this.holder = holder;
		this.index = index;
		this.groupInfo = groupInfo;
	}

	@Override
	public void run() {
		boolean isError = false;
		// 循环将该分组中的clone全部设置为默认情况
		List<Device> deviceList = DeviceGrouper.groupedDevices.get(index);
		for (Device deviceItem : deviceList) {
			Device device = deviceItem.clone();
			device.setGroupName("");
			device.setCaptain(false);
			device.setGroupId("");
			// A false result ends the loop, so later devices are not sent. With three devices and
			// a failure on the second, the third is never updated.
			if (!TerminalListFragment.updateDevice(holder.fragment, device)) {
				isError = true;
				break;
			}
		}
		if (isError) {
			Dialog progressDialog = holder.fragment.progressDialog;
			if (progressDialog != null && progressDialog.isShowing()) {
				holder.fragment.progressDialog.dismiss();
			}
			holder.rootView.post(()->{
				ToastUtil.showToast(TerminalListFragment.getToastContext(holder.fragment), holder.fragment.getString(R.string.action_fail), Toast.LENGTH_SHORT);
				holder.fragment.onRefresh();
			});
		}
		Dialog progressDialog = holder.fragment.progressDialog;
		if (progressDialog != null && progressDialog.isShowing()) {
			holder.fragment.progressDialog.dismiss();
		}
		holder.rootView.post(()->{
			holder.fragment.onRefresh();
		});
	}
}
