package net.jalrotro.commander.model.effect_property;

/**
 * Border drawn round a window (effect type 1): its width in pixels and its colour.
 */
public class BorderEffect extends EffectProperty {

    public int borderSize;
    public int borderColor;

    public BorderEffect() {
    }

    public int getBorderSize() {
        return borderSize;
    }

    public void setBorderSize(int borderSize) {
        this.borderSize = borderSize;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }
}
