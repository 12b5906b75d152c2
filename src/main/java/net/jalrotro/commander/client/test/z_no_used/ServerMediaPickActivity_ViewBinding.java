/*
 * Binds the picker's views by ID onto the activity's public fields and attaches its click
 * handlers; initViews reads these fields, so binding has to happen first. Each lookup fails with
 * the quoted field description when the view is missing or has the wrong type. Clicks on the empty
 * layout, the preview button and the apply button call onRefresh, preview and apply, each through
 * a debouncing listener that ignores a click arriving right after another.
 */
package net.jalrotro.commander.client.test.z_no_used;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.EmptyLayout;

public class ServerMediaPickActivity_ViewBinding implements Unbinder {

  public ServerMediaPickActivity_ViewBinding(ServerMediaPickActivity target, View source) {
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.windowParamRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The empty layout is both a field and a click target; tapping it calls onRefresh, so the
    // error or no-data view also works as a retry button.
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout' and method 'onRefresh'");
    target.mEmptyLayout = Utils.castView(view, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_preview, "field 'btnPreview' and method 'preview'");
    target.btnPreview = Utils.castView(view, R.id.button_preview, "field 'btnPreview'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.preview();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_apply, "field 'btnApply' and method 'apply'");
    target.btnApply = Utils.castView(view, R.id.button_apply, "field 'btnApply'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.apply();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
