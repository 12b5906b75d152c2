package net.jalrotro.commander.client.ui.activity.led.smart;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import b.b.b_2;
import b.b.d_2;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

/**
 * tv_pull is both a bound field and the click target for showWindow. The next button goes to
 * next().
 */
public class ScanLineChooseActivity_ViewBinding implements Unbinder {
  public ScanLineChooseActivity_ViewBinding(ScanLineChooseActivity target, View source) {
    target.mToolbar = d_2.b(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = d_2.a(source, R.id.tv_pull, "field 'tv_pull' and method 'showWindow'");
    target.tv_pull = d_2.a(view, R.id.tv_pull, "field 'tv_pull'", TextView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.showWindow();
      }
    });
    view = d_2.a(source, R.id.bt_next, "method 'next'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
