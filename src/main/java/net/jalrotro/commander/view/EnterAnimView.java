/*
 * Draws an image with an entry animation. The caller sets animation and startTime and then sets
 * animating to true. Each onDraw turns the elapsed time into a progress fraction, lets the
 * animation act on the canvas, draws the image and requests another frame until progress reaches
 * 1. It then notifies the finish listener and returns to plain drawing.
 */
package net.jalrotro.commander.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.jalrotro.commander.anim.AnimAbs;

public class EnterAnimView extends ImageView {

    public AnimAbs animation;
    public long startTime = 0;
    public boolean animating = false;

    public EnterAnimView(Context context) {
        this(context, null);
    }

    public EnterAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!animating) {
            super.onDraw(canvas);
            return;
        }

        // Progress is the elapsed milliseconds since startTime divided by the animation's
        // totalPaintTime.
        float percent = (System.currentTimeMillis() - startTime) / animation.totalPaintTime;
        // Clamped so a late frame still draws the final state and ends the animation.
        if (percent > 1f) percent = 1f;

        try {
            // Runs before super.onDraw, so whatever it does to the canvas applies to the image.
            // Its exceptions are printed and the image is drawn anyway.
            animation.handleCanvas(canvas, percent, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDraw(canvas);

        // Each unfinished frame schedules the next one, and the finished frame fires the listener
        // once before animating is cleared.
        if (percent < 1f) {
            invalidate();
        } else {
            if (animation.getFinishListener() != null) {
                animation.getFinishListener().finish();
            }
            animating = false;
        }
    }
}
