/*
 * Applies a new left margin to the window selected in the screen editor, moving it horizontally.
 * It then reports the new bounds to the activity's move listener. Nothing happens when no window
 * is selected.
 */
package app.programedit.ui;

import android.view.View;
import android.widget.FrameLayout;

import app.ui.property.filter.ValueChangeCallback;

import net.jalrotro.commander.client.ui.activity.program_edit.ProgramCreateActivity.WindowLayoutController;

public class LeftMarginListener extends ValueChangeCallback {

    public final WindowLayoutController host;

    public LeftMarginListener(WindowLayoutController host) {
        this.host = host;
    }

    @Override
    public void onValueChanged(int value) {
        View view = host.activity.screenEditView.getCurrentSelectView();
        if (view != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            int newX = Math.round(value);
            // Width is untouched, so the right edge moves with the margin. A margin of 20 and
            // width 100 give a right edge of 120.
            lp.leftMargin = newX;
            view.setLayoutParams(lp);
            host.activity.viewMoveListener.onViewMoved(lp.leftMargin, lp.topMargin, lp.leftMargin + lp.width,
                    lp.topMargin + lp.height,
                    host.activity.screenEditView.getCurrentSelectWindowIndex(),
                    false);
        }
    }
}
