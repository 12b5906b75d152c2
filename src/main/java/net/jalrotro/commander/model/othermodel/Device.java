/*
 * Describes one networked device: identity, versions, group, volume, storage and screen figures,
 * and flags. The same object is written to and read from an Android Parcel, exposes its fields to
 * Gson through @Expose, and is sorted and matched by identity. The setters for absolutePath,
 * deviceDetail, deviceName, groupId, groupName, voice and the four space fields post a
 * DeviceChange on the default EventBus; the other setters and direct field writes post nothing.
 * equals, hashCode and the last step of compareTo use only the ip string, so ip must be non-null
 * before a device is compared, hashed or sorted.
 */
package net.jalrotro.commander.model.othermodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import org.greenrobot.eventbus.EventBus;

public class Device implements Parcelable, Comparable<Device>, Cloneable {
    @Expose
    public String ip;
    @Expose
    public String model;
    @Expose
    public String deviceId;
    @Expose
    public String deviceName; //设备名称
    @Expose
    public String deviceVersion;
    @Expose
    public String appVersion;
    @Expose
    public String systemVersion; //系统版本
    @Expose
    public float voice;
    @Expose
    public String groupName;
    @Expose
    public String groupId;
    @Expose
    public String absolutePath;
    @Expose
    public String deviceDetail;
    @Expose
    public int totalSpace;
    @Expose
    public int usableSpace;
    @Expose
    public int usbTotalSpace;
    @Expose
    public int usbUsableSpace;
    /**
     * A new object starts with "1"; the parcel carries this field, so it survives unparceling.
     */
    @Expose
    public String usbState = "1";
    @Expose
    public String subModel;
    @Expose
    public int screenWidth;
    @Expose
    public int screenHeight;
    @Expose
    public boolean isCaptain;
    @Expose
    public int broadcastType;
    @Expose
    public int showCloudSetting;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isChecked;

    /**
     * Built from groupName and deviceName, never from the absolutePath field. With groupName
     * "Lobby" and deviceName "TV1" it gives "Lobby/TV1"; with groupName null or "" it gives just
     * "TV1", and a null deviceName becomes "null" in the joined form.
     */
    public String getAbsolutePath() {
        if (TextUtils.isEmpty(groupName)) {
            return deviceName;
        }
        return groupName + "/" + deviceName;
    }

    /**
     * getAbsolutePath does not read the stored value. The value is still parceled and exposed to
     * Gson, and the change is posted.
     */
    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
        postChange();
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getBroadcastType() {
        return broadcastType;
    }

    public String getDeviceDetail() {
        return this.deviceDetail;
    }

    public void setDeviceDetail(String deviceDetail) {
        this.deviceDetail = deviceDetail;
        postChange();
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    /**
     * Changing the name also changes what getAbsolutePath returns.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        postChange();
    }

    public String getDeviceVersion() {
        return this.deviceVersion;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
        postChange();
    }

    public String getGroupName() {
        return this.groupName;
    }

    /**
     * The group is the first sort key in compareTo, so a sorted list or tree that already holds
     * this device is not reordered by this call.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
        postChange();
    }

    public String getIp() {
        return this.ip;
    }

    public String getModel() {
        return this.model;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getShowCloudSetting() {
        return showCloudSetting;
    }

    public String getSubModel() {
        return subModel;
    }

    public String getSystemVersion() {
        return this.systemVersion;
    }

    public int getTotalSpace() {
        return totalSpace;
    }

    public void setTotalSpace(int totalSpace) {
        this.totalSpace = totalSpace;
        postChange();
    }

    public int getUsableSpace() {
        return usableSpace;
    }

    public void setUsableSpace(int usableSpace) {
        this.usableSpace = usableSpace;
        postChange();
    }

    public String getUsbState() {
        return usbState;
    }

    public int getUsbTotalSpace() {
        return usbTotalSpace;
    }

    public void setUsbTotalSpace(int usbTotalSpace) {
        this.usbTotalSpace = usbTotalSpace;
        postChange();
    }

    public int getUsbUsableSpace() {
        return usbUsableSpace;
    }

    public void setUsbUsableSpace(int usbUsableSpace) {
        this.usbUsableSpace = usbUsableSpace;
        postChange();
    }

    public float getVoice() {
        return this.voice;
    }

    public void setVoice(float voice) {
        this.voice = voice;
        postChange();
    }

    public boolean isCaptain() {
        return isCaptain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Device) {
            return ((Device) obj).ip.equals(ip);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ip.hashCode();
    }

    /**
     * This setter and every setter after it, through setUsbState, stores the value without posting
     * a DeviceChange.
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBroadcastType(int broadcastType) {
        this.broadcastType = broadcastType;
    }

    public void setCaptain(boolean captain) {
        isCaptain = captain;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    /**
     * ip drives equals and hashCode. Changing it on a device already stored in a hash set, or used
     * as a map key, leaves that entry unreachable under the new hash.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;

    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setShowCloudSetting(int showCloudSetting) {
        this.showCloudSetting = showCloudSetting;
    }

    public void setSubModel(String subModel) {
        this.subModel = subModel;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setUsbState(String usbState) {
        this.usbState = usbState;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order must match Device(Parcel) field for field. isChecked is not written, so it
        // comes back as its default.
        parcel.writeString(ip);
        parcel.writeString(model);
        parcel.writeString(deviceId);
        parcel.writeString(deviceName);
        parcel.writeString(deviceVersion);
        parcel.writeString(appVersion);
        parcel.writeString(systemVersion);
        parcel.writeFloat(voice);
        parcel.writeString(groupName);
        parcel.writeString(groupId);
        parcel.writeString(absolutePath);
        parcel.writeString(deviceDetail);
        parcel.writeInt(totalSpace);
        parcel.writeInt(usableSpace);
        parcel.writeInt(usbTotalSpace);
        parcel.writeInt(usbUsableSpace);
        parcel.writeInt(screenWidth);
        parcel.writeInt(screenHeight);
        parcel.writeInt(showCloudSetting);
        parcel.writeString(subModel);
        parcel.writeString(usbState);
        // The boolean goes out as a single byte, 1 or 0, and the constructor reads any non-zero
        // byte back as true.
        parcel.writeByte((byte) (isCaptain ? 1 : 0));
        parcel.writeInt(broadcastType);
    }

    @Override
    public Device clone() {
        try {
            return (Device) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int compareTo(Device o) {
        if (groupName != null && o.groupName != null) {
            if (groupName.equals(o.groupName)) {
                return ip.compareTo(o.ip);
            } else {
                return groupName.compareTo(o.groupName);
            }
        }

        return ip.compareTo(o.ip);
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to one method
     * must go in the same position, with the same read or write type, in the other, or every later
     * value shifts.
     */
    public Device(Parcel parcel) {
        ip = parcel.readString();
        model = parcel.readString();
        deviceId = parcel.readString();
        deviceName = parcel.readString();
        deviceVersion = parcel.readString();
        appVersion = parcel.readString();
        systemVersion = parcel.readString();
        voice = parcel.readFloat();
        groupName = parcel.readString();
        groupId = parcel.readString();
        absolutePath = parcel.readString();
        deviceDetail = parcel.readString();
        totalSpace = parcel.readInt();
        usableSpace = parcel.readInt();
        usbTotalSpace = parcel.readInt();
        usbUsableSpace = parcel.readInt();
        screenWidth = parcel.readInt();
        screenHeight = parcel.readInt();
        showCloudSetting = parcel.readInt();
        subModel = parcel.readString();
        usbState = parcel.readString();
        isCaptain = parcel.readByte() != 0;
        broadcastType = parcel.readInt();
    }

    /**
     * Every field keeps its Java default except usbState, which starts as "1".
     */
    public Device() {
    }

    /**
     * Android's Parcelable contract uses this static to rebuild devices. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    /**
     * Each call posts a new DeviceChange on the default bus. The event holds no data, not even
     * which device changed, so subscribers must read the current state themselves.
     */
    public void postChange() {
        EventBus.getDefault().post(new DeviceChange());
    }

    /**
     * Empty marker type used only as the event that postChange sends.
     */
    public static class DeviceChange {
    }
}
