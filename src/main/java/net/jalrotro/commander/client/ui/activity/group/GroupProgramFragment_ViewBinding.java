/*
 * Binds the views of a GroupProgramFragment layout to its fields and attaches its click handlers,
 * all in one pass in the constructor. The handlers read the fragment's state only when a click
 * happens: devices, isScheduleRunning, programs, screens, device and context. These must be filled
 * in before the user can tap, but need not exist at bind time. The schedule toggle sends one
 * request per device in the group. The schedule and play-list buttons first check their list and
 * show a toast when it is empty. The three edit-bar buttons share editBar, which receives the
 * tapped view to tell them apart.
 */
package net.jalrotro.commander.client.ui.activity.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import app.text.TextBuilder;

import com.google.android.material.appbar.AppBarLayout;

import app.group.callback.ProgramPlayCallback;
import app.net.api.DeviceApi;

import java.util.List;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.PlayListEditActivity;
import net.jalrotro.commander.client.ui.activity.schedule.ScheduleActivity;
import net.jalrotro.commander.client.widget.EmptyLayout;
import net.jalrotro.commander.model.dbmodel.Program;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.othermodel.Device;

public class GroupProgramFragment_ViewBinding implements Unbinder {

  public GroupProgramFragment_ViewBinding(final GroupProgramFragment target, View source) {
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class. The quoted description is only used in that error message.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.windowParamRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // The empty layout is stored as a field and is also clickable. Tapping the empty state calls
    // onRefresh, so the user can retry loading from there.
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout' and method 'onRefresh'");
    target.mEmptyLayout = Utils.castView(view, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onRefresh();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.edit_bar, "field 'mLinearLayout'", LinearLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.uneditFlag, "field 'mAppBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_schedule, "field 'iv_schedule' and method 'scheduleChange'");
    target.iv_schedule = Utils.castView(view, R.id.iv_schedule, "field 'iv_schedule'", ImageView.class);
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap does not send the toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        // Each device gets its own request and callback, and the responses arrive in no set order.
        // The sent flag is the inverse of isScheduleRunning: while it is true, every device is
        // told false.
        for (Device device : target.devices) {
          DeviceApi.forIp(device.getIp()).setScheduleEnabled(!target.isScheduleRunning).enqueue(new ProgramPlayCallback(target, device));
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_schedule, "method 'toScheduleProgram'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        List<Program> programs = target.programs;
        if (programs != null && !programs.isEmpty()) {
          // The schedule screen receives the fragment's single device as the group's
          // representative, with that device's group name as the title.
          Device groupDevice = target.device;
          ScheduleActivity.startGroup(target.context, groupDevice, target.programs, groupDevice.getGroupName());
        } else {
          TextBuilder.showToast(R.string.no_program, MyApp.getAppContext(), 0);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play_list, "method 'toPlayListEditActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        List<ProgramScreen> programScreens = target.screens;
        // size() >= 1 is the same test as non-empty. The list is passed on together with the
        // group's device and the flag true.
        if (programScreens != null && programScreens.size() >= 1) {
          PlayListEditActivity.start(target.context, target.screens, target.device, true);
        } else {
          TextBuilder.showToast(R.string.program_limit, MyApp.getAppContext(), 0);
        }
      }
    });
    // cancel, delete and select_all all go to editBar, so editBar must branch on the view's id.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'editBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.editBar(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'editBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.editBar(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_all, "method 'editBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.editBar(source);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
