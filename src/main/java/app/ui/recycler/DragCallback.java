/*
 * ItemTouchHelper callback that allows reordering drags and passes each move to a listener, whose
 * return value says whether the move was accepted. The movement flags depend on the layout
 * manager: a grid returns one fixed flag set, a linear manager gets flags chosen by its
 * orientation, and any other manager gets 0, so its items cannot move. Long-press dragging and
 * swiping are switched through the two public booleans.
 */
package app.ui.recycler;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DragCallback extends ItemTouchHelper.Callback {
    public interface OnItemMoveListener {
        boolean onMove(int fromPosition, int toPosition);
    }
    public OnItemMoveListener adapter;
    public boolean isLongPressDragEnabled = true;
    public boolean isItemViewSwipeEnabled = false;
    public DragCallback(OnItemMoveListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return isLongPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return isItemViewSwipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                 RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        //1、网格布局
        if (layoutManager instanceof GridLayoutManager) {
            // 上下左右均可拖动, 不可滑动
            return 983055;
        }
        //2、线性布局
        else if (layoutManager instanceof LinearLayoutManager) {
            final int linearLayoutOrientation = ((LinearLayoutManager) layoutManager).getOrientation();
            int dragFlags = 0;
            int swipeFlags = 0;
            // Orientations other than 0 and 1 leave both flag sets at zero, so the packed result
            // is 0.
            if (linearLayoutOrientation == 0) {
                // 水平: 上下滑动, 左右拖动
                swipeFlags = 3;
                dragFlags = 12;
            } else if (linearLayoutOrientation == 1) {
                // 垂直: 左右滑动, 上下拖动
                swipeFlags = 12;
                dragFlags = 3;
            }
            // 低8位为两者之和, 滑动标志左移8位, 拖动标志左移16位
            return (swipeFlags | dragFlags) << 0 | swipeFlags << 8 | dragFlags << 16;
        }
        return 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        // Positions are read from the two holders at the moment of the move, and the listener's
        // answer becomes the callback's result.
        return adapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
