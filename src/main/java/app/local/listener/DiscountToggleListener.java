/*
 * Keeps the discount options panel in step with the radio group and stores the choice. Checking
 * rb_discount shows the panel and saves IS_DISCOUNT true. Any other button hides the panel and
 * saves false.
 */
package app.local.listener;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import app.common.AppPreferences;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.local.LocalProgramFragment;

/**
 * 演示程序创建窗口中折扣单选框选择事件监听器
 */
public class DiscountToggleListener implements RadioGroup.OnCheckedChangeListener {

	public final LinearLayout layout;
	public final AppPreferences settings;

	public DiscountToggleListener(LocalProgramFragment fragment, LinearLayout layout, AppPreferences settings) {
		this.layout = layout;
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_discount) {
			layout.setVisibility(View.VISIBLE);

			// apply() writes the preference in the background, so the visibility change is not
			// held up by the save.
			settings.preferences.edit()
					.putBoolean("IS_DISCOUNT", true)
					.apply();
		} else {
			layout.setVisibility(View.GONE);

			settings.preferences.edit()
					.putBoolean("IS_DISCOUNT", false)
					.apply();
		}
	}
}
