/*
 * A linear layout that dismisses an attached popup window whenever a touch reaches it, then
 * dispatches the touch as usual. Because this happens in dispatchTouchEvent, the popup is closed
 * before any child sees the event, and the check runs for every event of a gesture, not only the
 * first.
 */
package net.jalrotro.commander.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class MissPopLinearlayout extends LinearLayout {
    public MissPopLinearlayout(Context context) {
        super(context);
    }

    public MissPopLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MissPopLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MissPopLinearlayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PopupWindow popupWindow;

    public void setPopupWindow(final PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A null or already-hidden popup is skipped, so later events of the same gesture do
        // nothing extra.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The event is still delivered after dismissing, so the same tap can act on a child of
        // this layout.
        return super.dispatchTouchEvent(ev);
    }
}
