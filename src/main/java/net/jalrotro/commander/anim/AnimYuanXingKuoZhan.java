package net.jalrotro.commander.anim;

import android.graphics.Canvas;

public class AnimYuanXingKuoZhan extends AnimYuanXing {
    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        // Flipped, so with needErase the kept circle grows outward from the centre.
        super.handleCanvas(canvas, 1 - progress, !needErase);
    }
}
