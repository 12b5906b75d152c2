/*
 * Runs AnimLingXing with 1 - progress and needErase inverted, so the diamond grows from the
 * centre.
 */
package net.jalrotro.commander.anim;

import android.graphics.Canvas;

public class AnimLingXingKuoZhan extends AnimLingXing {
    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        super.handleCanvas(canvas, 1 - progress, !needErase);
    }
}
