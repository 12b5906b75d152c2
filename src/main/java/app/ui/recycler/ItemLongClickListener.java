package app.ui.recycler;

import android.view.View;

public abstract class ItemLongClickListener extends GestureItemTouchListener {
    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemPressed(BaseRecyclerAdapter adapter, View view, int position) {

    }

    /**
     * onItemLongClick is called from onRowClick, so it fires on a plain row tap; child taps and
     * long presses do nothing.
     */
    @Override
    public void onRowClick(BaseRecyclerAdapter adapter, View view, int position) {
        onItemLongClick(adapter, view, position);
    }

    @Override
    public void onRowLongPressed(BaseRecyclerAdapter adapter, View view, int position) {

    }

    public abstract void onItemLongClick(BaseRecyclerAdapter adapter, View view, int position);
}
