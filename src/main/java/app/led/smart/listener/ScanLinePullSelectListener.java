/*
 * Applies a scan line choice on the scan line screen. The 1-based position picks the label from
 * lineNumbers and is also stored as the smart controller's rowPerScan, so position 8 gives
 * rowPerScan 8.
 */
package app.led.smart.listener;

import app.ui.popup.OptionPopup;

import net.jalrotro.commander.client.ui.activity.led.smart.ScanLineChooseActivity;

public class ScanLinePullSelectListener implements OptionPopup.OptionSelectListener {

    public final ScanLineChooseActivity activity;

    public ScanLinePullSelectListener(ScanLineChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        if (position != -1) {
            activity.tv_pull.setText(activity.lineNumbers.get(position - 1));
            activity.smartController.rowPerScan = position;
        }
        activity.tv_pull.setSelected(false);
    }
}
