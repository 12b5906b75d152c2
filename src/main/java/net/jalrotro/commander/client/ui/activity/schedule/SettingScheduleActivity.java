/*
 * Shows the schedule entries of one device, or of a device group, in a horizontally scrolling
 * table and lets the user add, edit, delete and upload them. initViews reads the launch extras,
 * sets up the table columns and adapter, then enqueues a list request with a
 * SettingScheduleListCallback that holds this activity. setScheduleList is where a fetched list is
 * stored. Add and edit open ScheduleEditActivity, and onActivityResult writes the returned entry
 * into the adapter's list. Once setScheduleList has stored a non-null list, that same list object
 * is what upload sends, so changes made through the adapter are what reach the devices.
 */
package net.jalrotro.commander.client.ui.activity.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.common.DeviceGrouper;
import app.log.ToastUtil;
import app.net.api.DeviceApi;
import app.recycler.move.BaseRecyclerAdapter;
import app.recycler.move.BaseViewHolder;
import app.schedule.listener.SettingScheduleDeviceSetCallback;
import app.schedule.listener.SettingScheduleItemSelectListener;
import app.schedule.listener.SettingScheduleListCallback;
import app.schedule.listener.SettingScheduleUploadCallback;
import app.core.client.ui.session.SessionManager2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.client.widget.hrecycleview.HRecyclerView;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.othermodel.ScheduleData;

public class SettingScheduleActivity extends BaseActivity {
    public Toolbar mToolbar;

    public HRecyclerView rv_schedule;
    public List<ScheduleData> scheduleList;
    public List<Device> groupDevices;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    /**
     * -1 means no row is selected. edit and delete refuse to act in that state, and delete resets
     * it to -1 after removing a row.
     */
    public int selectedPosition = -1;
    public ScheduleData selectedSchedule = null;

    public Device device;
    /**
     * True when the activity was launched with a non-empty groupName; decides whether upload
     * targets device alone or every device in groupDevices.
     */
    public boolean groupMode = false;
    public ScheduleAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule;
    }

    @Override
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(v -> SettingScheduleActivity.this.finish());
        mToolbar.setTitle(getString(R.string.schedule_task));
        // Both start helpers put this extra. The list request below dereferences it in either
        // mode, so the extra is required.
        device = getIntent().getParcelableExtra("device");
        String groupName = getIntent().getStringExtra("groupName");
        if (!TextUtils.isEmpty(groupName)) {
            groupMode = true;
            // groupNames and groupedDevices are used as parallel lists: the position of the name
            // selects the matching device list.
            int index = DeviceGrouper.groupNames.indexOf(groupName);
            groupDevices = DeviceGrouper.groupedDevices.get(index);
            mToolbar.setTitle(R.string.group_schedule_task);
        }

        // One fixed left column for the action and six scrolling right columns; each title array
        // is paired with a width array of the same length, and the play count column reuses the
        // start time width.
        rv_schedule.setColumnData(
                new String[]{getString(R.string.action)},
                new int[]{(int) getResources().getDimension(R.dimen.left_title_width)},
                new String[]{
                        getString(R.string.program_value),
                        getString(R.string.start_time),
                        getString(R.string.end_time),
                        getString(R.string.play_count),
                        getString(R.string.date_limit),
                        getString(R.string.week_limit)
                },
                new int[]{
                        (int) getResources().getDimension(R.dimen.right_title_value_width),
                        (int) getResources().getDimension(R.dimen.right_title_start_time_width),
                        (int) getResources().getDimension(R.dimen.right_title_end_time_width),
                        (int) getResources().getDimension(R.dimen.right_title_start_time_width),
                        (int) getResources().getDimension(R.dimen.right_title_date_limit_width),
                        (int) getResources().getDimension(R.dimen.right_title_week_limit_width)
                });

        adapter = new ScheduleAdapter(SettingScheduleActivity.this, R.layout.hrecycle_item_layout);
        rv_schedule.setAdapter(adapter);

        // The current schedule is fetched from device's IP even in group mode, so the group editor
        // starts from that one device's list.
        DeviceApi.forIp(device.getIp()).getSettingScheduleList().enqueue(new SettingScheduleListCallback(this));


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * An inner class, so convert can call the activity's getString and formatChannels; the
     * activity field holds the same outer instance.
     */
    public class ScheduleAdapter extends BaseRecyclerAdapter<ScheduleData> {
        public Context context;
        public final SettingScheduleActivity activity = SettingScheduleActivity.this;

        public ScheduleAdapter(Context context, int layoutId) {
            super(context, layoutId);
            this.context = context;
        }

        @Override
        public void convert(BaseViewHolder holder, ScheduleData item) {
            // Chooses the action label and the name and play count columns. Numeric actions show
            // the raw value, program play shows the program name and its play count, and both
            // relay actions show the channel mask through formatChannels. An action outside these
            // seven cases sets none of the three fields.
            switch (item.getAction()) {
                case ScheduleData.ACTION_BRIGHT:
                    holder.setText(R.id.tv_action, getString(R.string.bright_setting));
                    holder.setText(R.id.tv_name, String.valueOf(item.getValue()));
                    holder.setText(R.id.tv_play_count, "-----");
                    break;
                case ScheduleData.ACTION_SCREEN_ON:
                    holder.setText(R.id.tv_action, getString(R.string.screen_on));
                    holder.setText(R.id.tv_name, String.valueOf(item.getValue()));
                    holder.setText(R.id.tv_play_count, "-----");
                    break;
                case ScheduleData.ACTION_SCREEN_OFF:
                    holder.setText(R.id.tv_action, getString(R.string.screen_off));
                    holder.setText(R.id.tv_name, String.valueOf(item.getValue()));
                    holder.setText(R.id.tv_play_count, "-----");
                    break;
                case ScheduleData.ACTION_PROGRAM:
                    holder.setText(R.id.tv_action, getString(R.string.program_play));
                    holder.setText(R.id.tv_name, item.getName());
                    holder.setText(R.id.tv_play_count, String.valueOf(item.getPlayCount()));
                    break;
                case ScheduleData.ACTION_VOLUME:
                    holder.setText(R.id.tv_action, getString(R.string.volume_setting));
                    holder.setText(R.id.tv_name, String.valueOf(item.getValue()));
                    holder.setText(R.id.tv_play_count, "-----");

                    break;
                case ScheduleData.ACTION_RELAY_ON:
                    holder.setText(R.id.tv_action, getString(R.string.relay_on));
                    holder.setText(R.id.tv_name, formatChannels(item.getValue()));
                    holder.setText(R.id.tv_play_count, "-----");
                    break;
                case ScheduleData.ACTION_RELAY_OFF:
                    holder.setText(R.id.tv_action, getString(R.string.relay_off));
                    holder.setText(R.id.tv_name, formatChannels(item.getValue()));
                    holder.setText(R.id.tv_play_count, "-----");
                    break;
            }

            holder.setText(R.id.tv_start_time, item.getStartTime());

            // End time is only shown for program play; every other action gets the dash
            // placeholder.
            if (item.getAction() == ScheduleData.ACTION_PROGRAM) {
                holder.setText(R.id.tv_end_time, item.getEndTime());
            } else {
                holder.setText(R.id.tv_end_time, "-----");
            }

            if (item.isDateLimit()) {
                // Hyphens inside each stored date become slashes, and the two dates are then
                // joined with a hyphen, so the range separator stays distinguishable from the date
                // separators.
                holder.setText(R.id.tv_valid_date, item.getDateStart().replaceAll("-", "/") + "-" + item.getDateEnd().replaceAll("-", "/"));
            } else {
                holder.setText(R.id.tv_valid_date, SettingScheduleActivity.this.getString(R.string.no_limit));
            }

            if (item.isWeekLimit()) {
                holder.setText(R.id.tv_valid_week, item.getWeekLimit());
            } else {
                holder.setText(R.id.tv_valid_week, SettingScheduleActivity.this.getString(R.string.no_limit));
            }

            // The highlight follows the item's own isSelected flag rather than selectedPosition.
            if (item.isSelected()) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.tab_device_bg));
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

            // Each bind attaches a fresh listener holding this adapter and the bound item, so a
            // recycled holder acts on the item it currently shows.
            holder.setItemListener(new SettingScheduleItemSelectListener(this, item));
        }
    }

    /**
     * Renders a relay bit mask as comma-separated channel labels. Bits 8 to 10 (channels 9 to 11)
     * come first, each shown as its own one-character marker, then bits 0 to 7 as the numbers 1 to
     * 8. For 261 (256 + 4 + 1), the first loop adds the marker for channel 9 and the second adds 1
     * and 3; the trailing comma is then cut, giving marker,1,3. Zero gives an empty string.
     */
    public final String formatChannels(int channels) {
        StringBuilder sb = new StringBuilder();
        for (int i = 9; i <= 11; i++) {
            if ((channels & (1 << (i - 1))) != 0) {
                // i - 8 maps channels 9, 10 and 11 to 1, 2 and 3 to pick one of the three markers.
                sb.append((i - 8 == 1 ? "\u2460" : (i - 8 == 2 ? "\u2461" : "\u2462")) + ",");
            }
        }
        for (int i = 1; i <= 8; i++) {
            if ((channels & (1 << (i - 1))) != 0) {
                sb.append(i + ",");
            }
        }
        // Every label is appended with a comma, so only the last one needs removing. The length
        // check keeps an empty mask from calling deleteCharAt(-1), which would throw.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Stores a fetched list. A non-null list is sorted in place by ScheduleData's natural order
     * and shared by reference with the adapter, so later removals and additions through
     * adapter.items change the same list that upload sends. A null list is replaced by a new empty
     * list.
     */
    public final void setScheduleList(List<ScheduleData> scheduleList) {
        if (scheduleList != null) {
            Collections.sort(scheduleList);
            this.scheduleList = scheduleList;
            adapter.items = scheduleList;
            adapter.notifyDataSetChanged();
        } else {
            this.scheduleList = new ArrayList<>();
            adapter.setItems(this.scheduleList);
        }
    }

    /**
     * Opens the editor on a new, blank ScheduleData, passing 1 where edit passes 2 together with
     * the selected entry.
     */
    public void add() {
        ScheduleEditActivity.start(this, new ScheduleData(), 1, 2);
    }

    public void edit() {
        // Without a selection, a toast asks the user to pick a row and nothing opens.
        if (selectedPosition == -1) {
            ToastUtil.showToast(MyApp.getAppContext(), getString(R.string.item_edit), Toast.LENGTH_SHORT);
            return;
        }

        ScheduleEditActivity.start(this, selectedSchedule, 2, 2);
    }

    public void delete() {
        if (selectedPosition == -1) {
            ToastUtil.showToast(MyApp.getAppContext(), getString(R.string.item_delete), Toast.LENGTH_SHORT);
            return;
        }

        // Removal only changes the local list; the device keeps its old schedule until upload
        // runs.
        adapter.items.remove(selectedPosition);
        adapter.notifyDataSetChanged();

        // The selection is cleared because the indexes of the rows after the removed one have
        // shifted.
        selectedPosition = -1;
        selectedSchedule = null;
    }

    /**
     * Sends the whole current list. In single mode one request goes to device. In group mode the
     * same list is sent to each device in groupDevices, one request per device, each with a
     * callback that also holds that device.
     */
    public void upload() {
        if (!groupMode) {
            DeviceApi.forIp(device.getIp()).uploadSettingSchedule(scheduleList).enqueue(new SettingScheduleUploadCallback(this));
        } else {
            // The loop variable hides the device field inside the loop.
            for (Device device : groupDevices) {
                DeviceApi.forIp(device.getIp()).uploadSettingSchedule(scheduleList).enqueue(new SettingScheduleDeviceSetCallback(this, device));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as leaving the editor with back, leaves the list
        // untouched.
        if (resultCode == RESULT_OK) {
            ScheduleData schedule = (ScheduleData) data.getSerializableExtra("schedule");
            // requestCode 1 appends. Every other code replaces the entry at selectedPosition,
            // which relies on edit having run with a row selected.
            if (requestCode == 1) {
                adapter.items.add(schedule);
                adapter.notifyDataSetChanged();
            } else {
                selectedSchedule = schedule;
                adapter.items.set(selectedPosition, schedule);// 更新adapter中的数据集合
                adapter.notifyItemChanged(selectedPosition); // 更新界面上的item
            }
        }
    }


    /**
     * Single-device launch: with no groupName extra, initViews leaves groupMode false.
     */
    public static void start(Context context, Device device) {
        Intent intent = new Intent(context, SettingScheduleActivity.class);
        intent.putExtra("device", device);
        context.startActivity(intent);
    }

    /**
     * Group launch: device still supplies the list that is fetched, while groupName selects the
     * devices that upload targets.
     */
    public static void startForGroup(Context context, Device device, String groupName) {
        Intent intent = new Intent(context, SettingScheduleActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("groupName", groupName);
        context.startActivity(intent);
    }
}
