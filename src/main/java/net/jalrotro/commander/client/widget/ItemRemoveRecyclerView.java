/*
 * A RecyclerView whose rows can slide sideways to reveal a delete button. On touch-down it finds
 * the row under the finger and records that row's content layout, delete button and button width.
 * Move events scroll the content between 0 and that width. On lift, the velocity tracker or the
 * halfway point decides whether a Scroller animates the row open or closed. computeScroll drives
 * that animation, and when it ends, swipeState records the result, which the next touch-down reads
 * to close an open row.
 */
package net.jalrotro.commander.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.ItemViewHolder;

import net.jalrotro.commander.client.R;

public class ItemRemoveRecyclerView extends RecyclerView {
    /**
     * As the code uses them, LEFT is set when a lift animates the row closed and Right when it
     * animates it open. When the animation ends, computeScroll turns LEFT into NONE and Right into
     * EXPANDED_TO_NONE, meaning open and waiting for a tap to close.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_EXPANDED_LEFT = 1;
    private static final int STATE_EXPANDED_Right = 2;
    private static final int STATE_EXPANDED_TO_NONE = 3;
    public Scroller scroller;
    public VelocityTracker velocityTracker;
    public int lastX;
    public int lastY;
    public LinearLayout contentLayout;
    public ImageView deleteButton;
    public int deleteWidth;
    public int swipeState;
    public boolean isSettling;

    public ItemRemoveRecyclerView(final Context context) {
        this(context, null);
    }

    public ItemRemoveRecyclerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemRemoveRecyclerView(final Context context, final AttributeSet attrs,
                                  final int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new LinearInterpolator());
        velocityTracker = VelocityTracker.obtain();
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing. Each step applies the Scroller's position to the
        // content layout and invalidates, which keeps frames coming until the animation ends.
        if (scroller.computeScrollOffset()) {
            contentLayout.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else if (isSettling) {
            isSettling = false;
            //当输出都完成时，重置状态
            if (swipeState == STATE_EXPANDED_LEFT) {
                swipeState = STATE_NONE;
            }
            if (swipeState == STATE_EXPANDED_Right) {
                swipeState = STATE_EXPANDED_TO_NONE;
            }
        }
    }


    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }

    @Override
    protected void onAttachedToWindow() {
        // Detaching recycles the tracker and sets it to null, so a re-attached view needs a new
        // one.
        super.onAttachedToWindow();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        velocityTracker.recycle();
        velocityTracker = null;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Added before the switch, so every event of the gesture counts toward the lift velocity.
        velocityTracker.addMovement(event);
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While a lift animation is still running (LEFT or Right), a new down is ignored.
                // Returning false on down means the rest of that gesture is not delivered here.
                if (swipeState != STATE_NONE) {
                    if (swipeState == STATE_EXPANDED_TO_NONE) {
                        // Closes an open row, for example from 120 back to 0 over 200 ms.
                        // isSettling is not set, so computeScroll changes no state when this
                        // animation ends.
                        scroller.startScroll(contentLayout.getScrollX(), 0, -deleteWidth, 0, 200);
                        invalidate();
                        swipeState = STATE_NONE;
                        return false;
                    }
                    return false;
                }
                View view = findChildViewUnder((float) x, (float) y);
                if (view == null) {
                    return false;
                }
                ItemViewHolder holder = (ItemViewHolder) getChildViewHolder(view);
                contentLayout = (LinearLayout) holder.findView(R.id.outLinearlayout);
                holder.getAdapterPosition();
                //获取点击删除事件
                deleteButton = contentLayout.findViewById(R.id.delete);
                deleteWidth = deleteButton.getWidth();
                // Replaced on every down. It closes the row at once, without animation.
                deleteButton.setOnClickListener((v) -> {
                    contentLayout.scrollTo(0, 0);
                    swipeState = STATE_NONE;
                });
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaX is positive when the finger moves left, which scrolls the content left
                // and reveals the button.
                final int deltaX = lastX - x;
                final int deltaY = lastY - y;
                if (contentLayout == null) {
                    break;
                }
                int currentContentScrollX = contentLayout.getScrollX();
                // Only moves that are mostly horizontal slide the row; mostly vertical ones fall
                // through to the list's own scrolling.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    lastX = x;
                    lastY = y;
                    // Clamped to [0, deleteWidth]. With deleteWidth 120, scrollX 100 and deltaX
                    // 30, the total of 130 snaps to 120.
                    if (currentContentScrollX + deltaX <= 0) {
                        contentLayout.scrollTo(0, 0);
                        return true;
                    } else if (currentContentScrollX + deltaX >= deleteWidth) {
                        contentLayout.scrollTo(deleteWidth, 0);
                        return true;
                    }
                    contentLayout.scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Units of 1000 give velocities in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                final float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                if (contentLayout == null) {
                    break;
                }
                final int scrollX = contentLayout.getScrollX();
                final int finalScroll;
                // A fling needs more than 100 px/s sideways and more sideways than vertical speed.
                // A left fling opens the row and a right fling closes it.
                if (Math.abs(xVelocity) > 100 && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    if (xVelocity <= -100) {
                        finalScroll = deleteWidth - scrollX;
                        swipeState = STATE_EXPANDED_Right;
                    } else if (xVelocity > 100) {
                        finalScroll = -scrollX;
                        swipeState = STATE_EXPANDED_LEFT;
                    } else {
                        finalScroll = 0;
                    }
                } else {
                    // Otherwise the halfway point decides. With deleteWidth 120, scrollX 70
                    // reaches 60 and opens by 50 more, while scrollX 40 closes by 40.
                    if (scrollX >= deleteWidth / 2) {
                        finalScroll = deleteWidth - scrollX;
                        swipeState = STATE_EXPANDED_Right;
                    } else if (scrollX >= deleteWidth / 2) {
                        finalScroll = 0;
                    } else {
                        finalScroll = -scrollX;
                        swipeState = STATE_EXPANDED_LEFT;
                    }
                }
                // Animates from the current offset by finalScroll over 200 ms. isSettling lets
                // computeScroll update swipeState once, when the animation ends.
                scroller.startScroll(scrollX, 0, finalScroll, 0, 200);
                isSettling = true;
                invalidate();
                // Cleared so the next gesture's velocity is not mixed with this one.
                velocityTracker.clear();
                break;
            default:
                break;
        }
        // Kept so the next MOVE measures from here; the clamped MOVE branches return before
        // reaching this, so they record the position themselves.
        lastX = x;
        lastY = y;
        return super.onTouchEvent(event);
    }


}
