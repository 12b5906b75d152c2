package app.richtext.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Count up (media type 13): like the count down, but shows the time passed since absoluteTime
 * (seconds since the epoch), or since the property was set when isRelativeTime.
 */
public class TextPropertyView extends PropertyView {

    public TextPropertyView(Context context) {
        super(context);
    }

    public TextPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public long getSeconds() {
        long now = System.currentTimeMillis() / 1000;
        long start = property.isRelativeTime() ? startTime / 1000 : property.getAbsoluteTime();
        return Math.max(0, now - start);
    }
}
