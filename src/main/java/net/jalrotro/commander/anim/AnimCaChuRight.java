/*
 * Reverses AnimCaChuLeft through 1 - progress and the opposite needErase, so the right band
 * shrinks.
 */
package net.jalrotro.commander.anim;

import android.graphics.Canvas;

public class AnimCaChuRight extends AnimCaChuLeft {
    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        super.handleCanvas(canvas, 1 - progress, !needErase);
    }
}
