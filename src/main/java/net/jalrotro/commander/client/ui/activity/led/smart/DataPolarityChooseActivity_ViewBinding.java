package net.jalrotro.commander.client.ui.activity.led.smart;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import b.b.b_2;
import b.b.d_2;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

/**
 * Fills the toolbar and radio group fields before initViews adds the rg listener, and wires the
 * next button to next().
 */
public class DataPolarityChooseActivity_ViewBinding implements Unbinder {
  public DataPolarityChooseActivity_ViewBinding(DataPolarityChooseActivity target, View source) {
    target.mToolbar = d_2.b(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.rg = d_2.b(source, R.id.rg, "field 'rg'", RadioGroup.class);
    View view;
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
