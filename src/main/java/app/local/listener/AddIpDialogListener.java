/*
 * Handles confirmation of the add-IP dialog. It checks that the typed address is valid IPv4 and
 * adds it to the terminal list fragment. It then appends the address to the stored IP list and
 * writes the list back to preferences as JSON under IP_LIST. An invalid address only shows a
 * prompt toast.
 */
package app.local.listener;

import android.content.DialogInterface;
import android.widget.Toast;

import app.text.TextBuilder;

import app.common.AppPreferences;
import app.log.ToastUtil;
import app.util.CommonUtils;

import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.local.TerminalListFragment;
import net.jalrotro.commander.client.widget.IpInputEditText;

/**
 * 添加ip地址的监听器
 */
public class AddIpDialogListener implements DialogInterface.OnClickListener {

	public final TerminalListFragment fragment;
	public final IpInputEditText ipInput;

	public AddIpDialogListener(TerminalListFragment fragment, IpInputEditText ipInput) {
		this.fragment = fragment;
		this.ipInput = ipInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String ip = ipInput.getIp();
		if (!CommonUtils.isValidIpv4(ip)) {
			ToastUtil.showToast(fragment.getContext(), fragment.getString(R.string.input_ip), Toast.LENGTH_SHORT);
			// Returning here leaves both the fragment's list and the preferences untouched.
			return;
		}

		TerminalListFragment.addIp(fragment, ip);

		AppPreferences settings = AppPreferences.getInstance();
		// Nothing here checks for an existing entry before appending, so the same address given
		// twice is appended twice.
		List<String> ipList = settings.getIpList();
		ipList.add(ip);
		String json = CommonUtils.getGson().toJson(ipList);
		TextBuilder.putString(settings.preferences, "IP_LIST", json);
	}
}
