/*
 * Shows each program window as a row with its position, size, and edit and delete buttons. Payload
 * updates refresh either the thumbnail or the numbers without a full rebind. The thumbnail comes
 * from a snapshot of the editor child at the same adapter position, or from an object passed as
 * the payload.
 */
package app.programedit.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.glide.AppRequestBuilder;
import app.ui.recycler.ItemViewHolder;
import app.ui.recycler.PayloadRecyclerAdapter;
import app.util.CommonUtils;

import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.ProgramCreateActivity;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;

public class WindowListAdapter extends PayloadRecyclerAdapter {

    public final ProgramCreateActivity activity;

    public WindowListAdapter(ProgramCreateActivity activity, int layoutId, List items) {
        super(layoutId, items);
        this.activity = activity;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object dataItem) {
        ProgramWindow window = ((ProgramWindow) dataItem);
        // Only these two ids are registered as clickable for the row.
        holder.addClickableId(R.id.edit);
        holder.addClickableId(R.id.delete);
        holder.setText2(R.id.valueX, window.getX() + "");
        holder.setText2(R.id.valueY, window.getY() + "");
        holder.setText2(R.id.valueWidth, window.getWidth() + "");
        holder.setText2(R.id.valueHigh, window.getHeight() + "");
    }

    @Override
    public void bindItemWithPayloads(ItemViewHolder holder, Object dataItem, List payloads) {
        ProgramWindow window = ((ProgramWindow) dataItem);
        // The "image" payload snapshots the editor child at this row's position. The drawing cache
        // is destroyed and rebuilt so the bitmap shows the view's current content. When both known
        // payloads are present, only this branch runs.
        if (payloads.contains("image")) {
            View v = activity.screenEditView.getChildAt(holder.getAdapterPosition());
            if (v != null) {
                v.destroyDrawingCache();
                v.buildDrawingCache();
                Bitmap bitmap = v.getDrawingCache();
                // A null cache loads nothing, so the previous thumbnail stays.
                if (bitmap != null) {
                    ((AppRequestBuilder) CommonUtils.getComponentFor(activity)
                            .asDrawable()
                            .load(bitmap)).centerCrop().into((ImageView) holder.findView(R.id.image));
                }
            }
        } else if (payloads.contains("updateData")) {
            // The "updateData" payload rewrites only the four numbers, leaving the thumbnail as it
            // is.
            holder.setText2(R.id.valueX, window.getX() + "");
            holder.setText2(R.id.valueY, window.getY() + "");
            holder.setText2(R.id.valueWidth, window.getWidth() + "");
            holder.setText2(R.id.valueHigh, window.getHeight() + "");
        } else {
            // Any other payload is taken as an image source and loaded directly. Only the first
            // payload is read, and any others are ignored.
            Object payload = payloads.get(0);
            ((AppRequestBuilder) CommonUtils.getComponentFor(activity)
                    .asDrawable()
                    .load(payload)).centerCrop().into((ImageView) holder.findView(R.id.image));
        }
    }
}
