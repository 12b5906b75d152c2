/*
 * Binds ModelDecodeChooseActivity's toolbar and its five RecyclerViews, rv_1 to rv_5, by id. Each
 * lookup is required and cast to the field's type, so a missing view or a view of the wrong type
 * fails during binding. It also forwards debounced taps on the next button to next().
 */
package net.jalrotro.commander.client.ui.activity.led.smart;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class ModelDecodeChooseActivity_ViewBinding implements Unbinder {
  public ModelDecodeChooseActivity_ViewBinding(ModelDecodeChooseActivity target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.rv_1 = Utils.findRequiredViewAsType(source, R.id.rv_1, "field 'rv_1'", RecyclerView.class);
    target.rv_2 = Utils.findRequiredViewAsType(source, R.id.rv_2, "field 'rv_2'", RecyclerView.class);
    target.rv_3 = Utils.findRequiredViewAsType(source, R.id.rv_3, "field 'rv_3'", RecyclerView.class);
    target.rv_4 = Utils.findRequiredViewAsType(source, R.id.rv_4, "field 'rv_4'", RecyclerView.class);
    target.rv_5 = Utils.findRequiredViewAsType(source, R.id.rv_5, "field 'rv_5'", RecyclerView.class);
    View view;
    // The next button is not stored in a field. Its only job is to trigger next(), and the
    // debouncing keeps a quick double tap from returning the result twice.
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
