/*
 * Binds the preview activity's check box, pager, back button and apply button by ID. The back
 * button calls onBackPressed and the apply button calls apply, each through a debouncing listener
 * that ignores a click arriving right after another. A missing view or a wrong type stops binding
 * with the quoted field description, and initViews uses every field set here.
 */
package net.jalrotro.commander.client.test.z_no_used;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.zhihu.matisse.internal.ui.widget.CheckView;

import net.jalrotro.commander.client.R;

public class ServerPreviewActivity_ViewBinding implements Unbinder {

  public ServerPreviewActivity_ViewBinding(ServerPreviewActivity target, View source) {
    View view;
    target.mCheckView = Utils.findRequiredViewAsType(source, R.id.check_view, "field 'mCheckView'", CheckView.class);
    view = Utils.findRequiredView(source, R.id.button_back, "field 'mButtonBack' and method 'onBackPressed'");
    target.mButtonBack = Utils.castView(view, R.id.button_back, "field 'mButtonBack'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_apply, "field 'mButtonApply' and method 'apply'");
    target.mButtonApply = Utils.castView(view, R.id.button_apply, "field 'mButtonApply'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.apply();
      }
    });
    // The pager is bound last; initViews sets its adapter, so the pager must be bound before then.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
  }
}
