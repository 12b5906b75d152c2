/*
 * Asks for confirmation before a group is deleted. It keeps the holder, position and group info it
 * was built with, and DeleteGroupConfirmListener, which receives this listener, reads them once
 * the user confirms.
 */
package net.jalrotro.commander.client.ui.activity.local;

import app.util.CommonUtils;

import android.view.View;

import net.jalrotro.commander.client.R;

public class DeleteGroupClickListener implements View.OnClickListener {

    public final TerminalListFragment.GroupViewHolder groupHolder;
    public final int index;
    public final TerminalListFragment.GroupViewHolder.GroupInfo groupInfo;

    /**
     * The three values are stored as given, with no checks, and are read only after confirmation.
     */
    public DeleteGroupClickListener(TerminalListFragment.GroupViewHolder groupViewHolder, int index, TerminalListFragment.GroupViewHolder.GroupInfo groupInfo) {
        this.groupHolder = groupViewHolder;
        this.index = index;
        this.groupInfo = groupInfo;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        CommonUtils.showConfirmDialog(
                groupHolder.fragment.getString(R.string.delete_ensure),
                groupHolder.fragment.getString(R.string.delete_group),
                TerminalListFragment.getDeleteGroupDialogOwner(groupHolder.fragment),
                new DeleteGroupConfirmListener(this));
    }
}
