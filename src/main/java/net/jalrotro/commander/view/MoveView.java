/*
 * Lets the user drag a child view of a RelativeLayout by changing its right and bottom margins
 * from the finger's raw screen movement. The margins at the moment of touch-down are recorded, and
 * every move sets the margins to those values minus the distance moved. On release the vertical
 * position is clamped to the screen, and with onlyY the horizontal position snaps back. A drag
 * longer than 60 pixels consumes the event so that the children do not see it as a tap.
 */
package net.jalrotro.commander.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util2.DeviceInfo;

public class MoveView extends LinearLayout {
    public float downRawX;
    public float downRawY;
    public RelativeLayout.LayoutParams layoutParams;
    /**
     * When true, horizontal dragging is shown while the finger moves but undone on release.
     */
    public boolean onlyY = true;
    public int startRightMargin;
    public int startBottomMargin;

    public MoveView(Context context) {
        super(context);
    }

    public MoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asks the ancestors not to intercept, so that a scrolling parent does not take over the
        // drag.
        requestDisallowInterceptTouchEvent(true);
        if (layoutParams == null) {
            // Cached on the first touch and cast to RelativeLayout parameters, so a different
            // parent type throws ClassCastException.
            layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        }
        // Action 0 is ACTION_DOWN, 2 is ACTION_MOVE and 1 is ACTION_UP.
        if (event.getAction() == 0) {
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            startRightMargin = (this.layoutParams).rightMargin;
            startBottomMargin = (this.layoutParams).bottomMargin;
        } else if (event.getAction() == 2) {
            float movedY = Math.abs(event.getRawY() - downRawY);
            float movedX = Math.abs(event.getRawX() - downRawX);
            // Moving right lowers the right margin: a start of 100 with a 50-pixel move gives 50.
            // The margin is capped at screenWidth - 300, and the bottom margin is left unclamped
            // while moving.
            layoutParams.rightMargin = Math.min((int) (this.startRightMargin - (event.getRawX() - downRawX)), DeviceInfo.getInstance().screenWidth - 300);
            (this.layoutParams).bottomMargin = (int) (this.startBottomMargin - (event.getRawY() - downRawY));
            setLayoutParams(this.layoutParams);
            // Manhattan distance: a move of 40 by 25 pixels gives 65 and is consumed.
            if (movedY + movedX > 60f) {
                return true;
            }
        } else if (event.getAction() == 1) {
            float movedY = Math.abs(event.getRawY() - downRawY);
            float movedX = Math.abs(event.getRawX() - downRawX);
            int newBottomMargin = Math.max((int) (this.startBottomMargin - (event.getRawY() - downRawY)), 0);
            // The bottom margin is clamped to at least 0, and then to at most screenHeight - 600.
            this.layoutParams.bottomMargin = Math.min(DeviceInfo.getInstance().screenHeight - 600, newBottomMargin);
            if (onlyY) {
                this.layoutParams.rightMargin = this.startRightMargin;
            } else {
                this.layoutParams.rightMargin = Math.min((int) (this.startRightMargin - (event.getRawX() - downRawX)), DeviceInfo.getInstance().screenWidth - 300);
            }
            setLayoutParams(this.layoutParams);
            if (movedY + movedX > 60f) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnlyY(boolean onlyY) {
        this.onlyY = onlyY;
    }
}
