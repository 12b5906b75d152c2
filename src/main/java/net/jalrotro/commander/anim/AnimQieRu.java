package net.jalrotro.commander.anim;

import android.graphics.Canvas;
import android.graphics.Region;

public class AnimQieRu extends AnimAbs {

    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        // Cuts in from the top: the kept part grows down and covers the full height at progress 1.
        canvas.clipRect(0, 0, width, progress * height, needErase ? Region.Op.INTERSECT : Region.Op.DIFFERENCE);
    }
}
