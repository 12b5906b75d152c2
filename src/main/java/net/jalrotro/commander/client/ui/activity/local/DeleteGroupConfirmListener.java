/*
 * Runs once the delete-group confirmation is accepted. It shows the fragment's loading dialog and
 * starts a GroupAssignThread with the holder, index and group info from the listener that opened
 * the dialog.
 */
package net.jalrotro.commander.client.ui.activity.local;

import app.common.ResultCallback;
import app.local.listener.GroupAssignThread;

public class DeleteGroupConfirmListener extends ResultCallback {
    public final DeleteGroupClickListener listener;

    public DeleteGroupConfirmListener(DeleteGroupClickListener listener) {
        this.listener = listener;
    }

    /**
     * The selected items are ignored.
     */
    @Override
    public void onSelectItems(String... items) {
        TerminalListFragment.GroupViewHolder groupViewHolder = listener.groupHolder;
        int index = listener.index;
        TerminalListFragment.GroupViewHolder.GroupInfo groupInfo = listener.groupInfo;

        groupViewHolder.fragment.loadingDialog.show();

        (new GroupAssignThread(groupViewHolder, index, groupInfo)).start();
    }
}
