package net.jalrotro.commander.model.dbmodel;

import android.os.Parcel;
import android.os.Parcelable;

import app.log.LogUtil;

import app.util.CommonUtils;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.model.property.AnalogClockProperty;
import net.jalrotro.commander.model.property.CountDownProperty;
import net.jalrotro.commander.model.property.DigitalClockProperty;
import net.jalrotro.commander.model.property.ExcelProperty;
import net.jalrotro.commander.model.property.ImageProperty;
import net.jalrotro.commander.model.property.MediaProperty;
import net.jalrotro.commander.model.property.RichTextProperty;
import net.jalrotro.commander.model.property.TextProperty;
import net.jalrotro.commander.model.property.VideoProperty;
import net.jalrotro.commander.model.property.WeatherProperty;
import net.jalrotro.commander.model.property.WebProperty;

/**
 * One media item of a window, or one file in the media library. A file is known by md5AndLength,
 * "<md5>-<length in bytes>". The settings live in property as JSON; getJsonProperty parses them
 * into the class the type calls for.
 */
public class Media implements Parcelable, Cloneable, Comparable<Media> {
    @Expose
    public String id;
    @Expose
    public String name;
    @Expose
    public String path;
    @Expose
    public String virtualPath;
    @Expose
    public String md5;
    @Expose
    public String md5AndLength;
    @Expose
    public long size;
    @Expose
    public int type;
    /**
     * Play time in milliseconds.
     */
    @Expose
    public long duration;
    @Expose
    public int width;
    @Expose
    public int height;
    @Expose
    public String property;
    /**
     * Seconds since the epoch.
     */
    @Expose
    public long lastModifyTime;
    /**
     * Milliseconds each page shows, for media that expand into pages (types 8, 9, 10).
     */
    @Expose
    public long timeInterval;

    /**
     * Pages or pictures of a media that expands into several (types 8 to 11). Not stored in the
     * database.
     */
    @Expose
    public List<Media> images;

    public Media() {
    }

    public Media(String id, String name, String path, String virtualPath, String md5, String md5AndLength, long size, int type, long duration, int width, int height, String property, long lastModifyTime, long timeInterval) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.virtualPath = virtualPath;
        this.md5 = md5;
        this.md5AndLength = md5AndLength;
        this.size = size;
        this.type = type;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.property = property;
        this.lastModifyTime = lastModifyTime;
        this.timeInterval = timeInterval;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public Media(Parcel parcel) {
        id = parcel.readString();
        name = parcel.readString();
        path = parcel.readString();
        virtualPath = parcel.readString();
        md5 = parcel.readString();
        md5AndLength = parcel.readString();
        size = parcel.readLong();
        type = parcel.readInt();
        duration = parcel.readLong();
        width = parcel.readInt();
        height = parcel.readInt();
        property = parcel.readString();
        lastModifyTime = parcel.readLong();
        timeInterval = parcel.readLong();
        images = parcel.createTypedArrayList(CREATOR);
    }

    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(path);
        parcel.writeString(virtualPath);
        parcel.writeString(md5);
        parcel.writeString(md5AndLength);
        parcel.writeLong(size);
        parcel.writeInt(type);
        parcel.writeLong(duration);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeString(property);
        parcel.writeLong(lastModifyTime);
        parcel.writeLong(timeInterval);
        parcel.writeTypedList(images);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVirtualPath() {
        return virtualPath;
    }

    public void setVirtualPath(String virtualPath) {
        this.virtualPath = virtualPath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5AndLength() {
        return md5AndLength;
    }

    public void setMd5AndLength(String md5AndLength) {
        this.md5AndLength = md5AndLength;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The settings as JSON, or null when none were set.
     */
    public String getProperty() {
        return property;
    }

    /**
     * Sets the settings JSON as it is, e.g. as read from the database.
     */
    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * Stores the settings as JSON; later changes to the object are not seen until it is set again.
     */
    public void setProperty(MediaProperty property) {
        this.property = property == null ? null : CommonUtils.getGson().toJson(property);
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public long getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    /**
     * Never null: a missing list is replaced by an empty one and kept.
     */
    public List<Media> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    /**
     * Parses property into the class of this media's type, e.g. type 4 into a TextProperty and
     * type 20 into a RichTextProperty. Each call returns a new object. Types with no settings class
     * of their own give a MediaProperty. Null when there is no property or it does not parse; the
     * cast to T is unchecked.
     */
    public <T extends MediaProperty> T getJsonProperty() {
        try {
            return (T) CommonUtils.getGson().fromJson(property, propertyClass(type));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("log_tag", "parse error");
        }
        return null;
    }

    private static Class<? extends MediaProperty> propertyClass(int type) {
        switch (type) {
            case 1:
            case 3:
            case 14:
            case 23:
                return VideoProperty.class;
            case 2:
            case 9:
            case 10:
            case 11:
            case 22:
                return ImageProperty.class;
            case 4:
                return TextProperty.class;
            case 5:
                return WeatherProperty.class;
            case 6:
                return DigitalClockProperty.class;
            case 7:
                return AnalogClockProperty.class;
            case 8:
                return ExcelProperty.class;
            case 12:
            case 13:
                return CountDownProperty.class;
            case 18:
                return WebProperty.class;
            case 20:
                return RichTextProperty.class;
            default:
                return MediaProperty.class;
        }
    }

    /**
     * The copy gets its own images list with each image cloned, so changing the copy's pages
     * leaves the original's alone.
     */
    @Override
    public Media clone() {
        try {
            Media clone = (Media) super.clone();
            if (images != null) {
                List<Media> images1 = new ArrayList<>();
                for (Media image : images) {
                    images1.add(image.clone());
                }
                clone.images = images1;
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            // not reached, the class is Cloneable
        }
        return null;
    }

    /**
     * Newest first by lastModifyTime; equal times are ordered by md5AndLength, nulls first, then by
     * path, so two different files never compare equal.
     */
    @Override
    public int compareTo(Media another) {
        int byTime = Long.compare(another.lastModifyTime, lastModifyTime);
        if (byTime != 0) {
            return byTime;
        }
        int byMd5 = md5AndLength == null ? (another.md5AndLength == null ? 0 : -1)
                : another.md5AndLength == null ? 1 : md5AndLength.compareTo(another.md5AndLength);
        return byMd5 != 0 ? byMd5 : String.valueOf(path).compareTo(String.valueOf(another.path));
    }
}
