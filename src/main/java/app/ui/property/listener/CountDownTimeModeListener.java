/*
 * Switches the count-down editor between absolute and relative time. Each radio button shows its
 * own settings layout, hides the other and sets the isRelativeTime flag on the shared
 * countDownProperty.
 */
package app.ui.property.listener;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.CountDownPropertyFragment;

public class CountDownTimeModeListener implements RadioGroup.OnCheckedChangeListener {
    public final CountDownPropertyFragment fragment;
    public final LinearLayout rl;
    public final LinearLayout al;

    /**
     * Parameters come absolute first, relative second; swapping them at a call site would show the
     * wrong panel.
     */
    public CountDownTimeModeListener(CountDownPropertyFragment f, LinearLayout absoluteLayout, LinearLayout relativeLayout) {
        fragment = f;
        al = absoluteLayout;
        rl = relativeLayout;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (checkedId == R.id.rb_absolute) {
            // 选中绝对时间
            al.setVisibility(View.VISIBLE);
            // GONE, not INVISIBLE, so the hidden panel takes no space in the layout.
            rl.setVisibility(View.GONE);
            fragment.countDownProperty.setIsRelativeTime(false);

        } else if (checkedId == R.id.rb_relative) {
            // 选中相对时间
            rl.setVisibility(View.VISIBLE);
            al.setVisibility(View.GONE);
            fragment.countDownProperty.setIsRelativeTime(true);
        }
    }
}
