package net.jalrotro.commander.anim;

import android.graphics.Canvas;
import android.graphics.Region;

public class AnimShanXingZhanKai extends AnimLunZi {

    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        path1.reset();
        // A fan opening both ways from the top: half the sweep on each side of 270 degrees.
        path1.addArc(oval, 270 - progress * 180, progress * 360);
        path1.lineTo(width / 2, height / 2);
        path1.close();
        canvas.clipPath(path1, needErase ? Region.Op.INTERSECT : Region.Op.DIFFERENCE);
    }
}
