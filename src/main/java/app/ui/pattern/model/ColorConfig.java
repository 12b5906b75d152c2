/*
 * Holds the solid-colour pattern settings and turns a colour mode plus a brightness into an opaque
 * pure red, green, blue or gray.
 */
package app.ui.pattern.model;

import android.graphics.Color;

public class ColorConfig {

    public static final int RED = 0, GREEN = 1, BLUE = 2, GRAY = 3, DYNAMIC = 4;

    public int speed;

    public int brightness;

    public boolean cycling;

    public int mode;

    public static int colorFor(int mode, int brightness) {
        switch (mode) {
            case RED:
                return Color.rgb(brightness, 0, 0);
            case GREEN:
                return Color.rgb(0, brightness, 0);
            case BLUE:
                return Color.rgb(0, 0, brightness);
            case GRAY:
                return Color.rgb(brightness, brightness, brightness);
            // DYNAMIC and unknown modes give 0, fully transparent; PatternView resolves DYNAMIC
            // first.
            default:
                return 0;
        }
    }

}
