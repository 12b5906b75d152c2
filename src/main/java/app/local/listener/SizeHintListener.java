/*
 * Changes the size field's hint to match the chosen dimension. rb_width gives the discount-width
 * text, and every other button gives the discount-height text.
 */
package app.local.listener;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.android.material.textfield.TextInputLayout;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.local.LocalProgramFragment;

/**
 * 设置尺寸提示的监听器
 */
public class SizeHintListener implements RadioGroup.OnCheckedChangeListener {

	public final LocalProgramFragment fragment;
	public final EditText input;

	public SizeHintListener(LocalProgramFragment fragment, EditText input) {
		this.fragment = fragment;
		this.input = input;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The hint is set on the TextInputLayout two parents above the input, so the layout must
		// nest it that way; any other grandparent type throws ClassCastException.
		if (checkedId == R.id.rb_width) {
			((TextInputLayout)input.getParent().getParent()).setHint(fragment.getString(R.string.discount_width));
		}else {
			((TextInputLayout)input.getParent().getParent()).setHint(fragment.getString(R.string.discount_height));
		}
	}
}
