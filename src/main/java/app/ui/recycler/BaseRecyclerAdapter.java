/*
 * Generic RecyclerView adapter that holds a list of items and one layout id. Every view type
 * inflates that layout into an ItemViewHolder. Each mutator changes the list and then sends the
 * matching change notification. onBindViewHolder does nothing here, so subclasses must bind the
 * data.
 */
package app.ui.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {
    public List<T> items=new ArrayList<>();
    public int layoutId;

    public BaseRecyclerAdapter() {
        // Layout id 0 gives onCreateViewHolder nothing to inflate, so set layoutId or override
        // onCreateViewHolder before views are created.
        this(0,null);
    }

    public BaseRecyclerAdapter(int layoutId, List<T> items) {
        this.layoutId=layoutId;
        this.items=items==null?new ArrayList<>():items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ItemViewHolder(view);
    }

    public void setItems(List<T> items){
        // Unlike replaceAll, this stores the caller's list object itself, so later changes the
        // caller makes to it show through without a notification.
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItem(T t){
        items.add(t);
        // After the add the new item sits at index size-1; for example, a fourth item is announced
        // at position 3.
        notifyItemRangeInserted(items.size()-1,1);
    }

    public void deleteItem(int position) {
        items.remove(position);
        notifyItemRangeRemoved(position, 1);
    }

    public void replaceAll(Collection<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }
}
