/*
 * Runs AnimPiLie with 1 - progress and needErase inverted, so the centre band widens instead.
 */
package net.jalrotro.commander.anim;

import android.graphics.Canvas;

public class AnimPiLieOpen extends AnimPiLie {
    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        super.handleCanvas(canvas, 1 - progress, !needErase);
    }
}
