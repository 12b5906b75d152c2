/*
 * Writes the prepared receive card configuration to the card's flash. initViews rebuilds the card
 * info and box list from intent extras and CardInfoHolder. save runs verifyConfig on the shared
 * single-thread executor and posts the button and loading-dialog updates back through handler.
 * verifyConfig drives ReceiveCardController through flash init, the box upload and a final
 * command, and stops at the first step that fails.
 */
package net.jalrotro.commander.client.ui.activity.led.guide;

import app.util.CommonUtils;

import app.dialog.LoadingDialog;
import app.led.config.CardInfoHolder;
import app.common.ExecutorHolder;
import app.log.ToastUtil;
import app.controller.ReceiveCardController;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.client.ui.activity.remote.DeviceInfoActivity;
import net.jalrotro.led.LedDataModel.BoxNode;
import net.jalrotro.led.LedDataModel.EffectSettingEx;
import net.jalrotro.led.LedDataModel.ReceiveCardInfo;

public class WriteFlashActivity extends BaseActivity {
    public Toolbar mToolbar;
    public Button bt_save;

    public LoadingDialog loadingDialog;
    /**
     * This is an empty subclass. initViews creates it with the no-argument constructor, so it
     * posts to the looper of the thread that ran initViews.
     */
    public static class ResultHandler extends Handler {

    }

    public ResultHandler handler;
    public ReceiveCardController cardController = ReceiveCardController.getInstance();
    public ReceiveCardInfo receiveCardInfo;
    public List<BoxNode> boxNodes;

    @Override
    public int getLayoutId() {
        return R.layout.activity_write_flash;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void returnMainPage() {
        Intent intent = new Intent(context, DeviceInfoActivity.class);
        startActivity(intent);
    }

    public void save() {
        // The whole save runs on the single executor, so saves queue one after another; only the
        // view changes go through handler, because this body runs away from the UI thread.
        ExecutorHolder.getInstance().singleExecutor.execute(() -> {
            handler.post(() -> {
                bt_save.setEnabled(false);
                loadingDialog.messageView.setText(context.getString(R.string.save_loading));
                loadingDialog.show();
            });
            boolean b = verifyConfig(receiveCardInfo, boxNodes);
            // On failure the button is re-enabled and the dialog closed without any message; only
            // success shows a toast.
            handler.post(() -> {
                bt_save.setEnabled(true);
                loadingDialog.dismiss();
                if (b) {
                    ToastUtil.showToast(context, context.getString(R.string.save_success), 0);
                }
            });
        });
    }

    @Override
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        handler = new ResultHandler();
        loadingDialog = new LoadingDialog(context);
        // receiveCardInfo is the same object that CardInfoHolder holds, so assigning EffectSetting
        // below changes the shared card info too.
        receiveCardInfo = CardInfoHolder.getInstance().cardInfo;

        String effectSettingStr = getIntent().getStringExtra("EffectSettingEx");
        if (!TextUtils.isEmpty(effectSettingStr)) {
            EffectSettingEx effectSettingEx = CommonUtils.getGson().fromJson(effectSettingStr, EffectSettingEx.class);
            receiveCardInfo.EffectSetting = effectSettingEx;
        }

        // If BoxList is absent, Gson returns null for the null string, and verifyConfig then
        // reports failure.
        String boxesStr = getIntent().getStringExtra("BoxList");
        boxNodes = CommonUtils.getGson().fromJson(boxesStr, new TypeToken<ArrayList<BoxNode>>() {
        }.getType());
    }

    /**
     * Each stage rechecks isPipeConnected first, so a link lost part-way through returns false.
     * initFlash has already run before info and list are checked for null. isprogram_barch chooses
     * sendProgramBoxes over sendStandardBoxes.
     */
    public boolean verifyConfig(ReceiveCardInfo info, List<BoxNode> list) {
        // 初始化
        if (!cardController.isPipeConnected() || !cardController.initFlash()) {
            return false;
        }

        // 写入配置
        if (info == null || list == null || !cardController.isPipeConnected()
                || !(info.isprogram_barch ? cardController.sendProgramBoxes(info, list) : cardController.sendStandardBoxes(info, list))) {
            return false;
        }

        // 最后发送命令
        return cardController.isPipeConnected() && cardController.sendCommand(-1, 0);
    }

}
