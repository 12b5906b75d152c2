/*
 * Holds the settings for a text element on top of the inherited font name, family and size:
 * content, colours and background style, and bold, italic and underline flags. It also holds
 * separate horizontal and vertical alignment ints, a single-line flag, letter and line spacing,
 * scrolling and looping settings, and a page-turn interval. All of these are public fields with
 * plain accessors and no checks.
 */
package net.jalrotro.commander.model.property;

public class TextProperty extends TextStyleProperty {


    /**
     * Description 文字属性
     */
    public boolean isBold; //粗体
    public boolean isItalic; //斜体
    public boolean underLine;

    public String content;

    /**
     * The colours are returned exactly as set, with no alpha forced.
     */
    public int textColor;
    public int backgroundColor;
    public int bgStyle;

    /**
     * Horizontal and vertical alignment are separate ints here, whereas CellInfo in TableProperty
     * packs both into one align value.
     */
    public int valign; // 垂直方向

    public int halign; // 水平方向

    public boolean singleLine; // 单行显示
    public int letterSpace;
    public int lineSpace;
    public int scrollDirection;
    public int scrollSpeed;
    public boolean isLoop;

    /**
     * turnPageTime starts at 5 * 1000, which is 5000; every other field keeps its Java default, so
     * content is null until set.
     */
    public int turnPageTime = 5 * 1000;

    /**
     * The deprecated textStyle int is stored alongside the bold and italic flags, and nothing here
     * keeps them in step.
     */
    @Deprecated
    public int textStyle;

    public TextProperty(){
        super();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBgStyle() {
        return bgStyle;
    }

    public String getContent() {
        return content;
    }

    public int getHalign() {
        return halign;
    }

    public int getLetterSpace() {
        return letterSpace;
    }

    public int getLineSpace() {
        return lineSpace;
    }

    public int getScrollDirection() {
        return scrollDirection;
    }

    public int getScrollSpeed() {
        return scrollSpeed;
    }

    public int getTextColor() {
        return textColor;
    }

    @Deprecated
    public int getTextStyle() {
        return textStyle;
    }

    public int getTurnPageTime() {
        return turnPageTime;
    }

    public int getValign() {
        return valign;
    }

    public boolean isBold() {
        return isBold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public boolean isUnderLine() {
        return underLine;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBgStyle(int bgStyle) {
        this.bgStyle = bgStyle;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHalign(int halign) {
        this.halign = halign;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public void setLetterSpace(int letterSpace) {
        this.letterSpace = letterSpace;
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public void setScrollDirection(int scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Deprecated
    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    public void setTurnPageTime(int turnPageTime) {
        this.turnPageTime = turnPageTime;
    }

    public void setUnderLine(boolean underLine) {
        this.underLine = underLine;
    }

    public void setValign(int valign) {
        this.valign = valign;
    }
}
