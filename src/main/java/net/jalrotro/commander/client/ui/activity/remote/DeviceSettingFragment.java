/*
 * Settings screen for one remote display device: it reads the device's current state and pushes
 * user changes back over two channels. The HTTP API handles input source, volume, screen power,
 * time, password and sync. A TCP-backed ReceiveCardController handles brightness, contrast and
 * colour temperature. onCreate binds the shared TCP client and controller that lazyLoad and the
 * send methods depend on, and onDestroy tears that binding down again. Slider callbacks are gated
 * by the shared flags initializing, updating and forceUpdate, while the last* fields drop repeated
 * values. All controller traffic goes through one single-thread executor, so sends run one at a
 * time in the order they were queued.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import app.util.CommonUtils;
import com.bumptech.glide.Glide;
import app.log.LogUtil;
import app.log.ToastUtil;
import app.net.ResponseCallback;
import app.net.api.DeviceApi;
import app.common.AppPreferences;
import app.common.ExecutorHolder;
import app.dialog.LoadingDialog;
import app.ui.pager.LazyFragment;
import app.device.callback.CloseDialogListener;
import app.device.callback.DeviceInputSourceCallback;
import app.device.callback.DeviceSettingCallback;
import app.device.callback.DeviceSettingEmptyCallback;
import app.device.callback.DeviceSettingNoopCallback;
import app.device.callback.ScreenStateCallback;
import app.device.callback.SwitchResultCallback;
import app.core.client.ui.session.SessionManager2;
import app.controller.IntelligentConfig;
import app.controller.ReceiveCardController;
import net.solvonix.ConnectTask;
import net.solvonix.TcpClient;
import net.solvonix.TcpConnection;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.text.TextBuilder;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.beanModel.ServerTimeBean;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.led.LedDataModel.ReceiveCardConfig;
import net.jalrotro.led.LedDataModel.ReceiveCardInfo;
import net.jalrotro.led.LedDataModel.Type;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Serves as the listener for its four seek bars and the screen switch and routes each event by
 * view id. onClick is also a plain dispatcher keyed on view ids.
 */
public class DeviceSettingFragment extends LazyFragment implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    public Toolbar mToolbar;
    public FloatingActionButton fab_more;
    public View ll_more;
    public View ll_input_source;
    public TextView tv_bright;
    public SeekBar sb_bright;
    public TextView tv_contrast;
    public SeekBar sb_contrast;
    public TextView tv_temp_color;
    public SeekBar sb_temp_color;
    public TextView tv_volume;
    public SeekBar sb_volume;
    public SwitchCompat switchScreen;

    public Spinner spinner_input_source;
    public TextView tv_server_time;
    public TextView tv_sync;
    public TextView tv_time_zone;
    public ScrollView scrollView;

    public Device device;
    /**
     * Stays false until the initial hardware read finishes, so the selection event the spinner
     * raises when its adapter is set does not send an input-source change.
     */
    public boolean spinnerReady = false;
    /**
     * Set by requestSync after a successful reply: true when mode 1 was applied, false for any
     * other mode.
     */
    public boolean syncEnabled = false;
    /**
     * Process-wide TCP client obtained with key 1, so other screens using the same key share it.
     */
    public TcpClient connection;

    /**
     * Last values handed to the controller; the send methods return early when the slider still
     * holds the same value, which collapses duplicate queued sends.
     */
    public int lastBright, lastContrast, lastTempColor;
    /**
     * Raw readings on a 0..255 scale; a zero is treated as a failed read and triggers the
     * stored-preference fallback.
     */
    public int rawBright, rawContrast;
    /**
     * Lets restoreDefaults push slider moves even while a send is in progress; it is cleared only
     * after a temperature send runs.
     */
    public boolean forceUpdate = false;
    public ReceiveCardController controller;

    /**
     * True while an executor task is sending, so slider changes made during that time do not queue
     * further sends.
     */
    public transient boolean updating;
    /**
     * True until the initial readings have been applied to the widgets, so those programmatic
     * setProgress and setChecked calls do not echo back to the device.
     */
    public boolean initializing = true;
    /**
     * Its time zone is replaced with the device's zone in loadServerTime, so the clock shows
     * device-local time.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
    /**
     * Device clock value set from the server reply and advanced locally by one second per tick.
     */
    public transient long serverTimeMillis = 0;
    /**
     * Built when the fragment is constructed, so it posts to that thread's looper; it drives
     * clockTicker.
     */
    public Handler handler = new Handler();
    /**
     * Used only as a Runnable posted to handler, never started as a thread, so run executes on the
     * handler's thread.
     */
    public Thread clockTicker = new Thread() {
        @Override
        public void run() {
            // Stops the self-reposting loop once the fragment is detached.
            if (isDetached()) return;
            // Advances the local copy by one second before formatting, so the display keeps
            // ticking without asking the server again.
            tv_server_time.setText(timeFormat.format(serverTimeMillis += 1000));
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Filled in lazyLoad from the timezones XML resource, with ids and display names kept in
     * matching order.
     */
    public List<String> timeZoneIds = new ArrayList<>();
    public List<String> timeZoneNames = new ArrayList<>();
    /**
     * Maps a zone id to its display name so loadServerTime can label the device's zone.
     */
    public Map<String, String> timeZoneNameMap = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_setting;
    }

    /**
     * Holds the stored BRIGHT, CONTRAST and TEMP_R values that onProgressChanged writes and
     * lazyLoad falls back to.
     */
    public AppPreferences settings;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the device from a static field on DeviceInfoActivity, which must already be set
        // before this fragment is created.
        device = DeviceInfoActivity.currentDevice;
        settings = AppPreferences.getInstance();
        loadingDialog = new LoadingDialog(context);
        /* Init tcp controller */
        Handler handler = new Handler();
        connection = TcpClient.getInstance(1);
        connection.handler = handler;
        connection.context = context;
        // Points the shared client at this device; the connect runs on its own thread because
        // Android rejects network I/O on the main thread.
        String ip = connection.host = device.getIp();
        if (!connection.connected) {
            new Thread(new ConnectTask(connection, ip)).start();
        }

        SessionManager2.getInstance().init();

        // The shared controller is recreated unless it was built for this connection
        TcpClient client = connection;
        // The controller singleton is kept only if it is bound to this client. Otherwise it is
        // rebuilt and bound to this client, so it never talks over another page's connection.
        if (ReceiveCardController.pipe != client) {
            ReceiveCardController.instance = null;
        }
        // Creates and binds a new controller when none exists or when the check above discarded
        // one bound to a different client.
        if (ReceiveCardController.instance == null) {
            ReceiveCardController.instance = new ReceiveCardController();
            ReceiveCardController.pipe = client;
        }
        controller = ReceiveCardController.instance;
        // Registration ties controller events to this page's handler and context; onDestroy undoes
        // it with unregister.
        controller.register(handler, context);

        IntelligentConfig.getInstance(controller);
    }


    /**
     * Created in onCreate, shown during the initial hardware read and dismissed when that read is
     * applied or in onDestroy.
     */
    public LoadingDialog loadingDialog;

    @Override
    public void lazyLoad() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(v -> getActivity().finish());
        mToolbar.setTitle(device.getDeviceName());
        fab_more.setAlpha(0.5f);
        fab_more.setRotation(90f);
        // Brightness and contrast sliders work in percent, 0..100.
        sb_bright.setMax(100);
        sb_contrast.setMax(100);
        // Temperature slider positions index the colour table, shown as 2000K plus 100K per step,
        // so 0 is 2000K and 180 is 20000K.
        sb_temp_color.setMax(180);
        // All sliders share this listener, so programmatic setProgress calls also reach
        // onProgressChanged.
        sb_volume.setOnSeekBarChangeListener(this);
        sb_bright.setOnSeekBarChangeListener(this);
        sb_contrast.setOnSeekBarChangeListener(this);
        sb_temp_color.setOnSeekBarChangeListener(this);
        switchScreen.setOnCheckedChangeListener(this);

        SessionManager2.getInstance().beginLoading();
        /* 输入源设置 */
        ll_input_source.setVisibility(View.VISIBLE);
        // The position chosen in this array is used directly as an index into
        // Consts.InputSourceCodes.codes, so both must list sources in the same order.
        final String[] mItems = getResources().getStringArray(R.array.p4_input_source);
        ArrayAdapter adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, mItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_input_source.setAdapter(adapter);
        spinner_input_source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int pos, long l) {
                // Skips selections made before the initial load completes.
                if (!spinnerReady) return;
                ((TextView) view).setText((CharSequence) adapter.getItem(pos));
                int code = Consts.InputSourceCodes.codes[pos];
                DeviceApi.getApi(device.getIp()).setInputSource(code).enqueue(new SwitchResultCallback(DeviceSettingFragment.this));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // These three requests run asynchronously; their callbacks receive this fragment and
        // update it when the replies arrive.
        loadServerTime();
        DeviceApi.getApi(device.getIp()).getSyncStatus().enqueue(new DeviceSettingCallback(this));
        DeviceApi.getApi(device.getIp()).getInputSource().enqueue(new DeviceInputSourceCallback(this));


        // Walks the XML event stream and collects every timezone element, taking attribute 0 as
        // the id and attribute 1 as the name, so the resource must keep that attribute order.
        XmlResourceParser zones = null;
        try {
            zones = getResources().getXml(R.xml.timezones);
            while (zones.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (zones.getEventType() == XmlResourceParser.START_TAG) {
                    if (zones.getName().equals("timezone")) {
                        String id = zones.getAttributeValue(0);
                        String name = zones.getAttributeValue(1);
                        timeZoneIds.add(id);
                        timeZoneNames.add(name);
                        timeZoneNameMap.put(id, name);
                    }
                }
                zones.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zones != null) zones.close();
        }

        // The device stores volume as a fraction; for example 0.35 becomes progress 35, and the
        // int cast truncates, so 0.355 also gives 35.
        sb_volume.setProgress((int) (100 * device.getVoice()));

        SessionManager2.getInstance().endLoading();

        // The card reads below block, so they run on the single executor; any later controller
        // sends queue behind them.
        loadingDialog.show();
        ExecutorHolder.getInstance().singleExecutor.execute(() -> {
            rawBright = controller.readCardStatusA();
            rawContrast = controller.readCardStatusB();
            Type.DispState stateAns = controller.getDispState();
            // Tries readCardInfo(0, 1) first and falls back to readCardInfo(1, 1) when that
            // returns null; receiveCardInfo stays null if both fail.
            receiveCardInfo = controller.readCardInfo(0, 1);
            if (receiveCardInfo == null) {
                receiveCardInfo = controller.readCardInfo(1, 1);
            }
            // Results are applied on the UI thread through the view's post queue, because widgets
            // must not be touched from the executor thread.
            sb_bright.post(() -> {
                /* 亮度和对比度 */
                if (rawBright == 0 || rawContrast == 0) {
                    //error
                    sb_bright.setProgress(settings.preferences.getInt("BRIGHT", 100));
                    // With a zero reading, the stored values are used instead (defaults 100 and
                    // 25), and the screen switch is left unchanged.
                    sb_contrast.setProgress(settings.preferences.getInt("CONTRAST", 25));
                    LogUtil.error("log_tag", "fuck");
                } else {
                    // Converts 0..255 to percent, for example 128 / 2.55 = 50.2, which rounds to
                    // 50.
                    sb_bright.setProgress(Math.round((float) rawBright / 2.55F));
                    sb_contrast.setProgress(Math.round((float) rawContrast / 2.55F));
                    /* 开关屏 */
                    switchScreen.setChecked(stateAns != Type.DispState.BLACK);
                }
                /* 色温 */
                if (receiveCardInfo == null || (receiveCardInfo.TempCoeR == 0 || receiveCardInfo.TempCoeG == 0 || receiveCardInfo.TempCoeB == 0)) {
                    sb_temp_color.setProgress(47);
                } else {
                    LogUtil.info("log_tag", "read data ：R " + receiveCardInfo.TempCoeR + " G " + receiveCardInfo.TempCoeG + " B " + receiveCardInfo.TempCoeB);
                    // Rebuilds each table entry with the card's own gamma and looks for an exact
                    // match with the stored coefficients; the first matching index wins, and if
                    // none matches the slider keeps its previous position.
                    for (int i = 0; i < Consts.ColorTemps.temps.size(); i++) {
                        int[] ints = toGammaCorrected(Consts.ColorTemps.temps.get(i));
                        if (ints[0] == receiveCardInfo.TempCoeR && ints[1] == receiveCardInfo.TempCoeG && ints[2] == receiveCardInfo.TempCoeB) {
                            sb_temp_color.setProgress(i);
                            tv_temp_color.setText(i * 100 + 2000 + "K");
                            break;
                        }
                    }
                }
                // Cleared only after every programmatic widget update above, so none of those
                // updates triggers a send; spinner selections are accepted from here on.
                initializing = false;
                spinnerReady = true;
                loadingDialog.dismiss();
            });
        });
    }

    public void scrollToBottom() {
        // Scrolls the settings page to its bottom edge.
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    public void onDestroy() {
        LogUtil.debug("log_tag", "onDestroy");
        super.onDestroy();
        // Marking the shared client disconnected makes the next onCreate start a fresh
        // ConnectTask.
        connection.connected = false;
        try {
            TcpConnection session = connection.connection;
            if (session != null) {
                session.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Detaches this page's handler and context from the shared client so it stops delivering
        // events here.
        connection.handler = null;
        connection.context = null;
        controller.unregister();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Removing the posted ticker ends the once-per-second clock loop.
        handler.removeCallbacks(clockTicker);
    }

    /**
     * Queues a reset of the colour coefficients to 32768 each, the value toGammaCorrected gives a
     * full 255 channel. It then moves the widgets to their defaults on the UI thread. Because
     * forceUpdate is set first, each resulting onProgressChanged queues a send even while updating
     * is true. The temperature send for index 47 runs after the reset task and replaces the
     * neutral coefficients, unless lastTempColor already equals 47.
     */
    public final void restoreDefaults() {
        ExecutorHolder.getInstance().singleExecutor.execute(() -> {
            updating = true;
            if (receiveCardInfo == null) {
                // With no card info read, a standalone config carrying only the temperature fields
                // is sent.
                final ReceiveCardConfig config = new ReceiveCardConfig();
                config.TempAdjEn = 1;
                config.TempCoeR = 32768;
                config.TempCoeG = 32768;
                config.TempCoeB = 32768;
                controller.sendBoxAdjust(-1, 0, config);
            } else {
                receiveCardInfo.TempAdjEn = true;
                receiveCardInfo.TempCoeR = 32768;
                receiveCardInfo.TempCoeG = 32768;
                receiveCardInfo.TempCoeB = 32768;
                controller.sendBoxAdjustInfo(-1, 0, receiveCardInfo);
            }
            updating = false;
        });
        forceUpdate = true;
        // This setChecked call reaches onCheckedChanged, which asks the device to turn the screen
        // on once initialization has finished.
        switchScreen.setChecked(true);
        sb_temp_color.setProgress(47);
        sb_bright.setProgress(100);
        sb_contrast.setProgress(25);
    }

    /**
     * Fetches the device clock and zone, shows them, and restarts the one-second ticker. Removing
     * the ticker before posting it keeps repeated calls from running two loops. It is called from
     * lazyLoad and again when onActivityResult sees request 101 with RESULT_OK.
     */
    public final void loadServerTime() {
        DeviceApi.getApi(device.getIp()).getServerTime().enqueue(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                ServerTimeBean data = (ServerTimeBean) o;
                serverTimeMillis = data.getCurTimeMills();
                if (data.getTimeZoneId() != null) {
                    // The label is looked up in the map built in lazyLoad, so an id missing from
                    // the XML gives no name.
                    String timeZone = timeZoneNameMap.get(data.getTimeZoneId());
                    tv_time_zone.setText(timeZone);
                    timeFormat.setTimeZone(TimeZone.getTimeZone(data.getTimeZoneId()));
                }
                tv_server_time.setText(timeFormat.format(serverTimeMillis));
                handler.removeCallbacks(clockTicker);
                handler.postDelayed(clockTicker, 1000);
            }

            @Override
            public void showResult(BaseResponse result) {
                LogUtil.error("log_tag", result.toString());
            }
        });
    }

    /**
     * Shows a spinner, asks the device whether a lock is set, and opens showLockDialog with true
     * when the returned number is non-zero. This local dialog shadows the field of the same name.
     */
    public void changePassword() {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        DeviceApi.getApi(device.getIp()).getLockStatus().enqueue(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseResponse data = (BaseResponse) result;
                if (data.getCode() != BaseResponse.SUCCESS) {
                    // A non-success code goes to showResult, which closes the spinner and reports
                    // the message.
                    showResult(data);
                    return;
                }
                loadingDialog.dismiss();
                if (data.getCode() == BaseResponse.SUCCESS) {
                    showLockDialog(((int) data.getData()) != 0);
                }
            }

            @Override
            public void showResult(BaseResponse baseResponse) {
                loadingDialog.dismiss();
                // A not-logged-in reply also closes the hosting activity.
                if (baseResponse.getCode() == BaseResponse.NOT_LOGIN) {
                    ToastUtil.showToast(DeviceSettingFragment.this.context, getString(R.string.not_login), Toast.LENGTH_SHORT);
                    getActivity().finish();
                } else {
                    ToastUtil.showToast(DeviceSettingFragment.this.context, baseResponse.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
        switch (compoundButton.getId()) {
            case R.id.switch_screen:
                // During the initial read the switch is set while initializing is still true, so
                // that captured value makes the queued task return without sending.
                final boolean init = initializing;
                ExecutorHolder.getInstance().singleExecutor.execute(() -> {
                    // The flag is read when the switch changed, not when the queued task runs.
                    if (init) return;
                    DeviceApi.getApi(device.getIp()).setScreen(b)
                            .enqueue(new ScreenStateCallback(this, b));
                });
                break;
        }
    }

    /*** 点击事件***/
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.volume_sub:
                sb_volume.setProgress(sb_volume.getProgress() - 1);
                tv_volume.setText(sb_volume.getProgress() + "%");
                // Converts the new percent to the 0..1 fraction the API expects, for example 34
                // becomes 0.34.
                final float sub = (float) sb_volume.getProgress() / 100f;
                DeviceApi.getApi(device.getIp()).setVolume(sub).enqueue(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseResponse data = (BaseResponse) result;
                        // The cached device volume changes only after the device accepts the new
                        // value.
                        device.setVoice(sub);
                    }
                });
                break;

            case R.id.volume_add:
                sb_volume.setProgress(sb_volume.getProgress() + 1);
                tv_volume.setText(sb_volume.getProgress() + "%");
                final float add = (float) sb_volume.getProgress() / 100f;
                DeviceApi.getApi(device.getIp()).setVolume(add).enqueue(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseResponse data = (BaseResponse) result;
                        device.setVoice(add);
                    }
                });
                break;

            case R.id.bright_sub:
                // setProgress already fires onProgressChanged, which may queue its own send; the
                // extra send queued here then finds lastBright equal and returns.
                sb_bright.setProgress(sb_bright.getProgress() - 1);
                ExecutorHolder.getInstance().singleExecutor.execute(() -> {
                    updating = true;
                    sendBrightness();
                    updating = false;
                });
                break;

            case R.id.bright_add:
                sb_bright.setProgress(sb_bright.getProgress() + 1);
                ExecutorHolder.getInstance().singleExecutor.execute(() -> {
                    updating = true;
                    sendBrightness();
                    updating = false;
                });
                break;

            case R.id.contrast_sub:
                sb_contrast.setProgress(sb_contrast.getProgress() - 1);
                ExecutorHolder.getInstance().singleExecutor.execute(() -> {
                    updating = true;
                    sendContrast();
                    updating = false;
                });
                break;

            case R.id.contrast_add:
                sb_contrast.setProgress(sb_contrast.getProgress() + 1);
                ExecutorHolder.getInstance().singleExecutor.execute(() -> {
                    updating = true;
                    sendContrast();
                    updating = false;
                });
                break;

            case R.id.temp_add:
                sb_temp_color.setProgress(sb_temp_color.getProgress() + 1);
                ExecutorHolder.getInstance().singleExecutor.execute(() -> {
                    updating = true;
                    sendTempColor();
                    updating = false;
                });
                break;

            case R.id.temp_sub:
                sb_temp_color.setProgress(sb_temp_color.getProgress() - 1);
                ExecutorHolder.getInstance().singleExecutor.execute(() -> {
                    updating = true;
                    sendTempColor();
                    updating = false;
                });
                break;

            case R.id.bt_write_flash:
                // Saves the current brightness and contrast percentages through the API. When card
                // info exists, it also sends the full card config and shows the success toast only
                // if that call returns true. Without card info the toast is shown right away.
                ExecutorHolder.getInstance().singleExecutor.execute(() -> {
                    int bright = Math.round(sb_bright.getProgress());
                    int contrast = Math.round(sb_contrast.getProgress());
                    DeviceApi.getApi(device.getIp()).writeFlash(bright, contrast)
                            .enqueue(new DeviceSettingEmptyCallback(this));
                    if (receiveCardInfo != null) {
                        LogUtil.info("log_tag", "write data ：R " + receiveCardInfo.TempCoeR + " G " + receiveCardInfo.TempCoeG + " B " + receiveCardInfo.TempCoeB);
                        if (controller.sendCardConfig(-1, 0, receiveCardInfo)) {
                            // Posted to the UI thread because this code runs on the executor.
                            sb_bright.post(() -> ToastUtil.showToast(MyApp.getAppContext(), getString(R.string.save_success), Toast.LENGTH_SHORT));
                        }
                    } else {
                        sb_bright.post(() -> ToastUtil.showToast(MyApp.getAppContext(), getString(R.string.save_success), Toast.LENGTH_SHORT));
                    }

                });
                break;

            case R.id.bt_recovery:
                restoreDefaults();
                break;

            case R.id.screen_shot:
                final LoadingDialog dialog = new LoadingDialog(context);
                dialog.show();
                // Skipping both memory and disk cache forces a fresh download of the device image
                // on every tap.
                RequestBuilder request = Glide.with(context).load(CommonUtils.getBaseUrl(device.getIp()) + "logo")
                        .placeholder(R.color.zhihu_item_placeholder).dontAnimate().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                RequestListener listener = new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        dialog.dismiss();
                        TextBuilder.showToast(R.string.network_error, MyApp.getAppContext(), Toast.LENGTH_SHORT);
                        return false;
                    }
                };
                request.listener(listener);
                request.into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        dialog.dismiss();
                        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_screenshot, null);
                        ImageView close = (ImageView) inflate.findViewById(R.id.close);
                        ImageView screenShot = (ImageView) inflate.findViewById(R.id.screen_shot);
                        screenShot.setImageDrawable((Drawable) resource);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setView(inflate);
                        final AlertDialog alertDialog = builder.create();
                        Window window = alertDialog.getWindow();
                        // A transparent window background means only the inflated screenshot
                        // layout is visible.
                        window.setBackgroundDrawable(new ColorDrawable(0));
                        alertDialog.show();
                        close.setOnClickListener(new CloseDialogListener(alertDialog));
                    }
                });
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        switch (seekBar.getId()) {
            case R.id.sb_bright:
                tv_bright.setText(i + "%");
                TextBuilder.putInt(settings.preferences, "BRIGHT", i);
                if (forceUpdate || !updating && !initializing)
                    ExecutorHolder.getInstance().singleExecutor.execute(() -> {
                        updating = true;
                        sendBrightness();
                        updating = false;
                    });
                break;
            case R.id.sb_contrast:
                tv_contrast.setText(i + "%");
                TextBuilder.putInt(settings.preferences, "CONTRAST", i);
                if (forceUpdate || !updating && !initializing)
                    ExecutorHolder.getInstance().singleExecutor.execute(() -> {
                        updating = true;
                        sendContrast();
                        updating = false;
                    });
                break;
            case R.id.sb_temp_color:
                // Shows the step as Kelvin, for example position 47 gives 47 * 100 + 2000 = 6700K;
                // the stored TEMP_R value is the index, not the Kelvin value.
                tv_temp_color.setText(i * 100 + 2000 + "K");
                TextBuilder.putInt(settings.preferences, "TEMP_R", i);
                if (forceUpdate || !updating && !initializing)
                    ExecutorHolder.getInstance().singleExecutor.execute(() -> {
                        updating = true;
                        sendTempColor();
                        updating = false;
                        // The temperature task is the only place forceUpdate is reset.
                        forceUpdate = false;
                    });
                break;

            case R.id.sb_volume:
                // Volume is only labelled while dragging; the value is sent when the drag ends.
                tv_volume.setText(i + "%");
                break;

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.sb_bright:
                // Brightness goes to the device over HTTP here. Recording lastBright first makes a
                // later controller send of the same value return early.
                lastBright = sb_bright.getProgress();
                DeviceApi.getApi(device.getIp()).setBrightness(lastBright).enqueue(new DeviceSettingNoopCallback(this));
                break;

            case R.id.sb_contrast:
                ExecutorHolder.getInstance().singleExecutor.execute(this::sendContrast);
                break;

            case R.id.sb_temp_color:
                ExecutorHolder.getInstance().singleExecutor.execute(this::sendTempColor);
                break;
            case R.id.sb_volume:
                // Sends the released volume as a fraction and caches it on the device only after a
                // successful reply.
                final float progress = (float) seekBar.getProgress() / 100f;
                DeviceApi.getApi(device.getIp()).setVolume(progress).enqueue(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseResponse data = (BaseResponse) result;
                        device.setVoice(progress);
                    }
                });
                break;
        }
    }

    /**
     * Called on the executor thread. It scales percent to 0..255, for example 50 * 2.55 = 127.5,
     * which rounds to 128, and 100 gives 255.
     */
    public final void sendBrightness() {
        if (lastBright == sb_bright.getProgress()) return;
        lastBright = sb_bright.getProgress();
        controller.sendStateB(Math.round(sb_bright.getProgress() * 2.55F));
    }

    /**
     * Same scaling and duplicate check as sendBrightness, applied to contrast.
     */
    public final void sendContrast() {
        if (lastContrast == sb_contrast.getProgress()) return;
        lastContrast = sb_contrast.getProgress();
        controller.sendStateA(Math.round(sb_contrast.getProgress() * 2.55F));
    }

    /**
     * Maps the slider index to the table's RGB triple, gamma-corrects it, and sends the three
     * coefficients. It uses a standalone config when no card info was read, and otherwise edits
     * and sends the stored info. The table must hold an entry for every slider position, 0 through
     * 180.
     */
    public final void sendTempColor() {
        int progress = sb_temp_color.getProgress();
        if (lastTempColor == progress) return;
        lastTempColor = progress;
        int[] rgb = Consts.ColorTemps.temps.get(progress);
        final int[] ints1 = toGammaCorrected(rgb);
        if (receiveCardInfo == null) {
            final ReceiveCardConfig config = new ReceiveCardConfig();
            config.TempAdjEn = 1;
            config.TempCoeR = ints1[0];
            config.TempCoeG = ints1[1];
            config.TempCoeB = ints1[2];
            controller.sendBoxAdjust(-1, 0, config);
        } else {
            receiveCardInfo.TempAdjEn = true;
            receiveCardInfo.TempCoeR = ints1[0];
            receiveCardInfo.TempCoeG = ints1[1];
            receiveCardInfo.TempCoeB = ints1[2];
            controller.sendBoxAdjustInfo(-1, 0, receiveCardInfo);
        }
    }

    /**
     * Maps each 0..255 channel c to 32768 * (c / 255)^gamma, truncated toward zero. Gamma is 2.8
     * when no card info exists, otherwise the card's value. For example, with gamma 2.8, 255 gives
     * 32768, 128 gives about 4757, and 0 gives 0.
     */
    public final int[] toGammaCorrected(int[] rgb) {
        double gamma = receiveCardInfo == null ? 2.8f : receiveCardInfo.GammaSetting.Gamma;
        return new int[]{(int) (32768 * Math.pow(rgb[0] / 255f, gamma)),
                (int) (32768 * Math.pow(rgb[1] / 255f, gamma)),
                (int) (32768 * Math.pow(rgb[2] / 255f, gamma))};
    }

    public void toSensorSetting() {
        // Started without a request code, so it does not lead to onActivityResult.
        Intent intent = new Intent(context, SensorSettingActivity.class);
        startActivity(intent, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 with RESULT_OK triggers a clock reload.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            loadServerTime();
        }
    }

    /**
     * @usage: 密码设置
     */
    public final void showLockDialog(boolean hasPwd) {
        final LinearLayout v = new LinearLayout(context);
        // Ten density-independent pixels converted to pixels, for example 30 at density 3.
        int padding = (int) (getResources().getDisplayMetrics().density * 10);
        v.setPadding(padding, padding, padding, padding);
        v.setOrientation(LinearLayout.VERTICAL);
        final SwitchCompat switchCompat = new SwitchCompat(context);
        switchCompat.setText(R.string.device_lock);
        switchCompat.setChecked(hasPwd);
        v.addView(switchCompat);
        final TextInputLayout inputLayout = new TextInputLayout(context);
        final TextInputEditText editText = new TextInputEditText(context);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (hasPwd) editText.setHint(R.string.new_password_hint);
        else editText.setHint(R.string.password_hint);
        inputLayout.addView(editText);
        v.addView(inputLayout);

        // Typing any text turns the lock switch on, and clearing the field turns it off.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                switchCompat.setChecked(editable.length() != 0);
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.device_lock).setView(v)
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.confirm), null);
        // The positive button's listener is replaced after show, so a click runs the check below
        // instead of closing the dialog automatically, which keeps the dialog open when an error
        // is shown.
        final androidx.appcompat.app.AlertDialog dialog = builder.show();
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = editText.getText().toString();
                // With the switch off, an empty string is sent; with it on, an empty field shows
                // an error and nothing is sent.
                if (!switchCompat.isChecked()) {
                    password = "";
                } else if (TextUtils.isEmpty(password)) {
                    inputLayout.setError(getString(R.string.input_password));
                    return;
                }

                final LoadingDialog loadingDialog = new LoadingDialog(DeviceSettingFragment.this.context);
                loadingDialog.show();

                DeviceApi.getApi(device.getIp()).setPassword(password).enqueue(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseResponse data = (BaseResponse) result;
                        loadingDialog.dismiss();
                        if (data.getCode() == BaseResponse.SUCCESS) {
                            // On success the hosting activity is closed before the message toast
                            // is shown.
                            getActivity().finish();
                            ToastUtil.showToast(DeviceSettingFragment.this.context, data.getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            showResult(data);
                        }
                    }

                    @Override
                    public void showResult(BaseResponse baseResponse) {
                        // Any failure closes both the spinner and the password dialog; URL_ERROR
                        // is reported as not supported.
                        loadingDialog.dismiss();
                        dialog.dismiss();
                        if (baseResponse.getCode() == BaseResponse.URL_ERROR) {
                            ToastUtil.showToast(DeviceSettingFragment.this.context, getString(R.string.not_support), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToast(DeviceSettingFragment.this.context, baseResponse.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the sync mode and interval. Only a successful reply changes the label, icon and
     * syncEnabled: mode 1 offers to close sync, and any other mode offers to open it. A transport
     * failure is only logged.
     */
    public final void requestSync(int mode, int interval) {
        DeviceApi.getApi(device.getIp()).setSyncMode(mode, interval).enqueue(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseResponse data = (BaseResponse) result;
                if (data.getCode() == BaseResponse.SUCCESS) {
                    TextBuilder.showToast(R.string.set_success, MyApp.getAppContext(), Toast.LENGTH_SHORT);
                    if (mode == 1) {
                        tv_sync.setText(getString(R.string.sync_close));
                        tv_sync.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setting_synstop, 0, 0);
                        syncEnabled = true;
                    } else {
                        tv_sync.setText(getString(R.string.sync_open));
                        tv_sync.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setting_synplay, 0, 0);
                        syncEnabled = false;
                    }
                } else {
                    TextBuilder.showToast(R.string.set_fail, MyApp.getAppContext(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                LogUtil.error("log_tag", "fail");
            }
        });
    }

    /**
     * Null until lazyLoad reads it. sendTempColor and restoreDefaults change it on the executor
     * thread, and the UI thread reads it for the initial colour match.
     */
    public ReceiveCardInfo receiveCardInfo;
}
