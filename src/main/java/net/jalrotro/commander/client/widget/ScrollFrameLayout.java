/*
 * FrameLayout subclass whose setScrollView takes a MyScrollView. Touch dispatch goes straight to
 * FrameLayout, and the setters for initial top, child view, scroll view and touch-down position
 * have empty bodies, so none of them alters layout or touch handling.
 */
package net.jalrotro.commander.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.jalrotro.commander.client.R;

public class ScrollFrameLayout extends FrameLayout
{

    public ScrollFrameLayout(Context context)
    {
        super(context);
        // Each constructor reads the scroll_tab_height dimension from resources; getDimension
        // throws Resources.NotFoundException if that resource is absent.
        getResources().getDimension(R.dimen.scroll_tab_height);
    }

    public ScrollFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        getResources().getDimension(R.dimen.scroll_tab_height);
    }

    public ScrollFrameLayout(Context context, AttributeSet attrs,
                             int defStyle)
    {
        super(context, attrs, defStyle);
        getResources().getDimension(R.dimen.scroll_tab_height);
    }


    public ScrollFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        getResources().getDimension(R.dimen.scroll_tab_height);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Returning the superclass result keeps normal FrameLayout dispatch: children receive
        // events as usual and the return value reports whether one was consumed.
        return super.dispatchTouchEvent(ev);
    }

    public void setInitTop(int top)
    {

    }

    public void setView(ViewGroup v)
    {
    }

    public void setScrollView(MyScrollView v){}

    public void setDownY(float downY)
    {  }



}
