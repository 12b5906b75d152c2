/*
 * Connects ColorSettingActivity to its layout. It looks up the toolbar and the four radio groups
 * by id, casts each one to the field's type, and attaches a click listener to the next button that
 * calls next(). Each lookup is required, so a missing view fails during binding instead of leaving
 * the field null.
 */
package net.jalrotro.commander.client.ui.activity.led.smart;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class ColorSettingActivity_ViewBinding implements Unbinder {
  public ColorSettingActivity_ViewBinding(ColorSettingActivity target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.rg_all = Utils.findRequiredViewAsType(source, R.id.rg_all, "field 'rg_all'", RadioGroup.class);
    target.rg_1 = Utils.findRequiredViewAsType(source, R.id.rg_1, "field 'rg_1'", RadioGroup.class);
    target.rg_2 = Utils.findRequiredViewAsType(source, R.id.rg_2, "field 'rg_2'", RadioGroup.class);
    target.rg_3 = Utils.findRequiredViewAsType(source, R.id.rg_3, "field 'rg_3'", RadioGroup.class);
    View view;
    // The button is found only to attach the listener; no field keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'next'");
    // The debouncing listener drops a second tap that arrives before the first is handled, so one
    // quick double tap calls next() once.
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
