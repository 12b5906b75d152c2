/*
 * Row holder that caches child views by id and passes clicks and long clicks on the whole row to
 * an optional ItemClickListener, along with the row's adapter position.
 */
package app.recycler.move;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener{
    public ItemClickListener itemListener;
    public SparseArray<View> viewCache;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        viewCache = new SparseArray<>();
    }

    @NonNull
    public BaseViewHolder setText(int id, CharSequence text) {
        ((TextView)findView(id)).setText(text);
       return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id stores null, so get returns null again and the lookup repeats on the
            // next call.
            viewCache.put(id, view);
        }
        return (T) view;
    }
    @Override
    public void onClick(View view) {
        if (itemListener != null) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed or an update is waiting for layout, so listeners should check for it.
            itemListener.onItemClick(getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemListener != null) {
            itemListener.onItemLongClick(getAdapterPosition());
        }
        // Returning false leaves the event unconsumed, so the row's click handling can still run
        // after the long click.
        return false;
    }

    public void setItemListener(ItemClickListener itemClickListener) {
        this.itemListener =itemClickListener;
    }
   
    public interface ItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

}
