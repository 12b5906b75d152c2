/*
 * An identified play list that holds its MediaFile entries as a list, next to a separate
 * mediaFileIds string. The two are never synchronised by this code.
 */
package net.jalrotro.commander.model.othermodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class PlayList {
    @Expose
    public List<MediaFile> files;

    @Expose
    public String id;

    @Expose
    public String mediaFileIds;

    public String getId() {
        return this.id;
    }

    public String getMediaFileIds() {
        return this.mediaFileIds;
    }

    /**
     * The first call on a null list creates an empty ArrayList and stores it. The returned list is
     * the live one, so items added to it stay in this playlist. After setMediaFiles(null), the
     * next call creates a new empty list again.
     */
    public List<MediaFile> getMediaFiles() {
        if (this.files == null) {
            this.files = new ArrayList<>();
        }
        return this.files;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMediaFileIds(String mediaFileIds) {
        this.mediaFileIds = mediaFileIds;
    }

    public void setMediaFiles(List<MediaFile> mediaFiles){
        this.files = mediaFiles;
    }

}
