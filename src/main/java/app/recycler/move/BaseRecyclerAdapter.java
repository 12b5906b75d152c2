/*
 * Base adapter for lists whose rows share one layout and contain a horizontally scrollable
 * LinearLayout with the id id_move_layout. Each holder it creates is scrolled to the current
 * scrollOffset, and its layout is added to moveLayouts; subclasses fill in rows through convert.
 */
package app.recycler.move;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.client.R;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter{

    public List<T> items =new ArrayList<>() ;
    public LayoutInflater inflater;
    public int itemLayoutId;
    public int scrollOffset;
    /*
     * 需要偏移的view的集合
     * */
    public ArrayList<View> moveLayouts = new ArrayList<>();

    public BaseRecyclerAdapter( @NonNull Context context, @LayoutRes int itemLayoutId) {
        this.inflater = LayoutInflater.from(context);
        this.itemLayoutId = itemLayoutId;
    }

    public void setItems(@NonNull List<T> items) {
        // Keeps the caller's list rather than a copy, so later edits to that list show only after
        // another notify call.
        this.items = items;
        // 通知数据已变化
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With a single view type, every row inflates itemLayoutId.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(itemLayoutId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        // The item layout must contain a LinearLayout with this id; otherwise the cast or scrollTo
        // throws.
        LinearLayout moveLayout = (LinearLayout) holder.findView(R.id.id_move_layout);
        moveLayout.scrollTo(scrollOffset, 0);//按当前偏移量滚动
        // Collects the move layout of every holder created, in creation order; none is removed
        // here.
        moveLayouts.add(moveLayout);
        return holder;
    }

    public abstract void convert(BaseViewHolder holder, T model);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come only from onCreateViewHolder, which always makes a BaseViewHolder, so this
        // cast holds.
        convert((BaseViewHolder) holder, items.get(position));
    }
}
