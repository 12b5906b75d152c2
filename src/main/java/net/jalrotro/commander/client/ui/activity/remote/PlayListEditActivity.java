/*
 * Lets the user build a new play list (program sheet) or edit an existing one, for one device or
 * for every device in its group, then save it. The start helpers post the program choices as
 * EventBus sticky events rather than putting them in the Intent, and the two subscribers store the
 * selectable programs and, when editing, load the existing sheet. The adapter rows and three
 * integer lists (mode flag, play time in milliseconds, play count) share one index, and every add
 * or delete changes all four together. confirm checks these lists, copies them into the sheet and
 * sends one save request per target device.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import androidx.appcompat.app.AlertDialog;
import app.util.CommonUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.ToastUtil;
import app.common.DeviceGrouper;
import app.device.callback.PlayListSaveCallback;
import app.device.callback.PlayListUploadCallback;
import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.ItemViewHolder;
import app.net.api.DeviceApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.othermodel.Device;

/**
 * 编辑节目单界面
 */
public class PlayListEditActivity extends BaseActivity {

    public EditText et_play_list_name;

    public RecyclerView rv_play_list;

    /**
     * The sheet that confirm fills and sends. initViews gives it a random UUID id, and the
     * ProgramSheet subscriber replaces it with the sheet being edited, which keeps that sheet's
     * id.
     */
    public ProgramSheet programSheet;
    public Device device;
    public boolean isGroup;
    public PlayListAdapter adapter;
    /**
     * Programs offered by addProgram's dialog, taken from the sticky list event; these are not the
     * adapter's rows.
     */
    public List<ProgramScreen> programScreens;
    /**
     * Per-row mode flag that runs parallel to adapter.items: 1 plays the row for its playTimeList
     * duration, 0 plays it for its playCountList count.
     */
    public List<Integer> usePlayTimeList;
    public List<Integer> playCountList;
    /**
     * Per-row play time in milliseconds. addProgram starts each new row at 10 * 1000, which the
     * row shows as 10 seconds, and new rows start with a count of 1.
     */
    public List<Integer> playTimeList;

    public Toolbar mToolbar;
    /**
     * Devices of device's group, read only when isGroup is true.
     */
    public List<Device> groupDevices;

    // 供回调类获取上下文
    public static Context contextOf(PlayListEditActivity activity) {
        return activity.context;
    }

    // 供回调类获取上下文
    public static Context hostContext(PlayListEditActivity activity) {
        return activity.context;
    }

    /**
     * The program list goes through EventBus sticky events instead of the Intent, and initProgramScreen(List)
     * receives it.
     */
    public static void start(Context context, List<ProgramScreen> programScreens, Device device, boolean isGroup) {
        Intent intent = new Intent(context, PlayListEditActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("isGroup", isGroup);
        // The sticky event has to be posted before startActivity so it is waiting when the new
        // activity registers. A sticky post of the same event class replaces any earlier one.
        EventBus.getDefault().postSticky(programScreens);
        context.startActivity(intent);
    }

    /**
     * Opens the editor on an existing sheet. Both the selectable programs and the sheet are posted
     * sticky, and the ProgramSheet subscriber fills the rows, the name and the per-row settings
     * from the sheet.
     */
    public static void startWithSheet(Context context, List<ProgramScreen> programScreens, ProgramSheet programSheet, Device device, boolean isGroup) {
        Intent intent = new Intent(context, PlayListEditActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("isGroup", isGroup);
        EventBus.getDefault().postSticky(programScreens);
        EventBus.getDefault().postSticky(programSheet);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_list_edit;
    }

    @Override
    public void initData() {
        // Registering hands any waiting sticky events to the initProgramScreen subscribers, so the
        // data posted by start or startWithSheet reaches this instance here. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        device = getIntent().getParcelableExtra("device");
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        if (isGroup) {
            String group = device.getGroupName();
            // groupNames and groupedDevices are read as parallel lists: the position of the group
            // name picks the device list at the same position.
            int index = DeviceGrouper.groupNames.indexOf(group);
            groupDevices = DeviceGrouper.groupedDevices.get(index);
            mToolbar.setTitle(R.string.group_play_list);
        }
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(v -> finish());

        rv_play_list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PlayListAdapter(R.layout.item_play_list);
        // This local list is empty, so the adapter starts with no rows. The programScreens field,
        // which holds the selectable programs, is left as it is.
        List<ProgramScreen> programScreens = new ArrayList<>();
        usePlayTimeList = new ArrayList<>();
        playTimeList = new ArrayList<>();
        playCountList = new ArrayList<>();
        programSheet = new ProgramSheet();
        programSheet.setId(UUID.randomUUID().toString());
        et_play_list_name.setText("");
        adapter.replaceAll(programScreens);
        rv_play_list.setAdapter(adapter);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows a multi-choice dialog listing every program in programScreens, which the sticky list
     * subscriber must already have set, and appends each checked program as a new row.
     */
    public void addProgram() {
        String[] progNames = new String[programScreens.size()];
        // The dialog writes each check state into this array, so the listener and the OK handler
        // both read the current selection from it.
        boolean[] progChoose = new boolean[programScreens.size()];
        for (int i = 0; i < progNames.length; i++) {
            progNames[i] = programScreens.get(i).getName();
            progChoose[i] = false;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.choose_program));
        // Keeps OK enabled only while at least one item is checked. A check enables it directly.
        // An uncheck rescans progChoose, so unchecking the only checked item turns OK off.
        DialogInterface.OnMultiChoiceClickListener listener = (dialog, which, isChecked) -> {
            if (!isChecked) {
                boolean empty = true;
                for (boolean b : progChoose) {
                    if (b) {
                        empty = false;
                        break;
                    }
                }
                isChecked = !empty;
            }
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isChecked);
        };
        // 多选列表
        builder.setMultiChoiceItems(progNames, progChoose, listener);
        builder.setCancelable(true);
        // Checked programs are appended in list order, with defaults that keep the four lists
        // aligned: count mode (0), 10 * 1000 ms and 1 play. Choosing the same program in two
        // separate dialogs adds two rows.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            for (int i = 0; i <= progChoose.length - 1; i++) {
                if (progChoose[i]) {
                    ProgramScreen programScreen = programScreens.get(i);
                    adapter.addItem(programScreen);
                    usePlayTimeList.add(0);
                    playTimeList.add(10 * 1000);
                    playCountList.add(1);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog2 = builder.show();
        // OK starts disabled because nothing is checked yet. The button can only be fetched after
        // show() has run, so this call must come after it.
        dialog2.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * The first failed check shows a toast and returns without sending anything.
     */
    public void confirm() {
        String sheetName = et_play_list_name.getText().toString();
        if (TextUtils.isEmpty(sheetName)) {  //名字不能为空
            ToastUtil.showToast(context, getString(R.string.playlist_name_empty), Toast.LENGTH_SHORT);
            return;
        }
        if (adapter.items.size() < 2) {  //至少添加两个节目
            ToastUtil.showToast(context, getString(R.string.program_less), Toast.LENGTH_SHORT);
            return;
        }

        // Each row is checked under its own mode, and only a value of exactly zero fails. Rows are
        // numbered from 1 in the toast, so a zero count in the second row reports 2.
        for (int i = 0; i < usePlayTimeList.size(); i++) {
            //当前节目采用播放次数作为播放依据
            if (usePlayTimeList.get(i) == 0) {
                //当前节目的播放次数为0次
                if (playCountList.get(i) == 0) {
                    ToastUtil.showToast(context, String.format(getString(R.string.play_count_limit), i + 1), Toast.LENGTH_SHORT);
                    return;
                }
            } else {
                //当前节目采用播放时长作为播放依据
                if (playTimeList.get(i) == 0) {
                    ToastUtil.showToast(context, String.format(getString(R.string.play_time_limit), i + 1), Toast.LENGTH_SHORT);
                    return;
                }
            }
        }
        programSheet.setName(sheetName);
        programSheet.setUsePlayTimeList(usePlayTimeList);
        programSheet.setPlayCountList(playCountList);
        programSheet.setPlayTimeList(playTimeList);
        // Collects row ids in adapter order and stores them as a Gson JSON array string; ids a and
        // b become ["a","b"].
        String[] psIds = new String[adapter.items.size()];
        for (int i = 0; i < psIds.length; i++) {
            psIds[i] = adapter.items.get(i).getId();
        }
        programSheet.setProgramlist(adapter.items);
        programSheet.setProgramScreenIds(CommonUtils.getGson().toJson(psIds));
        // A single device gets one request with PlayListUploadCallback. A group sends the same
        // sheet to each device's IP, with a separate PlayListSaveCallback for each request.
        if (!isGroup){
            DeviceApi.forIp(device.getIp()).savePlayList(programSheet).enqueue(new PlayListUploadCallback(this));
        }else {
            for (Device current : groupDevices) {
                DeviceApi.forIp(current.getIp()).savePlayList(programSheet)
                        .enqueue(new PlayListSaveCallback(this));
            }
        }
    }

    /**
     * Stores the selectable programs and removes the sticky event, so a later instance of this
     * screen does not receive the same list.
     */
    @Subscribe(sticky = true)
    public void initProgramScreen(List<ProgramScreen> programScreens) {
        this.programScreens = programScreens;
        EventBus.getDefault().removeStickyEvent(programScreens);
    }

    /**
     * Takes over the given sheet, keeping its id, and copies its programs and per-row lists into
     * new lists so that the rows, flags, times and counts start aligned by index. adapter and
     * et_play_list_name must already exist when this runs.
     */
    @Subscribe(sticky = true)
    public void initProgramScreen(ProgramSheet programSheet) {
        this.programSheet = programSheet;
        EventBus.getDefault().removeStickyEvent(programSheet);
        List<ProgramScreen> programScreens = new ArrayList<>(programSheet.getProgramlist());
        usePlayTimeList = new ArrayList<>();
        playTimeList = new ArrayList<>();
        playCountList = new ArrayList<>();
        usePlayTimeList.addAll(programSheet.getUsePlayTimeList());
        playTimeList.addAll(programSheet.getPlayTimeList());
        playCountList.addAll(programSheet.getPlayCountList());
        et_play_list_name.setText(programSheet.getName());
        adapter.replaceAll(programScreens);
        adapter.notifyDataSetChanged();
    }


    /**
     * Listeners are attached once per holder and find their row with getAdapterPosition when they
     * fire. This matters because a recycled holder can be showing a different row than the one it
     * was created for.
     */
    public class PlayListAdapter extends BaseRecyclerAdapter<ProgramScreen> {
        /**
         * While true, the text watchers ignore changes. It starts true, and onBindViewHolder
         * clears it only after filling the fields, so text set during binding is never written
         * back into the lists.
         */
        public boolean updating = true;

        public PlayListAdapter(int layoutResId) {
            super(layoutResId, null);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);

            AppCompatRadioButton rb_play_time = holder.findView(R.id.rb_play_time);
            AppCompatRadioButton rb_play_count = holder.findView(R.id.rb_play_count);

            EditText et_play_count = holder.findView(R.id.et_play_count);
            EditText et_play_time = holder.findView(R.id.et_play_time);

            ImageView iv_delete = holder.findView(R.id.iv_delete);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same index is removed from items and from all three lists so they stay
                    // aligned, and then the RecyclerView is told which row was removed.
                    int index = holder.getAdapterPosition();
                    items.remove(index);
                    usePlayTimeList.remove(index);
                    playCountList.remove(index);
                    playTimeList.remove(index);
                    notifyItemRemoved(index);

                }
            });
            //监听仅按时长播放
            rb_play_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enables only the field that matches the chosen mode and stores the row's
                    // flag: 1 for time here, 0 for count in the listener below.
                    et_play_time.setEnabled(true);
                    et_play_count.setEnabled(false);
                    usePlayTimeList.set(holder.getAdapterPosition(), 1);
                }
            });
            //监听仅按次数播放
            rb_play_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_play_time.setEnabled(false);
                    et_play_count.setEnabled(true);
                    usePlayTimeList.set(holder.getAdapterPosition(), 0);
                }
            });

            //播放时长数据变化监听
            et_play_time.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!updating) {
                        final String text = s.toString();
                        if (!TextUtils.isEmpty(text)) {
                            // The field is in seconds and the list in milliseconds, so "15" stores
                            // 15000. Inputs whose milliseconds don't fit an int, and non-numeric
                            // text, store 0. Empty text stores 0, which
                            // confirm rejects in time mode.
                            long ms;
                            try {
                                // 1000L makes the product a long, so an input of 3000000 gives
                                // 3,000,000,000 instead of wrapping around; the check below then
                                // turns it into 0.
                                ms = Integer.parseInt(text) * 1000L;
                            } catch (NumberFormatException e) {
                                ms = 0;
                            }
                            if (ms > Integer.MAX_VALUE || ms < Integer.MIN_VALUE) {
                                ms = 0;
                            }
                            playTimeList.set(holder.getAdapterPosition(), (int) ms);
                        } else {
                            playTimeList.set(holder.getAdapterPosition(), 0);
                        }
                    }
                }
            });
            //播放次数数据变化监听
            et_play_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!updating) {
                        final String text = s.toString();
                        if (!TextUtils.isEmpty(text)) {
                            // Empty text stores 0, which confirm rejects when the row plays by
                            // count. Text that is not an int also stores 0.
                            int count;
                            try {
                                count = Integer.parseInt(text);
                            } catch (NumberFormatException e) {
                                count = 0;
                            }
                            playCountList.set(holder.getAdapterPosition(), count);
                        } else {
                            playCountList.set(holder.getAdapterPosition(), 0);
                        }
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            ProgramScreen programlistEditEntity = items.get(position);
            TextView tv_program_name = holder.findView(R.id.tv_program_name);
            AppCompatRadioButton rb_play_time = holder.findView(R.id.rb_play_time);
            AppCompatRadioButton rb_play_count = holder.findView(R.id.rb_play_count);
            EditText et_play_count = holder.findView(R.id.et_play_count);
            EditText et_play_time = holder.findView(R.id.et_play_time);

            // 设置采用播放时长还是播放次数作为播放依据
            tv_program_name.setText(programlistEditEntity.getName());
            // Flag 1 selects time mode and enables only the time field; any other value selects
            // count mode.
            if (usePlayTimeList.get(position) == 1) {
                rb_play_time.setChecked(true);
                et_play_time.setEnabled(true);
                et_play_count.setEnabled(false);
            } else {
                rb_play_count.setChecked(true);
                et_play_time.setEnabled(false);
                et_play_count.setEnabled(true);
            }

            // updating is set around these two setText calls so the watchers skip them. Integer
            // division shows whole seconds: 15500 ms shows 15, and the default 10000 shows 10.
            updating = true;
            //设置播放时长和播放次数
            et_play_time.setText(String.valueOf(playTimeList.get(position) / 1000));
            et_play_count.setText(String.valueOf(playCountList.get(position)));
            updating = false;
        }
    }


}
