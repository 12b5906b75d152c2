package net.jalrotro.commander.model.dbmodel;

import app.log.LogUtil;

import app.util.CommonUtils;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.model.property.ScreenProperty;

/**
 * One program: a screen of the given size holding windows. In the database the windows are kept
 * in their own table and listed here by id in windowIds, a JSON string array; the screen settings
 * are kept as ScreenProperty JSON in property.
 */
public class ProgramScreen implements Program {
    @Expose
    public String id;
    @Expose
    public String name;
    @Expose
    public boolean play;
    @Expose
    public boolean isDefault;
    public String windowIds;
    @Expose
    public int width;
    @Expose
    public int height;
    @Expose
    public String property;
    /**
     * File name of the thumbnail; the editor names it after the id.
     */
    @Expose
    public String thumb;

    @Expose
    public boolean isUsbProgram;
    /**
     * Screens whose order is never set keep 999, like sheets.
     */
    public int order = 999;
    public boolean shouldCopy;
    public int adapterScreen;

    /**
     * Size of the screen the program was made for, used when width or height is 0.
     */
    @Expose
    public int screenWidth;
    @Expose
    public int screenHeight;

    /**
     * Starts as an empty list so windows can be added at once. Not stored in the screen row.
     */
    @Expose
    public List<ProgramWindow> windows = new ArrayList<>();

    public ProgramScreen() {
    }

    public ProgramScreen(String id, String name, boolean play, boolean isDefault, String windowIds, int width, int height, String property, String thumb) {
        this.id = id;
        this.name = name;
        this.play = play;
        this.isDefault = isDefault;
        this.windowIds = windowIds;
        this.width = width;
        this.height = height;
        this.property = property;
        this.thumb = thumb;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isPlay() {
        return play;
    }

    @Override
    public void setPlay(boolean play) {
        this.play = play;
    }

    @Override
    public boolean getIsDefault() {
        return isDefault;
    }

    @Override
    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getWindowIds() {
        return windowIds;
    }

    public void setWindowIds(String windowIds) {
        this.windowIds = windowIds;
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
    public void setProperty(ScreenProperty property) {
        this.property = property == null ? null : CommonUtils.getGson().toJson(property);
    }

    /**
     * A new ScreenProperty parsed from property on each call; null when there is none or it does
     * not parse.
     */
    public ScreenProperty getJsonProperty() {
        try {
            return CommonUtils.getGson().fromJson(property, ScreenProperty.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("log_tag", "parse error");
        }
        return null;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public boolean isUsbProgram() {
        return isUsbProgram;
    }

    @Override
    public void setUsbProgram(boolean usbProgram) {
        isUsbProgram = usbProgram;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public boolean isShouldCopy() {
        return shouldCopy;
    }

    @Override
    public void setShouldCopy(boolean shouldCopy) {
        this.shouldCopy = shouldCopy;
    }

    public void setAdapterScreen(int adapterScreen) {
        this.adapterScreen = adapterScreen;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public List<ProgramWindow> getWindows() {
        return windows;
    }

    public void setWindows(List<ProgramWindow> windows) {
        this.windows = windows;
    }

    /**
     * Position of the first media with this md5AndLength inside the media list of the window
     * holding it, windows searched in order; -1 when none has it.
     */
    public int indexOfMedia(String md5AndLength) {
        for (ProgramWindow window : windows) {
            List<Media> mediaList = window.getMediaList();
            for (int i = 0; i < mediaList.size(); i++) {
                if (md5AndLength != null && md5AndLength.equals(mediaList.get(i).getMd5AndLength())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || ProgramScreen.class != obj.getClass()) return false;
        // A screen with a null id equals only itself.
        return id != null && id.equals(((ProgramScreen) obj).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int compareTo(Program another) {
        if (another instanceof ProgramScreen) {
            // Ascending by order, so a screen with order 3 comes before one left at 999.
            return order - ((ProgramScreen) another).order;
        }
        // A ProgramSheet compares this screen as smaller, so screens sort before sheets.
        return -1;
    }
}
