/*
 * Connects LocalProgramFragment to its inflated layout: it assigns mRecyclerView, ll_bottom,
 * tv_multi_choose and toolbar, and sends clicks on the multi-choose label, the add icon and the
 * upload and cancel buttons to multiChoose, toAddProgram, upload and cancel.
 */
package net.jalrotro.commander.client.ui.activity.local;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class LocalProgramFragment_ViewBinding implements Unbinder {
  public LocalProgramFragment_ViewBinding(LocalProgramFragment target, View source) {
    // findRequiredView and its typed form throw if the id is missing from the layout; the quoted
    // text names the field or method in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.windowParamRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ll_bottom = Utils.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    View view;
    view = Utils.findRequiredView(source, R.id.tv_multi_choose, "field 'tv_multi_choose' and method 'multiChoose'");
    target.tv_multi_choose = Utils.castView(view, R.id.tv_multi_choose, "field 'tv_multi_choose'", TextView.class);
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so one tap cannot, for
    // example, open two size dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.multiChoose();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'toAddProgram'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAddProgram();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_upload, "method 'upload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upload();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
