/*
 * An Android service that runs the local HTTP server on port 18080 and, by build flags in Consts,
 * the local-network listeners, heartbeat, key receiver and front panel, and binds to RemoteService
 * for two-way messaging. Outgoing messages go through the static serviceMessenger once
 * onServiceConnected has set it; replies arrive on localMessenger and are handled by
 * LocalMessageHandler. When RemoteService reports a USB stick (code 200), the stick is read as a
 * release file, then as a settings file, and the outcome is posted on EventBus as UsbSwitchEvent
 * and DisplayEvent. pendingServlets, castUrl, serviceMessenger and serviceBound are static, so
 * they are shared with any code that reaches them without an instance.
 */
package net.jalrotro.commander.server.services;

import app.util.CommonUtils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.text.TextUtils;

import app.resources.StringResources;
import app.cloud.socket.CloudSocketManager;
import app.device.info.DeviceInfo;
import lib.kit.base.app.device.Events;
import app.device.info.MediaCache;
import app.device.info.ProgramManager;
import app.cloud.cardinfo.DisplayController;
import g.a.b.k.logging.LogHelper;
import app.lorritro.PreferenceStore;
import app.lorritro.Rebooter;
import app.lorritro.ScreenInfoSaver;
import app.lorritro.TimeZoneManager;
import app.lorritro.WifiHelper;
import app.cardlink.CardLinkServer;
import app.clocksync.ClockSync;
import app.model.NamedResource;
import app.cardlink.SetupManager;
import lib.kit.link.server.screen.ScreenManager;
import app.log.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.othermodel.ScheduleData;
import net.jalrotro.commander.model.othermodel.UsbSetting;
import net.jalrotro.commander.server.cloudserver.CloudMqttService;
import net.jalrotro.commander.server.cloudserver.MessageController;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.httpserver.heartbeat.HeartBeatController;
import net.jalrotro.commander.server.httpserver.impl.Servlet;
import net.jalrotro.commander.server.httpserver.impl.ServletImpl;
import net.jalrotro.commander.server.serialport.util.KA4FrontScreenUtil;

/**
 *@function
 *     搭配RemoteService运行本地的httpserver及相关服务
 */
public class LocalService extends Service{

    //web服务启动前加入的Servlet，启动时统一添加
    public static Queue<Servlet> pendingServlets = new LinkedList<>();
    /** The stream the board handed over by STREAM_URL (the cast), while it plays; stopCast ends it. */
    public static String castUrl;
    /**
     * Created and registered only when Consts.keyAndHeartbeatModel or Consts.keyModel is set, and
     * null otherwise; onDestroy checks the same flags before unregistering it.
     */
    public LocalService.KeyCodeReceiver keyCodeReceiver;
    /**
     * Set only under Consts.localServerModel, and only if every earlier step in onCreate's try
     * block succeeded; otherwise it stays null, which onDestroy checks for.
     */
    public SetupManager screenController;

    /**
     * Returning null means nothing can bind to this service; it is the client side, binding to
     * RemoteService itself.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.warn("log_tag","localService onCreate");
        // The stored volume is applied first, so the display has it before any playback starts.
        DisplayController.getInstance().setVolume(PreferenceStore.getInstance().getVolume());
        // Registration lets handleDeviceChange receive Device.DeviceChange events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // One receiver handles both actions, KEY_CODE and STREAM_URL, so neither is received on
        // builds without these flags.
        if(Consts.keyAndHeartbeatModel||Consts.keyModel)
        {
            keyCodeReceiver = new LocalService.KeyCodeReceiver();
            IntentFilter intentFilter = new IntentFilter("net.jalrotro.commander.action.KEY_CODE");
            intentFilter.addAction("net.jalrotro.commander.action.STREAM_URL");
            registerReceiver(keyCodeReceiver, intentFilter);
        }
        MediaCache.getInstance().load();
        webServer =new AndroidWebServer(18080);
        // A single try covers server start, servlet registration, IP logging and the local-network
        // listeners, so any exception skips the rest of the block. onCreate still goes on below
        // with the schedule runner, clock sync and binding.
        try {
            //启动http服务
            webServer.start();
            // ServletImpl is added first, so it comes before every queued servlet.
            webServer.addServlet(new ServletImpl(this));
            //添加启动前排队的Servlet
            for (Servlet f = LocalService.pendingServlets.poll(); f != null; f = LocalService.pendingServlets.poll()) {
                webServer.addServlet(f);
            }
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // getIpAddress is 0 when Wi-Fi has no connection, which logs as 0.0.0.0.
            int ipAddress = wifiInfo.getIpAddress();
            String ip = (ipAddress & 0xFF) + "."
                    + ((ipAddress >> 8) & 0xFF) + "."
                    + ((ipAddress >> 16) & 0xFF) + "."
                    + (ipAddress >> 24 & 0xFF);
            LogUtil.warn("log_tag",ip + ":" + 18080);
            // The card-link listener and SetupManager start only on local-server builds, and the
            // heartbeat only when a heartbeat flag is also set.
            if(Consts.localServerModel)
            {
                CardLinkServer.getInstance().startListening();
                screenController = SetupManager.getInstance();
                screenController.start(BaseApp.getAppContext());
                if(Consts.heartbeatModel||Consts.keyAndHeartbeatModel){
                    //启动health check
                    HeartBeatController.instance().startListen();
                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not the web server started, since it is outside the try block.
        ScheduleRunner.getInstance().start();
        // the stored sync setting is resumed as setSyncPlay starts it; the front panel runs on the boards that have it
        if (PreferenceStore.getInstance().isSyncPlay()) {
            ClockSync.getInstance().startListening();
        }
        if (Consts.isA4) {
            KA4FrontScreenUtil.init();
        }

        Intent intent = new Intent(this, RemoteService.class);
        // BIND_AUTO_CREATE starts RemoteService if it is not running; serviceConnection receives
        // the binder later and asynchronously, so sendMessage returns false until then.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // The cloud link comes up at start when it is stored on, as setKaresOpen turns it on; naming an MQTT broker
        // (commander.mqtt.uri) selects the MQTT link.
        if (PreferenceStore.getInstance().isCloudServerOpen()) {
            // enabled is set before scheduleReconnect, so the reconnect is scheduled with the link
            // marked on.
            CloudSocketManager.INSTANCE.enabled = true;
            CloudSocketManager.INSTANCE.scheduleReconnect();
        }
        // Read from a JVM system property, not from PreferenceStore, so it is independent of the
        // cloud-server switch above.
        if (System.getProperty("commander.mqtt.uri") != null) {
            startService(new Intent(this, CloudMqttService.class));
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.error("log_tag","localService onDestroy");
        EventBus.getDefault().unregister(this);
        // Same condition as onCreate's registration, so keyCodeReceiver is non-null whenever it is
        // unregistered here.
        if(Consts.keyAndHeartbeatModel||Consts.keyModel)
        unregisterReceiver(keyCodeReceiver);
        // The server object is created before the try in onCreate, so it exists even if start
        // failed.
        if(webServer!=null)
        webServer.stop();
        ScheduleRunner.getInstance().stop();
        // Mirrors onCreate's local-server start. screenController is null if onCreate failed
        // before assigning it.
        if(Consts.localServerModel)
        {
            CardLinkServer.getInstance().stop();
            if(screenController!=null)
            screenController.stop();
        }
        // Balances the bindService call in onCreate.
        unbindService(serviceConnection);

        super.onDestroy();
    }

    /**
     * Maps hardware key codes to input-source, screen-power and message-display actions. A code of
     * 0, which getIntExtra returns when the extra is missing, matches no branch and is only
     * logged, like any unlisted code.
     */
    public class KeyCodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("net.jalrotro.commander.action.KEY_CODE")) {
                int keyCode = intent.getIntExtra("KEY_CODE", 0);
                LogUtil.error("log_tag","net.jalrotro.commander.action.KEY_CODE  "+keyCode);
                // Code 200 toggles the input: source 1 becomes 2, and any other source, not just
                // 2, becomes 1.
                if (keyCode == 200) {
                    if (DisplayController.getInstance().getInputSource() == 1) {
                        DisplayController.getInstance().setSignalInput(2);
                    } else {
                        DisplayController.getInstance().setSignalInput(1);
                    }
                } else if (keyCode == 204) {
                    // Codes 204 and 205 select input 1 or 2 directly, whatever the current source.
                    DisplayController.getInstance().setSignalInput(1);
                } else if (keyCode == 205) {
                    DisplayController.getInstance().setSignalInput(2);
                } else if (keyCode == 206) {
                    // Codes 206 and 207 switch screen power on (1) or off (0) only while input 1
                    // is active; in any other source they do nothing.
                    if (DisplayController.getInstance().getInputSource() == 1) {
                        ScreenManager.getInstance().controller.setPower(1);
                        DisplayController.getInstance().setSignalInput(1);
                    }
                } else if (keyCode == 207) {
                    if (DisplayController.getInstance().getInputSource() == 1) {
                        ScreenManager.getInstance().controller.setPower(0);
                        DisplayController.getInstance().setSignalInput(1);
                    }
                } else if (keyCode == 208) {
                    // Codes 208 and 209 show (1) or hide (0) the message display.
                    MessageController.getInstance().messageDisplay.setShowState(1);
                }else if (keyCode == 209) {
                    MessageController.getInstance().messageDisplay.setShowState(0);
                }
            }else if(intent.getAction().equals("net.jalrotro.commander.action.STREAM_URL"))
            {
                // The extra is read three times, for the log, castUrl and the event; a missing
                // extra gives null in all three.
                LogUtil.error("log_tag","net.jalrotro.commander.action.STREAM_URL  "+intent.getStringExtra("url"));
                // playback takes the stream (media type 14) as it takes playMedia's uri
                castUrl = intent.getStringExtra("url");
                EventBus.getDefault().post(new NamedResource(14, intent.getStringExtra("url")));
            }
        }
    }
    @Subscribe
    public void handleDeviceChange(Device.DeviceChange event) {
        // Skipped until onServiceConnected has set the messenger, so device changes before binding
        // are not forwarded.
        if (serviceMessenger == null) return;
        // Code 110 carries the whole current Device from DeviceInfo as a Parcelable under "data".
        // replyTo lets RemoteService answer on localMessenger.
        Message msg = Message.obtain(null, 110, 0, 0);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", DeviceInfo.getInstance().device);
        msg.setData(bundle);
        msg.replyTo = localMessenger;
        try {
            // A failed send, for example after RemoteService has died, is only printed; the change
            // is not retried.
            serviceMessenger.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AndroidWebServer webServer;

    /**
     * A Handler built without a Looper uses the Looper of the constructing thread, so replies are
     * handled on that thread.
     */
    public Messenger localMessenger = new Messenger(new LocalMessageHandler());
    /**
     * Static, so shared by every LocalService instance and readable without one; set and cleared
     * only by serviceConnection.
     */
    public static Messenger serviceMessenger;
    public static boolean serviceBound;

    /**
     * Sends a bare code with arg1 and arg2 set to 0 and no data. Returns true only when bound and
     * the send did not throw; otherwise returns false.
     */
    public boolean sendMessage(int code) {

        if (!serviceBound) return false;
        Message msg = Message.obtain(null, code, 0, 0);
        msg.replyTo = localMessenger;
        try {
            serviceMessenger.send(msg);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 收到主服务发送的信息后
    public class LocalMessageHandler  extends Handler {

        @Override
        public void handleMessage(Message msg) {
            LogUtil.error("log_tag","receiver message:  "+msg.what);
            // Codes from RemoteService: 100 acknowledges the handshake, 200 stick inserted, 201
            // and 202 display on and off, 203 toast, 204 stick removed, 205 reset done, 206 trim
            // cache. Other codes go to the default Handler.
            switch (msg.what) {

                case 100:
                    // 不做处理
                    break;
                case 200:
                    // The acquire with 250 is matched by a release with 250 in finally, so it is
                    // released even if reading the stick throws.
                    ScreenManager.getInstance().acquire(250);
                    try {
                        String usbPath = msg.getData().getString("data");
                        LogUtil.warn("log_tag", "usbPath " + usbPath);
                        File usbDisk = new File(usbPath);
                        // The release file is handled first, so a release import or cleanup runs
                        // before any settings are applied.
                        readReleaseFile(usbDisk);
                        // applyUsbSetting returns true only when it changed the resolution and
                        // scheduled a reboot. A stick with no settings file, an empty or
                        // unreadable one, or settings without a resolution is therefore still
                        // posted as msgType 1 for playback.
                        if (!applyUsbSetting(usbDisk)) {
                            postUsbEvent(1, usbDisk);
                        }

                        // Always sends display-off after the stick has been handled, pairing with
                        // the turn-on from code 201.
                        postDisplayEvent(false);
                    } finally {
                        ScreenManager.getInstance().release(250);
                    }
                    break;
                case 201:
                    postDisplayEvent(true);
                    break;
                case 202:
                    postDisplayEvent(false);
                    break;
                case 203:
                    // get returns Object, so a non-String "data" value throws ClassCastException
                    // here.
                    String msgData = (String) msg.getData().get("data");
                    postToast(msgData);
                    break;
                case 204:
                    // USB space is reset to 0 before the removal event, so listeners see no stick
                    // space.
                    DeviceInfo.getInstance().device.setUsbTotalSpace(0);
                    DeviceInfo.getInstance().device.setUsbUsableSpace(0);

                    String usbTempPath = msg.getData().getString("data");
                    postUsbEvent(2, new File(usbTempPath));
                    break;
                case 205:
                    String successStr = getString(StringResources.recover_success);
                    postToast(successStr);
                    // The reset emptied the database: the programs held here go with it
                    ProgramManager.getInstance().reload();
                    break;
                case 206:
                    MediaCache.trimCache();
                    break;
                default:

                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Reads the JSON file <stick>/pandora_setting/setting.pandora into UsbSetting and applies its
     * sections in order. Any exception stops at that point, leaves earlier sections applied, and
     * returns false. Returns true only when a resolution was set.
     */
    public final boolean applyUsbSetting(File usbPath) {
        File setFile = new File(new File(usbPath, "pandora_setting"),
                "setting.pandora");
        if (setFile.exists()) {
            String fileData = CommonUtils.readFileToString(setFile);
            if (TextUtils.isEmpty(fileData)) {
                return false;
            }
            try {
                UsbSetting setting = CommonUtils.getGson().fromJson(fileData, UsbSetting.class);
                Device device = DeviceInfo.getInstance().device;
                UsbSetting.AlterDevice deviceInfo = setting.getDeviceInfo();
                //设置机顶盒名字
                if (deviceInfo != null) {
                    String name = deviceInfo.deviceName;
                    // The name is checked after trimming but stored as given, surrounding spaces
                    // included.
                    if (name != null && !TextUtils.isEmpty(name.trim())) {
                        device.setDeviceName(name);
                        PreferenceStore.getInstance().setDeviceName(name);
                        device.setAbsolutePath(device.getAbsolutePath());
                    }
                    String location = deviceInfo.deviceDetail;
                    if (location != null && !TextUtils.isEmpty(location.trim())) {
                        device.setDeviceDetail(location);
                        // The detail goes straight into the SharedPreferences key "DEVICE_DETAIL";
                        // apply writes it asynchronously.
                        PreferenceStore.getInstance().prefs.edit().putString("DEVICE_DETAIL", location).apply();
                    }
                }
                //设置亮度：
                int bright = setting.getBright();
                // -1 or lower means no change; 0 is applied as a brightness.
                if (bright > -1) {
                    DisplayController.getInstance().setBrightnessAndPatternsWithCallback(bright, LogHelper.diskSource);
                }
                //设置音量
                float volume = setting.getVolume();
                // A negative volume means no change; 0 is applied.
                if (volume >= 0) {
                    DeviceInfo.getInstance().setVolume(volume, true);
                }
                UsbSetting.AlterClock alterClock = setting.getClockSync();
                if (alterClock != null) {
                    // The time zone is set only when the new ID is non-empty and differs from the
                    // current one.
                    if (!TextUtils.isEmpty(alterClock.timeZoneId)&&!alterClock.timeZoneId.equals(TimeZoneManager.getInstance().getTimeZoneId())) {
                        TimeZoneManager.getInstance().setTimeZone2(alterClock.timeZoneId);
                    }
                    long templong = alterClock.curTimeMills;
                    // The clock is set only for a positive epoch-millisecond value; 0 means no
                    // change.
                    if (templong > 0) {
                        SystemClock.setCurrentTimeMillis(templong);
                    }
                }
                String cloudServerIp = setting.getCloudServerIp();
                if (!TextUtils.isEmpty(cloudServerIp)) {
                    CloudSocketManager.INSTANCE.applyServerAddress(cloudServerIp);
                }

                UsbSetting.AlterNet alterNet = setting.getNetSetting();
                if (alterNet != null) {
                    //eth0.state: 0 禁用, 其他 静态IP
                    UsbSetting.AlterEth0 eth0 = alterNet.eth0;
                    // eth0.state below 0 leaves Ethernet as it is, 0 disables it, and any positive
                    // value sets a static IP.
                    if (eth0 != null && eth0.state >= 0) {
                        if (eth0.state == 0) {
                            Rebooter.disableEth0();
                        } else {
                            if (TextUtils.isEmpty(eth0.gateWay)) {
                                // Accepts the gateway under either JSON spelling; "gateWay" wins
                                // when both are present.
                                eth0.gateWay = eth0.gateway;
                            }
                            // All three addresses must be valid IPv4, otherwise the static setup
                            // is skipped silently; the DNS server passed is always the fixed
                            // fourth argument.
                            if (CommonUtils.isValidIpv4(alterNet.eth0.ip) && CommonUtils.isValidIpv4(alterNet.eth0.mask) && CommonUtils.isValidIpv4(alterNet.eth0.gateWay)) {
                                Rebooter.configureEth0(alterNet.eth0.ip, alterNet.eth0.mask, alterNet.eth0.gateWay, "114.114.114.114");
                            }
                        }
                    }

                    UsbSetting.AlterWifi wifi = alterNet.wifi;

                    // Same status rule as eth0: below 0 no change, 0 disables Wi-Fi, anything else
                    // connects with name and password.
                    if (wifi != null && wifi.status >= 0) {
                        if (wifi.status == 0) {
                            WifiHelper.setWifiEnabled(false);
                        } else {
                            WifiHelper.connectWifi(wifi.name, wifi.password);
                        }
                    }
                    UsbSetting.AlterWifi wifiAp = alterNet.wifiAp;
                    if (wifiAp != null) {
                        // The hotspot follows the same status rule and also passes the channel.
                        if (wifiAp.status >= 0) {
                            if (wifiAp.status == 0) {
                                WifiHelper.setWifiApEnabled(false);
                            } else {
                                WifiHelper.startWifiAp(wifiAp.name, wifiAp.password, wifiAp.channel);
                            }
                        }
                    }
                }
                UsbSetting.Schedule schedule = setting.getSchedule();
                if(schedule != null){
                    List<ScheduleData> list = schedule.scheduleList;
                    // Only status 1 with a non-empty list stores a schedule. For example, two
                    // ACTION_PROGRAM entries and one other entry give programs of 2 and settings
                    // of 1, and each list is stored only when non-empty. Status 1 with an empty
                    // list, and statuses other than 0 or 1, change nothing.
                    if(schedule.status == 1 && list != null && !list.isEmpty()){
                        // stored and started as the schedule routes do: program entries as the play schedule, the
                        // others as the settings schedule
                        List<ScheduleData> programs = new ArrayList<>();
                        List<ScheduleData> settings = new ArrayList<>();
                        for (ScheduleData entry : list) {
                            (entry.action == ScheduleData.ACTION_PROGRAM ? programs : settings).add(entry);
                        }
                        if (!programs.isEmpty()) {
                            ScheduleRunner.getInstance().storeProgramSchedule(programs);
                        }
                        if (!settings.isEmpty()) {
                            ScheduleRunner.getInstance().storeSettingSchedule(settings);
                        }
                    }else if(schedule.status == 0){
                        // Status 0 clears the schedule, which turns the timed power on/off off.
                        DisplayController.applySchedule(null);
                    }

                }
                UsbSetting.AlterResolution alterResolution = setting.getResolution();
                // Starts at 1 and drops to 0 when no usable resolution is given; it decides both
                // the return value and ScreenInfoSaver.reloadAfterSave.
                int displaychanged = 1;
                // Both dimensions must be positive; hz is passed as given, 0 included.
                if (alterResolution != null && alterResolution.width > 0 && alterResolution.height > 0) {
                    ScreenManager.getInstance().controller.setResolution(String.valueOf(alterResolution.width),
                            String.valueOf(alterResolution.height), String.valueOf(alterResolution.hz));
                    //需要reboot
                    new Thread() {
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                DisplayController.getInstance().rebootDevice();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        ;
                    }.start();
                } else {
                    displaychanged = 0;//不需要重启
                }

                String screen_name = setting.getScreenFileName();
                if(!TextUtils.isEmpty(screen_name)){
                    File screenSettingDir = new File(usbPath, "pandora_setting");
                    // Set whenever a screen file is named, even if the directory or file turns out
                    // to be missing.
                    ScreenInfoSaver.reloadAfterSave = displaychanged==1;
                    if (screenSettingDir.isDirectory()) {
                        // The screen file name is resolved inside pandora_setting, not at the
                        // stick's root.
                        File scrSet = new File(screenSettingDir, screen_name);
                        if(scrSet.exists()){
                            //从usb读取屏幕信息
                            String content = CommonUtils.readFileToString(scrSet);
                            //保存屏幕信息
                            ScreenInfoSaver.saveScreenInfo(content);
                        }

                    }

                }
                return displaychanged==1;

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return false;
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps RemoteService's binder; sendMessage(100) announces this service and hands over
            // localMessenger through replyTo.
            serviceMessenger = new Messenger(service);
            serviceBound = true;
            sendMessage(100);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when RemoteService's process dies; serviceBound going false makes sendMessage
            // return false from then on.
            serviceMessenger = null;
            serviceBound = false;
        }
    };

    public final void postToast(String msg) {
        EventBus.getDefault().post(new Events.ToastEvent(msg, false, true));
    }

    public final void postUsbEvent(int msgType, File usbPath) {
        EventBus.getDefault().post(new UsbSwitchEvent(msgType, usbPath));
    }

    public final void postDisplayEvent(boolean turnOn) {
        EventBus.getDefault().post(new DisplayEvent(turnOn));
    }

    /** turnOn while a USB stick is being read (RemoteService's 201), off when done (200, 202). */
    public static class DisplayEvent {
        public final boolean turnOn;

        public DisplayEvent(boolean turnOn) {
            this.turnOn = turnOn;
        }
    }

    /** msgType 1: a USB stick without settings is in, to play from (or one file of it: playUsbFile); 2: it was taken out. */
    public static class UsbSwitchEvent {
        public final int msgType;
        public final File usbPath;

        public UsbSwitchEvent(int msgType, File usbPath) {
            this.msgType = msgType;
            this.usbPath = usbPath;
        }
    }

    /**
     * The stick's images and videos become the player's media (as copyUsbMedia stores them) and one full-screen
     * program of them, named after the stick, which is stored as an uploaded program is and played.
     */
    public final void importUsbProgram(File usbPath) {
        // Each media item listed on the stick is imported; items for which importUsbMedia returns
        // null are skipped.
        List<Media> medias = new ArrayList<>();
        for (Media stickMedia : ServletImpl.usbMediaList(usbPath)) {
            Media media = ServletImpl.importUsbMedia(stickMedia);
            if (media != null) {
                medias.add(media);
            }
        }
        // With no importable media, no program is created or played.
        if (medias.isEmpty()) {
            return;
        }
        int[] size = CommonUtils.getScreenSize();
        // The program is sized to the screen and created from the first media item; then window
        // 0's list is replaced by all imported media, in stick order.
        ProgramScreen program = ProgramManager.createProgram(size[0], size[1], medias.get(0));
        program.getWindows().get(0).setMediaList(medias);
        program.setName(usbPath.getName());
        // Saved before play, so the program is stored even if playback fails.
        ProgramManager.getInstance().saveScreen(program, true);
        ProgramManager.getInstance().play(program);
    }

    /**
     * Reads release.pandora at the stick's root and acts on substrings of its text. Returns true
     * whenever the file exists and is non-empty, regardless of its content.
     */
    public final boolean readReleaseFile(File usbPath) {
        File file = new File(usbPath, "release.pandora");
        if (file.exists()) {
            String str = CommonUtils.readFileToString(file);
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            // Text without "multi" deletes the file, so the stick acts once. For example, "media"
            // deletes the file, cleans unused files and toasts; "multi program" keeps the file and
            // imports the program.
            boolean deleteFiles = !str.contains("multi");
            boolean delImport = str.contains("media");
            boolean fullImport = str.contains("program");
            if (deleteFiles) {
                if (file.delete()) {
                    LogUtil.info("log_tag", "delete success");
                }
            }

            // The two checks are independent, so text with both words imports the program first
            // and then cleans unused files.
            if(fullImport){
                importUsbProgram(usbPath);
            }if(delImport){
                //只有删除，内存删除，不开启制作状态
                MediaCache.getInstance().cleanUnusedFiles();
                postToast(getString(StringResources.del_unuse_source));
            }

            return true;
        } else {
            return false;
        }
    }
}
