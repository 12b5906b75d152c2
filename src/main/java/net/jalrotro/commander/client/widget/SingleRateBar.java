/*
 * Draws a horizontal bar whose filled part is a child LinearLayout sized to a percentage of the
 * bar's width. onSizeChanged records the bar's size, and showRate waits 100 ms before using it.
 * The first call adds the fill child and later calls resize it.
 */
package net.jalrotro.commander.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SingleRateBar extends LinearLayout {
    public Context context;

    /**
     * Stays 0 until the first size change.
     */
    public int totalWidth;

    public int barHeight;

    public SingleRateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        //获取总宽度
        totalWidth = w;
        barHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The work is posted on a Handler bound to the calling thread's looper.
     */
    public void showRate(final int rate, final int resId, final int childResId) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, a width of 300 and a rate of 40 give 120 px; the result is cut to
                // an int.
                int finalRate = (int) (totalWidth * rate / 100f);
                View child = getChildAt(0);
                if (child == null) {
                    // 代码添加子布局
                    SingleRateBar.this.setBackgroundResource(resId);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(finalRate, barHeight);
                    LinearLayout childView = new LinearLayout(context);
                    childView.setLayoutParams(params);
                    childView.setBackgroundResource(childResId);
                    SingleRateBar.this.addView(childView);
                } else {
                    // 修改原有子布局
                    SingleRateBar.this.setBackgroundResource(resId);
                    // Reuses the child's existing params; setLayoutParams then asks for a new
                    // layout.
                    LinearLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();
                    params.width = finalRate;
                    child.setBackgroundResource(childResId);
                    child.setLayoutParams(params);
                }
            }
        }, 100);
    }
}
