/*
 * Connects UpdateActivity to its layout: it stores the file label and the toolbar in the activity,
 * and sends clicks on the third-app, choose-file and update buttons to toThirdApp, chooseFile and
 * confirm.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class UpdateActivity_ViewBinding implements Unbinder {
  public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
    target.tv_file = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tv_file'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // One view variable is reused for each button; only the listeners are kept, and the button
    // views are not stored on the activity.
    View view;
    
    view = Utils.findRequiredView(source, R.id.bt_third_app, "method 'toThirdApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.toThirdApp();
      }
    });
    
    
    view = Utils.findRequiredView(source,  R.id.bt_choose_file, "method 'chooseFile'");
    
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.chooseFile();
      }
    });
    
    
    view = Utils.findRequiredView(source,  R.id.bt_update, "method 'confirm'");
    
    // DebouncingOnClickListener drops a second tap that arrives before the first click is handled,
    // so a quick double tap on update calls confirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.confirm();
      }
    });
    
  }
  
  public void unbind() {
  }
}
