/*
 * Runs AnimPiLieUpDown with 1 - progress and needErase inverted, so the band widens from the
 * centre.
 */
package net.jalrotro.commander.anim;

import android.graphics.Canvas;

public class AnimPiLieUpDownOpen extends AnimPiLieUpDown {
    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        super.handleCanvas(canvas, 1 - progress, !needErase);
    }
}
