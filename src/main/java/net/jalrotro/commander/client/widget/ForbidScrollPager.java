package net.jalrotro.commander.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that cannot be swiped: pages change only through its tabs or setCurrentItem, so
 * the property panels inside keep every drag.
 */
public class ForbidScrollPager extends ViewPager {

    public ForbidScrollPager(Context context) {
        super(context);
    }

    public ForbidScrollPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
