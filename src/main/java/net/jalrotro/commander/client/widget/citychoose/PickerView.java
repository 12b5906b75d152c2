package net.jalrotro.commander.client.widget.citychoose;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of strings: the selected one is drawn large in the middle, its neighbours
 * smaller and fainter above and below. Dragging moves the wheel; on release it settles on the
 * nearest item and tells the listener (by text and by index). Without loop the wheel stops at
 * both ends.
 */
public class PickerView extends View {

    /** Told of each settled selection; implement either form. */
    public interface OnSelectListener {
        default void onSelect(String text) {
        }

        default void onSelect(int index) {
        }
    }

    public final List<String> data = new ArrayList<>();
    public int selectedIndex;
    public OnSelectListener listener;
    public boolean canScroll = true;
    public boolean loop = true;
    /** Side padding and the gap between two rows, in px. */
    public int padding, space;
    public float moveOffset;
    public float lastY;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        space = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        selectedIndex = 0;
        moveOffset = 0;
        invalidate();
    }

    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selectedIndex = index;
            moveOffset = 0;
            invalidate();
        }
    }

    /** Selects the first item equal to text; an unknown text changes nothing. */
    public void setSelected(String text) {
        setSelected(data.indexOf(text));
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setIsLoop(boolean loop) {
        this.loop = loop;
    }

    public void setDimensions(int padding, int space) {
        this.padding = padding;
        this.space = space;
        invalidate();
    }

    /** Row height: the gap plus the text size of the middle row. */
    public final float rowHeight() {
        return getHeight() / 7f + space / 2f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float maxSize = getHeight() / 7f;
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        for (int i = -3; i <= 3; i++) {
            int index = selectedIndex + i;
            if (loop) {
                index = ((index % data.size()) + data.size()) % data.size();
            } else if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * row + moveOffset;
            // Text shrinks and fades with its distance from the middle.
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (getHeight() / 2f));
            paint.setTextSize(maxSize * (0.5f + 0.5f * scale));
            paint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(data.get(index), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll || data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveOffset += event.getY() - lastY;
                lastY = event.getY();
                float row = rowHeight();
                // Each full row dragged moves the selection by one.
                while (moveOffset > row / 2) {
                    if (!loop && selectedIndex == 0) {
                        moveOffset = Math.min(moveOffset, row / 2);
                        break;
                    }
                    selectedIndex = (selectedIndex - 1 + data.size()) % data.size();
                    moveOffset -= row;
                }
                while (moveOffset < -row / 2) {
                    if (!loop && selectedIndex == data.size() - 1) {
                        moveOffset = Math.max(moveOffset, -row / 2);
                        break;
                    }
                    selectedIndex = (selectedIndex + 1) % data.size();
                    moveOffset += row;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveOffset = 0;
                invalidate();
                if (listener != null) {
                    listener.onSelect(data.get(selectedIndex));
                    listener.onSelect(selectedIndex);
                }
                break;
        }
        return true;
    }
}
