/*
 * Lets the user enter how many modules sit across and down, and shows the resulting receive-card
 * loading before moving on. Each edit parses a count and calls refreshLoadingInfo, which rebuilds
 * connectionInfo from the ModuleInfo passed as JSON in the intent. When the rebuild succeeds it
 * relabels the loading views and the count is written to preferences. next() turns connectionInfo
 * into a ReceiveCardInfo and rejects overloaded or illegal layouts. On the single background
 * executor it then sends region, box-area and card-config commands in order, and posts back to the
 * controller's handler to open ScreenPointSettingActivity. connectionInfo is shared: the UI thread
 * rebuilds it and the executor task reads it.
 */
package net.jalrotro.commander.client.ui.activity.led.guide;

import app.util.CommonUtils;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.common.AppPreferences;
import app.common.ExecutorHolder;
import app.controller.ReceiveCardController;
import app.dialog.LoadingDialog;
import app.text.TextBuilder;
import app.led.config.CardInfoHolder;
import app.led.guide.listener.ModuleJoinSelectListener;
import app.led.guide.listener.MultiSettingSelectListener;
import app.log.ToastUtil;
import app.ui.popup.OptionPopup;
import led.sort.ByteUtils;
import led.sort.ConnectionInfoUtils;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.led.LedDataModel.ModuleConnectionInfo;
import net.jalrotro.led.LedDataModel.ModuleInfo;
import net.jalrotro.led.LedDataModel.ReceiveCardInfo;
import net.jalrotro.led.LedDataModel.Rectangle;
import net.jalrotro.led.LedDataModel.Type;

public class RxcLoadingSettingActivity extends BaseActivity {
    /**
     * Assigned by RxcLoadingSettingActivity_ViewBinding, not here; initViews dereferences them, so
     * the binding must have run first.
     */
    public EditText et_horizontal_model_num;
    public EditText et_vertical_model_num;
    public TextView tv_model_join;
    public TextView tv_multi_setting;
    public TextView tv_loading_point;
    public TextView tv_loading_width;
    public TextView tv_loading_width_hint;
    public Toolbar mToolbar;

    public OptionPopup joinTypePicker;
    public List<String> joinTypes = new ArrayList<>();
    public OptionPopup multiSettingPicker;
    public List<String> multiSettingItems = new ArrayList<>();

    /**
     * Current counts fed to buildConnectionInfo; seeded from preferences in initViews and replaced
     * by each parsed edit.
     */
    public int verticalModelNum = 1;
    public int horizontalModelNum = 1;
    /**
     * Passed unchanged to buildConnectionInfo with moduleDirection; these initial values are what
     * the layout is computed with until something reassigns them.
     */
    public int joinCount = 1;
    public Type.ModuleDirection moduleDirection = Type.ModuleDirection.RightToLeft;

    public ReceiveCardController ledController = ReceiveCardController.getInstance();
    /**
     * Null whenever the last refreshLoadingInfo failed, which next() checks before using it.
     */
    public ModuleConnectionInfo connectionInfo;
    public ModuleInfo moduleInfo;
    public ReceiveCardInfo receiveCardInfo;

    public AppPreferences prefs;
    public LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rxc_loading_setting;
    }


    @Override
    public void initViews() {
        loadingDialog = new LoadingDialog(context);
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(v -> finish());

        // The previous screen must put the module description under the "ModuleInfo" extra as
        // JSON; it is only read here and passed into every rebuild.
        moduleInfo = CommonUtils.getGson().fromJson(getIntent().getStringExtra("ModuleInfo"), ModuleInfo.class);
        prefs = AppPreferences.getInstance();
        // Both counts fall back to 1 when nothing was stored yet.
        horizontalModelNum = prefs.preferences.getInt("HORIZONTAL_MODEL_NUM", 1);
        verticalModelNum = prefs.preferences.getInt("VERTICAL_MODEL_NUM", 1);
        // The texts are set before the watchers are attached below, so these calls neither
        // re-parse nor write preferences.
        et_horizontal_model_num.setText(String.valueOf(horizontalModelNum));
        et_vertical_model_num.setText(String.valueOf(verticalModelNum));

        multiSettingItems.add(getString(R.string.line_none));
        multiSettingItems.add(getString(R.string.line_2));
        multiSettingItems.add(getString(R.string.line_3));
        multiSettingItems.add(getString(R.string.line_4));
        multiSettingItems.add(getString(R.string.line_5));
        multiSettingItems.add(getString(R.string.line_6));
        multiSettingItems.add(getString(R.string.line_7));
        multiSettingItems.add(getString(R.string.line_8));
        multiSettingPicker = new OptionPopup(this, new MultiSettingSelectListener(this),
                multiSettingItems, getString(R.string.line_join_style));
        // The labels start on the first entry of each list; the first join entry, right_left,
        // corresponds to the RightToLeft default of moduleDirection.
        tv_multi_setting.setText(multiSettingItems.get(0));

        joinTypes.add(getString(R.string.right_left));
        joinTypes.add(getString(R.string.left_right));
        joinTypes.add(getString(R.string.top_bottom));
        joinTypes.add(getString(R.string.bottom_top));
        joinTypePicker = new OptionPopup(this, new ModuleJoinSelectListener(this),
                joinTypes, getString(R.string.choose_join_type));
        tv_model_join.setText(joinTypes.get(0));

        // Computes the initial connectionInfo and labels from the restored counts so next() works
        // without any edit.
        refreshLoadingInfo();

        et_horizontal_model_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, or text too long for an int, is ignored, so a cleared field keeps the
                // previous count until a valid one is typed.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Reads the field rather than s, which hold the same text; zero or
                        // negative counts parse fine and are left to buildConnectionInfo to
                        // reject.
                        horizontalModelNum = Integer.parseInt(et_horizontal_model_num.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Only a count that yields a valid connectionInfo is stored; a rejected one
                    // stays in memory until corrected, so next() then shows the parameter error.
                    if (refreshLoadingInfo()) {
                        TextBuilder.putInt(prefs.preferences, "HORIZONTAL_MODEL_NUM", horizontalModelNum);
                    }
                }
            }
        });
        et_vertical_model_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same flow as the horizontal watcher, for the vertical count and its preference
                // key.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        verticalModelNum = Integer.parseInt(et_vertical_model_num.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (refreshLoadingInfo()) {
                        TextBuilder.putInt(prefs.preferences, "VERTICAL_MODEL_NUM", verticalModelNum);
                    }
                }
            }
        });

    }

    /**
     * Marks the label selected and opens or closes the join-type popup; the chosen item is handled
     * by ModuleJoinSelectListener, which was given this activity.
     */
    public void joinTypeSelect() {
        tv_model_join.setSelected(true);
        joinTypePicker.toggle(tv_multi_setting);
    }

    public void multiSettingSelect() {
        tv_multi_setting.setSelected(true);
        multiSettingPicker.toggle(tv_multi_setting);
    }

    /**
     * Runs on the UI thread from the bound next button; all checks here fail fast with a toast
     * before any background work starts.
     */
    public void next() {
        if (connectionInfo == null) {
            ToastUtil.showToast(this, getString(R.string.param_error_hint), 0);
            return;
        }
        // A null conversion is reported with the same overloading hint as the check below.
        receiveCardInfo = ByteUtils.toReceiveCardInfo(connectionInfo);
        if (receiveCardInfo == null) {
            ToastUtil.showToast(this, getString(R.string.over_loading_hint), 0);
            return;
        } else {
            // Frame sync is switched on in the card info that is later sent and handed to the next
            // screen.
            receiveCardInfo.FpsSyncEn = 1;
        }

        // Both conditions must hold: not overloading, and IsLegal(false) on the same info.
        boolean overLoadingValid = !ConnectionInfoUtils.isOverLoading(connectionInfo, false);
        if (!connectionInfo.IsLegal(false)) {
            overLoadingValid = false;
        }
        if (!overLoadingValid) {
            ToastUtil.showToast(this, getString(R.string.over_loading_hint), 0);
            return;
        }

        // The dialog stays up until the handler post below dismisses it, whether the sends succeed
        // or not.
        loadingDialog.show();
        ExecutorHolder.getInstance().singleExecutor.execute(() -> {
            boolean result = false;
            // do/while(false) gives each step a break target: the first false result skips every
            // later send and falls through with result false.
            do {
                // The region is two boxes wide and one box high, for example a 128x64 box gives a
                // 0,0,256x64 rectangle.
                Rectangle sendRect = Rectangle.created(0, 0, 2 * connectionInfo.BoxWidth(), connectionInfo.BoxHeight());
                // With the pipe disconnected result stays false, so the chain stops here and
                // nothing else is sent.
                if (ledController.isPipeConnected())
                    result = ledController.sendRegion(sendRect.x, sendRect.y, sendRect.w, sendRect.h, false);
                if (!result) break;

                // The same rectangle is sent as the box area for port ids 1 and 2, in that order.
                result = validateRectangle(1, sendRect);
                if (!result) break;
                result = validateRectangle(2, sendRect);
                if (!result) break;

                // The card config is sent last, only after region and both box areas were
                // accepted.
                result = isSettingValid();
            } while (false);

            // Copied into a final local so the posted lambda can capture it.
            final boolean isSettingValid = result;

            // UI work must return to the controller's handler thread; on failure the dialog just
            // closes without a message.
            ledController.getHandler().post(() -> {
                loadingDialog.dismiss();
                if (isSettingValid) {
                    Intent intent = new Intent(this, ScreenPointSettingActivity.class);
                    // The card info travels through the CardInfoHolder singleton rather than the
                    // intent; RxcSmartLineActivity reads it back from there.
                    CardInfoHolder.getInstance().cardInfo = receiveCardInfo;
                    startActivity(intent);
                }
            });
        });
    }

    /**
     * Returns false without sending when the pipe is down; the last argument is the box height, or
     * 1 if connectionInfo is null.
     */
    public final boolean validateRectangle(int portID, Rectangle rect) {
        boolean ret = false;
        if (ledController.isPipeConnected()) {
            if (connectionInfo != null) {
                ret = ledController.sendBoxAreaWithIndex(portID, rect.x, rect.y, rect.w, rect.h, connectionInfo.BoxHeight());
            } else {
                ret = ledController.sendBoxAreaWithIndex(portID, rect.x, rect.y, rect.w, rect.h, 1);
            }
        }
        return ret;
    }

    /**
     * True only if the pipe is connected and sendCardConfig(-1, 0, …) reports success.
     */
    public boolean isSettingValid() {
        boolean nRet = ledController.isPipeConnected();
        if (!nRet) return false;

        nRet = ledController.sendCardConfig(-1, 0, receiveCardInfo);
        if (nRet)
            return true;
        else
            return false;
    }

    /**
     * Called on every count edit and once from initViews; returns false and toasts when
     * buildConnectionInfo gives null, leaving the labels as they were.
     */
    public final boolean refreshLoadingInfo() {
        // The port limit passed as the last argument is derived from the app version prefix via
        // ByteUtils.toPortCount.
        int locker = ByteUtils.toPortCount(ReceiveCardController.getAppVersionPrefix());
        connectionInfo = ByteUtils.buildConnectionInfo(moduleInfo, verticalModelNum, horizontalModelNum,
                moduleDirection, joinCount, false, locker);
        if (connectionInfo == null) {
            ToastUtil.showToast(this, getString(R.string.param_error_hint), 0);
            return false;
        }

        // Landscape layouts are labelled as width loading and others as height loading; the number
        // shown comes from getLoadingSize.
        String overLoadingHint = getString(connectionInfo.IsLandscape() ?
                R.string.over_loading_w : R.string.over_loading_h);
        int widthOrHeight = ConnectionInfoUtils.getLoadingSize(connectionInfo, false);
        tv_loading_width_hint.setText(overLoadingHint);
        tv_loading_width.setText(widthOrHeight + "");
        // Total resolution is count times module size per axis, e.g. 4 modules of width 64 across
        // and 2 of height 32 down show "256x64".
        tv_loading_point.setText(horizontalModelNum * connectionInfo.ModuleWidth()
                + "x" + verticalModelNum * connectionInfo.ModuleHeight());
        return true;
    }

    /**
     * Dismisses the dialog if the activity goes away while the background sends are still running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item closes the screen like the navigation icon does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
