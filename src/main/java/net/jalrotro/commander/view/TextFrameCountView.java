/*
 * Measures the drawing rate of a container that draws itself over and over.
 */
package net.jalrotro.commander.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.log.LogUtil;

// 持续重绘，每300帧输出一次帧率
public class TextFrameCountView extends FrameLayout {
    public int framesSinceReport = 0;
    public long lastReportTime = System.currentTimeMillis();
    /**
     * Static, so it counts the draws of all instances together, and nothing here resets it.
     */
    public static int drawCount = 0;

    public TextFrameCountView(Context context) {
        super(context);
    }

    public TextFrameCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextFrameCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        drawCount++;
        super.dispatchDraw(canvas);
        // Requesting another draw from inside every draw keeps the view redrawing for as long as
        // it is attached.
        invalidate();
        if (framesSinceReport == 300) {
            long current = System.currentTimeMillis();
            // Reports come 300 draws apart. The first interval is timed from construction, and if
            // 300 draws take 5000 ms the logged rate is 300 * 1000 / 5000 = 60.
            long dt = current - lastReportTime;
            lastReportTime = current;
            LogUtil.warn("", (framesSinceReport * 1f * 1000f / dt) + "");
            framesSinceReport = 0;
        }
        framesSinceReport++;
    }
}
