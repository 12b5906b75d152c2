package net.jalrotro.commander.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

public class AnimJieTi extends AnimAbs {
    public float stepNum = 5;
    public Path path = new Path();

    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        path.reset();
        // Stairs: each row starts one step later, so the rows fill from the left like a staircase.
        float stepH = height / stepNum;
        for (int j = 0; j < stepNum; j++) {
            float rowProgress = Math.max(0, Math.min(1, progress * 2 - j / (stepNum - 1)));
            path.addRect(0, stepH * j, width * rowProgress, stepH * (j + 1), Path.Direction.CW);
        }
        canvas.clipPath(path, needErase ? Region.Op.INTERSECT : Region.Op.DIFFERENCE);
    }
}
