/*
 * Holds the settings of a display screen as public fields with matching getters and setters:
 * rotating-cube geometry arrays and offsets, marquee mode, style, colours and sizes, the virtual
 * resolution, audio URL and MD5 lists, a model-animation flag and two discount values. Nothing
 * here validates the fields or links them to each other. The only accessors with logic are the two
 * audio list getters, which create an empty list on first read, and getBackgroundColor, which
 * forces the colour opaque.
 */
package net.jalrotro.commander.model.property;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields are public, so code that reads them directly bypasses both the lazy list creation and
 * the opaque background that the getters apply.
 */
public class ScreenProperty {
    /**
     * Description 显示屏属性
     */

    public float[] cubePoint;    //显示屏顶点
    public float[] coordsVertices;  //旋转立方体的所有面顶点

    public float[] simpleCoords;    //旋转立方体的6个面

    public int[] faceUpId;

    public int cubeMode;        //旋转属性的模式
    public int cubeTransLeft;   //旋转属性中的向左移
    public int cubeTransTop;    //旋转属性中的向上移
    public int cubeShowSize;    //旋转属性中的显示大小

    public int backgroundColor;

    /**
     * The MARQUEE_* constants number marqueeMode values 0 to 3, but marqueeMode is a plain int and
     * nothing rejects other values; a new object starts at 0, which is MARQUEE_NONE.
     */
    public static final int MARQUEE_NONE = 0;
    public static final int MARQUEE_MOVE = 1;
    public static final int MARQUEE_MOVE_REVERSE = 2;
    public static final int MARQUEE_SHAKE = 3;
    public int marqueeMode;
    public int marqueeSpeed;

    /**
     * The style constants start at 1, so a fresh object whose marqueeStyle is still 0 matches
     * neither TYPE_HORIZONTAL nor TYPE_VERTICAL.
     */
    public static final int TYPE_HORIZONTAL = 1;  //跑马灯横向
    public static final int TYPE_VERTICAL = 2;    //跑马灯竖向
    public int marqueeStyle;

    public int startColor;   //跑马灯颜色开始
    public int endColor;     //跑马灯颜色结束

    public int marqueeWidth;      //跑马灯宽度
    public int marqueeDensity;    //跑马灯密度



    public int virtualWidth;               // 分辨率 宽度
    public int virtualHeight;              // 分辨率 高度


    /**
     * Both lists start null and the getters replace null with a new ArrayList; this class does not
     * keep the two lists the same length.
     */
    public List<String> audioUrls;           // 对应的音频url集合
    public List<String> audioMd5s;

    public boolean needModelAnim;         // 是否需要模型动画

    public int discountType;
    public int discountValue;

    public ScreenProperty(){

    }

    /**
     * The new list is stored before it is returned, so items a caller adds to the returned list
     * stay in this object.
     */
    public List<String> getAudioMd5s() {
        if (audioMd5s == null) {
            audioMd5s = new ArrayList<>();
        }
        return audioMd5s;
    }

    public List<String> getAudioUrls() {
        if (audioUrls == null) {
            audioUrls = new ArrayList<>();
        }
        return audioUrls;
    }

    /**
     * ORs in a full alpha byte, so a stored 0x00336699 reads back as 0xFF336699 and any stored
     * alpha is ignored, while the field itself keeps the value that was set.
     */
    public int getBackgroundColor() {
        return backgroundColor | 0xff000000;
    }

    public float[] getCoordsVertices() {
        return coordsVertices;
    }

    public int getCubeMode() {
        return cubeMode;
    }

    public float[] getCubePoint() {
        return cubePoint;
    }

    public int getCubeShowSize() {
        return cubeShowSize;
    }

    public int getCubeTransLeft() {
        return cubeTransLeft;
    }

    public int getCubeTransTop() {
        return cubeTransTop;
    }

    public int getDiscountType() {
        return discountType;
    }

    public int getDiscountValue() {
        return discountValue;
    }

    public int getEndColor() {
        return endColor;
    }

    public int[] getFaceUpId() {
        return faceUpId;
    }

    public int getMarqueeDensity() {
        return marqueeDensity;
    }

    public int getMarqueeMode() {
        return marqueeMode;
    }

    public int getMarqueeSpeed() {
        return marqueeSpeed;
    }

    public int getMarqueeStyle() {
        return marqueeStyle;
    }

    public int getMarqueeWidth() {
        return marqueeWidth;
    }

    public boolean needModelAnim() {
        return needModelAnim;
    }

    public float[] getSimpleCoords() {
        return simpleCoords;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getVirtualHeight() {
        return virtualHeight;
    }

    public int getVirtualWidth() {
        return virtualWidth;
    }

    /**
     * This may store null; the next getAudioMd5s call then replaces it with an empty list instead
     * of returning null.
     */
    public void setAudioMd5s(List<String> audioMd5s) {
        this.audioMd5s = audioMd5s;
    }

    public void setAudioUrls(List<String> audioUrls) {
        this.audioUrls = audioUrls;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCoordsVertices(float[] coordsVertices) {
        this.coordsVertices = coordsVertices;
    }

    public void setCubeMode(int cubeMode) {
        this.cubeMode = cubeMode;
    }

    public void setCubePoint(float[] cubePoint) {
        this.cubePoint = cubePoint;
    }

    public void setCubeShowSize(int cubeShowSize) {
        this.cubeShowSize = cubeShowSize;
    }

    public void setCubeTransLeft(int cubeTransLeft) {
        this.cubeTransLeft = cubeTransLeft;
    }

    public void setCubeTransTop(int cubeTransTop) {
        this.cubeTransTop = cubeTransTop;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public void setDiscountValue(int discountValue) {
        this.discountValue = discountValue;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setFaceUpId(int[] faceUpId) {
        this.faceUpId = faceUpId;
    }

    public void setMarqueeDensity(int marqueeDensity) {
        this.marqueeDensity = marqueeDensity;
    }

    public void setMarqueeMode(int marqueeMode) {
        this.marqueeMode = marqueeMode;
    }

    public void setMarqueeSpeed(int marqueeSpeed) {
        this.marqueeSpeed = marqueeSpeed;
    }

    public void setMarqueeStyle(int marqueeStyle) {
        this.marqueeStyle = marqueeStyle;
    }

    public void setMarqueeWidth(int marqueeWidth) {
        this.marqueeWidth = marqueeWidth;
    }

    public void setNeedModelAnim(boolean needModelAnim) {
        this.needModelAnim = needModelAnim;
    }

    public void setSimpleCoords(float[] simpleCoords) {
        this.simpleCoords = simpleCoords;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setVirtualHeight(int virtualHeight) {
        this.virtualHeight = virtualHeight;
    }

    public void setVirtualWidth(int virtualWidth) {
        this.virtualWidth = virtualWidth;
    }
}
