/*
 * Collects a module's basic parameters (width, height, group count, chip and decode mode), saves
 * them in shared preferences and pushes a matching setup to the receiving card. onCreate resets
 * the IntelligentConfig singleton to defaults, and initViews fills the form from preferences. The
 * chip and decode pickers return their choice through onActivityResult. next() validates the form
 * and copies the values into the session. On the single executor it then sends the card setup and
 * opens the next step.
 */
package net.jalrotro.commander.client.ui.activity.led.smart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.common.AppPreferences;
import app.common.ExecutorHolder;
import app.dialog.LoadingDialog;
import app.controller.IntelligentConfig;
import app.log.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.led.LedDataModel.ReceiveCardConfig;
import net.jalrotro.led.LedDataModel.ReceiveCardState;
import net.jalrotro.led.LedDataModel.Type;

public class SmartSettingActivity extends BaseActivity {

    public Toolbar mToolbar;

    public EditText et_model_width;
    public EditText et_model_height;
    public EditText et_model_array;
    public TextView tv_chip;
    public TextView tv_decode;

    public IntelligentConfig session;

    @Override
    public int getLayoutId() {
        return R.layout.activity_smart_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every visit starts from the same defaults: the first entry of each chip, decode and scan
        // mode list, step BasicSetting, and all pattern indexes zero.
        super.onCreate(savedInstanceState);
        session = IntelligentConfig.getInstance(null);
        // With an empty label, the chip check in next() sends the card mode whenever the chosen
        // chip is not an empty string.
        session.label = "";
        session.width = 64;
        session.height = 16;
        session.groupNum = 2;
        session.chipType = session.getChipTypes().get(0);
        session.decodeMode = session.getDecodeModes().get(0);
        session.groupMode = session.getScanModes().get(0);
        session.dataPolarity = true;
        session.oePolarity = false;
        session.rowPerScan = 1;
        session.hubType = 0;
        session.colorSlot0 = Type.IntelligentColor.Red;
        session.colorSlot1 = Type.IntelligentColor.Green;
        session.colorSlot2 = Type.IntelligentColor.Blue;
        session.patternCol = 0;
        session.patternRow = 0;
        session.patternPosX = 0;
        session.firstPort = 0;
        session.step = Type.IntelligentStep.BasicSetting;
        List<ArrayList<ReceiveCardState>> cardGroupStatus = session.controller.getCardStates();
        if (cardGroupStatus != null && cardGroupStatus.size() > 0) {
            for (int i = 0; i < cardGroupStatus.size(); i++) {
                if (cardGroupStatus.get(i).size() > 0) {
                    break;
                }
            }
        }
        progressDialog = new LoadingDialog(context);
    }

    public LoadingDialog progressDialog;

    @Override
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(view -> finish());

        SharedPreferences sharedPreferences = AppPreferences.getInstance().preferences;
        // Width and height default to 64 and the group count to 2 when nothing has been saved.
        et_model_width.setText("" + sharedPreferences.getInt("MODEL_WIDTH", 64));
        et_model_height.setText("" + sharedPreferences.getInt("MODEL_HEIGHT", 64));
        et_model_array.setText("" + sharedPreferences.getInt("MODEL_ARRAY_NUM", 2));
        // Chip and decode texts change only for a non-empty saved value; otherwise the layout text
        // stays, and next() rejects it when it equals go_setting.
        if (!TextUtils.isEmpty(sharedPreferences.getString("MODEL_CHIP", "")))
            tv_chip.setText(sharedPreferences.getString("MODEL_CHIP", ""));
        if (!TextUtils.isEmpty(sharedPreferences.getString("MODEL_DECODE", "")))
            tv_decode.setText(sharedPreferences.getString("MODEL_DECODE", ""));
    }

    public void setModelGroup() {

    }

    public void setModeChip() {
        // Request code 0 routes the picker result to the chip branch of onActivityResult.
        Intent intent = new Intent(SmartSettingActivity.this, ChipChooseActivity.class);
        startActivityForResult(intent, 0);
    }

    public void setModeDecode() {
        // Request code 1 routes the picker result to the decode branch.
        Intent intent = new Intent(SmartSettingActivity.this, ModelDecodeChooseActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK changes a label and reads data; a cancelled picker leaves the previous
        // text.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String chipName = data.getStringExtra("chipName");
                tv_chip.setText(chipName);
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String decodeName = data.getStringExtra("decodeName");
                tv_decode.setText(decodeName);
            }
        }
    }

    public void next() {
        // Each empty field stops here with its own hint, checked in form order, so with several
        // empty fields the first one's hint shows.
        if (TextUtils.isEmpty(et_model_width.getText().toString())) {
            ToastUtil.showToast(SmartSettingActivity.this, getResources().getString(R.string.model_width_hint), Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(et_model_height.getText().toString())) {
            ToastUtil.showToast(SmartSettingActivity.this, getResources().getString(R.string.model_height_hint), Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(et_model_array.getText().toString())) {
            ToastUtil.showToast(SmartSettingActivity.this, getResources().getString(R.string.model_array_hint), Toast.LENGTH_SHORT);
            return;
        }
        // A label still showing the go_setting text means nothing was picked.
        if (getResources().getString(R.string.go_setting).equals(tv_chip.getText().toString())) {
            ToastUtil.showToast(SmartSettingActivity.this, getResources().getString(R.string.model_chip_hint), Toast.LENGTH_SHORT);
            return;
        }
        if (getResources().getString(R.string.go_setting).equals(tv_decode.getText().toString())) {
            ToastUtil.showToast(SmartSettingActivity.this, getResources().getString(R.string.model_decode_hint), Toast.LENGTH_SHORT);
            return;
        }
        // Text that is not a decimal integer within int range shows the hint of that field and
        // stops here. The checks above test only for empty text.
        int width, height, num;
        // badHint moves forward before each parse, so the catch names the failing field: with
        // width "64" and height "abc", it shows model_height_hint.
        int badHint = R.string.model_width_hint;
        try {
            width = Integer.parseInt(et_model_width.getText().toString());
            badHint = R.string.model_height_hint;
            height = Integer.parseInt(et_model_height.getText().toString());
            badHint = R.string.model_array_hint;
            num = Integer.parseInt(et_model_array.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.showToast(SmartSettingActivity.this, getResources().getString(badHint), Toast.LENGTH_SHORT);
            return;
        }
        String chip = tv_chip.getText().toString();
        String decode = tv_decode.getText().toString();
        SharedPreferences sharedPreferences = AppPreferences.getInstance().preferences;
        // Each value is written through its own editor with asynchronous apply, before any card
        // setup, so saved values survive even if sending fails.
        sharedPreferences.edit().putInt("MODEL_WIDTH", width).apply();
        sharedPreferences.edit().putInt("MODEL_HEIGHT", height).apply();
        sharedPreferences.edit().putInt("MODEL_ARRAY_NUM", num).apply();
        sharedPreferences.edit().putString("MODEL_CHIP", chip).apply();
        sharedPreferences.edit().putString("MODEL_DECODE", decode).apply();

        session.height = height;
        session.width = width;
        session.groupNum = num;
        // Names missing from the session's lists are not assigned, leaving the earlier value, the
        // first list entry set in onCreate.
        if (session.getChipTypes().indexOf(chip) >= 0)
            session.chipType = chip;
        if (session.getDecodeModes().indexOf(decode) >= 0)
            session.decodeMode = decode;
        // groupMode becomes group_mode_1 only if the scan mode list contains that string.
        if (session.getScanModes().indexOf(getResources().getString(R.string.group_mode_1)) >= 0)
            session.groupMode = getResources().getString(R.string.group_mode_1);

        // The setup runs off the UI thread; the dialog is shown and dismissed through
        // tv_decode.post, which runs on the UI thread.
        ExecutorHolder.getInstance().singleExecutor.execute(() -> {
            tv_decode.post(() -> progressDialog.show());
            // The card config is rebuilt from the session values before anything is sent.
            session.cardConfig.InitForInteligentSetting(session.chipType, session.width, session.height, session.groupNum, session.decodeMode);

            boolean opRet = true;
            if (session.isConnected()) {
                // The card mode is sent only when the chip differs from session.label; a false
                // result leaves opRet false and skips every region and data send.
                if (!session.chipType.equals(session.label)) {
                    byte systemType = ReceiveCardConfig.GetSystemType(session.chipType);
                    if (session.isConnected())
                        opRet = session.controller.setCardMode(-1, 0, systemType);
                }

                if (opRet) {
                    // OutputEnable stays 0 unless every send below returns true; the nested ifs
                    // stop at the first false, so later sends are not attempted.
                    session.cardConfig.OutputEnable = 0;
                    if (session.controller.sendRegion(0, 0, 768, 768, false)) {
                        if (session.controller.sendBoxAreaWithIndex(0, 0, 0, 768, 768, 1))
                            if (session.controller.sendBoxAreaWithIndex(1, 0, 0, 768, 768, 1))
                                if (session.controller.sendBoxData(-1, 0, session.cardConfig))
                                    if (session.controller.sendScanData(-1, 1, session.cardConfig))
                                        if (session.controller.sendPortData(-1, 1, session.cardConfig))
                                            if (session.controller.sendPwmSetting(-1, 1, session.cardConfig))
                                                if (session.controller.sendEffectData(-1, 1, session.cardConfig))
                                                    if (session.controller.sendGamma(-1, 1, session.cardConfig))
                                                        if (session.controller.sendScreenData(-1, 1, session.cardConfig))
                                                            if (session.controller.sendPixelAdjust(-1, 1, session.cardConfig))
                                                                if (session.controller.sendScanDecodeData(-1, 1, session.cardConfig))
                                                                    if (session.controller.sendCycleData(-1, 1, session.cardConfig))
                                                                        if (session.controller.sendTempData(-1, 1, session.cardConfig))
                                                                            if (session.controller.sendLineExtract(-1, 1, session.cardConfig))
                                                                                session.cardConfig.OutputEnable = 1;
                    }
                }
            }

            // The next screen opens whatever the connection or send outcome: system type 1 leads
            // to scan line choice, any other to data polarity.
            if (ReceiveCardConfig.GetSystemType(session.chipType) == 1) {
                startActivity(new Intent(SmartSettingActivity.this, ScanLineChooseActivity.class));
            } else {
                startActivity(new Intent(SmartSettingActivity.this, DataPolarityChooseActivity.class));
            }
            tv_decode.post(() -> progressDialog.dismiss());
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
}
