package net.jalrotro.commander.anim;

import android.graphics.Canvas;
import android.graphics.Region;

public class AnimZuoQie extends AnimAbs {

    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        // Cuts in from the left: the kept part grows rightward and covers the full width at progress 1.
        canvas.clipRect(0, 0, progress * width, height, needErase ? Region.Op.INTERSECT : Region.Op.DIFFERENCE);
    }
}
