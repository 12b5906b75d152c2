/*
 * The colour-mapping step of the smart setup: initViews takes the shared IntelligentConfig, sets
 * its three colour slots to red, green and blue, and wires four radio groups, one that picks the
 * active slot index and three that set each slot's colour. onResume puts the controller in the
 * ColorMapping step. next() shows a dialog whose confirm path opens SmartPointActivity and whose
 * item-selection path builds column and row maps on the background executor, walks the step
 * through ColumnInfo, RowInfo and Done, and sends the module. Results come back to the main thread
 * through handler, which shows the save dialog on success and dismisses the loading dialog on
 * either outcome.
 */
package net.jalrotro.commander.client.ui.activity.led.smart;

import app.util.CommonUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import app.common.ExecutorHolder;
import app.common.ResultCallback;
import app.dialog.LoadingDialog;
import app.controller.IntelligentConfig;
import app.controller.ReceiveCardController;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.led.LedDataModel.Type;

public class ColorSettingActivity extends BaseActivity {

    public Toolbar mToolbar;
    public RadioGroup rg_all;
    public RadioGroup rg_1;
    public RadioGroup rg_2;
    public RadioGroup rg_3;
    public LoadingDialog loadingDialog;
    /**
     * Obtained in initViews and read by every listener and background task in this screen.
     */
    public IntelligentConfig smartController;
    /**
     * Built when the activity object is created, on the main thread, so runnables posted to it run
     * on the main looper.
     */
    public UiHandler handler = new UiHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Invoked by the next button. onConfirm opens SmartPointActivity, while onSelectItems fills in
     * a default mapping in the background and sends it without leaving this screen.
     */
    public void next() {
        CommonUtils.showMessageDialog(
                getString(R.string.auto_point),
                getString(R.string.auto_point_ensure),
                this,
                new ResultCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(ColorSettingActivity.this.context, SmartPointActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onSelectItems(String... str) {
                        // Shown before the background work starts, and dismissed in both result
                        // branches below.
                        loadingDialog.show();
                        ExecutorHolder.getInstance().singleExecutor.execute(
                                () -> {
                                    // Stays false when smartController is null or when any of the
                                    // three set calls returns false, which leads to the branch
                                    // that only dismisses the dialog.
                                    boolean success = false;
                                    if (smartController != null) {
                                        // 列映射按倒序排列, 行映射按分组数生成

                                        List<Type.LedPos> columnMap = new ArrayList<>();
                                        List<Integer> rowMap = new ArrayList<>();
                                        // One entry per column, with X running from width-1 down
                                        // to 0 and Y fixed at 0. For a width of 4 the list is X =
                                        // 3, 2, 1, 0.
                                        for (int i = 0; i < smartController.width; i++) {
                                            Type.LedPos pos = new Type.LedPos();
                                            pos.X = smartController.width - i - 1;
                                            pos.Y = 0;
                                            columnMap.add(pos);
                                        }
                                        // One row index per group. A height of 32 with groupNum 4
                                        // gives indices 0 through 7.
                                        for (int i = 0; i < smartController.getHeight() / smartController.groupNum; i++) {
                                            rowMap.add(i);
                                        }
                                        // The step is set before each map is written and advances
                                        // only when the previous set call returns true. A failure
                                        // leaves the controller on the step that failed.
                                        smartController.setStep(Type.IntelligentStep.ColumnInfo);
                                        if (smartController.setColumnMap(columnMap)) {
                                            smartController.setStep(Type.IntelligentStep.RowInfo);
                                            if (smartController.setRowMap(rowMap)) {
                                                smartController.setStep(Type.IntelligentStep.Done);
                                                // Once both maps are accepted, sendModule's return
                                                // value alone decides success.
                                                success = smartController.sendModule();
                                            }
                                        }
                                    }
                                    // Dialogs must be touched on the main thread, so both outcomes
                                    // post back through handler instead of acting on the executor
                                    // thread.
                                    if (success) {
                                        handler.post(
                                                () -> {
                                                    CommonUtils.showSaveModuleDialog(ColorSettingActivity.this, smartController.buildModuleInfo());
                                                    loadingDialog.dismiss();
                                                }
                                        );
                                    } else {
                                        handler.post(
                                                () -> {
                                                    loadingDialog.dismiss();
                                                }
                                        );
                                    }
                                }
                        );
                    }
                });
    }

    /**
     * The home/up item closes this step and returns to the previous screen. Other items go to the
     * base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs each time the screen comes back to the front, including after returning from
     * SmartPointActivity, and sets the ColorMapping step again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ExecutorHolder.getInstance().singleExecutor.execute(
                () -> {
                    smartController.setStep(Type.IntelligentStep.ColorMapping);
                }
        );
    }

    @Override
    public void initViews() {
        loadingDialog = new LoadingDialog(this.context);
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener((v) -> {
            finish();
        });
        // Uses the same getInstance call with a null ReceiveCardController as the other setup
        // screens.
        smartController = IntelligentConfig.getInstance((ReceiveCardController) null);
        // Default slot colours until the user changes rg_1, rg_2 or rg_3.
        smartController.colorSlot0 = Type.IntelligentColor.Red;
        smartController.colorSlot1 = Type.IntelligentColor.Green;
        smartController.colorSlot2 = Type.IntelligentColor.Blue;
        // Selects slot 0 on the controller at start, through the same executor as the other
        // controller calls.
        ExecutorHolder.getInstance().singleExecutor.execute(
                () -> {
                    smartController.setColorIndex(0);
                }
        );
        // rg_all chooses the active slot: rb_1 selects index 0, rb_2 index 1 and rb_3 index 2. Any
        // other id is ignored.
        rg_all.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_1) {
                ExecutorHolder.getInstance().singleExecutor.execute(
                        () -> {
                            smartController.setColorIndex(0);
                        }
                );
            } else if (checkedId == R.id.rb_2) {
                ExecutorHolder.getInstance().singleExecutor.execute(
                        () -> {
                            smartController.setColorIndex(1);
                        }
                );
            } else if (checkedId == R.id.rb_3) {
                ExecutorHolder.getInstance().singleExecutor.execute(
                        () -> {
                            smartController.setColorIndex(2);
                        }
                );
            }
        });
        // rg_1, rg_2 and rg_3 set colour slots 0, 1 and 2 respectively. These are plain field
        // writes on the main thread, with no executor call.
        rg_1.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_red_1) {
                smartController.colorSlot0 = Type.IntelligentColor.Red;
            } else if (checkedId == R.id.rb_green_1) {
                smartController.colorSlot0 = Type.IntelligentColor.Green;
            } else if (checkedId == R.id.rb_blue_1) {
                smartController.colorSlot0 = Type.IntelligentColor.Blue;
            } else if (checkedId == R.id.rb_black_1) {
                smartController.colorSlot0 = Type.IntelligentColor.Black;
            }
        });
        rg_2.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_red_2) {
                smartController.colorSlot1 = Type.IntelligentColor.Red;
            } else if (checkedId == R.id.rb_green_2) {
                smartController.colorSlot1 = Type.IntelligentColor.Green;
            } else if (checkedId == R.id.rb_blue_2) {
                smartController.colorSlot1 = Type.IntelligentColor.Blue;
            } else if (checkedId == R.id.rb_black_2) {
                smartController.colorSlot1 = Type.IntelligentColor.Black;
            }
        });
        rg_3.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_red_3) {
                smartController.colorSlot2 = Type.IntelligentColor.Red;
            } else if (checkedId == R.id.rb_green_3) {
                smartController.colorSlot2 = Type.IntelligentColor.Green;
            } else if (checkedId == R.id.rb_blue_3) {
                smartController.colorSlot2 = Type.IntelligentColor.Blue;
            } else if (checkedId == R.id.rb_black_3) {
                smartController.colorSlot2 = Type.IntelligentColor.Black;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return (R.layout.activity_color_setting);
    }

    /**
     * Empty Handler subclass, used here only to post runnables back to the thread that created it.
     */
    public static class UiHandler extends Handler {
    }
}
