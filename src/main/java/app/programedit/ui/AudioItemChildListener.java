/*
 * Removes an audio entry from the program being edited when its row is long-pressed. It updates
 * both the shared screen's stored property and the on-screen list, keeping the two in step. A
 * plain tap does nothing.
 */
package app.programedit.ui;

import android.view.View;

import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.ItemLongClickListener;

import net.jalrotro.commander.client.ui.activity.program_edit.ProgramCreateActivity;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.property.ScreenProperty;

public class AudioItemChildListener extends ItemLongClickListener {
    public final ProgramCreateActivity activity;

    public AudioItemChildListener(ProgramCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(BaseRecyclerAdapter adapter, View v, int position) {
        // The adapter's item list is read at the position the recycler reports, so it must still
        // line up with the displayed rows.
        Media media = activity.audioAdapter.items.get(position);
        // The screen's current property, so that changes made since the editor opened are kept.
        ScreenProperty property = ProgramEditState.screen.getJsonProperty();
        // Audio entries in the property are keyed by the media's md5-and-length value. Setting the
        // property back on the shared screen stores the removal.
        property.getAudioMd5s().remove(media.getMd5AndLength());
        ProgramEditState.screen.setProperty(property);
        activity.audioAdapter.items.remove(position);
        // The recycler is told about a single-item removal at the same position, right after the
        // list itself shrinks.
        activity.audioAdapter.notifyItemRangeRemoved(position, 1);
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View v, int position) {

    }
}
