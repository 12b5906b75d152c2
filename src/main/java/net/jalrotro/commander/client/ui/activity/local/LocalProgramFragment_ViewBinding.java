package net.jalrotro.commander.client.ui.activity.local;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import b.b.b_2;
import b.b.d_2;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

/**
 * Binds the views into the fragment's public fields. Clicks go to multiChoose, toAddProgram,
 * upload and cancel.
 */
public class LocalProgramFragment_ViewBinding implements Unbinder {
  public LocalProgramFragment_ViewBinding(LocalProgramFragment target, View source) {
    target.mRecyclerView = d_2.b(source, R.id.windowParamRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ll_bottom = d_2.a(source, R.id.ll_bottom, "field 'll_bottom'");
    View view;
    // One view serves both as the tv_multi_choose field and as the multiChoose click target.
    view = d_2.a(source, R.id.tv_multi_choose, "field 'tv_multi_choose' and method 'multiChoose'");
    target.tv_multi_choose = d_2.a(view, R.id.tv_multi_choose, "field 'tv_multi_choose'", TextView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.multiChoose();
      }
    });
    target.toolbar = d_2.b(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = d_2.a(source, R.id.iv_add, "method 'toAddProgram'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.toAddProgram();
      }
    });
    view = d_2.a(source, R.id.bt_upload, "method 'upload'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.upload();
      }
    });
    view = d_2.a(source, R.id.bt_cancel, "method 'cancel'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.cancel();
      }
    });
  }
}
