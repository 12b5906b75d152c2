/*
 * Shows one device's schedules as a table with a fixed action column and six scrolling columns,
 * lets the user add, edit and delete rows locally, and uploads the whole list either to that
 * device or to every device of a named group. initViews reads the intent extras, sets up the
 * columns and adapter, and requests the current list, handing the reply to ScheduleListCallback,
 * while setSchedules installs a list. Add and edit open ScheduleEditActivity with request codes 1
 * and 2, and onActivityResult writes the returned row back using selectedIndex. start and
 * startGroup post the program list as a sticky event before launching.
 */
package net.jalrotro.commander.client.ui.activity.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;

import app.net.api.DeviceApi;
import app.schedule.listener.ScheduleDeviceSetCallback;
import app.schedule.listener.ScheduleItemSelectListener;
import app.schedule.listener.ScheduleListCallback;
import app.schedule.listener.ScheduleUploadCallback;
import app.common.DeviceGrouper;
import app.recycler.move.BaseRecyclerAdapter;
import app.recycler.move.BaseViewHolder;
import app.log.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.client.widget.hrecycleview.HRecyclerView;
import net.jalrotro.commander.model.dbmodel.Program;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.othermodel.ScheduleData;

public class ScheduleActivity extends BaseActivity {
    public Toolbar mToolbar;
    public HRecyclerView rv_schedule;

    public ScheduleActivity.ScheduleAdapter adapter;

    private SimpleDateFormat sdf_slash = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

    public Device device;
    public boolean groupMode;
    public List<Device> groupDevices;
    public List<ScheduleData> schedules;

    /**
     * -1 means no row is selected; delete and edit check it before touching the list, and
     * onActivityResult uses it to place an edited row.
     */
    public int selectedIndex = -1;
    public ScheduleData selectedData = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule;
    }

    @Override
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(view -> finish());

        device = getIntent().getParcelableExtra("device");

        String groupName = getIntent().getStringExtra("groupName");
        // A non-empty groupName switches to group mode, where upload goes to every device of that
        // group instead of only this one.
        if (!TextUtils.isEmpty(groupName)) {
            groupMode = true;
            // groupNames and groupedDevices are read as parallel lists: the name's position
            // selects the matching device list.
            int index = DeviceGrouper.groupNames.indexOf(groupName);
            groupDevices = DeviceGrouper.groupedDevices.get(index);
            mToolbar.setTitle(R.string.group_schedule);
        }

        // One fixed left column for the action and six right columns; widths come from dimension
        // resources, with the play-count column reusing the start-time width.
        rv_schedule.setColumnData(new String[]{getString(R.string.action)},
                new int[]{(int) getResources().getDimension(R.dimen.left_title_width)},
                new String[]{getString(R.string.program_value), getString(R.string.start_time), getString(R.string.end_time),
                        getString(R.string.play_count), getString(R.string.date_limit),
                        getString(R.string.week_limit)},
                new int[]{(int) getResources().getDimension(R.dimen.right_title_value_width),
                        (int) getResources().getDimension(R.dimen.right_title_start_time_width),
                        (int) getResources().getDimension(R.dimen.right_title_end_time_width),
                        (int) getResources().getDimension(R.dimen.right_title_start_time_width),
                        (int) getResources().getDimension(R.dimen.right_title_date_limit_width),
                        (int) getResources().getDimension(R.dimen.right_title_week_limit_width)});

        adapter = new ScheduleAdapter(this, R.layout.hrecycle_item_layout);
        rv_schedule.setAdapter(adapter);

        // The reply to this request goes to ScheduleListCallback, which receives this activity.
        DeviceApi.create(device.getIp()).getSchedules()
                .enqueue(new ScheduleListCallback(this));
    }

    @Override
    public void initData() {
        // Registering here delivers the sticky program list posted by start or startGroup, even
        // though it was posted before the activity existed.
        EventBus.getDefault().register(this);
    }

    /**
     * 进入此页时传递过来的节目列表
     */
    @Subscribe(sticky = true)
    public void initProgramScreen(List<Program> programs) {
    }

    public final void setSchedules(List<ScheduleData> data) {
        if (data != null) {
            // Sorted in place by ScheduleData's natural order; rows added later through
            // onActivityResult are appended without re-sorting.
            Collections.sort(data);
            // schedules and adapter.items become the same list, so adds, edits and deletes made
            // through the adapter are what upload sends.
            schedules = data;
            adapter.items = data;
            adapter.notifyDataSetChanged();
        } else {
            // A null reply still leaves an empty, non-null list for upload and later edits.
            schedules = new ArrayList<>();
            adapter.setItems(schedules);
        }
    }

    /**
     * 添加排期
     */
    public void add() {
        // Request code 1 marks an add; onActivityResult appends the returned row.
        ScheduleEditActivity.start(ScheduleActivity.this, new ScheduleData(), 1, 1);
    }

    public void delete() {
        if (selectedIndex == -1) {
            ToastUtil.showToast(MyApp.getAppContext(), getString(R.string.item_delete), 0);
            return;
        }
        // With three rows and selectedIndex 2, the last row is removed and the table shows two.
        adapter.items.remove(selectedIndex);
        adapter.notifyDataSetChanged();
        // Clearing the selection keeps a stale index from being reused by edit or onActivityResult
        // after the rows have shifted.
        selectedIndex = -1;
        selectedData = null;
    }

    /**
     * 修改排期
     */
    public void edit() {
        if (selectedIndex == -1) {
            ToastUtil.showToast(MyApp.getAppContext(), getString(R.string.item_edit), 0);
            return;
        }

        // Request code 2 marks an edit of the selected row; the result replaces it at
        // selectedIndex.
        ScheduleEditActivity.start(ScheduleActivity.this, selectedData, 2, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reads the "schedule" extra; any other result leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            ScheduleData d = (ScheduleData) data.getSerializableExtra("schedule");
            // Code 1 appends a new row at the end; any other code is treated as an edit and
            // overwrites the row at selectedIndex, redrawing only that row.
            if (requestCode == 1) {
                adapter.items.add(d);
                adapter.notifyDataSetChanged();
            } else {
                selectedData = d;
                adapter.items.set(selectedIndex, selectedData);
                adapter.notifyItemChanged(selectedIndex);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * 上传排期
     */
    public void upload() {
        // Single mode sends the list to the intent's device; group mode sends the same list to
        // each group member, each with its own callback carrying that member.
        if (!groupMode) {
            DeviceApi.create(device.getIp()).uploadSchedules(schedules)
                    .enqueue(new ScheduleUploadCallback(this));
        } else {
            // The loop variable hides the device field, so each request uses the member's IP.
            for (Device device : groupDevices) {
                DeviceApi.create(device.getIp()).uploadSchedules(schedules)
                        .enqueue(new ScheduleDeviceSetCallback(this, device));
            }
        }
    }

    public class ScheduleAdapter extends BaseRecyclerAdapter<ScheduleData> {

        public Context context;
        public final ScheduleActivity activity = ScheduleActivity.this;

        public ScheduleAdapter(Context mContext, int mLayoutResId) {
            super(mContext, mLayoutResId);
            context = mContext;
        }

        @Override
        public void convert(BaseViewHolder holder, ScheduleData item) {
            ScheduleData schedule = (ScheduleData) item;

            // Code 1 plays a program and shows its name and play count; 2 brightness, 3 volume, 4
            // screen off and 5 screen on show the numeric value with dashes for play count. Any
            // other code sets none of these three views.
            switch (schedule.getAction()) {
                case 1:
                    holder.setText(R.id.tv_action, getString(R.string.program_play));
                    holder.setText(R.id.tv_name, schedule.getName());
                    holder.setText(R.id.tv_play_count, String.valueOf(schedule.getPlayCount()));
                    break;
                case 4:
                    holder.setText(R.id.tv_action, getString(R.string.screen_off));
                    holder.setText(R.id.tv_name, String.valueOf(schedule.getValue()));
                    holder.setText(R.id.tv_play_count, "-----");
                    break;
                case 5:
                    holder.setText(R.id.tv_action, getString(R.string.screen_on));
                    holder.setText(R.id.tv_name, String.valueOf(schedule.getValue()));
                    holder.setText(R.id.tv_play_count, "-----");
                    break;
                case 2:
                    holder.setText(R.id.tv_action, getString(R.string.bright_setting));
                    holder.setText(R.id.tv_name, String.valueOf(schedule.getValue()));
                    holder.setText(R.id.tv_play_count, "-----");
                    break;
                case 3:
                    holder.setText(R.id.tv_action, getString(R.string.volume_setting));
                    holder.setText(R.id.tv_name, String.valueOf(schedule.getValue()));
                    holder.setText(R.id.tv_play_count, "-----");
                    break;
            }

            holder.setText(R.id.tv_start_time, schedule.getStartTime());
            // Only program playback shows an end time; other actions show dashes.
            if (schedule.getAction() == 1) {
                holder.setText(R.id.tv_end_time, schedule.getEndTime());
            } else {
                holder.setText(R.id.tv_end_time, "-----");
            }

            if (schedule.isDateLimit()) {
                // Each bound has every '-' replaced with '/' before the two are joined with '-',
                // so a yyyy-MM-dd bound shows as yyyy/MM/dd.
                holder.setText(R.id.tv_valid_date, schedule.getDateStart().replaceAll("-", "/") + "-" +
                        schedule.getDateEnd().replaceAll("-", "/"));
            } else {
                holder.setText(R.id.tv_valid_date, getString(R.string.no_limit));
            }

            if (schedule.isWeekLimit()) {
                holder.setText(R.id.tv_valid_week, schedule.getWeekLimit());
            } else {
                holder.setText(R.id.tv_valid_week, getString(R.string.no_limit));
            }

            // Selected rows get the tab_device_bg highlight; the else branch resets recycled rows
            // to white.
            if (schedule.isSelected()) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.tab_device_bg));
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

            holder.setItemListener(new ScheduleItemSelectListener(this, schedule));
        }
    }

    public static void start(Context context, Device device, List<Program> programs) {
        Intent starter = new Intent(context, ScheduleActivity.class);
        starter.putExtra("device", device);
        // Posted sticky so the list is still delivered when the new activity registers in
        // initData.
        EventBus.getDefault().postSticky(programs);
        context.startActivity(starter);
    }

    public static void startGroup(Context context, Device device, List<Program> programs, String groupName) {
        Intent starter = new Intent(context, ScheduleActivity.class);
        starter.putExtra("device", device);
        // This extra turns on group mode in initViews.
        starter.putExtra("groupName", groupName);
        EventBus.getDefault().postSticky(programs);
        context.startActivity(starter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
