/*
 * Applies a new top margin to the window selected in the screen editor, moving it vertically. It
 * then reports the new bounds to the activity's move listener. Nothing happens when no window is
 * selected.
 */
package app.programedit.ui;

import android.view.View;
import android.widget.FrameLayout;

import app.ui.property.filter.ValueChangeCallback;

import net.jalrotro.commander.client.ui.activity.program_edit.ProgramCreateActivity.WindowLayoutController;

public class TopMarginListener extends ValueChangeCallback {
    public final WindowLayoutController host;

    public TopMarginListener(WindowLayoutController host) {
        this.host = host;
    }

    @Override
    public void onValueChanged(int value) {
        View view = host.activity.screenEditView.getCurrentSelectView();
        if (view != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            int newY = Math.round(value);
            // Height is untouched, so the bottom edge moves with the margin. Top 30 and height 50
            // give a bottom edge of 80.
            lp.topMargin = newY;
            view.setLayoutParams(lp);
            host.activity.viewMoveListener.onViewMoved(lp.leftMargin, lp.topMargin, lp.leftMargin + lp.width,
                    lp.topMargin + lp.height,
                    host.activity.screenEditView.getCurrentSelectWindowIndex(),
                    false);
        }
    }
}
