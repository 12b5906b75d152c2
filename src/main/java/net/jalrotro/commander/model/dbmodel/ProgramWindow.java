/*
 * Describes one rectangular window of a program: its position and size, the media it plays, an
 * optional border effect stored as JSON text, and layout extras such as rotation, a horizontal
 * shift and lists of extra rectangles. The face it belongs to is either set directly or, by
 * default, worked out from its shifted left edge and the screen width. Identity is the id alone;
 * it drives equals and hashCode, and cloneChangeId gives a copy a fresh id. Cloning copies the
 * media list item by item but shares the other lists.
 */
package net.jalrotro.commander.model.dbmodel;

import android.graphics.Rect;

import app.log.LogUtil;

import app.util.CommonUtils;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.jalrotro.commander.model.effect_property.BorderEffect;
import net.jalrotro.commander.model.effect_property.EffectProperty;
import net.jalrotro.commander.model.othermodel.PlayList;

public class ProgramWindow implements Cloneable {
    /**
     * Values for windowType; the no-argument and four-int constructors leave windowType at 0.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_VIRTUAL = 1;
    public static final int TYPE_TEXT = 2;

    @Expose
    public String id;
    /**
     * x and top are the left and top edges, and width and height extend right and down from them,
     * as toRect shows.
     */
    @Expose
    public int x, top, width, height;

    /**
     * Starts empty rather than null, and clone relies on that because it walks this list.
     */
    @Expose
    public List<Media> mediaList = new ArrayList<>();

    public String fileSource;

    public String mediaIds;

    // 0 无 1边框
    @Expose
    public int effectType;
    /**
     * JSON text for the effect chosen by effectType; getJsonProperty parses it only when
     * effectType is 1.
     */
    @Expose
    public String effectProperty;
    public int windowType;//0 常规 1 虚拟屏
    public PlayList playList;
    @Expose
    public String playlistid;

    public static final long serialVersionUID = 2L;

    // 6 means the face is derived from the horizontal position
    public int faceId;
    public int rotation;

    public int displayMediaPosition;

    public int translateX;
    public List<Rect> videoCopyList;

    /**
     * Starts empty, so addDiscount can append without any setup.
     */
    public List<Rect> discountList = new ArrayList<>();
    public int discountType;
    public int discountWH;//折叠宽度
    public int minCount;

    /**
     * Every constructor sets faceId to 6, so the face follows the window's position until
     * setFaceId fixes it.
     */
    public ProgramWindow() {
        faceId = 0x6;
    }

    public ProgramWindow(String id, int x, int top, int width, int height, String mediaIds, int effectType, String effectProperty, String fileSource, int windowType) {
        this.id = id;
        this.x = x;
        this.top = top;
        this.width = width;
        this.height = height;
        this.mediaIds = mediaIds;
        this.effectType = effectType;
        this.effectProperty = effectProperty;
        this.fileSource = fileSource;
        this.windowType = windowType;
        faceId = 0x6;
    }

    public ProgramWindow(int x, int top, int width, int height) {
        this.x = x;
        this.top = top;
        this.width = width;
        this.height = height;
        faceId = 0x6;
    }

    public void setDisplayMediaPosition(int displayMediaPosition) {
        this.displayMediaPosition = displayMediaPosition;
    }

    public void setTranslateX(int translateX) {
        this.translateX = translateX;
    }

    public void setEffectProperty(String effectProperty) {
        this.effectProperty = effectProperty;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setMediaIds(String mediaIds) {
        this.mediaIds = mediaIds;
    }

    public String getFileSource() {
        return fileSource;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public int getDisplayMediaPosition() {
        return displayMediaPosition;
    }

    public int getTranslateX() {
        return translateX;
    }

    public List<Rect> getVideoCopyList() {
        return videoCopyList;
    }

    public void setVideoCopyList(List<Rect> videoCopyList) {
        this.videoCopyList = videoCopyList;
    }

    public int getEffectType() {
        return effectType;
    }

    public String getEffectProperty() {
        return effectProperty;
    }

    public int getFaceId(int screenWidth) {
        // The face is the screen-width index of the shifted left edge: x 2000, translateX 0 and
        // screenWidth 1920 give 1. Integer division truncates, so any edge inside the first screen
        // width gives 0, and a screenWidth of 0 throws ArithmeticException.
        if (this.faceId == 0x6) {
            return (x + translateX) / screenWidth;
        }
        return this.faceId;
    }

    public int getRotation() {
        return rotation;
    }

    public String getId() {
        return id;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return top;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.top = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Rect toRect() {
        // Rect takes right and bottom edges rather than a size: x 10, top 20, width 100 and height
        // 50 give (10, 20, 110, 70).
        return new Rect(this.x, this.top, this.x + this.width, this.top + this.height);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<Media> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
    }

    public String getMediaIds() {
        return mediaIds;
    }

    public int getWindowType() {
        return windowType;
    }

    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    public PlayList getPlayList() {
        return playList;
    }

    public void setPlayList(PlayList playList) {
        this.playList = playList;
    }

    public String getPlaylistid() {
        return playlistid;
    }

    public void setPlaylistid(String playlistid) {
        this.playlistid = playlistid;
    }

    /**
     * Takes the template's media list object itself, not a copy, so later edits to either list
     * show in both windows; the id, position and size stay this window's own.
     */
    public void remoteWindowCopy(ProgramWindow template) {
        this.setMediaList(template.getMediaList());
        this.setEffectProperty(template.getEffectProperty());
        this.setEffectType(template.getEffectType());
    }

    /**
     * Only effectType 1 yields a BorderEffect, and every other type gives null. A null
     * effectProperty also gives null from Gson, and a parse failure is logged and returns null.
     * The cast is unchecked, so T must be a type BorderEffect can be assigned to, or the failure
     * surfaces where the result is used.
     */
    public <T extends EffectProperty> T getJsonProperty() {
        try {
            switch (effectType) {
                case 1:
                    return (T) CommonUtils.getGson().fromJson(effectProperty, BorderEffect.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("log_tag", "parse error");
        }
        return null;
    }

    public void addDiscount(Rect rect) {
        discountList.add(rect);
    }

    public List<Rect> getDiscountList() {
        return discountList;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountWH(int discountWH) {
        this.discountWH = discountWH;
    }

    public int getDiscountWH() {
        return discountWH;
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || ProgramWindow.class != obj.getClass()) return false;
        // A window with a null id equals only itself; a matching id is enough, whatever the
        // position or media.
        return id != null && id.equals(((ProgramWindow) obj).id);
    }

    @Override
    public int hashCode() {
        // A null id maps to 0, which keeps the hash consistent with equals, since equals compares
        // only the id.
        if (this.id == null) {
            return 0;
        }
        return this.id.hashCode();
    }

    @Override
    public ProgramWindow clone() {
        try {
            // After the field-by-field copy, only mediaList is replaced, with a list of per-item
            // clones; discountList, videoCopyList and playList stay shared with the source.
            ProgramWindow clone = (ProgramWindow) super.clone();
            List<Media> mediaList1 = new ArrayList<>();
            for (Media media : this.mediaList) {
                mediaList1.add(media.clone());
            }
            clone.setMediaList(mediaList1);
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ProgramWindow cloneChangeId() {
        ProgramWindow window = clone();
        // Without a new id the copy would still equal its source under equals and hashCode; a
        // random UUID makes it a distinct window.
        window.setId(UUID.randomUUID().toString());
        return window;
    }
}
