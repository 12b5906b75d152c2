/*
 * Shows and controls the programs of one device group. The group's devices are resolved in
 * onCreate, and the first device stands for the group in every read: the program list, the
 * schedule status and the adapter all use it, while play and delete requests go to every device in
 * the group. Loading waits for lazyLoad, which wires the list, the row actions and
 * pull-to-refresh. onResume and onRefresh query the schedule status, which drives a running
 * animation, and a batch mode swaps the app bar for an edit bar for multi-select deletion.
 */
package net.jalrotro.commander.client.ui.activity.group;

import app.util.CommonUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.net.ResponseCallback;
import app.net.api.DeviceApi;
import app.group.callback.DeviceSetCallback;
import app.group.callback.ProgramDeleteCallback;
import app.group.callback.ProgramListCallback;
import app.ui.pager.LazyFragment;
import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.DividerItemDecoration;
import app.ui.recycler.ItemClickListener;
import app.ui.recycler.ProgramListAdapter;
import app.common.DeviceGrouper;
import app.common.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.PlayListEditActivity;
import net.jalrotro.commander.client.widget.EmptyLayout;
import net.jalrotro.commander.model.beanModel.IsScheduleRunningBean;
import net.jalrotro.commander.model.dbmodel.Program;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.othermodel.Device;

public class GroupProgramFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, ProgramListAdapter.OnItemDeleteListener{

    public AnimationDrawable scheduleAnimation;
    public ProgramListAdapter programAdapter;
    /**
     * Every device in the group; play and delete requests fan out over this list.
     */
    public List<Device> devices;
    /**
     * First device of the group, used for queries, the playlist editor and as the adapter's
     * device.
     */
    public Device device;
    /**
     * Starts null, which makes lazyLoad trigger a refresh; it is also passed to the playlist
     * editor.
     */
    public List<ProgramScreen> screens=null;
    public List<Program> programs = new ArrayList<>();
    public LinearLayout mLinearLayout;
    public AppBarLayout mAppBarLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_program;
    }

    public Toolbar mToolbar;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView mRecyclerView;
    public EmptyLayout mEmptyLayout;
    public ImageView iv_schedule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String groupName = getArguments().getString("groupName");
        // The group name must be present in DeviceGrouper.groupNames and its device list must be
        // non-empty for these lookups to succeed.
        int index = DeviceGrouper.groupNames.indexOf(groupName);
        devices = DeviceGrouper.groupedDevices.get(index);
        device = devices.get(0);

    }

    @Override
    public void lazyLoad() {

        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(v -> getActivity().finish());

        //init views
        scheduleAnimation = (AnimationDrawable) iv_schedule.getDrawable();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        programAdapter = new ProgramListAdapter(getContext(), device,true,this);
        mRecyclerView.setAdapter(programAdapter);
        // Row child clicks are routed by view id: the check box toggles selection, and play, edit
        // and delete act on the row at position.
        mRecyclerView.addOnItemTouchListener(new ItemClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter parent, View view, int position) {
                switch (view.getId()) {
                    case R.id.check_view:
                        programAdapter.toggleSelection(position);
                        break;
                    case R.id.play:
                        for (Device device :devices ){
                            // The program id is read from the clicked row, and each device gets
                            // its own callback so results are reported per device.
                            DeviceApi.forIp(device.getIp()).play(programAdapter.items.get(position).getId())
                                    .enqueue(new DeviceSetCallback(GroupProgramFragment.this,device));
                        }

                        //动画
                        if(scheduleAnimation!=null && scheduleAnimation.isRunning()){
                            // Starting a program stops a running schedule animation and clears the
                            // flag.
                            scheduleAnimation.stop();
                            isScheduleRunning = false;
                        }
                        //状态变更
                        int changeIndex = 0;
                        int diffIndex = 0;
                        // Marks the clicked row playing and clears any other playing row, then
                        // redraws both; with row 2 playing and row 1 clicked, changeIndex is 1 and
                        // diffIndex is 2. If no other row was playing, diffIndex stays 0 and row 0
                        // is simply redrawn.
                        for (int i = 0; i < programAdapter.items.size(); i++) {
                            if(i==position) {
                                programAdapter.items.get(i).setPlay(true);
                                changeIndex = i;
                            }
                            else if(programAdapter.items.get(i).isPlay()){
                                programAdapter.items.get(i).setPlay(false);
                                diffIndex = i;
                            }
                        }
                        programAdapter.notifyItemChanged(changeIndex);
                        programAdapter.notifyItemChanged(diffIndex);
                        break;
                    case R.id.edit:
                        // The row is cast to ProgramSheet, so rows opened for editing must be
                        // ProgramSheet instances.
                        PlayListEditActivity.startWithSheet(GroupProgramFragment.this.context,screens, (ProgramSheet) programAdapter.items.get(position),device,true);
                        break;
                    case R.id.delete:
                        // Deletion goes ahead only after the user confirms, and then runs through
                        // the adapter's removal listener.
                        CommonUtils.showConfirmDialog(getString(R.string.delete_ensure), getString(R.string.delete_program_hint), GroupProgramFragment.this.context, new ResultCallback() {
                            @Override
                            public void onSelectItems(String... result) {
                                programAdapter.listener.onItemRemoved(position);
                            }
                        });
                        break;
                    }

            }

            @Override
            public void onRowLongPressed(BaseRecyclerAdapter parent, View view, int position) {

            }
        });

        //Divider
        Context context = getContext();
        DividerItemDecoration decoration = new DividerItemDecoration();
        decoration.orientation = 6;
        // When no divider drawable is set, the first attribute of DividerItemDecoration.ATTRS is
        // read from the theme, and the TypedArray is recycled after use.
        if (decoration.divider == null) {
            TypedArray array = context.obtainStyledAttributes(DividerItemDecoration.ATTRS);
            decoration.divider = array.getDrawable(0);
            array.recycle();
        }
        mRecyclerView.addItemDecoration(decoration);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // A null screen list means nothing has been loaded yet, so a refresh starts with the
        // spinner shown; otherwise the empty layout reflects whether the list is empty.
        if (screens == null) {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }else if(screens.isEmpty()){
            mEmptyLayout.setType(5);
        }else{
            mEmptyLayout.setType(4);
        }
    }

    /**
     * Each visibility check made while the page is hidden leaves batch mode, once the adapter
     * exists.
     */
    @Override
    public boolean getUserVisibleHint() {
        if(!super.getUserVisibleHint() && programAdapter!=null){
            setBatchMode(false);
        }
        return super.getUserVisibleHint();
    }


    /**
     * Tracks whether the schedule animation was started by a status reply; playing a program
     * clears it.
     */
    public boolean isScheduleRunning = false;

    public final void queryScheduleStatus() {
        // Only the first device is asked. Replies whose code is not 200 change nothing, and the
        // animation is started or stopped only when its state differs from the reply.
        DeviceApi.forIp(device.getIp()).getScheduleStatus().enqueue(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                IsScheduleRunningBean r = (IsScheduleRunningBean) response;
                if (r.getCode() == 200) {
                    if(r.isRunning()){
                        if(scheduleAnimation!=null && !scheduleAnimation.isRunning()){
                            scheduleAnimation.start();
                            isScheduleRunning = true;
                        }
                    }else {
                        if(scheduleAnimation!=null && scheduleAnimation.isRunning()){
                            scheduleAnimation.stop();
                            isScheduleRunning = false;
                        }
                    }

                }
            }
        });
    }


    @Override
    public void onPause() {
        // The animation is paused while the fragment is off-screen; isScheduleRunning is left
        // unchanged, and onResume asks the device again.
        if(scheduleAnimation!=null && scheduleAnimation.isRunning()){
            scheduleAnimation.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        queryScheduleStatus();
    }


    /**
     * Handles the edit bar's buttons: cancel leaves batch mode, select all toggles between all and
     * none with the label naming the next action, and delete removes the selected rows, leaving
     * batch mode when none remain.
     */
    public void editBar(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                setBatchMode(false);
                break;
            case R.id.select_all:
                TextView tv = (TextView) view;
                if (programAdapter.isAllSelected()) {
                    programAdapter.clearSelection();
                    tv.setText(getString(R.string.choose_all));
                } else {
                    programAdapter.selectAll();
                    tv.setText(getString(R.string.not_choose_any));
                }
                break;
            case R.id.delete:
                //delete selected;
                programAdapter.deleteSelected();
                if (programAdapter.items.isEmpty()) setBatchMode(false);
                break;
        }
    }

    /**
     * Batch mode shows the edit bar in place of the app bar and redraws every row so the selection
     * controls appear or disappear.
     */
    public final void setBatchMode(boolean batchMode){
        if(batchMode){
            mLinearLayout.setVisibility(View.VISIBLE);
            mAppBarLayout.setVisibility(View.GONE);
            programAdapter.selectionMode = batchMode;
            programAdapter.notifyDataSetChanged();
        }else{
            mLinearLayout.setVisibility(View.GONE);
            mAppBarLayout.setVisibility(View.VISIBLE);
            programAdapter.selectionMode = batchMode;
            programAdapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onRefresh() {
        // The empty-layout state is switched only while no programs are listed, so an existing
        // list stays visible during the reload.
        if(programAdapter.items.isEmpty()){
            mEmptyLayout.setType(2);
        }
        // The program list comes from the first device only, and its results arrive in
        // ProgramListCallback, which holds this fragment.
        DeviceApi.forIp(device.getIp()).getPrograms().enqueue(new ProgramListCallback(this));
        queryScheduleStatus();
    }

    public boolean hasError = false;
    public boolean allStopped = false;

    @Override
    public void onItemRemoved(int position) {

        // Both flags are reset to false before each new round of per-device
        // ProgramDeleteCallbacks, and each callback gets the row position and its own device.
        hasError = false;
        allStopped = false;
        for (Device device :devices ){
            DeviceApi.forIp(device.getIp()).deleteProgram(programAdapter.items.get(position).getId())
                .enqueue(new ProgramDeleteCallback(this,position,device));
        }
    }
}
