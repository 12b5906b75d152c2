/*
 * Binds GroupEditActivity's view fields to their layout ids and connects the add and confirm
 * buttons to addDevice and confirm. The lookups are required, so a missing id fails during binding
 * rather than later.
 */
package net.jalrotro.commander.client.ui.activity.group;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class GroupEditActivity_ViewBinding implements Unbinder {
  public GroupEditActivity_ViewBinding(final GroupEditActivity target, View source) {
    target.et_group_name = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'et_group_name'", EditText.class);
    target.rv_group = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rv_group'", RecyclerView.class);
    View view;
    // One lookup serves both the field cast and the click listener; DebouncingOnClickListener
    // ignores a tap that follows too closely on an earlier one.
    view = Utils.findRequiredView(source, R.id.bt_add_device, "field 'bt_add_device' and method 'addDevice'");
    target.bt_add_device = Utils.castView(view, R.id.bt_add_device, "field 'bt_add_device'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.addDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'bt_confirm' and method 'confirm'");
    target.bt_confirm = Utils.castView(view, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    // The same debouncing guards confirm, where a second quick tap would otherwise enqueue the
    // group updates again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.confirm();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  /**
   * Nothing is released here; the bound fields keep their view references.
   */
  @Override
  public void unbind() {
  }
}
