/*
 * A text item with rotation angle, style, offset and scale. clone deep-copies style and offset but
 * gives the copy a fresh zeroed scale.
 */
package app.util2;

import app.text.TextBuilder;

public class TextElement implements Cloneable {
    public String text;
    public float angle;
    public TextStyle2 style;
    public Vector2 offset = new Vector2();
    public Vector3 scale = new Vector3();

    public TextElement() {
    }

    @Override
    public String toString() {
        // style must be non-null here and in clone, since both dereference it.
        return TextBuilder.start(" text {").append(text).append("} ").append(style.toString()).toString();
    }

    @Override
    public TextElement clone() {
        TextElement textElement = null;
        try {
            textElement = (TextElement) super.clone();
            textElement.style = style.clone();
            textElement.scale = new Vector3();
            textElement.offset = this.offset.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return textElement;
    }
}
