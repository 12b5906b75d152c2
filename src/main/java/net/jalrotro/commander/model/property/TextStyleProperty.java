/*
 * Base class for SensorProperty and TextProperty that adds a font name, a family and a float text
 * size to MediaProperty as public fields with plain accessors; nothing here resolves the font.
 */
package net.jalrotro.commander.model.property;

public class TextStyleProperty extends MediaProperty {

    public String enName;
    public String family;

    public float textSize;
    public TextStyleProperty(){
        super();
    }

    public String getEnName() {
        return enName;
    }

    public String getFamily() {
        return family;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
