/*
 * Binds a terminal list fragment to its inflated layout. The constructor looks up each required
 * view in source, stores it in a field of the target, and attaches debounced click listeners that
 * call back into the target. Every lookup goes through ButterKnife's Utils, which throws
 * IllegalStateException naming the field or method in its description string when an id is missing
 * or the view has the wrong type. So the layout passed as source must contain all these ids, and
 * the constructor must run after inflation and before the fragment reads these fields.
 */
package net.jalrotro.commander.client.ui.activity.local;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.group.GroupEditActivity;

public class TerminalListFragment_ViewBinding implements Unbinder {
  public TerminalListFragment_ViewBinding(final TerminalListFragment target, View source) {
    View view;
    target.list_group_view = Utils.findRequiredViewAsType(source, R.id.list_group, "field 'list_group_view'", ExpandableListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mBar'", ProgressBar.class);
    // The refresh icon is both kept as a field and made clickable, so one lookup serves both uses;
    // the description string names both so that a missing id reports either.
    view = Utils.findRequiredView(source, R.id.icon_refresh, "field 'image_refresh' and method 'onRefresh'");
    target.image_refresh = Utils.castView(view, R.id.icon_refresh, "field 'image_refresh'", ImageView.class);
    // DebouncingOnClickListener ignores a tap that arrives while another debounced tap is still
    // pending on the main thread, so a quick double tap calls onRefresh only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group_edit, "field 'tv_group_edit' and method 'toGroupEdit'");
    target.tv_group_edit = Utils.castView(view, R.id.tv_group_edit, "field 'tv_group_edit'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The listener reads target.context when tapped rather than at binding time, so the
        // fragment's context only has to be set by the first click.
        GroupEditActivity.start(target.context,"");
      }
    });
    // The next three views are looked up only to receive clicks and are not stored on the target.
    view = Utils.findRequiredView(source, R.id.bt_to_wifi, "method 'toWifiSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toWifiSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "method 'addIp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addIp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.about();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
