/*
 * Holds the playback settings for a video element: source URL, start and end times, play count,
 * volume and gradual-volume flag, scale type, rotation, alpha, crop edges and a4Input. Each field
 * carries Gson's @Expose, which decides serialization only when the Gson instance is set to honour
 * that annotation. Equality and hashing rest on scaleType alone.
 */
package net.jalrotro.commander.model.property;

import com.google.gson.annotations.Expose;

public class VideoProperty extends MediaProperty {

    @Expose
    public int a4Input;

    @Expose
    public int scaleType;  //缩放类型

    @Expose
    public int rotation; // 旋转角度

    @Expose
    public boolean isCrop; //是否裁剪

    /**
     * The four crop distances are stored whether or not isCrop is set; this class does not tie
     * them together.
     */
    @Expose
    public int cropRight,cropLeft,cropTop,cropBottom; // 裁剪的距离


    @Expose
    public float alpha; // 透明度

    /**
     * playCount starts at 1 and volume at 100, while alpha starts at 0; the constructor changes
     * none of them.
     */
    @Expose
    public int playCount = 1; //播放次数, 默认播放1次

    @Expose
    public String url; // 播放地址

    @Expose
    public int startTime; // 开始时间

    @Expose
    public int endTime; // 结束时间

    @Expose
    public int volume = 100; // 音量

    @Expose
    public boolean isVolumeGradual; // 音量渐变

    public VideoProperty(){
        super();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VideoProperty property = (VideoProperty) o;
        return scaleType == property.scaleType;
    }

    public int getA4Input() {
        return a4Input;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getCropBottom() {
        return cropBottom;
    }

    public int getCropLeft() {
        return cropLeft;
    }

    public int getCropRight() {
        return cropRight;
    }

    public int getCropTop() {
        return cropTop;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getRotation() {
        return rotation;
    }

    public int getScaleType() {
        return scaleType;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getUrl() {
        return url;
    }

    public int getVolume() {
        return volume;
    }

    @Override
    public int hashCode() {
        return scaleType;
    }

    public boolean isCrop() {
        return isCrop;
    }

    public boolean isVolumeGradual() {
        return isVolumeGradual;
    }

    public void setA4Input(int a4Input) {
        this.a4Input = a4Input;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setCrop(boolean crop) {
        isCrop = crop;
    }

    public void setCropBottom(int cropBottom) {
        this.cropBottom = cropBottom;
    }

    public void setCropLeft(int cropLeft) {
        this.cropLeft = cropLeft;
    }

    public void setCropRight(int cropRight) {
        this.cropRight = cropRight;
    }

    public void setCropTop(int cropTop) {
        this.cropTop = cropTop;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setVolumeGradual(boolean volumeGradual) {
        isVolumeGradual = volumeGradual;
    }
}
