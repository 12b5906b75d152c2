package net.jalrotro.commander.anim;

import android.graphics.Canvas;

public class AnimQieChu extends AnimQieRu {

    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        // Flipping progress and mode keeps the bottom part, which grows upward.
        super.handleCanvas(canvas, 1 - progress, !needErase);
    }
}
