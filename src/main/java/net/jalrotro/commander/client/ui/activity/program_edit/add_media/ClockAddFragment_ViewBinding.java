/*
 * Assigns the fragment's RecyclerView from the recyclerview id, and fails if that view is absent
 * or is not a RecyclerView. unbind clears nothing.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.add_media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class ClockAddFragment_ViewBinding implements Unbinder {

    public ClockAddFragment_ViewBinding(ClockAddFragment target, View view) {
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
