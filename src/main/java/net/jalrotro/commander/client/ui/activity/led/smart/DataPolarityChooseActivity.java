/*
 * The data-polarity step of the smart setup. onResume puts the shared IntelligentConfig in the
 * DataPolarity step. Each radio choice writes dataPolarity and calls applyBaseConfig on the
 * background executor, so the change is applied as soon as the selection changes. next() moves on
 * to OePolarityChooseActivity without reading rg.
 */
package net.jalrotro.commander.client.ui.activity.led.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import app.common.ExecutorHolder;
import app.controller.IntelligentConfig;
import app.controller.ReceiveCardController;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.led.LedDataModel.Type;

public class DataPolarityChooseActivity extends BaseActivity {

    public Toolbar mToolbar;
    public RadioGroup rg;
    public IntelligentConfig smartController;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads nothing from the screen. The config keeps whatever the radio listener last wrote.
     */
    public void next() {
        Intent intent = new Intent(this, OePolarityChooseActivity.class);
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
     * Sets the step again each time the screen comes back to the front, for example after backing
     * out of the OE polarity step.
     */
    @Override
    public void onResume() {
        super.onResume();
        ExecutorHolder.getInstance().singleExecutor.execute(
                () -> {
                    smartController.setStep(Type.IntelligentStep.DataPolarity);
                }
        );
    }

    @Override
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener((v) -> {
            finish();
        });
        // Uses the same null-controller getInstance call as the other steps.
        smartController = IntelligentConfig.getInstance((ReceiveCardController) null);

        // 监听单选组改变事件
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            // rb_1 stores true and rb_2 stores false, and each reapplies the base config. The
            // listener fires only on a change, so the layout's initial checked state is never
            // written.
            if (checkedId == R.id.rb_1) {
                ExecutorHolder.getInstance().singleExecutor.execute(
                        () -> {
                            smartController.dataPolarity = true;
                            smartController.applyBaseConfig();
                        }
                );
            } else if (checkedId == R.id.rb_2) {
                ExecutorHolder.getInstance().singleExecutor.execute(
                        () -> {
                            smartController.dataPolarity = false;
                            smartController.applyBaseConfig();
                        }
                );
            }
        });
    }

    @Override
    public int getLayoutId() {
        return (R.layout.activity_data_polarity_choose);
    }


}
