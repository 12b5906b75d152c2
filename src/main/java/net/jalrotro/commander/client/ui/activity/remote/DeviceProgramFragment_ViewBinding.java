/*
 * Binds the DeviceProgramFragment layout to the fragment's public view fields and attaches its
 * click handlers. Each required view is looked up by id in the given root, cast into its field,
 * and given a DebouncingOnClickListener where it reacts to clicks. The empty layout re-runs
 * onRefresh, and the schedule icon asks the device to flip the schedule using the fragment's
 * cached flag. The schedule and play-list buttons first check programScreens, the three edit-bar
 * buttons share editBar, and the add button closes the activity and posts AddProgramEvent. unbind
 * is empty, so fields and listeners stay in place after it is called.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import app.text.TextBuilder;

import com.google.android.material.appbar.AppBarLayout;

import app.net.api.DeviceApi;
import app.device.callback.ScheduleToggleCallback;

import org.greenrobot.eventbus.EventBus;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.schedule.ScheduleActivity;
import net.jalrotro.commander.client.widget.EmptyLayout;

public class DeviceProgramFragment_ViewBinding implements Unbinder {
  public DeviceProgramFragment_ViewBinding(final DeviceProgramFragment target, View source) {
    View view;
    // A required view that is missing, or is of the wrong type, makes binding fail at once instead
    // of leaving a null field.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.windowParamRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The one view local is reused for every view that needs both a field and a click listener.
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout' and method 'onRefresh'");
    target.mEmptyLayout = Utils.castView(view, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    // The debouncing listener drops rapid repeat clicks, so a double tap on the empty layout
    // starts only one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.edit_bar, "field 'mLinearLayout'", LinearLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.uneditFlag, "field 'mAppBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_schedule, "field 'iv_schedule' and method 'scheduleChange'");
    target.iv_schedule = Utils.castView(view, R.id.iv_schedule, "field 'iv_schedule'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The requested state is the negation of target.scheduleRunning, which is only as current
        // as the last status load; ScheduleToggleCallback handles the reply.
        DeviceApi.create(target.device.getIp()).setScheduleRunning(!target.scheduleRunning).enqueue(new ScheduleToggleCallback(target));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_schedule, "method 'toScheduleProgram'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // With no program screens loaded, or none at all, only a toast is shown; otherwise
        // ScheduleActivity receives the programs list, not programScreens.
        if (target.programScreens == null || target.programScreens.isEmpty()) {
          TextBuilder.showToast(R.string.no_program, MyApp.getAppContext(), 0);
        } else {
          ScheduleActivity.start(target.context, target.device, target.programs);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play_list, "method 'toPlayListEditActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // size() < 1 is the same test as isEmpty(), but this path shows the program_limit text
        // instead of no_program.
        if (target.programScreens == null || target.programScreens.size() < 1) {
          TextBuilder.showToast(R.string.program_limit, MyApp.getAppContext(), 0);
        } else {
          PlayListEditActivity.start(target.context, target.programScreens, target.device, false);
        }
      }
    });
    // All three edit-bar buttons call the same editBar, which tells them apart by the clicked
    // view's id.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'editBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editBar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'editBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editBar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_all, "method 'editBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editBar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'toAddProgram'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // finish() only asks the activity to close, so the event below is still posted during this
        // same click.
        target.getActivity().finish();
        EventBus.getDefault().post(new DeviceProgramFragment.AddProgramEvent());
      }
    });
  }

  /**
   * Nothing is released here: fields keep their views and listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
