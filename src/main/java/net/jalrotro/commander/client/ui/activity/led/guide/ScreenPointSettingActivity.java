/*
 * Screen placement step of an LED setup guide: the user gives the screen area either as module
 * counts across and down, scaled by the receive card's module size, or directly as pixel width and
 * height, plus an X/Y offset. initViews loads the last saved offset and size from preferences and
 * wires the mode radio group and the module-count watchers. next validates the inputs, saves them
 * and sends width and area to the device over the network. Then, on a single executor, it pushes
 * the region to the card controller and, if that succeeds, opens RxcCommonLineActivity with the
 * rectangle as extras. The size fields are shared between the listeners and next, so next sees
 * whatever size the watchers last computed.
 */
package net.jalrotro.commander.client.ui.activity.led.guide;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import app.log.ToastUtil;
import app.common.AppPreferences;
import app.common.ExecutorHolder;
import app.led.config.CardInfoHolder;
import app.core.client.ui.session.SessionManager2;
import app.net.ResponseCallback;
import app.net.api.DeviceApi;
import app.controller.ReceiveCardController;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.led.LedDataModel.ReceiveCardInfo;
import net.jalrotro.led.LedDataModel.Rectangle;

public class ScreenPointSettingActivity extends BaseActivity {
    public Toolbar mToolbar;
    public RadioGroup rg_screen_point;
    public AppCompatEditText et_horizontal_model_num;
    public AppCompatEditText et_vertical_model_num;
    public AppCompatEditText et_screen_width;
    public AppCompatEditText et_screen_height;
    public AppCompatEditText et_screen_offset_x;
    public AppCompatEditText et_screen_offset_y;
    /**
     * Shared controller singleton; next checks its pipe state to decide whether a region is sent
     * before moving on.
     */
    public ReceiveCardController cardController = ReceiveCardController.getInstance();
    /**
     * False until rb_1 is checked, so with no selection next takes the pixel width/height branch.
     */
    public boolean isModuleMode = false;
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * Current pixel size: filled from preferences, overwritten by the module-count watchers, and
     * reparsed from the text fields by next in pixel mode.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Taken from CardInfoHolder in initViews; its module size turns module counts into pixels, and
     * next writes it back to the holder before launching the next screen.
     */
    public ReceiveCardInfo cardInfo;
    public AppPreferences preferences;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_point_setting;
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
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(view -> finish());
        cardInfo = CardInfoHolder.getInstance().cardInfo;

        preferences = AppPreferences.getInstance();
        // Saved values fall back to offset 0 and a 1920x1080 screen when nothing has been stored,
        // e.g. on first run.
        offsetX = preferences.preferences.getInt("SCREEN_OFFSET_X", 0);
        offsetY = preferences.preferences.getInt("SCREEN_OFFSET_Y", 0);
        et_screen_offset_x.setText(String.valueOf(offsetX));
        et_screen_offset_y.setText(String.valueOf(offsetY));
        screenWidth = preferences.preferences.getInt("SCREEN_WIDTH", 1920);
        screenHeight = preferences.preferences.getInt("SCREEN_HEIGHT", 1080);
        et_screen_width.setText(String.valueOf(screenWidth));
        et_screen_height.setText(String.valueOf(screenHeight));

        // Only one pair of inputs is editable at a time: rb_1 enables the module counts and locks
        // width/height, and rb_2 does the reverse. Any other id leaves the state unchanged.
        rg_screen_point.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_1) {
                et_horizontal_model_num.setEnabled(true);
                et_vertical_model_num.setEnabled(true);
                et_screen_width.setEnabled(false);
                et_screen_height.setEnabled(false);
                isModuleMode = true;
            } else if (checkedId == R.id.rb_2) {
                et_horizontal_model_num.setEnabled(false);
                et_vertical_model_num.setEnabled(false);
                et_screen_width.setEnabled(true);
                et_screen_height.setEnabled(true);
                isModuleMode = false;
            }
        });
        et_horizontal_model_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit recomputes width from the count, e.g. 4 modules of width 128 gives
                // 512, and mirrors it into the locked width field; clearing the text keeps the
                // previous width.
                if (!TextUtils.isEmpty(s)) {
                    screenWidth = Integer.parseInt(s.toString()) * cardInfo.ModuleConnectionInfo.ModuleWidth();
                    et_screen_width.setText(String.valueOf(screenWidth));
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
                if (!TextUtils.isEmpty(s)) {
                    // Same as the horizontal watcher but for height, e.g. 3 modules of height 64
                    // gives 192.
                    screenHeight = Integer.parseInt(s.toString()) * cardInfo.ModuleConnectionInfo.ModuleHeight();
                    et_screen_height.setText(String.valueOf(screenHeight));
                }
            }
        });
    }

    /**
     * Click handler wired up by the view binding. It returns early with a toast on any missing
     * input, so nothing is saved or sent until both size values are present and nonzero.
     */
    public void next() {
        String strOffsetX = et_screen_offset_x.getText().toString();
        String strOffsetY = et_screen_offset_y.getText().toString();
        // Empty offset text keeps the previous offset rather than resetting it to zero.
        if (!TextUtils.isEmpty(strOffsetX)) {
            offsetX = Integer.parseInt(strOffsetX);
        }
        if (!TextUtils.isEmpty(strOffsetY)) {
            offsetY = Integer.parseInt(strOffsetY);
        }
        Rectangle rectangle;
        if (isModuleMode) {
            String w_module = et_horizontal_model_num.getText().toString();
            if (TextUtils.isEmpty(w_module)) {
                ToastUtil.showToast(this, getString(R.string.input_w_module), Toast.LENGTH_SHORT);
                return;
            }
            String h_module = et_vertical_model_num.getText().toString();
            if (TextUtils.isEmpty(h_module)) {
                ToastUtil.showToast(this, getString(R.string.input_h_module), Toast.LENGTH_SHORT);
                return;
            }
            // In module mode the rectangle is rebuilt from the current module text, not from
            // screenWidth/screenHeight.
            rectangle = Rectangle.created(offsetX, offsetY, cardInfo.ModuleConnectionInfo.ModuleWidth() * Integer.parseInt(w_module), cardInfo.ModuleConnectionInfo.ModuleHeight() * Integer.parseInt(h_module));
        } else {
            String et_w = et_screen_width.getText().toString();
            if (TextUtils.isEmpty(et_w)) {
                ToastUtil.showToast(this, getString(R.string.input_screen_w), Toast.LENGTH_SHORT);
                return;
            }
            String et_h = et_screen_height.getText().toString();
            if (TextUtils.isEmpty(et_h)) {
                ToastUtil.showToast(this, getString(R.string.input_screen_h), Toast.LENGTH_SHORT);
                return;
            }
            screenWidth = Integer.parseInt(et_w);
            screenHeight = Integer.parseInt(et_h);
            rectangle = Rectangle.created(offsetX, offsetY, screenWidth, screenHeight);
        }

        // This check reads the fields, which in module mode hold the values last set by the
        // watchers.
        if (screenWidth == 0 || screenHeight == 0) {
            ToastUtil.showToast(this, getString(R.string.screen_wh_not_zero), Toast.LENGTH_SHORT);
            return;
        }
        // Persisted so the next visit to this screen starts from these values.
        preferences.preferences.edit().putInt("SCREEN_OFFSET_X", offsetX).apply();
        preferences.preferences.edit().putInt("SCREEN_OFFSET_Y", offsetY).apply();
        preferences.preferences.edit().putInt("SCREEN_WIDTH", screenWidth).apply();
        preferences.preferences.edit().putInt("SCREEN_HEIGHT", screenHeight).apply();
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp()).setScreenWidth(-1, screenWidth).enqueue(new ResponseCallback<>());
        // Offsets go out incremented by one, so a stored offset of 0 is sent as 1; width and
        // height are sent unchanged.
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp()).setScreenArea(offsetX + 1, screenWidth, offsetY + 1, screenHeight).enqueue(new ResponseCallback<>());

        // Effectively final copy so the lambda below can capture it.
        Rectangle finalRectangle = rectangle;
        // Card communication runs on the shared single executor, off the calling thread and in
        // order with other tasks on that executor.
        ExecutorHolder.getInstance().singleExecutor.execute(() -> {
            boolean success = true;
            // With no pipe connection, success stays true and the guide still advances. A false
            // result from sendRegion stops here without any message.
            if (cardController.isPipeConnected()) {
                success = cardController.sendRegion(finalRectangle.x, finalRectangle.y, finalRectangle.w, finalRectangle.h, true);
            }
            if (success) {
                // Starting the activity is posted to the controller's handler rather than run on
                // the executor thread.
                cardController.getHandler().post(() -> {
                    Intent intent = new Intent(ScreenPointSettingActivity.this, RxcCommonLineActivity.class);
                    CardInfoHolder.getInstance().cardInfo = cardInfo;
                    intent.putExtra("screenWidth", finalRectangle.w);
                    intent.putExtra("screenHeight", finalRectangle.h);
                    intent.putExtra("offsetX", finalRectangle.x);
                    intent.putExtra("offsetY", finalRectangle.y);
                    startActivity(intent);
                });
            }
        });
    }
}
