/*
 * Reports only taps on registered child views, through onItemChildClick; row taps and both kinds
 * of long press are ignored.
 */
package app.ui.recycler;

import android.view.View;

public abstract class ItemClickListener extends GestureItemTouchListener {
    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        onItemChildClick(adapter, view, position);
    }

    @Override
    public void onItemPressed(BaseRecyclerAdapter adapter, View view, int position) {

    }

    @Override
    public void onRowClick(BaseRecyclerAdapter adapter, View view, int position) {

    }

    @Override
    public void onRowLongPressed(BaseRecyclerAdapter adapter, View view, int position) {

    }

    public abstract void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position);
}
