/*
 * A media entry carried in a PlayList. It adds play time, name, id, type and mediaid to what
 * ImageProperty already holds. Each added field is marked @Expose for Gson and has a plain getter
 * and setter.
 */
package net.jalrotro.commander.model.othermodel;

import com.google.gson.annotations.Expose;

import net.jalrotro.commander.model.property.ImageProperty;

public class MediaFile extends ImageProperty {
    @Expose
    public long playTime;
    @Expose
    public String name;
    /**
     * id and mediaid are stored separately, and no setter copies one into the other.
     */
    @Expose
    public String id;
    /**
     * The type code is stored as given, with no check against a set of values.
     */
    @Expose
    public int type;
    @Expose
    public String mediaid;

    public String getId() {
        return this.id;
    }

    public String getMediaid() {
        return mediaid;
    }

    public String getName() {
        return this.name;
    }

    public long getPlayTime() {
        return this.playTime;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setType(int type) {
        this.type = type;
    }

}
