/*
 * Looks up the text field and the toolbar by id in the source view and assigns them to
 * NewTextActivity, failing if either is missing or of another type.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.add_media;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class NewTextActivity_ViewBinding implements Unbinder {
  public NewTextActivity_ViewBinding(NewTextActivity target, View source) {
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mEditText'", EditText.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.constraintLayout, "method 'onClick'");
    // Clicks on the constraintLayout view reach NewTextActivity.onClick through a
    // DebouncingOnClickListener, which drops a repeat click that arrives before the previous one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
