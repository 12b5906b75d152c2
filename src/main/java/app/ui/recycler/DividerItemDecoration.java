/*
 * Reserves space below, and optionally above, list items and paints a divider strip with a
 * Drawable, a Paint, or both. getItemOffsets uses the edgeFlags bits to decide, per adapter
 * position, which edges get dividerSize pixels. onDraw paints one strip for each attached child,
 * below it in vertical mode and to its right otherwise, shortened at both ends by startInset and
 * endInset.
 */
package app.ui.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView的分割线包装Class
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public int dividerSize = 2; //默认Divider大小
    /**
     * Only the value 1 selects the horizontal-strip branch in onDraw; any other value draws
     * upright strips to the right of each child.
     */
    public int orientation = 1; //默认是垂直方向

    //用于绘制的Drawable
    public Drawable divider;
    public Paint dividerPaint;


    /**
     * These shorten the strip at its start and end, measured from the parent's padding edges.
     */
    public int startInset, endInset; //两端偏移量

    /**
     * With the default 2, every item except the last gets a bottom gap; 7 gives item 0 a top gap
     * and every item a bottom gap.
     */
    public int edgeFlags = 2; //分割线边框: 1首项顶部, 2中间项底部, 4末项底部

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        parent.getLayoutManager();
        final int itemPosition = parent.getChildAdapterPosition(view);
        // outRect.set replaces all four offsets before the bottom is added below, so with flags 5
        // a single-item list gets both a top and a bottom gap.
        if (itemPosition == 0 && (edgeFlags & 1) == 1) {
            //顶部
            outRect.set(0, dividerSize, 0, 0);
        }
        if (itemPosition == parent.getAdapter().getItemCount() - 1) {
            if ((edgeFlags & 4) == 4) {
                //底部
                outRect.bottom = dividerSize;
            }
        } else {
            if ((edgeFlags & 2) == 2) {
                //底部
                outRect.bottom = dividerSize;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (orientation == 1) {
            // The strip spans the parent's width inside its padding, minus the insets; for
            // example, width 1080, padding 16 on each side and insets of 10 give left 26 and right
            // 1054.
            int left = parent.getPaddingLeft() + startInset;
            int right = parent.getMeasuredWidth() - parent.getPaddingRight() - endInset;

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The strip starts just past the child's bottom margin and is dividerSize tall; it
                // is drawn for every attached child, whatever edgeFlags say.
                final int top = child.getBottom() + layoutParams.bottomMargin;
                final int bottom = top + dividerSize;

                // Drawable and Paint are independent of each other; when both are set, the Paint
                // rectangle is drawn over the Drawable.
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                if (dividerPaint != null) {
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        } else {
            int top = parent.getPaddingTop() + startInset;
            int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom() - endInset;

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + layoutParams.rightMargin;
                final int right = left + dividerSize;

                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                if (dividerPaint != null) {
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }
    }

}
