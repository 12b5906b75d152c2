package net.jalrotro.commander.model.property;

/**
 * Digital clock settings. style is the whole date-time pattern, e.g. "yyyy-MM-dd HH:mm:ss", and
 * dateStyle its date part. Font name and size come from TextStyleProperty.
 */
public class DigitalClockProperty extends TextStyleProperty {

    public String style;
    public String dateStyle;

    public boolean showDate;
    public boolean showTime;
    public boolean showWeek;
    public boolean showLunar;
    public boolean singleLine;

    public int textColor;
    public int backgroundColor;

    /**
     * An android.view.Gravity value.
     */
    public int gravity;

    /**
     * Time zone id; empty or null means the device zone.
     */
    public String tzId;

    public DigitalClockProperty() {
        super();
    }

    public String getStyle() {
        return style;
    }

    public String getDateStyle() {
        return dateStyle;
    }

    public void setDateStyle(String dateStyle) {
        this.dateStyle = dateStyle;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public boolean isShowWeek() {
        return showWeek;
    }

    public void setShowWeek(boolean showWeek) {
        this.showWeek = showWeek;
    }

    public boolean isShowLunar() {
        return showLunar;
    }

    public void setShowLunar(boolean showLunar) {
        this.showLunar = showLunar;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public String getTzId() {
        return tzId;
    }

    public void setTzId(String tzId) {
        this.tzId = tzId;
    }
}
