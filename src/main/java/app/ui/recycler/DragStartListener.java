/*
 * Gesture listener that ignores taps and child long presses and starts a platform drag-and-drop
 * when a row is long-pressed, building the drag shadow from the row's content view.
 */
package app.ui.recycler;

import android.view.View;

import app.programedit.ui.WindowDragShadowBuilder;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.ProgramCreateActivity;

public abstract class DragStartListener extends GestureItemTouchListener {
    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemPressed(BaseRecyclerAdapter adapter, View view, int position) {

    }

    @Override
    public void onRowClick(BaseRecyclerAdapter adapter, View view, int position) {

    }

    @Override
    public void onRowLongPressed(BaseRecyclerAdapter adapter, View view, int position) {
        // The cast requires the concrete subclass to also implement
        // ProgramCreateActivity.DragSource; no clip data is attached, and the row position is
        // passed as the drag's local state.
        view.startDrag(null,
                new WindowDragShadowBuilder((ProgramCreateActivity.DragSource) this, view.findViewById(R.id.content)), position, 0);
    }
}
