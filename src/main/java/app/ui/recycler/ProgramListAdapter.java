/*
 * Binds Program rows for one device's program list. Each row shows the name, a play or pause icon
 * with a highlighted background for the playing program, a thumbnail loaded from the device for
 * ProgramScreen items, and action buttons shown according to USB origin, program type and
 * hideDownload. A BitSet indexed by adapter position tracks selection, and in selection mode a
 * check view replaces the play button. deleteSelected reports each selected position to the
 * listener, from the highest index down; the adapter does not remove the items itself.
 */
package app.ui.recycler;

import app.util.CommonUtils;
import com.bumptech.glide.Glide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.zhihu.matisse.internal.ui.widget.CheckView;

import java.util.BitSet;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.dbmodel.Program;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.othermodel.Device;

public class ProgramListAdapter extends BaseRecyclerAdapter<Program> {
    public Context context;
    public boolean hideDownload;
    public Device device;
    public OnItemDeleteListener listener;
    /**
     * Bit i holds the selection of item i; the bits do not move when items change, so they must
     * match the current list positions.
     */
    public BitSet selection;
    public boolean selectionMode = false;

    public interface OnItemDeleteListener {
        void onItemRemoved(int position);
    }

    public ProgramListAdapter(Context context, Device device, boolean hideDownload, OnItemDeleteListener listener) {
        super(R.layout.item_terminal_program_list, null);
        this.context = context;
        selection = new BitSet();
        this.device = device;
        this.hideDownload = hideDownload;
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int pos) {
        Program info = items.get(pos);
        ImageView iv = (ImageView) holder.findView(R.id.imageView);
        ImageView ivList = (ImageView) holder.findView(R.id.iv_play_list);
        CheckView checkView = (CheckView) holder.findView(R.id.check_view);
        ImageView playBtn = (ImageView) holder.findView(R.id.play);
        ImageView delete = (ImageView) holder.findView(R.id.delete);
        ImageView editBtn = (ImageView) holder.findView(R.id.edit);
        ImageView download = (ImageView) holder.findView(R.id.download);
        TextView tvUsb = (TextView) holder.findView(R.id.tv_usb);
        // The id set ignores duplicates, so registering on every bind adds nothing new; these ids
        // make the gesture listener send taps on these children to onItemClick.
        holder.addClickableId(R.id.check_view);
        holder.addClickableId(R.id.play);
        holder.addClickableId(R.id.name);
        holder.addClickableId(R.id.download);
        holder.addClickableId(R.id.delete);
        holder.addClickableId(R.id.edit);

        holder.setText2(R.id.name, info.getName());
        /*
         * 隐藏无用按钮
         */
        if (info.isUsbProgram()) {
            delete.setVisibility(View.GONE);
            tvUsb.setVisibility(View.VISIBLE);
            download.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
            if (info instanceof ProgramScreen) {
                iv.setVisibility(View.VISIBLE);
                ivList.setVisibility(View.GONE);
            } else {
                iv.setVisibility(View.GONE);
                ivList.setVisibility(View.VISIBLE);
            }
        } else {
            delete.setVisibility(View.VISIBLE);
            tvUsb.setVisibility(View.GONE);
            if (info instanceof ProgramScreen) {
                download.setVisibility(View.VISIBLE);
                editBtn.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
                ivList.setVisibility(View.GONE);
            } else {
                download.setVisibility(View.GONE);
                editBtn.setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);
                ivList.setVisibility(View.VISIBLE);
            }
        }
        // Runs last, so it overrides the download visibility chosen above.
        if (hideDownload) {
            download.setVisibility(View.GONE);
        }

        if (info instanceof ProgramScreen) {
            // The thumbnail URL is the device base URL, then programThumb/, then the program id;
            // it is not cached on disk, so it is fetched again after the memory copy is gone.
            Glide.with(context)
                    .load(CommonUtils.getBaseUrl(device.getIp()) + "programThumb/" + items.get(pos).getId())
                    .diskCacheStrategy(DiskCacheStrategy.NONE).dontTransform().into((ImageView) holder.findView(R.id.imageView));
        }
        // The playing program gets the pause icon and the device tab background, and every other
        // row is reset to white, because recycled holders keep their old state.
        if (items.get(pos).isPlay()) {
            ((ImageView) holder.findView(R.id.play)).setImageResource(R.drawable.program_pause);
            int bgColor = context.getResources().getColor(R.color.tab_device_bg);
            holder.findView(R.id.backView).setBackgroundColor(bgColor);

        } else {
            ((ImageView) holder.findView(R.id.play)).setImageResource(R.drawable.program_play);
            int bgColor = context.getResources().getColor(R.color.white);
            holder.findView(R.id.backView).setBackgroundColor(bgColor);
        }
        if (selectionMode) {
            checkView.setVisibility(View.VISIBLE);
            checkView.setChecked(selection.get(pos));
            playBtn.setVisibility(View.GONE);
        } else {
            checkView.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            // Binding any row outside selection mode clears the whole BitSet, so leaving selection
            // mode and rebinding drops every selection.
            selection.clear();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearSelection() {
        // Only bits below the item count are cleared; notifyDataSetChanged rebinds all rows so the
        // check views refresh.
        for (int i = 0; i < items.size(); ++i) {
            selection.set(i, false);
        }
        notifyDataSetChanged();
    }

    public boolean toggleSelection(int pos) {
        // Returns the new state; for example, toggling unselected row 2 sets bit 2, returns true
        // and rebinds only that row.
        boolean value = selection.get(pos);
        selection.set(pos, !value);
        notifyItemChanged(pos);
        return !value;
    }

    public boolean isAllSelected() {
        // An empty list counts as all selected.
        for (int i = 0; i < items.size(); ++i) {
            if (!selection.get(i)) {
                return false;
            }
        }
        return true;
    }

    public void selectAll() {
        for (int i = 0; i < items.size(); ++i) {
            selection.set(i, true);
        }
        notifyDataSetChanged();
    }

    public boolean[] deleteSelected() {
        boolean[] result = new boolean[items.size()];
        // Walks from the last index down, so a listener that removes items at each reported
        // position cannot shift the positions still to come; with rows 1 and 3 selected it reports
        // 3, then 1. The returned array marks the selected original positions, and the selection
        // is cleared without a change notification.
        for (int i = items.size() - 1; i >= 0; --i) {
            if (selection.get(i)) {
                listener.onItemRemoved(i);
                result[i] = true;
            } else {
                result[i] = false;
            }
        }
        selection.clear();
        return result;
    }
}
