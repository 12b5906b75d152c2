/*
 * Runs AnimHeZhuang with 1 - progress and needErase inverted, so the rectangle opens from the
 * centre.
 */
package net.jalrotro.commander.anim;

import android.graphics.Canvas;

public class AnimHeZhuangKuoZhan extends AnimHeZhuang {
    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        super.handleCanvas(canvas, 1 - progress, !needErase);
    }
}
