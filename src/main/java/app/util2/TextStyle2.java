/*
 * Describes how text looks, through colours, size, font names and bold, italic and underline
 * flags, with value equality and a shallow clone.
 */
package app.util2;

import app.text.TextBuilder;

import java.util.Objects;

public class TextStyle2 implements Cloneable {
    public int backgroundColor;
    /**
     * The default text colour is opaque white in ARGB, and the default size is 32.
     */
    public int textColor = 0xffffffff;
    public float textSize = 32;
    public String enName;
    public String localName;
    public boolean isBold;
    public boolean isItalic;
    public boolean isUnderLine;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TextStyle2)) return false;
        TextStyle2 that = (TextStyle2) o;
        return backgroundColor == that.backgroundColor &&
                textColor == that.textColor &&
                Float.compare(that.textSize, textSize) == 0 &&
                isBold == that.isBold &&
                isItalic == that.isItalic && isUnderLine == that.isUnderLine &&
                Objects.equals(enName, that.enName) &&
                Objects.equals(localName, that.localName);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal styles hash alike.
        return Objects.hash(backgroundColor, textColor, textSize, enName, isBold, isItalic, isUnderLine, localName);
    }

    @Override
    public String toString() {
        return TextBuilder.start("   backgroundColor {").append(backgroundColor)
                .append("}")
                .append("   textColor {").append(textColor)
                .append("}")
                .append("   textSize {").append(textSize)
                .append("}")
                .append("   enName {").append(enName)
                .append("}")
                .append("   isBold {").append(isBold)
                .append("}")
                .append("   isItalic {").append(isItalic)
                .append("}")
                .append("   underLine {").append(isUnderLine)
                .append("}")
                .append("-----------------")
                .toString();
    }

    @Override
    public TextStyle2 clone() throws CloneNotSupportedException {
        // The shallow copy is complete here, since every field is a primitive or an immutable
        // String.
        return (TextStyle2) super.clone();
    }

}
