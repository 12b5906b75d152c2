/*
 * The OE-polarity step of the smart setup. It reuses the data-polarity layout and replaces its
 * title and hint with OE strings. onResume puts the shared IntelligentConfig in the OePolarity
 * step. rb_1 writes oePolarity false and rb_2 writes true, each followed by applyBaseConfig on the
 * background executor. next() moves on to ScanLineChooseActivity.
 */
package net.jalrotro.commander.client.ui.activity.led.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.common.ExecutorHolder;
import app.controller.IntelligentConfig;
import app.controller.ReceiveCardController;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.led.LedDataModel.Type;

public class OePolarityChooseActivity extends BaseActivity {

    public Toolbar mToolbar;
    public RadioGroup rg;
    public RadioButton rb_1;
    public RadioButton rb_2;
    public TextView tv_hint;
    public IntelligentConfig smartController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void next() {
        Intent intent = new Intent(this, ScanLineChooseActivity.class);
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

    /**
     * Sets the step again each time the screen comes back to the front, including after backing
     * out of the scan line step.
     */
    @Override
    public void onResume() {
        super.onResume();
        ExecutorHolder.getInstance().singleExecutor.execute(
                () -> {
                    smartController.setStep(Type.IntelligentStep.OePolarity);
                }
        );
    }

    @Override
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener((v) -> {
            finish();
        });
        smartController = IntelligentConfig.getInstance((ReceiveCardController) null);
        // Overwrites the shared layout's title and hint with the OE strings.
        mToolbar.setTitle(R.string.oe_title);
        tv_hint.setText(R.string.oe_des);
        // 监听单选组改变事件
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            // The mapping here is the reverse of the data polarity step's: rb_1 stores false and
            // rb_2 stores true. As there, nothing is written until the selection changes.
            if (checkedId == R.id.rb_1) {
                ExecutorHolder.getInstance().singleExecutor.execute(
                        () -> {
                            smartController.oePolarity = false;
                            smartController.applyBaseConfig();
                        }
                );
            } else if (checkedId == R.id.rb_2) {
                ExecutorHolder.getInstance().singleExecutor.execute(
                        () -> {
                            smartController.oePolarity = true;
                            smartController.applyBaseConfig();
                        }
                );
            }
        });
    }

    /**
     * Same layout as DataPolarityChooseActivity. The OE texts come from initViews.
     */
    @Override
    public int getLayoutId() {
        return (R.layout.activity_data_polarity_choose);
    }


}
