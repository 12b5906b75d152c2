/*
 * Handles the edit and delete buttons in each window row. Edit selects that window in the screen
 * editor, and delete removes it from the list and from the editor.
 */
package app.programedit.ui;

import android.view.View;

import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.ItemClickListener;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.ProgramCreateActivity;

public class WindowItemChildListener extends ItemClickListener {

    public final ProgramCreateActivity activity;

    public WindowItemChildListener(ProgramCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter adapter, View v, int position) {
        switch (v.getId()) {
            case R.id.edit:
                // The row position doubles as the window index in the editor.
                activity.setEditMode(position);
                break;
            case R.id.delete:
                // Deleting the selected window clears the selection first
                if (activity.screenEditView.getChildAt(position) == activity.screenEditView.getCurrentSelectView())
                    activity.setEditMode(-1);
                // The list, the recycler and the editor are all trimmed at the same position. The
                // row order therefore has to match the editor's child order, or the wrong window
                // would be removed.
                activity.windowAdapter.items.remove(position);
                activity.windowAdapter.notifyItemRangeRemoved(position, 1);
                activity.screenEditView.removeEditChild(position, 1);
                break;
        }
    }
}
