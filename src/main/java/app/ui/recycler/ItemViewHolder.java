/*
 * View holder that caches child lookups by id and records which child ids react to taps or long
 * presses, or are excluded; the gesture listener reads these sets at touch time. Setters return
 * the holder so calls can be chained.
 */
package app.ui.recycler;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public final SparseArray<View> views = new SparseArray<>();

    /**
     * Insertion order is kept, so the gesture listener tests children in the order they were first
     * added; adding an id again keeps its place.
     */
    public final LinkedHashSet<Integer> clickableIds = new LinkedHashSet<>();
    public final LinkedHashSet<Integer> longClickableIds = new LinkedHashSet<>();
    public final HashSet<Integer> excludedIds = new HashSet<>();

    public ItemViewHolder(View itemView) {
        super(itemView);
    }


    public ItemViewHolder setText2(int viewId, CharSequence value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    public ItemViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // Hiding uses INVISIBLE, so the view keeps its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public ItemViewHolder addClickableId(int id) {
        clickableIds.add(id);
        final View view = findView(id);
        if (view != null) {
            // The child is made clickable so it takes part in touch handling; when the view is
            // missing, only the id is recorded.
            if (!view.isClickable()) {
                view.setClickable(true);
            }
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            // A found view is kept per id, so later binds skip findViewById; a missing id is
            // searched again each time because the stored null reads as absent.
            views.put(viewId, view);
        }
        return (T) view;
    }
}
