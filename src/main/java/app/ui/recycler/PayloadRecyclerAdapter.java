/*
 * Adapter base whose subclasses supply bindItem. A bind that carries payloads goes to
 * bindItemWithPayloads, which does a full bind by default, so subclasses can override it for
 * partial updates. Every position reports view type 0.
 */
package app.ui.recycler;

import java.util.List;

public abstract class PayloadRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    public PayloadRecyclerAdapter(int layoutId, List<T> items) {
        super(layoutId, items);
    }

    public PayloadRecyclerAdapter(int layoutId) {
        this(layoutId, null);
    }

    public void bindItemWithPayloads(ItemViewHolder holder, T item, List<Object> payloads) {
        bindItem(holder, item);
    }

    public abstract void bindItem(ItemViewHolder holder, T item);

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind, as after notifyItemChanged(pos) with no
        // payload.
        if (payloads.isEmpty()) {
            bindItem(holder, items.get(position));
        } else {
            bindItemWithPayloads(holder, items.get(position), payloads);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, items.get(position));
    }

}
