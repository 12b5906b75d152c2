/*
 * Turns raw RecyclerView touches into four callbacks: a tap on a registered child view, a long
 * press on a registered child, a tap on the row, and a long press on the row. Touches go to a
 * GestureDetectorCompat. Its inner GestureListener finds the row under the finger on down, then on
 * a tap or long press checks the holder's clickable, long-clickable and excluded id sets against
 * the touch point. The fields isTouchDown, isPressed and pressedView carry state from down to tap,
 * long press or up. The listener never intercepts, so the list still scrolls normally.
 */
package app.ui.recycler;

import androidx.core.view.GestureDetectorCompat;

import android.os.Build;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

public abstract class GestureItemTouchListener implements RecyclerView.OnItemTouchListener {
    public BaseRecyclerAdapter adapter;
    public RecyclerView recyclerView;
    public GestureDetectorCompat gestureDetector;
    /**
     * Set on every down and cleared after a handled tap, or after an up that follows a press; taps
     * and long presses act only while it is true.
     */
    public boolean isTouchDown = false;
    /**
     * Marks that a press was shown or a long press was handled; this lets the up branch in
     * onInterceptTouchEvent clear the state.
     */
    public boolean isPressed = false;
    /**
     * The row view found under the last down, or null when the touch hit no row.
     */
    public View pressedView = null;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector, adapter and list are built from the first list seen and rebuilt when
        // events come from another list; the adapter is read only at those times and must be a
        // BaseRecyclerAdapter or the cast throws.
        if (recyclerView == null) {
            recyclerView = rv;

            adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();

            gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener(recyclerView));
        } else if (recyclerView != rv) {
            recyclerView = rv;

            adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();

            gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener(recyclerView));
        }

        // On an ACTION_UP the detector does not consume after a press, the press flags are
        // cleared; the view is un-pressed when a holder is found for it.
        if (!gestureDetector.onTouchEvent(e) && e.getActionMasked() == MotionEvent.ACTION_UP && isPressed) {
            if (pressedView != null) {
                ItemViewHolder holder = (ItemViewHolder) recyclerView.getChildViewHolder(pressedView);
                if (holder != null) {
                    pressedView.setPressed(false);
                }
            }
            isPressed = false;
            isTouchDown = false;
        }

        // Returning false means RecyclerView never routes the gesture to onTouchEvent below, so
        // every event reaches the detector through the call above.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Called for a tap on an enabled, shown child whose id is in the holder's clickableIds and not
     * excluded; the position is the holder's layout position.
     */
    public abstract void onItemClick(BaseRecyclerAdapter adapter, final View view, int position);

    /**
     * Called for a long press on an enabled, shown child listed in longClickableIds and not
     * excluded.
     */
    public abstract void onItemPressed(BaseRecyclerAdapter adapter, final View view, int position);

    /**
     * Called when a tap lands on the row and no clickable child takes it.
     */
    public abstract void onRowClick(BaseRecyclerAdapter adapter, final View view, int position);

    /**
     * Called when a long press is not taken by any long-clickable child.
     */
    public abstract void onRowLongPressed(BaseRecyclerAdapter adapter, final View view, int position);

    public class GestureListener implements GestureDetector.OnGestureListener {
        public RecyclerView recyclerView;

        public GestureListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            isTouchDown = true;

            // May be null when the down lands between or outside rows; tap and long press then do
            // nothing.
            pressedView = recyclerView.findChildViewUnder(e.getX(), e.getY());

            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Children are tested in the order their ids were added; the first enabled child
            // containing the touch wins, but if its id is excluded the whole tap is dropped.
            if (isTouchDown && pressedView != null) {
                if (recyclerView.getScrollState() != 0) {// RecyclerView 没有处于静止状态, 不触发事件.
                    return false;
                }

                final View view = pressedView;
                // getChildViewHolder must return an ItemViewHolder, because its id sets drive all
                // the checks below.
                final ItemViewHolder holder = (ItemViewHolder) recyclerView.getChildViewHolder(view);
                Set<Integer> clickableIds = holder.clickableIds;
                Set<Integer> excludedIds = holder.excludedIds;
                if (clickableIds != null && clickableIds.size() > 0) {

                    for (int clickableId : clickableIds) {
                        View clickedView = view.findViewById(clickableId);
                        if (clickedView != null) {
                            if (isEventInsideView(clickedView, e) && clickedView.isEnabled()) {
                                // 如果排除的view的id包含点击的view的id,那么事件丢弃
                                if (excludedIds != null && excludedIds.contains(clickableId)) {
                                    return false;
                                }

                                // The hotspot is set before pressing so the ripple starts under
                                // the finger; resetPressState then removes the press 50 ms later.
                                setHotspot2(e, clickedView);
                                clickedView.setPressed(true);

                                onItemClick(adapter, clickedView, holder.getLayoutPosition());

                                resetPressState(clickedView);
                                return true;
                            } else {
                                clickedView.setPressed(false); // 解决ItemChildView从内部移动到外边的时候还处于pressed状态
                            }
                        }
                    }

                    // Reached when no child took the tap: the row is shown pressed and every
                    // listed child is un-pressed before onRowClick runs.
                    setHotspot2(e, view);
                    pressedView.setPressed(true); // 假如ItemChildView没有相应Tap事件, 延期一点时间取消pressed状态


                    for (int clickableId : clickableIds) {
                        View clickedView = view.findViewById(clickableId);
                        if (clickedView != null)
                            clickedView.setPressed(false);
                    }

                    // 先isEventInsideView判断, 才resetPressState, 然后重置pressed变量, 如果判断不在内部, 也会重置pressed变量。
                    onRowClick(adapter, view, holder.getLayoutPosition());
                } else { // 没有子视图被点击，只有行被点击


                    setHotspot2(e, view);
                    pressedView.setPressed(true); // 假如ItemChildView没有相应Tap事件, 延期一点时间取消pressed状态


                    if (clickableIds != null && clickableIds.size() > 0) {
                        for (int clickableId : clickableIds) {
                            View clickedView = view.findViewById(clickableId);
                            if (clickedView != null)
                                clickedView.setPressed(false);
                        }
                    }

                    // 先isEventInsideView判断, 才resetPressState, 然后重置pressed变量, 如果判断不在内部, 也会重置pressed变量。
                    onRowClick(adapter, view, holder.getLayoutPosition());
                }
                resetPressState(view);

            }
            // Returns true even when no row was under the finger; a tap during scrolling or on an
            // excluded child returns false and leaves the press state as it was.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            if (isTouchDown && pressedView != null) {
                // This flag lets an up that the detector does not consume, such as the one ending
                // a long press, clear the state in onInterceptTouchEvent.
                isPressed = true;
            }
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (recyclerView.getScrollState() != 0) { // RecyclerView 没有处于静止状态, 不触发事件.
                return;
            }

            if (isTouchDown && pressedView != null) {
                // The haptic feedback fires for any long press on a row, even one later dropped
                // because of an excluded child.
                pressedView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

                boolean handled = false;

                final ItemViewHolder holder = (ItemViewHolder) recyclerView.getChildViewHolder(pressedView);
                Set<Integer> longClickableIds = holder.longClickableIds;
                Set<Integer> excludedIds = holder.excludedIds;
                if (longClickableIds != null && longClickableIds.size() > 0) {
                    // Unlike the tap path, a disabled child is skipped and the search goes on, so
                    // a child listed later can still take the long press; an excluded hit ends it
                    // with no row callback.
                    for (int clickableId : longClickableIds) {
                        View clickedView = pressedView.findViewById(clickableId);
                        if (isEventInsideView(clickedView, e)) {
                            if (!clickedView.isEnabled()) { // 如果ItemChildView是不可用状态, 则继续找
                                continue;
                            }

                            // 如果排除的view的id包含点击的view的id,那么事件丢弃
                            if (excludedIds != null && excludedIds.contains(clickableId)) {
                                return;
                            }

                            setHotspot2(e, clickedView);
                            onItemPressed(adapter, clickedView, holder.getLayoutPosition());

                            clickedView.setPressed(true);
                            handled = true;

                            // No delayed reset is posted for this child; isPressed lets the next
                            // up clear the touch flags.
                            isPressed = true;

                            break;
                        }
                    }
                }

                // The row callback runs before the row is shown pressed, and listed children are
                // un-pressed so that only the row is highlighted.
                if (!handled) {
                    onRowLongPressed(adapter, pressedView, holder.getLayoutPosition());
                    setHotspot2(e, pressedView);
                    pressedView.setPressed(true);


                    if (longClickableIds != null) {
                        for (int clickableId : longClickableIds) {
                            View clickedView = pressedView.findViewById(clickableId);
                            if (clickedView != null)
                                clickedView.setPressed(false);
                        }
                    }

                    isPressed = true;
                }
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        /**
         * The highlight is removed only after 50 ms so it shows briefly, but isTouchDown and
         * pressedView are cleared at once; isPressed is left for the up handler.
         */
        public final void resetPressState(final View clickedView) {
            if (clickedView != null) {
                clickedView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (clickedView != null)
                            clickedView.setPressed(false);
                    }
                }, 50);
            }
            isTouchDown = false;
            pressedView = null;
        }
    }

    /**
     * Event coordinates minus the view's x and y give the hotspot; for example, event x 120 on a
     * view at x 100 gives 20. Below Lollipop, or when there is no background, nothing happens.
     */
    public final void setHotspot2(MotionEvent event, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (view != null && view.getBackground() != null) {
                view.getBackground().setHotspot(event.getX() - view.getX(), event.getY() - view.getY());
            }
        }
    }

    /**
     * 判断点击是否在view内
     *
     * @return true, 如果点击事件发生在view矩形内部.
     */
    public boolean isEventInsideView(View view, MotionEvent motionEvent) {
        final int[] location = new int[2];
        final boolean inside;

        // A null or hidden view never counts as hit, which is how the long-press loop skips ids
        // with no view.
        if (view == null || !view.isShown()) {
            return false;
        }

        view.getLocationOnScreen(location);

        final int x = location[0];
        final int y = location[1];

        // Screen coordinates with inclusive edges; a view at screen x 100 and width 50 accepts raw
        // x from 100 through 150.
        inside = !(motionEvent.getRawX() < x || motionEvent.getRawX() > x + view.getWidth() || motionEvent.getRawY() < y || motionEvent.getRawY() > y + view.getHeight());

        return inside;
    }


}
