/*
 * Sends the terminal's IP address as plain text through the system share chooser, started from the
 * outer object of the parent item listener.
 */
package app.local.listener;

import android.content.DialogInterface;
import android.content.Intent;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.local.TerminalListFragment;

/**
 * 通过系统分享发送文本
 */
public class ShareTextListener implements DialogInterface.OnClickListener {

	public final TerminalListFragment.TerminalItemListener parent;
	public final String ip;

	public ShareTextListener(TerminalListFragment.TerminalItemListener parent, String ip) {
		this.parent = parent;
		this.ip = ip;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, ip);
		// FLAG_ACTIVITY_NEW_TASK lets the share activity start from a context that is not an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// createChooser shows the app picker on every share, titled with the send_to_factory text,
		// and no launch options bundle is passed.
		parent.outer.startActivity(Intent.createChooser(intent, parent.outer.getString(R.string.send_to_factory)), null);
	}
}
