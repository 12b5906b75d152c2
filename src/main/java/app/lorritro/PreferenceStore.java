package app.lorritro;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.model.beanModel.CollageBean;
import net.jalrotro.commander.model.beanModel.TextStyle;
import net.jalrotro.commander.model.beanModel.ThirdAppModel;
import net.jalrotro.commander.model.beanModel.sensor.PpmControlData;
import net.jalrotro.commander.model.beanModel.sensor.TempControlData;
import net.jalrotro.commander.model.beanModel.sensor.WetControlData;
import net.jalrotro.commander.model.othermodel.ScheduleData;
import net.jalrotro.commander.model.synceditmodel.Dehumid;
import net.jalrotro.commander.model.synceditmodel.Screensaver;

/**
 * The player's settings, a key/value store over the app's default SharedPreferences file. Callers
 * also read keys on {@link #prefs} directly, so each setter here writes the key those reads use
 * (SIGNAL_TYPE, IS_AUTO_IP, DEVICE_NAME, SCREEN_SAVE, USB_*...). Objects are stored as JSON.
 */
public class PreferenceStore {
    private static volatile PreferenceStore instance;

    /** The pictures the screensaver shows when none were chosen: the files in its folder. */
    public static final String[] hashCodes = listScreensaverImages();

    private static final Type SCHEDULE_LIST = new TypeToken<List<ScheduleData>>() {}.getType();

    public final SharedPreferences prefs;
    /** The same store; some callers use this name. */
    public final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        preferences = prefs;
    }

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(BaseApp.getAppContext());
                }
            }
        }
        return instance;
    }

    private static String[] listScreensaverImages() {
        String[] names = Consts.Dir.SCREEN_SAVER.list();
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        return names;
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private <T> T readJson(String key, Type type) {
        String json = prefs.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void writeJson(String key, Object value) {
        putString(key, gson.toJson(value));
    }

    // ---- identity

    public void setDeviceName(String name) {
        putString("DEVICE_NAME", name);
    }

    public void setGroupName(String name) {
        putString("GROUP_NAME", name);
    }

    public void setGroupId(String id) {
        putString("GROUP_ID", id);
    }

    public String getLoginPassword() {
        return prefs.getString("LOGIN_PASSWORD", "");
    }

    /** Marks the next start as the first after install or reset. */
    public void markFirstInstall() {
        putBoolean("FIRST_INSTALL", true);
    }

    // ---- cloud

    /** Until a host is set, the cloud's host and port come from the setting commander.cloud.uri (README). */
    public static final java.net.URI CLOUD_URI = java.net.URI.create(System.getProperty("commander.cloud.uri", "ws://203.0.113.10"));

    public String getSocketServerUri() {
        return prefs.getString("SOCKET_SERVER_URI", CLOUD_URI.getHost());
    }

    /** "" (no port in the setting) picks the handler type's default port. */
    public String getCloudHttpPort() {
        return prefs.getString("CLOUD_HTTP_PORT", CLOUD_URI.getPort() < 0 ? "" : String.valueOf(CLOUD_URI.getPort()));
    }

    /** Whether the cloud link is on (setKaresOpen); editions made for a cloud have it on until it is set. */
    public boolean isCloudServerOpen() {
        return prefs.getBoolean("CLOUD_SERVER_OPEN", Consts.isKaresEdition || Consts.isCloudEdition || Consts.isEnterpriseEdition || Consts.isServerEdition);
    }

    /** 1: CloudMessageHandler, 2: HaiKangMsgHandler (MessageController.initHandler); the phone shows 1 as its first choice. */
    public int getCloudMsgHandlerType() {
        return prefs.getInt("CLOUD_MSG_HANDLER_TYPE", 1);
    }

    // ---- display and sound

    public void setSignalType(int signalType) {
        prefs.edit().putInt("SIGNAL_TYPE", signalType).apply();
    }

    /** The saved volume (0..1); before any, the level kept at the first start; -1 when neither was saved yet. */
    public float getVolume() {
        return prefs.getFloat("VOLUME", prefs.getFloat("VOLUME_MUTE", -1));
    }

    /** The volume to restore when the screen is uncovered. */
    public void setVolumeMute(float volume) {
        prefs.edit().putFloat("VOLUME_MUTE", volume).apply();
    }

    public boolean isAutoBright() {
        return prefs.getBoolean("AUTO_BRIGHT", false);
    }

    public void setAutoBright(boolean auto) {
        putBoolean("AUTO_BRIGHT", auto);
    }

    /** The 12 hourly brightness levels, or null when none were set. */
    public int[] getBrightCurve() {
        return readJson("BRIGHT_CURVE", int[].class);
    }

    public boolean isShowProgramName() {
        return prefs.getBoolean("SHOW_PROGRAM_NAME", false);
    }

    public void setCloseDevice(boolean closed) {
        putBoolean("CLOSE_DEVICE", closed);
    }

    public void setScreensaver(Screensaver screensaver) {
        writeJson("SCREEN_SAVE", screensaver);
    }

    /** The scaling of one input source; off (all zero) when none was saved. */
    public CollageBean getScaleParam(int source) {
        CollageBean bean = readJson("SCALE_PARAM_" + source, CollageBean.class);
        return bean != null ? bean : new CollageBean(0, 0, 0, 0, 0);
    }

    public void setScaleParam(int source, CollageBean bean) {
        writeJson("SCALE_PARAM_" + source, bean);
    }

    /** The cropping of one input source; off (all zero) when none was saved. */
    public CollageBean getCropParam(int source) {
        CollageBean bean = readJson("CROP_PARAM_" + source, CollageBean.class);
        return bean != null ? bean : new CollageBean(0, 0, 0, 0, 0);
    }

    public void setCropParam(int source, CollageBean bean) {
        writeJson("CROP_PARAM_" + source, bean);
    }

    public void setTextList(List<TextStyle> styles) {
        writeJson("TEXT_LIST", styles);
    }

    // ---- playback sync

    public boolean isSyncPlay() {
        return prefs.getBoolean("SYNC_PLAY", false);
    }

    public void setSyncPlay(boolean sync) {
        putBoolean("SYNC_PLAY", sync);
    }

    public boolean isGpsSyncPlay() {
        return prefs.getBoolean("GPS_SYNC_PLAY", false);
    }

    public void setGpsSyncPlay(boolean sync) {
        putBoolean("GPS_SYNC_PLAY", sync);
    }

    public boolean isAnySyncPlay() {
        return isSyncPlay() || isGpsSyncPlay();
    }

    // ---- schedules (JSON lists of ScheduleData)

    /** The program schedule of the main screen; empty when none. */
    public List<ScheduleData> getScheduleList() {
        return readScheduleList("SCHEDULE_LIST");
    }

    /** The program schedule of the second screen; empty when none. */
    public List<ScheduleData> getSecondScheduleList() {
        return readScheduleList("SECOND_SCHEDULE_LIST");
    }

    /** The brightness / screen on-off schedule; empty when none. */
    public List<ScheduleData> getSettingScheduleList() {
        return readScheduleList("SETTING_SCHEDULE_LIST");
    }

    public void setScheduleList(List<ScheduleData> list) {
        writeJson("SCHEDULE_LIST", list);
    }

    public void setSecondScheduleList(List<ScheduleData> list) {
        writeJson("SECOND_SCHEDULE_LIST", list);
    }

    public void setSettingScheduleList(List<ScheduleData> list) {
        writeJson("SETTING_SCHEDULE_LIST", list);
    }

    private List<ScheduleData> readScheduleList(String key) {
        List<ScheduleData> list = readJson(key, SCHEDULE_LIST);
        return list != null ? list : new ArrayList<>();
    }

    public boolean isScheduleProgram() {
        return prefs.getBoolean("SCHEDULE_PROGRAM_RUNNING", true)
                && (!getScheduleList().isEmpty() || !getSecondScheduleList().isEmpty());
    }

    /** Whether the stored play schedule is carried out; playing one program stops it, the list stays. */
    public void setScheduleProgramRunning(boolean running) {
        prefs.edit().putBoolean("SCHEDULE_PROGRAM_RUNNING", running).apply();
    }

    public boolean isScheduleSetting() {
        return prefs.getBoolean("SCHEDULE_SETTING_RUNNING", true) && !getSettingScheduleList().isEmpty();
    }

    /** Whether the stored settings schedule is carried out; stopping it keeps the list. */
    public void setScheduleSettingRunning(boolean running) {
        prefs.edit().putBoolean("SCHEDULE_SETTING_RUNNING", running).apply();
    }

    /** Drops the program schedules. */
    public void clearPrograms() {
        prefs.edit().remove("SCHEDULE_LIST").remove("SECOND_SCHEDULE_LIST").apply();
    }

    /** Drops the brightness / screen schedule. */
    public void clearSchedules() {
        prefs.edit().remove("SETTING_SCHEDULE_LIST").apply();
    }

    // ---- sensors

    public boolean isAutoSensor() {
        return prefs.getBoolean("AUTO_SENSOR", false);
    }

    public TempControlData getTempControl() {
        TempControlData data = readJson("TEMP_CONTROL", TempControlData.class);
        return data != null ? data : new TempControlData();
    }

    public WetControlData getWetControl() {
        WetControlData data = readJson("WET_CONTROL", WetControlData.class);
        return data != null ? data : new WetControlData();
    }

    public PpmControlData getPpmControl() {
        PpmControlData data = readJson("PPM_CONTROL", PpmControlData.class);
        return data != null ? data : new PpmControlData();
    }

    public void setDeHumid(Dehumid dehumid) {
        writeJson("DE_HUMID", dehumid);
    }

    // ---- system

    public boolean isAutoReboot() {
        return prefs.getBoolean("AUTO_REBOOT", false);
    }

    public void setAutoIp(boolean auto) {
        putBoolean("IS_AUTO_IP", auto);
    }

    public String getWifiName() {
        return prefs.getString("WIFI_NAME", "");
    }

    public void setWifiName(String name) {
        putString("WIFI_NAME", name);
    }

    public void setWifiPassword(String password) {
        putString("WIFI_PASSWORD", password);
    }

    public void setOtherWifiOpen(boolean open) {
        putBoolean("OTHER_WIFI_OPEN", open);
    }

    public void setWifiApChannelRandom(boolean random) {
        putBoolean("WIFI_AP_CHANNEL_RANDOM", random);
    }

    /** Records an installed third-party app in THIRD_APP_LIST; an app already listed is kept once. */
    public void addThirdApp(ThirdAppModel app) {
        Set<ThirdAppModel> apps = readJson("THIRD_APP_LIST", new ThirdAppSetToken(this).getType());
        if (apps == null) {
            apps = new LinkedHashSet<>();
        }
        apps.add(app);
        writeJson("THIRD_APP_LIST", apps);
    }

    // ---- USB stick playback

    public void setUsbDirectPlay(boolean directPlay) {
        putBoolean("USB_DIRECT_PLAY", directPlay);
    }

    public void setUsbFileName(String name) {
        putString("USB_FILE_NAME", name);
    }

    public void setUsbMediaText(String text) {
        putString("USB_MEDIA_TEXT", text);
    }

    public void setUsbMediaScale(int scale) {
        prefs.edit().putInt("USB_MEDIA_SCALE", scale).apply();
    }

    public void setUsbUsePassword(boolean usePassword) {
        putBoolean("USB_USE_PASSWORD", usePassword);
    }
}
