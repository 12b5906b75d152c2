/*
 * Holds the settings for a sensor readout on top of the inherited text style: four flags choosing
 * which readings appear, a single-line flag, and background and text colours. All of these are
 * public fields with plain accessors and no checks.
 */
package net.jalrotro.commander.model.property;

public class SensorProperty extends TextStyleProperty {


    public boolean showTemp;
    public boolean showWet;
    public boolean showPpm;
    public boolean showBright;

    public boolean singleLine;

    /**
     * Both colours are returned exactly as set, unlike ScreenProperty.getBackgroundColor, which
     * forces alpha; a value with a zero alpha byte stays transparent.
     */
    public int backgroundColor;
    public int textColor;

    public SensorProperty(){
        super();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }


    public boolean isShowBright() {
        return showBright;
    }

    public boolean isShowPpm() {
        return showPpm;
    }

    public boolean isShowTemp() {
        return showTemp;
    }

    public boolean isShowWet() {
        return showWet;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setShowBright(boolean showBright) {
        this.showBright = showBright;
    }

    public void setShowPpm(boolean showPpm) {
        this.showPpm = showPpm;
    }

    public void setShowTemp(boolean showTemp) {
        this.showTemp = showTemp;
    }

    public void setShowWet(boolean showWet) {
        this.showWet = showWet;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
