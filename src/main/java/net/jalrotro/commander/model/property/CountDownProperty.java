package net.jalrotro.commander.model.property;

/**
 * Count-down (media type 12) and count-up (type 13) settings. The target is either an absolute
 * time in seconds since the epoch or, when isRelativeTime is set, relativeTime seconds from the
 * start. Font name and size come from TextStyleProperty.
 */
public class CountDownProperty extends TextStyleProperty {

    public long absoluteTime;
    public long relativeTime;
    public boolean isRelativeTime;

    public boolean showDay;
    public boolean showHour;
    public boolean showMinute;
    public boolean showSecond;

    public boolean singleLine;

    /**
     * 1 or 2, picked by the style switch.
     */
    public int style;

    /**
     * Caption shown with the count, e.g. "倒计时".
     */
    public String text;

    public int textColor;
    public int backgroundColor;

    public CountDownProperty() {
        super();
    }

    public void setAbsoluteTime(long absoluteTime) {
        this.absoluteTime = absoluteTime;
    }

    public void setRelativeTime(long relativeTime) {
        this.relativeTime = relativeTime;
    }

    public void setIsRelativeTime(boolean isRelativeTime) {
        this.isRelativeTime = isRelativeTime;
    }

    public void setShowDay(boolean showDay) {
        this.showDay = showDay;
    }

    public void setShowHour(boolean showHour) {
        this.showHour = showHour;
    }

    public void setShowMinute(boolean showMinute) {
        this.showMinute = showMinute;
    }

    public void setShowSecond(boolean showSecond) {
        this.showSecond = showSecond;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public long getAbsoluteTime() {
        return absoluteTime;
    }

    public long getRelativeTime() {
        return relativeTime;
    }

    public boolean isRelativeTime() {
        return isRelativeTime;
    }

    public boolean isShowDay() {
        return showDay;
    }

    public boolean isShowHour() {
        return showHour;
    }

    public boolean isShowMinute() {
        return showMinute;
    }

    public boolean isShowSecond() {
        return showSecond;
    }

    public int getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
