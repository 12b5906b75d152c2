package net.jalrotro.commander.client.ui.activity.led.smart;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import b.b.b_2;
import b.b.d_2;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

/**
 * Binds the layout views straight into the activity's fields and wires the next button to next().
 * The target fields must stay accessible for these assignments.
 */
public class ColorSettingActivity_ViewBinding implements Unbinder {
  public ColorSettingActivity_ViewBinding(ColorSettingActivity target, View source) {
    target.mToolbar = d_2.b(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.rg_all = d_2.b(source, R.id.rg_all, "field 'rg_all'", RadioGroup.class);
    target.rg_1 = d_2.b(source, R.id.rg_1, "field 'rg_1'", RadioGroup.class);
    target.rg_2 = d_2.b(source, R.id.rg_2, "field 'rg_2'", RadioGroup.class);
    target.rg_3 = d_2.b(source, R.id.rg_3, "field 'rg_3'", RadioGroup.class);
    View view;
    view = d_2.a(source, R.id.bt_next, "method 'next'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.next();
      }
    });
  }

  /**
   * Nothing is released here; the bound fields stay set.
   */
  @Override
  public void unbind() {
  }
}
