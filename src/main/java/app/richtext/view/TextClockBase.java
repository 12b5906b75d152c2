package app.richtext.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the text clocks (digital clock, weather, count down): a subclass fills textBuilder in
 * updateText, joining its parts with separator, and the text is drawn centred with textPaint.
 */
public abstract class TextClockBase extends View {
    public final StringBuilder textBuilder = new StringBuilder();
    public String separator = "\n";
    public final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public StaticLayout textLayout;

    public TextClockBase(Context context) {
        super(context);
    }

    public TextClockBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextClockBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Rebuilds textBuilder from the current state. */
    public abstract void updateText();

    /** Rebuilds the text, then its layout. */
    public void refreshText() {
        updateText();
        requestTextLayout();
    }

    /** Drops the laid out text so the next draw lays it out again with the current paint. */
    public void requestTextLayout() {
        textLayout = null;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        String text = textBuilder.toString();
        if (textLayout == null || textLayout.getWidth() != width || !text.contentEquals(textLayout.getText())) {
            textLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0f, false);
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + (height - textLayout.getHeight()) / 2f);
        textLayout.draw(canvas);
        canvas.restore();
    }
}
