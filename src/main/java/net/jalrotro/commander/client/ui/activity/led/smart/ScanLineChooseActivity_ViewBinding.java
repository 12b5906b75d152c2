/*
 * Binds ScanLineChooseActivity's toolbar and tv_pull by id and routes debounced taps: tv_pull
 * calls showWindow, and the next button calls next().
 */
package net.jalrotro.commander.client.ui.activity.led.smart;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class ScanLineChooseActivity_ViewBinding implements Unbinder {
  public ScanLineChooseActivity_ViewBinding(ScanLineChooseActivity target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // tv_pull is looked up once and serves as both the field and the click target. castView checks
    // that the view is a TextView and fails during binding if it is not.
    view = Utils.findRequiredView(source, R.id.tv_pull, "field 'tv_pull' and method 'showWindow'");
    target.tv_pull = Utils.castView(view, R.id.tv_pull, "field 'tv_pull'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showWindow();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
