package net.jalrotro.commander.model.property;

import java.util.Map;

/**
 * Rich text settings. content holds the html that is drawn, text the plain text it was built
 * from. Background and foreground pictures are named by their md5AndLength.
 */
public class RichTextProperty extends TextProperty {

    public String text;

    public String bgMd5AndLength;
    public String fgMd5AndLength;

    /**
     * Display name of a font paired with its file name, passed to the html parser.
     */
    public Map<String, String> fontFamily;

    /**
     * Resolution the html sizes were written for; the parser scales from it.
     */
    public int dpi = 72;

    /**
     * Overall scale of the drawing; gap and letterSpace are multiplied by it.
     */
    public float scale = 1f;

    /**
     * Space between the end of the scrolled text and its next start; 0 lets the view choose.
     */
    public int gap;

    /**
     * Vertical shift of the text, -10..10 in the editor.
     */
    public int offsetY;

    /**
     * Index of the colour style (shader) used for the text.
     */
    public int shaderStyle;

    public RichTextProperty() {
        super();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Puts newText in the html where the current text stands, keeping the markup around it. With
     * no current text or no html nothing changes.
     */
    public void replaceText(String newText) {
        if (content == null || text == null || text.isEmpty() || newText == null) {
            return;
        }
        content = content.replace(text, newText);
    }

    public String getBgMd5AndLength() {
        return bgMd5AndLength;
    }

    public void setBgMd5AndLength(String bgMd5AndLength) {
        this.bgMd5AndLength = bgMd5AndLength;
    }

    public String getFgMd5AndLength() {
        return fgMd5AndLength;
    }

    public void setFgMd5AndLength(String fgMd5AndLength) {
        this.fgMd5AndLength = fgMd5AndLength;
    }

    public Map<String, String> getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(Map<String, String> fontFamily) {
        this.fontFamily = fontFamily;
    }

    public int getDpi() {
        return dpi;
    }

    public float getScale() {
        return scale;
    }

    public int getGap() {
        return gap;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getShaderStyle() {
        return shaderStyle;
    }

    public void setShaderStyle(int shaderStyle) {
        this.shaderStyle = shaderStyle;
    }
}
