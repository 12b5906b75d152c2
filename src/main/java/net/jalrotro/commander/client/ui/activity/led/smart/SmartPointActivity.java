/*
 * Walks the user through mapping an LED module by tapping the lit pixel on a grid, first once per
 * column step and then once per row step. Each tap is queued on the single-thread executor. That
 * task advances the pattern on the IntelligentConfig singleton. At the end of each phase it hands
 * the collected grid points to setColumnMap or setRowMap. A failed map resets the state for a
 * fresh pass, a successful row map sends the module, and results reach the screen through the UI
 * handler. initViews must run first, since it sets the step counts and shows the starting pattern.
 */
package net.jalrotro.commander.client.ui.activity.led.smart;

import app.util.CommonUtils;

import android.graphics.Point;
import android.os.Handler;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import app.common.ExecutorHolder;
import app.dialog.LoadingDialog;
import app.ui.timepicker.GridView;
import app.controller.IntelligentConfig;
import app.log.LogUtil;
import app.log.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.led.LedDataModel.Type;
import net.jalrotro.led.LedDataModel.Type.LedPos;

public class SmartPointActivity extends BaseActivity implements GridView.PointClickListener {

    public ViewGroup ll_root;
    public GridView pointView;

    public IntelligentConfig session;
    public UiHandler handler = new UiHandler();
    public LoadingDialog progressDialog;

    /**
     * Number of column steps shown so far; the column phase ends when it equals columnCount.
     */
    public int columnIndex;
    public int rowIndex = 1;//从1开始，记录已点亮的行数
    /**
     * Row steps to walk, from getScanNum(); columnCount, from getTotalLeds(), is the number of
     * column steps.
     */
    public int rowCount;
    public int columnCount;
    /**
     * True during the column phase; cleared after the last column step and set back when either
     * map is rejected.
     */
    public boolean scanningColumns = true;
    // 已点亮点在列数组中的位置
    public List<LedPos> ledPositions = new ArrayList<>();
    // 已点亮点在行数组中的位置
    public List<Integer> rowPositions = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_smart_point;
    }

    @Override
    public void initViews() {
        progressDialog = new LoadingDialog(context);
        session = IntelligentConfig.getInstance(null);

        int width = session.width;
        int height = session.height;
        columnCount = session.getTotalLeds();
        rowCount = session.getScanNum();

        pointView = new GridView(this, width, height);
        pointView.setPointClick(this);
        ll_root.addView(pointView);

        // Runs on the single executor, so every later tap task queues behind it and starts from
        // column, row and x pattern all zero.
        ExecutorHolder.getInstance().singleExecutor.execute(() -> {
            session.setStep(Type.IntelligentStep.ColumnInfo);
            session.patternCol = 0;
            session.applyPattern();

            session.patternRow = 0;
            session.applyPattern();

            session.patternPosX = 0;
            session.applyPattern();
        });

    }

    @Override
    public void onPointClick(int x, int y) {
        // The tapped x and y are not used; positions are read from pointView.getPoints() only when
        // a phase ends.
        ExecutorHolder.getInstance().singleExecutor.execute(() -> {
            if (scanningColumns) {
                columnIndex++;
                session.patternCol = columnIndex;
                session.applyPattern();

                if (columnIndex == columnCount) {
                    scanningColumns = false;

                    pointView.getPoints().forEach(it -> {
                        LedPos ledPos = new LedPos();
                        // Grid points are shifted down by one to give zero-based LED coordinates.
                        ledPos.X = it.x - 1;
                        ledPos.Y = it.y - 1;
                        ledPositions.add(ledPos);
                    });

                    if (!session.setColumnMap(ledPositions)) {
                        LogUtil.error("log_tag", "描列错误");
                        // Returns to the start of the column phase with no points, so the user
                        // repeats every column step.
                        scanningColumns = true;
                        columnIndex = 0;
                        ledPositions.clear();
                        pointView.getPoints().clear();
                        session.patternCol = 0;
                        session.applyPattern();
                        handler.post(() -> {
                            ToastUtil.showToast(context, getString(R.string.scann_error_hint), Toast.LENGTH_SHORT);
                            pointView.invalidate();
                        });
                        return;
                    }

                    session.setStep(Type.IntelligentStep.RowInfo);

                    // The row phase starts at row 1, matching the start value of rowIndex.
                    session.patternRow = 1;
                    session.applyPattern();

                    session.patternPosX = 0;
                    session.applyPattern();
                }
            } else {
                rowIndex++;
                session.patternRow = rowIndex;
                session.applyPattern();

                if (rowIndex == rowCount) {
                    List<Point> rows = pointView.getPoints();

                    // Takes index 0, then every index from columnCount on; with columnCount 4 and
                    // 11 points it keeps index 0 and indexes 4 to 10, eight values.
                    rowPositions.add(rows.get(0).y - 1);
                    for (int i = columnCount; i < rows.size(); i++) {
                        rowPositions.add(rows.get(i).y - 1);
                    }

                    if (!session.setRowMap(rowPositions)) {
                        LogUtil.error("log_tag", "描行错误");

                        // Resets both phases, the step and the pattern, so mapping restarts from
                        // the first column.
                        scanningColumns = true;
                        columnIndex = 0;
                        rowIndex = 1;
                        pointView.getPoints().clear();
                        ledPositions.clear();
                        rowPositions.clear();
                        session.setStep(Type.IntelligentStep.ColumnInfo);
                        session.patternCol = 0;
                        session.applyPattern();
                        session.patternRow = 0;
                        session.applyPattern();
                        handler.post(() -> {
                            ToastUtil.showToast(context, getString(R.string.scann_error_hint), Toast.LENGTH_SHORT);
                            pointView.invalidate();
                        });
                    } else {
                        pointView.setEnableClick(false);
                        handler.post(() -> progressDialog.show());
                        session.setStep(Type.IntelligentStep.Done);
                        // sendModule blocks this executor thread; the loading dialog is dismissed
                        // on the UI thread on both outcomes.
                        boolean sendOK = session.sendModule();
                        if (sendOK) {
                            handler.post(() -> {
                                CommonUtils.showSaveModuleDialog(context, session.buildModuleInfo());
                                progressDialog.dismiss();
                            });
                        } else {
                            handler.post(() -> {
                                progressDialog.dismiss();
                                ToastUtil.showToast(context, getString(R.string.set_fail), Toast.LENGTH_SHORT);
                            });
                        }
                    }
                }
            }
        });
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
     * Created with its field on the thread that builds the activity, so posted work runs on that
     * thread's looper.
     */
    public static class UiHandler extends Handler {
    }
}
