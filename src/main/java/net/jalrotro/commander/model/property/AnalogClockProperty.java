package net.jalrotro.commander.model.property;

/**
 * Analog clock settings: hand and ring colours, an optional caption and the time zone. Font name
 * and size come from TextStyleProperty.
 */
public class AnalogClockProperty extends TextStyleProperty {

    /**
     * 0 draws the plain dial; a value above 0 picks a dial image.
     */
    public int style;

    public int hourCircleColor;
    public int minCircleColor;
    public int hourHandColor;
    public int minHandColor;
    public int secHandColor;

    public boolean showText;
    public String text;
    public int textColor;

    /**
     * Time zone id such as "Asia/Shanghai"; empty or null means the device zone.
     */
    public String tzId;

    public AnalogClockProperty() {
        super();
    }

    public int getStyle() {
        return style;
    }

    public int getHourCircleColor() {
        return hourCircleColor;
    }

    public void setHourCircleColor(int hourCircleColor) {
        this.hourCircleColor = hourCircleColor;
    }

    public int getMinCircleColor() {
        return minCircleColor;
    }

    public void setMinCircleColor(int minCircleColor) {
        this.minCircleColor = minCircleColor;
    }

    public int getHourHandColor() {
        return hourHandColor;
    }

    public void setHourHandColor(int hourHandColor) {
        this.hourHandColor = hourHandColor;
    }

    public int getMinHandColor() {
        return minHandColor;
    }

    public void setMinHandColor(int minHandColor) {
        this.minHandColor = minHandColor;
    }

    public int getSecHandColor() {
        return secHandColor;
    }

    public void setSecHandColor(int secHandColor) {
        this.secHandColor = secHandColor;
    }

    public boolean getShowText() {
        return showText;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getTzId() {
        return tzId;
    }

    public void setTzId(String tzId) {
        this.tzId = tzId;
    }
}
