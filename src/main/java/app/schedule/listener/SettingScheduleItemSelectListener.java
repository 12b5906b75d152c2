/*
 * Single-selection handler for SettingScheduleActivity's list. A click marks the item selected,
 * stores it as the activity's selected schedule and position, and clears the previous selection.
 * activity.selectedPosition must be negative or a valid index into items.
 */
package app.schedule.listener;

import app.log.LogUtil;
import app.recycler.move.BaseViewHolder;

import net.jalrotro.commander.client.ui.activity.schedule.SettingScheduleActivity;
import net.jalrotro.commander.model.othermodel.ScheduleData;

public class SettingScheduleItemSelectListener implements BaseViewHolder.ItemClickListener {
    public final SettingScheduleActivity.ScheduleAdapter adapter;
    public final ScheduleData scheduleData;

    public SettingScheduleItemSelectListener(SettingScheduleActivity.ScheduleAdapter adapter, ScheduleData scheduleData) {
        this.adapter = adapter;
        this.scheduleData = scheduleData;
    }

    @Override
    public void onItemClick(int p) {
        // Logs the new position, the previous one and the bound item before anything changes.
        LogUtil.info("log_tag", "  p " + p + "   last P  " + adapter.activity.selectedPosition + "　" + scheduleData);
        scheduleData.setSelected(true);
        //刷新本项
        adapter.notifyItemRangeChanged(p, 1, null);
        adapter.activity.selectedSchedule = adapter.items.get(p);
        // This step is skipped when nothing was selected (negative position) or the same row is
        // clicked again. For example, clicking 2 after 0 unselects item 0 and refreshes that row.
        if (adapter.activity.selectedPosition >= 0 && adapter.activity.selectedPosition != p) {
            //取消上一个的选中
            adapter.items.get(adapter.activity.selectedPosition).setSelected(false);
            adapter.notifyItemChanged(adapter.activity.selectedPosition);
        }

        // The position is stored last so that the check above sees the previous position.
        adapter.activity.selectedPosition = p;
    }

    @Override
    public void onItemLongClick(int position) {

    }
}
