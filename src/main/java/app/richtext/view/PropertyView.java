package app.richtext.view;

import android.content.Context;
import android.util.AttributeSet;

import app.util2.TypefaceCache;

import net.jalrotro.commander.model.property.CountDownProperty;

/**
 * Count down (media type 12): the caption, then the time left to the target, by the property's
 * show flags. The target is absoluteTime (seconds since the epoch), or relativeTime seconds from
 * when the property was set when isRelativeTime. Style 2 shows the parts as 00:00:00, other
 * styles with their units.
 */
public class PropertyView extends TextClockBase implements PropertyView2<CountDownProperty> {
    public CountDownProperty property;
    /** When the property was set, in ms; the start of a relative count. */
    public long startTime = System.currentTimeMillis();
    public boolean running;

    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            refreshText();
            postDelayed(this, 200);
        }
    };

    public PropertyView(Context context) {
        super(context);
        setProperty(new CountDownProperty());
    }

    public PropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProperty(new CountDownProperty());
    }

    @Override
    public CountDownProperty getProperty() {
        return property;
    }

    /** A null property is replaced with a default one. */
    public void setProperty(CountDownProperty property) {
        if (property == null) {
            property = new CountDownProperty();
        }
        this.property = property;
        startTime = System.currentTimeMillis();
        textPaint.setColor(property.getTextColor());
        textPaint.setTextSize(property.getTextSize());
        textPaint.setTypeface(TypefaceCache.getInstance().getTypeface(property.getEnName()));
        separator = property.isSingleLine() ? " " : "\n";
        setBackgroundColor(property.getBackgroundColor());
        refreshText();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        requestTextLayout();
    }

    /** Seconds to show: the time left to the target, never below 0. */
    public long getSeconds() {
        long now = System.currentTimeMillis() / 1000;
        long target = property.isRelativeTime() ? startTime / 1000 + property.getRelativeTime() : property.getAbsoluteTime();
        return Math.max(0, target - now);
    }

    @Override
    public void updateText() {
        textBuilder.delete(0, textBuilder.length());
        if (property.getText() != null && !property.getText().isEmpty()) {
            textBuilder.append(property.getText()).append(separator);
        }
        long seconds = getSeconds();
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        // A part that is hidden adds its amount to the next shown one.
        if (!property.isShowDay()) {
            hours += days * 24;
        }
        if (!property.isShowHour()) {
            minutes += hours * 60;
        }
        if (!property.isShowMinute()) {
            secs += minutes * 60;
        }
        boolean colon = property.getStyle() == 2;
        StringBuilder time = new StringBuilder();
        if (property.isShowDay()) {
            time.append(days).append(colon ? ":" : "天");
        }
        if (property.isShowHour()) {
            time.append(colon ? String.format("%02d:", hours) : hours + "时");
        }
        if (property.isShowMinute()) {
            time.append(colon ? String.format("%02d:", minutes) : minutes + "分");
        }
        if (property.isShowSecond()) {
            time.append(colon ? String.format("%02d", secs) : secs + "秒");
        }
        if (colon && time.length() > 0 && time.charAt(time.length() - 1) == ':') {
            time.deleteCharAt(time.length() - 1);
        }
        textBuilder.append(time);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        post(ticker);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        removeCallbacks(ticker);
    }
}
