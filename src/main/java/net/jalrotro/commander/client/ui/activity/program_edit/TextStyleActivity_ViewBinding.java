/*
 * Binds the text style screen's list, toolbar and confirm button from the inflated layout into
 * TextStyleActivity's fields. It routes taps on the confirm button to confirm() and taps on the
 * add icon to addTextStyleFile(). A missing or wrongly typed id throws IllegalStateException, so
 * this must run after the layout is set and before initViews uses rv_screen, toolbar or bt_pre.
 */
package net.jalrotro.commander.client.ui.activity.program_edit;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class TextStyleActivity_ViewBinding implements Unbinder {
  public TextStyleActivity_ViewBinding(final TextStyleActivity target, View source) {
    View view;
    target.rv_screen = Utils.findRequiredViewAsType(source, R.id.rv_screen, "field 'rv_screen'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.bt_preview, "field 'bt_pre' and method 'confirm'");
    target.bt_pre = Utils.castView(view, R.id.bt_preview, "field 'bt_pre'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.confirm();
      }
    });
    // The add icon is click-only and kept in no field.
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'addTextStyleFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addTextStyleFile();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
