/*
 * Enables the button only while both the width and height fields hold whole numbers of at least
 * 16. Only afterTextChanged does any work. It re-reads both fields instead of the edited text, so
 * one watcher gives the same answer whichever field changed.
 */
package app.local.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import net.jalrotro.commander.client.ui.activity.local.LocalProgramFragment;

/**
 * 输入尺寸的行为的监听器
 */
public class SizeInputWatcher implements TextWatcher {
	public final EditText widthInput;
	public final EditText heightInput;
	public final Button button;

	public SizeInputWatcher(LocalProgramFragment fragment, EditText widthInput, EditText heightInput, Button button) {
		this.widthInput = widthInput;
		this.heightInput = heightInput;
		this.button = button;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// 这里检查了是否都有文本，以及是否宽高均不小于16像素
		boolean isWidthOrHeightEmpty = widthInput.getText().length() == 0 || heightInput.getText().length() == 0;
		// Empty fields disable the button without any parsing.
		if (isWidthOrHeightEmpty) {
			button.setEnabled(false);
		} else {
			try {
				int width = Integer.parseInt(widthInput.getText().toString());
				int height = Integer.parseInt(heightInput.getText().toString());
				// A size of 16 x 20 enables the button, while 15 x 200 disables it.
				boolean widthNotValid = width < 16 || height < 16;
				button.setEnabled(!widthNotValid);
			} catch (NumberFormatException e) {
				button.setEnabled(false);
			}
		}
	}
}
