/*
 * Single-selection handler for ScheduleActivity's list. A click marks the item selected, records
 * it as the activity's selected data and index, and clears the previous selection. The previous
 * position comes from activity.selectedIndex, so that field must be negative or a valid index into
 * items.
 */
package app.schedule.listener;

import app.log.LogUtil;
import app.recycler.move.BaseViewHolder;

import net.jalrotro.commander.client.ui.activity.schedule.ScheduleActivity;
import net.jalrotro.commander.model.othermodel.ScheduleData;

public class ScheduleItemSelectListener implements BaseViewHolder.ItemClickListener {
    public final ScheduleActivity.ScheduleAdapter adapter;
    public final ScheduleData scheduleData;

    public ScheduleItemSelectListener(ScheduleActivity.ScheduleAdapter adapter, ScheduleData scheduleData) {
        this.adapter = adapter;
        this.scheduleData = scheduleData;
    }

    @Override
    public void onItemClick(int p) {
        LogUtil.error("log_tag", "  p " + p + "   last P  " + adapter.activity.selectedIndex);
        scheduleData.setSelected(true);
        //刷新本项
        adapter.notifyItemRangeChanged(p, 1, null);
        adapter.activity.selectedData = adapter.items.get(p);
        // This step is skipped when nothing was selected (negative index) or the same row is
        // clicked again, so a repeat click keeps the row selected. For example, clicking 3 after 1
        // unselects item 1 and refreshes it.
        if (adapter.activity.selectedIndex >= 0 && adapter.activity.selectedIndex != p) {
            //取消上一个的选中
            adapter.items.get(adapter.activity.selectedIndex).setSelected(false);
            adapter.notifyItemChanged(adapter.activity.selectedIndex);
        }

        // The index is stored last so that the check above compares against the previous position.
        adapter.activity.selectedIndex = p;
    }

    @Override
    public void onItemLongClick(int position) {

    }
}
