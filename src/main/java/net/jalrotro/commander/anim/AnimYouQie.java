package net.jalrotro.commander.anim;

import android.graphics.Canvas;

public class AnimYouQie extends AnimZuoQie {

    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        // Flipping progress and mode keeps the right part, which grows leftward.
        super.handleCanvas(canvas, 1 - progress, !needErase);
    }
}
