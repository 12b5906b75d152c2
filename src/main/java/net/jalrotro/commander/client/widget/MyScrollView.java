/*
 * ScrollView subclass that exposes the platform's four constructors, so it can be built in code or
 * inflated from XML with an optional style attribute or resource. Its two setters have empty
 * bodies, so calling them changes nothing about scrolling.
 */
package net.jalrotro.commander.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollFrameLayout(ScrollFrameLayout layout) {

    }

    public void setDownY(float downY) {
    }
}
