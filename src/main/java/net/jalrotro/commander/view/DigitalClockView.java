/*
 * Shows the current date, time, lunar date and weekday as text that is rebuilt every 200 ms while
 * the view is attached. setProperty turns a DigitalClockProperty into the paint settings, the line
 * separator, the date and time formats and the shared time zone and calendar. updateText then
 * joins the enabled parts into the base class's textBuilder. A background thread posts updateText
 * and invalidate to the UI thread, so the text is only built there. Detaching clears running,
 * which ends that loop.
 */
package net.jalrotro.commander.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import app.util2.LunarCalendar;
import app.util2.TypefaceCache;
import app.richtext.view.PropertyView2;
import app.richtext.view.TextClockBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.jalrotro.commander.model.property.DigitalClockProperty;

public class DigitalClockView extends TextClockBase implements PropertyView2<DigitalClockProperty> {
    /**
     * A single Date is reused on every update instead of allocating one each time.
     */
    public Date now = new Date();

    /**
     * Kept in the property's zone; it feeds the lunar date and the weekday.
     */
    public Calendar calendar;
    public TimeZone zone;
    public SimpleDateFormat dateFormat, timeFormat;
    public DigitalClockProperty property;
    public volatile boolean running;
    /**
     * The update loop runs only while it is the thread stored here, so re-attaching retires any
     * earlier loop.
     */
    private volatile Thread updater;


    public DigitalClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        property = new DigitalClockProperty();
        initDefaults();
    }

    public DigitalClockView(Context context) {
        super(context);
        property = new DigitalClockProperty();
        initDefaults();
    }

    public DigitalClockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        property = new DigitalClockProperty();
        initDefaults();
    }

    @Override
    public void updateText() {
        // Empties the builder so each update starts from nothing.
        this.textBuilder.delete(0, this.textBuilder.length());

        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);
        this.now.setTime(now);
        LunarCalendar lunarCalendar = new LunarCalendar(calendar);
        // The date part appears only when the property has a date pattern. Later parts are still
        // prefixed with the separator even when the date is left out.
        if (!TextUtils.isEmpty(property.getDateStyle())) {
            String s1 = dateFormat.format(this.now);
            textBuilder.append(s1);
        }
        if (property.isShowLunar()) {
            // The lunar date is derived from the calendar just set to the current instant.
            textBuilder.append(separator).append(lunarCalendar.getLunarDate());
        }
        if (property.isShowTime()) {
            String s2 = timeFormat.format(this.now);
            textBuilder.append(separator).append(s2);
        }
        if (property.isShowWeek()) {
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK (1 to 7) indexes AnalogClockView's weekday names directly.
            String weekStr = AnalogClockView.WEEK_STR[week];
            textBuilder.append(separator).append(weekStr);
        }
    }

    /**
     * Writes the default settings into the property, then applies them, so every constructor ends
     * with formats, zone and paint ready. With these defaults the text is the date, a newline,
     * then HH:mm:ss.
     */
    public final void initDefaults() {
        property.setTextColor(0xFFFFFFFF);
        property.setTextSize(40f);
        property.setTzId(TimeZone.getDefault().getID());

        property.setDateStyle("yyyy年MM月dd日");
        property.setShowTime(true);
        property.setShowWeek(false);
        property.setShowLunar(false);
        property.setSingleLine(false);
        property.setGravity(Gravity.CENTER);

        setProperty(property);
    }

    @Override
    public DigitalClockProperty getProperty() {
        return property;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        updater = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running && updater == Thread.currentThread()) {
                    // The update is posted so updateText and invalidate run on the UI thread. The
                    // 200 ms sleep gives about five updates per second.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            updateText();
                            invalidate();
                        }
                    });
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        updater.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The loop stops at its next check, within about 200 ms.
        running = false;
    }

    /**
     * Changes the pattern in place only; the property keeps its old dateStyle, so a later
     * setProperty restores that.
     */
    public void setDateStyle(String dateStyle) {
        if (dateFormat != null) {
            dateFormat.applyPattern(dateStyle);
            requestTextLayout();
        }
    }

    public void setSingleLine(boolean isSingleLine) {
        if (isSingleLine) {
            // A space keeps all parts on one line, while a newline stacks them.
            separator = " ";
        } else {
            separator = "\n";
        }
        requestTextLayout();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        requestTextLayout();
    }

    /**
     * Only the two formatters change zone. The calendar used for the lunar date and weekday keeps
     * the zone from setProperty.
     */
    public void setZoneId(String zoneId) {
        if (dateFormat != null) {
            dateFormat.setTimeZone(TimeZone.getTimeZone(zoneId));
        }
        if (timeFormat != null) {
            timeFormat.setTimeZone(TimeZone.getTimeZone(zoneId));
        }
    }

    public void setProperty(DigitalClockProperty property) {
        if (property == null) {
            // A null property is replaced with a fresh default one instead of failing.
            property = new DigitalClockProperty();
        }

        this.property = property;

        textPaint.setColor(this.property.getTextColor());
        textPaint.setTextSize(this.property.getTextSize());
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        // The typeface is looked up by the property's English name.
        textPaint.setTypeface(TypefaceCache.getInstance().getTypeface(property.getEnName()));

        if (this.property.isSingleLine()) {
            separator = " ";
        } else {
            separator = "\n";
        }
        setBackgroundColor(this.property.getBackgroundColor());

        String dateStyle = this.property.getDateStyle();
        if (!TextUtils.isEmpty(dateStyle)) {
            dateFormat = new SimpleDateFormat(dateStyle, Locale.getDefault());
        } else {
            // Without a pattern, a default-pattern formatter is still created, so dateFormat is
            // never null after this.
            dateFormat = new SimpleDateFormat();
        }
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        String tzId = this.property.getTzId();
        if (TextUtils.isEmpty(tzId)) {
            // An empty zone ID falls back to "Asia/Shanghai".
            zone = TimeZone.getTimeZone("Asia/Shanghai");
        } else {
            zone = TimeZone.getTimeZone(tzId);
        }

        timeFormat.setTimeZone(zone);
        dateFormat.setTimeZone(zone);

        // The calendar is recreated in the new zone, so lunar date and weekday follow the
        // property's zone.
        calendar = Calendar.getInstance(zone);

        requestTextLayout();
    }
}
