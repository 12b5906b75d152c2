/*
 * Binds DataPolarityChooseActivity's toolbar and radio group by id, and fails during binding if
 * either one is missing. It also sends debounced taps on the next button to next().
 */
package net.jalrotro.commander.client.ui.activity.led.smart;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class DataPolarityChooseActivity_ViewBinding implements Unbinder {
  public DataPolarityChooseActivity_ViewBinding(DataPolarityChooseActivity target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    View view;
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
