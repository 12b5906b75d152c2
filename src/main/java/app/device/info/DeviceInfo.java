/*
 * Holds the Device description reported for this player and controls its audio volume through
 * AudioManager. The lazily created singleton fills the Device from build values, PreferenceStore
 * entries, util2.DeviceInfo and storage sizes, and then applies or records the saved volume.
 * setVolume, mute and restoreVolume share the stored VOLUME and VOLUME_MUTE values. The two space
 * methods report free storage under Consts.Dir.ROOT.
 */
package app.device.info;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import app.log.LogUtil;
import app.lorritro.PreferenceStore;
import app.util.CommonUtils;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.server.serialport.util.A4Controller;

public class DeviceInfo {

    public static volatile DeviceInfo instance;

    public Device device;
    public AudioManager audioManager;

    public DeviceInfo() {
        device = new Device();
        audioManager = (AudioManager) BaseApp.sInstance.getSystemService(Context.AUDIO_SERVICE);

        PreferenceStore store = PreferenceStore.getInstance();
        String deviceName = store.prefs.getString("DEVICE_NAME", "");
        String deviceDetail = store.prefs.getString("DEVICE_DETAIL", "");

        device.setModel(Build.MODEL);
        if (Consts.IS_CUSTOM_HARDWARE) {
            device.setSubModel(CommonUtils.getModelFromCode(app.util2.DeviceInfo.serialNumber));
        } else {
            device.setSubModel(Build.MODEL);
        }
        device.setDeviceName(TextUtils.isEmpty(deviceName) ? CommonUtils.getDeviceName() : deviceName);
        device.setDeviceDetail(deviceDetail);
        device.setCaptain(store.prefs.getBoolean("IS_CAPTAIN", false));
        device.setGroupId(store.prefs.getString("GROUP_ID", ""));
        device.setGroupName(store.prefs.getString("GROUP_NAME", ""));
        device.setAbsolutePath(device.getAbsolutePath());
        device.setDeviceVersion(app.util2.DeviceInfo.getInstance().versionName);
        device.setAppVersion(app.util2.DeviceInfo.getInstance().versionCode + "");
        device.setSystemVersion(app.util2.DeviceInfo.productVersion);
        device.setDeviceId(app.util2.DeviceInfo.serialNumber);
        device.setShowCloudSetting(0);
        // Sizes are whole megabytes: 5,368,709,120 bytes / 1024 / 1024 gives 5120.
        int freeMemory = (int) (Consts.Dir.ROOT.getUsableSpace() / 1024 / 1024);
        device.setUsableSpace(freeMemory);
        int totalMemory = (int) (Consts.Dir.ROOT.getTotalSpace() / 1024 / 1024);
        device.setTotalSpace(totalMemory);


        // A -1 from getVolume means no volume was saved, so the current system level is stored as
        // the mute-restore value; otherwise the saved level is applied without saving it again.
        // Here instance is still null, because getInstance assigns it only after this constructor
        // returns, so setVolume skips A4Controller.sendVolume.
        float mute = store.getVolume();
        if (mute == -1) {
            store.setVolumeMute(getVolume());
        } else {
            setVolume(store.getVolume(), false);
        }
        int[] screenSize = CommonUtils.getScreenSize();
        // A reported 1920x1080 screen takes its size from util2.DeviceInfo instead; any other size
        // is used as reported.
        if (screenSize[0] == 1920 && screenSize[1] == 1080) {
            device.setScreenWidth(app.util2.DeviceInfo.getInstance().screenWidth);
            device.setScreenHeight(app.util2.DeviceInfo.getInstance().screenHeight);
        } else {
            device.setScreenWidth(screenSize[0]);
            device.setScreenHeight(screenSize[1]);
        }
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    /**
     * 设置设备的音量
     *
     * @param volume 音量值，0 - 1
     */
    public void setVolume(float volume, boolean saveToStore) {
        device.setVoice(volume);
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        // The unclamped value is what gets stored and set on the Device; clamping to 0..1 applies
        // only to the stream level.
        preferenceStore.prefs.edit().putFloat("VOLUME", volume).apply();
        if (saveToStore) {
            preferenceStore.setVolumeMute(volume);
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (volume < 0) {
            volume = 0;
        }
        if (volume > 1.0) {
            volume = 1;
        }

        // With a music maximum of 15, volume 0.5 gives round(7.5) = 8. The same level goes to the
        // ring and system streams, and failures there are only printed.
        int device_volume = Math.min(Math.round(max * volume), max);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, device_volume, 0);
        LogUtil.debug("log_tag", "voice " + volume + " device voc " + device_volume);
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_RING, device_volume, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, device_volume, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (instance != null) {
            A4Controller.sendVolume();
        }
    }

    public float getVolume() {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return volume * 1.0f / max;

    }

    /**
     * 将设备静音
     */
    public void mute() {
        // saveToStore is false, so VOLUME_MUTE keeps the level that restoreVolume will bring back.
        setVolume(0, false);
    }

    public void restoreVolume() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        float volume = preferenceStore.prefs.getFloat("VOLUME_MUTE", 1);
        // A saved 0 becomes 0.1, so restoring never leaves the device silent, and the level is
        // written back to VOLUME_MUTE.
        setVolume(volume == 0 ? 0.1f : volume, true);
    }

    public void refreshUsableSpace() {
        StatFs statFs = new StatFs(Consts.Dir.ROOT.getAbsolutePath());
        // Unlike getUsableSpace, which returns bytes, this stores whole megabytes on the Device.
        long size = statFs.getAvailableBytes();
        long usableSpace = size / 1024 / 1024;
        LogUtil.info("log_tag", "usableSpace " + usableSpace + "M");
        device.setUsableSpace((int) usableSpace);
    }

    public long getUsableSpace() {
        StatFs statFs = new StatFs(Consts.Dir.ROOT.getAbsolutePath());
        return statFs.getAvailableBytes();
    }
}
