package net.jalrotro.commander.client.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.jalrotro.commander.client.R;

/**
 * The app name on the start screen, faded and grown in by startAnim.
 */
public class TextAnimView extends View {
    public static final long DURATION = 1200L;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String text;
    public float progress = 1f;
    public ValueAnimator animator;

    public TextAnimView(Context context) {
        this(context, null);
    }

    public TextAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = context.getString(R.string.app_name);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(context.getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Size of the text in pixels.
     */
    public void setTextSize(int size) {
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void startAnim() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int height = (int) Math.ceil(metrics.bottom - metrics.top) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text == null) {
            return;
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float x = getWidth() / 2f;
        float y = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        paint.setAlpha((int) (255 * progress));
        float scale = 0.6f + 0.4f * progress;
        canvas.save();
        canvas.scale(scale, scale, x, getHeight() / 2f);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }
}
