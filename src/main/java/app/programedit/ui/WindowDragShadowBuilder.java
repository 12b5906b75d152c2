/*
 * Builds the drag shadow for a window from the given view alone; the drag source argument is not
 * used.
 */
package app.programedit.ui;

import android.view.View;

import net.jalrotro.commander.client.ui.activity.program_edit.ProgramCreateActivity.DragSource;

public class WindowDragShadowBuilder extends View.DragShadowBuilder {

    public WindowDragShadowBuilder(DragSource source, View v) {
        super(v);
    }
}
