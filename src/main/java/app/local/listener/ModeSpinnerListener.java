/*
 * Turns the spinner position on the demo program screen into a mode code stored in element 0 of
 * the shared array.
 */
package app.local.listener;

import android.view.View;
import android.widget.AdapterView;

import net.jalrotro.commander.client.ui.activity.local.LocalProgramFragment;

/**
 * 演示程序尺寸选择框选择事件监听器
 */
public class ModeSpinnerListener implements AdapterView.OnItemSelectedListener {
	public final int[] target;

	public ModeSpinnerListener(LocalProgramFragment fragment, int[] target) {
		this.target = target;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// 将选择框位置映射为程序模式
		switch (position) {
			case 0:
				target[0] = 5;
				break;
			case 1:
				target[0] = 3;
				break;
			case 2:
				target[0] = 1;
				break;
			case 3:
				target[0] = 4;
				break;
			case 4:
				target[0] = 6;
				break;
			default:
				break;
		}
	}

	/**
	 * Clearing the selection keeps the last written mode.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
