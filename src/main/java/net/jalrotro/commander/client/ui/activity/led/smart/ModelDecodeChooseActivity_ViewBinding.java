package net.jalrotro.commander.client.ui.activity.led.smart;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import b.b.b_2;
import b.b.d_2;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

/**
 * Binds the toolbar and the five grids and wires the next button. The grids get their layout
 * managers and adapters later in initViews.
 */
public class ModelDecodeChooseActivity_ViewBinding implements Unbinder {
  public ModelDecodeChooseActivity_ViewBinding(ModelDecodeChooseActivity target, View source) {
    target.mToolbar = d_2.b(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.rv_1 = d_2.b(source, R.id.rv_1, "field 'rv_1'", RecyclerView.class);
    target.rv_2 = d_2.b(source, R.id.rv_2, "field 'rv_2'", RecyclerView.class);
    target.rv_3 = d_2.b(source, R.id.rv_3, "field 'rv_3'", RecyclerView.class);
    target.rv_4 = d_2.b(source, R.id.rv_4, "field 'rv_4'", RecyclerView.class);
    target.rv_5 = d_2.b(source, R.id.rv_5, "field 'rv_5'", RecyclerView.class);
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
