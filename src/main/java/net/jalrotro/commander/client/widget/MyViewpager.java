/*
 * A ViewPager that can stop taking over gestures and that leaves touch-downs inside three exempt
 * horizontal bands to its children. onInterceptTouchEvent tests the bands first, then the noScroll
 * flag, and only after both falls back to normal interception.
 */
package net.jalrotro.commander.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class MyViewpager extends ViewPager {

    public boolean noScroll = false;
    public LinearLayout exemptLayout1;
    public LinearLayout exemptLayout2;
    public LinearLayout exemptLayout3;

    public MyViewpager(Context context) {
        super(context);
    }

    public MyViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The band tests run only when exemptLayout1 is set, and then they read all three layouts.
        // Each test compares the event's Y with the layout's top and bottom, and X is ignored.
        if(exemptLayout1!=null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (ev.getY() <= exemptLayout1.getBottom() && ev.getY() >= exemptLayout1.getTop())
                    return false;
                else if (ev.getY() <= exemptLayout2.getBottom() && ev.getY() >= exemptLayout2.getTop())
                    return false;
                else if (ev.getY() <= exemptLayout3.getBottom() && ev.getY() >= exemptLayout3.getTop())
                    return false;
            }
        }
        // With noScroll true the pager never intercepts here, so child views keep every gesture
        // that starts on them.
        if(noScroll) {return false;}
        return super.onInterceptTouchEvent(ev);
    }


    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
