package net.jalrotro.commander.client.test.z_no_used;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import b.b.b_2;
import b.b.d_2;

import butterknife.Unbinder;

import com.zhihu.matisse.internal.ui.widget.CheckView;

import net.jalrotro.commander.client.R;

/**
 * The back button routes to onBackPressed and apply routes to apply; the check view gets its
 * listener in initViews.
 */
public class ServerPreviewActivity_ViewBinding implements Unbinder {

  public ServerPreviewActivity_ViewBinding(ServerPreviewActivity target, View source) {
    View view;
    target.mCheckView = d_2.b(source, R.id.check_view, "field 'mCheckView'", CheckView.class);
    view = d_2.a(source, R.id.button_back, "field 'mButtonBack' and method 'onBackPressed'");
    target.mButtonBack = d_2.a(view, R.id.button_back, "field 'mButtonBack'", TextView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clickedView) {
        target.onBackPressed();
      }
    });
    // Uses the same button_apply id name as the pick screen.
    view = d_2.a(source, R.id.button_apply, "field 'mButtonApply' and method 'apply'");
    target.mButtonApply = d_2.a(view, R.id.button_apply, "field 'mButtonApply'", TextView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clickedView) {
        target.apply();
      }
    });
    target.mPager = d_2.b(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }
}
