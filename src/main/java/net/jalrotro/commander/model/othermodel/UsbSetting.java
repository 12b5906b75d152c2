/*
 * Plain settings holder whose public fields are grouped into nested types for network, resolution,
 * device details, clock sync and a list of ScheduleData entries. It has getters only, so values
 * are written through the fields. bright, volume, the eth0 state, the wifi status, width and
 * height start at -1, and the wifi channel starts at 6, until assigned.
 */
package net.jalrotro.commander.model.othermodel;

import java.util.List;

public class UsbSetting {
    public int bright = -1;
    public float volume = -1;
    public AlterNet netSetting;
    public AlterResolution resolution;
    public AlterDevice deviceInfo;
    public AlterClock clockSync;
    public String screenFileName;
    public String cloudServerIp;

    public static class AlterDevice {
        public String deviceName;
        public String deviceDetail;
    }


    public static class Schedule {
        public int status;
        public List<ScheduleData> scheduleList;

    }
    public Schedule schedule;

    public static class AlterClock {
       public long curTimeMills;
       public String timeZoneId;
    }

    public static class AlterNet {
        public AlterEth0 eth0;
        public AlterWifi wifi;
        /**
         * wifi and wifiAp have the same AlterWifi shape but are separate objects.
         */
        public AlterWifi wifiAp;


    }
    public static class AlterEth0 {
        public int state = -1;
        public String ip;
        public String mask;
        /**
         * gateway and gateWay are separate fields that differ only in letter case; each holds its
         * own value.
         */
        public String gateway;
        public String gateWay;


    }

    public static class AlterWifi {
        public int status = -1;
        public String name;
        public String password;
        public int channel = 6;

    }
    public static class AlterResolution {
        public int width = -1;
        public int height = -1;
        public int hz;

    }

    public int getBright() {
        return bright;
    }

    public float getVolume() {
        return volume;
    }

    public AlterNet getNetSetting() {
        return netSetting;
    }

    public AlterClock getClockSync() {
        return clockSync;
    }

    public AlterResolution getResolution() {
        return resolution;
    }

    public AlterDevice getDeviceInfo() {
        return deviceInfo;
    }

    public String getScreenFileName() {
        return screenFileName;
    }

    public String getCloudServerIp() {
        return cloudServerIp;
    }

    public Schedule getSchedule() {
        return schedule;
    }
}
