/*
 * The scan-line step of the smart setup. initViews resets rowPerScan on the shared
 * IntelligentConfig to 1, builds an OptionPopup with choices "1" to "32" and shows "1" on tv_pull.
 * Tapping tv_pull toggles the popup anchored to it, and the popup reports choices to a
 * ScanLinePullSelectListener built with this activity. onResume puts the controller in the
 * ScanLine step, and next() opens ColorSettingActivity.
 */
package net.jalrotro.commander.client.ui.activity.led.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.common.ExecutorHolder;
import app.led.smart.listener.ScanLinePullSelectListener;
import app.ui.popup.OptionPopup;
import app.controller.IntelligentConfig;
import app.controller.ReceiveCardController;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.led.LedDataModel.Type;

public class ScanLineChooseActivity extends BaseActivity {


    public Toolbar mToolbar;
    public TextView tv_pull;
    public IntelligentConfig smartController;
    /**
     * The popup's option strings. Index 0 is "1", which matches the rowPerScan default.
     */
    public List<String> lineNumbers = new ArrayList<>();
    public OptionPopup linePicker;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void next() {
        Intent intent = new Intent(this, ColorSettingActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        ExecutorHolder.getInstance().singleExecutor.execute(
                () -> {
                    smartController.setStep(Type.IntelligentStep.ScanLine);
                }
        );
    }

    /**
     * Marks tv_pull as selected before toggling, so the popup opens or closes anchored to it.
     */
    public void showWindow() {
        tv_pull.setSelected(true);
        linePicker.toggle(tv_pull);
    }

    @Override
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener((v) -> {
            finish();
        });
        smartController = IntelligentConfig.getInstance((ReceiveCardController) null);
        // Resets the config to 1 row per scan, the first option shown below.
        smartController.rowPerScan = 1;
        // 32 options, "1" through "32", stored as strings.
        for (int i = 1; i <= 32; i++) {
            lineNumbers.add(i + "");
        }
        linePicker = new OptionPopup(this, new ScanLinePullSelectListener(this), lineNumbers, getString(R.string.choose_line_num));
        tv_pull.setText(lineNumbers.get(0));

    }

    @Override
    public int getLayoutId() {
        return (R.layout.activity_scan_line_choose);
    }


}
