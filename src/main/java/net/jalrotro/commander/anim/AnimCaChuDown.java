/*
 * Reverses AnimCaChu by passing 1 - progress and the opposite needErase, so the bottom band
 * shrinks instead.
 */
package net.jalrotro.commander.anim;

import android.graphics.Canvas;

public class AnimCaChuDown extends AnimCaChu {

    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        super.handleCanvas(canvas, 1 - progress, !needErase);
    }
}
