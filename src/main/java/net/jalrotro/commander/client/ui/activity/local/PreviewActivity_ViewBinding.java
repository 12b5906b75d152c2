/*
 * Assigns PreviewActivity's toolbar, view pager and position counter text from the root view by
 * resource id. A missing view, or one of the wrong type, makes the lookup fail with the field
 * named; unbind clears nothing.
 */
package net.jalrotro.commander.client.ui.activity.local;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class PreviewActivity_ViewBinding implements Unbinder {
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.window_detail_edit_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);

  }

  @Override
  public void unbind() {

  }
}
