/*
 * Shows the program list of one remote device, passed in the fragment arguments under "device",
 * and sends each user action to that device as a DeviceApi request built from its IP. lazyLoad
 * wires the toolbar, the ProgramListAdapter, a row child-click dispatcher for rename, play, edit,
 * download, delete and selection, a divider, and pull-to-refresh. Each reply goes to a callback
 * object that is given this fragment and, for row actions, the row position. onRefresh fetches the
 * program list and the schedule status, and onResume also reloads the status, which sets
 * iv_schedule and scheduleRunning. Edit mode swaps the edit bar for the app bar and turns on the
 * adapter's selection mode.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import androidx.appcompat.app.AlertDialog;
import app.util.CommonUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;

import app.net.ResponseCallback;
import app.net.api.DeviceApi;
import app.ui.pager.LazyFragment;
import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.DividerItemDecoration;
import app.ui.recycler.ItemClickListener;
import app.ui.recycler.ProgramListAdapter;
import app.common.ResultCallback;
import app.device.callback.DeleteProgramCallback;
import app.device.callback.ProgramListCallback;
import app.device.callback.ProgramPlayCallback;
import app.util2.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.dialog.DownloadProgressDialog;
import net.jalrotro.commander.client.widget.EmptyLayout;
import net.jalrotro.commander.model.beanModel.IsScheduleRunningBean;
import net.jalrotro.commander.model.dbmodel.Program;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.othermodel.Device;

public class DeviceProgramFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, ProgramListAdapter.OnItemDeleteListener {
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView mRecyclerView;
    public ImageView iv_schedule;

    public EmptyLayout mEmptyLayout;
    public Toolbar mToolbar;
    public LinearLayout mLinearLayout;
    public AppBarLayout mAppBarLayout;

    public ProgramListAdapter programAdapter;
    /**
     * Null means the list state is unknown, so lazyLoad shows the refresh spinner and fetches it;
     * the binding's schedule and play-list buttons treat null the same as empty.
     */
    public List<ProgramScreen> programScreens = null;
    /**
     * Starts empty rather than null; the download action indexes it by row position, and the
     * schedule button passes it to ScheduleActivity.
     */
    public List<Program> programs = new ArrayList<>();

    /**
     * Holds the last status read from the device; the iv_schedule click in the binding asks the
     * device for the opposite of this value.
     */
    public boolean scheduleRunning = false;
    public Device device;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_program;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a Parcelable under "device", because every request below is
        // built from device.getIp().
        device = getArguments().getParcelable("device");
    }

    @Override
    public void lazyLoad() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener((v) -> getActivity().finish());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment itself is handed to the adapter, which matches its role as the adapter's
        // OnItemDeleteListener.
        programAdapter = new ProgramListAdapter(getContext(), device, false, this);
        mRecyclerView.setAdapter(programAdapter);

        mRecyclerView.addOnItemTouchListener(new ItemClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter, View view, final int position) {
                // Dispatches on the id of the clicked child view; position is the row's adapter
                // position and is captured by the dialogs and callbacks started here.
                switch (view.getId()) {
                    case R.id.name:
                        Object item = adapter.getItem(position);
                        // Rename is offered only for rows holding a ProgramScreen; clicks on the
                        // name of any other item type do nothing.
                        if (item instanceof ProgramScreen) {
                            showRenameDialog((ProgramScreen) item, position);
                        }
                        break;
                    case R.id.play:
                        // Plays the row's program by id; ProgramPlayCallback receives the fragment
                        // and the position so it can act on that row when the device answers.
                        DeviceApi.create(device.getIp()).playProgram(programAdapter.items.get(position).getId()).enqueue(new ProgramPlayCallback(DeviceProgramFragment.this, position));
                        break;
                    case R.id.edit:
                        // The cast requires the clicked row to hold a ProgramSheet, otherwise it
                        // throws ClassCastException.
                        PlayListEditActivity.startWithSheet(context, programScreens, (ProgramSheet) programAdapter.items.get(position), device, false);
                        break;
                    case R.id.download:
                        // Uses the entry at the same position in programs, not in the adapter's
                        // items.
                        new DownloadProgressDialog(context, (ProgramScreen) programs.get(position), device);
                        break;
                    case R.id.delete:
                        // Nothing is sent until the user confirms; on confirmation the removal
                        // goes through the adapter's listener, which leads to onItemRemoved with
                        // the same position.
                        CommonUtils.showConfirmDialog(DeviceProgramFragment.this.getString(R.string.delete_ensure),
                                DeviceProgramFragment.this.getString(R.string.delete_program_hint), context, new ResultCallback() {
                                    @Override
                                    public void onSelectItems(String... strings) {
                                        programAdapter.listener.onItemRemoved(position);
                                    }
                                });
                        break;
                    case R.id.check_view:
                        // Selection marks are kept by the adapter and are what the edit bar's
                        // delete and select-all act on.
                        programAdapter.toggleSelection(position);
                        break;
                }
            }

        });
        Context viewContext = getContext();
        DividerItemDecoration decoration = new DividerItemDecoration();
        decoration.dividerSize = 6;
        // Falls back to the theme's divider drawable
        if (decoration.divider == null) {
            TypedArray array = viewContext.obtainStyledAttributes(DividerItemDecoration.ATTRS);
            decoration.divider = array.getDrawable(0);
            array.recycle();
        }
        mRecyclerView.addItemDecoration(decoration);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Only the first load with no data fetches; if data already exists, the empty layout is
        // set to type 5 for an empty list and type 4 otherwise.
        if (programScreens == null) {
            mSwipeRefreshLayout.setRefreshing(true);
            this.onRefresh();
        } else if (programScreens.isEmpty()) {
            mEmptyLayout.setType(5);
        } else {
            mEmptyLayout.setType(4);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the schedule status every time the fragment resumes, not only on refresh.
        loadScheduleStatus();
    }

    @Override
    public boolean getUserVisibleHint() {
        // A visible fragment returns true at once; when it is hidden it also leaves edit mode. The
        // adapter check keeps setEditMode from dereferencing a null adapter before lazyLoad has
        // run.
        if (super.getUserVisibleHint()) {
            return true;
        }
        if (programAdapter != null) {
            this.setEditMode(false);
        }
        return super.getUserVisibleHint();
    }

    @Override
    public void onItemRemoved(int position) {
        // Sends the delete by the row's program id without changing the local list;
        // DeleteProgramCallback gets the position to update the row when the reply arrives.
        DeviceApi.create(device.getIp()).deleteProgram(programAdapter.items.get(position).getId()).enqueue(new DeleteProgramCallback(this, position));
    }

    /**
     * The name is changed locally and the row redrawn before the request is sent, so the new name
     * shows before the device replies; any text, including empty, is accepted and Cancel changes
     * nothing. The cursor is put at the end of the prefilled name, so getName() must not be null.
     */
    public final void showRenameDialog(ProgramScreen screen, final int position) {
        final EditText editText = new TextInputEditText(getContext());
        editText.setText(screen.getName());
        editText.setSelection(screen.getName().length());
        DeviceInfo.showKeyboard(getActivity(), editText);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String title = getString(R.string.alter_program_name);
        builder.setTitle(title);
        builder.setView(editText);
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        String programName = editText.getText().toString();
                        screen.setName(programName);
                        programAdapter.notifyItemChanged(position);
                        DeviceApi.create(device.getIp()).renameProgram(programAdapter.items.get(position).getId(), programName).enqueue(new ResponseCallback());
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    @Override
    public void onRefresh() {
        // The loading state of the empty layout is shown only when there are no rows yet, so
        // refreshing a filled list keeps its rows visible.
        if (programAdapter.items.isEmpty()) {
            mEmptyLayout.setType(2);
        }
        // ProgramListCallback receives the fragment so it can deliver the fetched list back to it.
        DeviceApi.create(device.getIp()).getPrograms().enqueue(new ProgramListCallback(this));
        loadScheduleStatus();
    }

    /**
     * Handles the three edit-bar buttons; the binding routes cancel, delete and select_all here,
     * and the view id picks the action.
     */
    public void editBar(View button) {
        switch (button.getId()) {
            case R.id.delete:
                this.programAdapter.deleteSelected();
                //数据全部都删掉之后，退出编辑模式
                if (programAdapter.items.isEmpty()) {
                    this.setEditMode(false);
                }
                break;
            case R.id.select_all:
                TextView textView = (TextView) button;
                // The label always names the next action: after selectAll it shows the
                // not_choose_any text, and after clearSelection it shows choose_all.
                if (programAdapter.isAllSelected()) {
                    programAdapter.clearSelection();
                    textView.setText(getString(R.string.choose_all));
                } else {
                    programAdapter.selectAll();
                    textView.setText(getString(R.string.not_choose_any));
                }
                break;
            case R.id.cancel:
                this.setEditMode(false);
                break;
        }
    }

    /**
     * Requires programAdapter to be set. notifyDataSetChanged rebinds every row so selection
     * controls appear or disappear together with the edit bar.
     */
    public final void setEditMode(boolean isEdit) {
        if (isEdit) {
            mLinearLayout.setVisibility(View.VISIBLE);
            mAppBarLayout.setVisibility(View.GONE);
        } else {
            mLinearLayout.setVisibility(View.GONE);
            mAppBarLayout.setVisibility(View.VISIBLE);
        }
        this.programAdapter.selectionMode = isEdit;
        this.programAdapter.notifyDataSetChanged();
    }

    /**
     * Only a reply with code 200 changes anything; any other code leaves the icon, its selected
     * state and scheduleRunning as they were. The reply data is cast to IsScheduleRunningBean.
     */
    public final void loadScheduleStatus() {
        //获取当前定时任务状态
        DeviceApi.create(device.getIp()).isScheduleRunning().enqueue(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                IsScheduleRunningBean bean = (IsScheduleRunningBean) data;
                if (bean.getCode() == 200) {
                    if (bean.isRunning()) {
                        iv_schedule.setSelected(true);
                        iv_schedule.setImageResource(R.drawable.schedule_start);
                        scheduleRunning = true;
                    } else {
                        iv_schedule.setSelected(false);
                        iv_schedule.setImageResource(R.drawable.schedule_stop);
                        scheduleRunning = false;
                    }
                }
            }
        });
    }

    /**
     * An empty marker event that the binding's iv_add click posts on the default EventBus.
     */
    public static class AddProgramEvent {
    }
}
