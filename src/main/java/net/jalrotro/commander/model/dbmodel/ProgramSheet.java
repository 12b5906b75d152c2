/*
 * Holds one program sheet: its identity and play flags, audio settings, ordering and version,
 * together with the screens, playlists, media and schedule that belong to it. Every field is
 * public and has plain accessors, so callers may use either, and any list returned is the live
 * list held here. Sheets sort by their order value and compare equal on a shared id or a shared
 * name. A clone is shallow, so it shares every list with its source.
 */
package net.jalrotro.commander.model.dbmodel;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.jalrotro.commander.model.othermodel.PlayList;
import net.jalrotro.commander.model.othermodel.ScheduleData;

public class ProgramSheet implements Program, Cloneable {
    /**
     * Gson writes and reads the fields marked with Expose when it is built to require that
     * annotation; with such a Gson the unmarked fields here, such as the text forms of play time
     * and count, are left out.
     */
    @Expose
    public String id;
    @Expose
    public String name;
    @Expose
    public boolean play;
    @Expose
    public boolean isDefault;
    public String programScreenIds;
    public String playTime, playCount, usePlayTime;
    public int volume;
    public boolean mute;
    public int adapterScreen;

    @Expose
    public boolean isUsbProgram;
    /**
     * Starts at 999, so compareTo places a sheet whose order was never set after any sheet given a
     * smaller order.
     */
    public int order = 999;
    // 版本号
    @Expose
    public int version;

    // 是否被参考
    public boolean shouldCopy;
    public boolean notPlay;

    /**
     * 节目单一面屏 节目
     */
    @Expose
    public List<ProgramScreen> programlist;

    /**
     * 节目单所在播放列表
     */
    @Expose
    public List<PlayList> playlists;
    // 本节目单的媒体列表
    @Expose
    public List<Media> medias;
    // 调度表
    public List<ScheduleData> scheduleTaskList;

    public List<ProgramSheet> programSheetList;

    public int getAdapterScreen() {
        return adapterScreen;
    }

    public List<Integer> getPlayCountList() {
        return playCountList;
    }

    public List<Integer> getPlayTimeList() {
        return playTimeList;
    }

    public List<Integer> getUsePlayTimeList() {
        return usePlayTimeList;
    }

    /**
     * List forms of the play settings; nothing in this class converts between these lists and the
     * matching string fields above.
     */
    @Expose
    public List<Integer> playCountList;
    @Expose
    public List<Integer> playTimeList;
    @Expose
    public List<Integer> usePlayTimeList;

    public ProgramSheet() {
    }

    /**
     * Sets only the identity, the flags and the text play settings; every list stays null and
     * order keeps its default of 999.
     */
    public ProgramSheet(String id, String name, boolean play, boolean isDefault, String programScreenIds, String playTime, String playCount, String usePlayTime) {
        this.id = id;
        this.name = name;
        this.play = play;
        this.isDefault = isDefault;
        this.programScreenIds = programScreenIds;
        this.playTime = playTime;
        this.playCount = playCount;
        this.usePlayTime = usePlayTime;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean getPlay() {
        return play;
    }

    @Override
    public boolean getIsDefault() {
        return isDefault;
    }

    public String getProgramScreenIds() {
        return programScreenIds;
    }

    public String getPlayTime() {
        return playTime;
    }

    public String getPlayCount() {
        return playCount;
    }

    public String getUsePlayTime() {
        return usePlayTime;
    }

    public List<ProgramSheet> getProgramSheetList() {
        return programSheetList;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setPlay(boolean play) {
        this.play = play;
    }

    @Override
    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setProgramScreenIds(String programScreenIds) {
        this.programScreenIds = programScreenIds;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public void setUsePlayTime(String usePlayTime) {
        this.usePlayTime = usePlayTime;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public int getVolume() {
        return volume;
    }

    public boolean getMute() {
        return mute;
    }

    public boolean isMute() {
        return mute;
    }

    @Override
    public boolean isShouldCopy() {
        return shouldCopy;
    }

    @Override
    public void setShouldCopy(boolean shouldCopy) {
        this.shouldCopy = shouldCopy;
    }

    @Override
    public boolean isPlay() {
        return play;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public boolean isUsbProgram() {
        return isUsbProgram;
    }

    @Override
    public void setUsbProgram(boolean usbProgram) {
        isUsbProgram = usbProgram;
    }

    public void setAdapterScreen(int adapterScreen) {
        this.adapterScreen = adapterScreen;
    }

    public void setPlaylists(List<PlayList> playlists) {
        this.playlists = playlists;
    }

    public List<PlayList> getPlaylists() {
        return playlists;
    }

    public List<ProgramScreen> getProgramlist() {
        return programlist;
    }

    public void setMedias(List<Media> medias) {
        this.medias = medias;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public void setProgramlist(List<ProgramScreen> programlist) {
        this.programlist = programlist;
    }

    public List<ScheduleData> getScheduleTaskList() {
        return scheduleTaskList;
    }

    public void setPlayCountList(List<Integer> playCountList) {
        this.playCountList = playCountList;
    }

    public void setPlayTimeList(List<Integer> playTimeList) {
        this.playTimeList = playTimeList;
    }

    public void setUsePlayTimeList(List<Integer> usePlayTimeList) {
        this.usePlayTimeList = usePlayTimeList;
    }

    public boolean isNotPlay() {
        return notPlay;
    }

    public void setNotPlay(boolean notPlay) {
        this.notPlay = notPlay;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || ProgramSheet.class != obj.getClass()) return false;
        // A sheet whose own id or name is null never equals another instance, but the identity
        // check above still lets it equal itself. When the other sheet's id is null the id test
        // fails and the names decide, e.g. ids "a" and null with both names "Main" are equal.
        ProgramSheet that = (ProgramSheet) obj;
        // equal when either the id or the name matches
        return !(id == null || name == null) && (id.equals(that.id) || name.equals(that.name));
    }

    @Override
    public int hashCode() {
        // equals matches on either the id or the name alone, so neither field can feed the hash
        // and every sheet shares one hash code.
        return 0;
    }

    @Override
    public ProgramSheet clone() {
        try {
            // Object.clone copies each field as it is, so programlist, playlists, medias and the
            // other lists are the same list objects in both sheets, and a change through one sheet
            // shows in the other.
            return (ProgramSheet) super.clone();
        } catch (CloneNotSupportedException e) {
            // not reached, the class is Cloneable
        }
        return null;
    }

    @Override
    public int compareTo(Program another) {
        if (another instanceof ProgramSheet) {
            // Ascending by order: order 3 against 999 gives -996, so the sheet with order 3 comes
            // first.
            return order - ((ProgramSheet) another).order;
        }
        // This sheet ranks after any Program that is not a ProgramSheet, whatever their orders.
        return 1;
    }
}
