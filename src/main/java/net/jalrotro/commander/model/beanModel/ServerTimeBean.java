/*
 * Response carrying curTimeMills with an optional timeZoneId and an isInternetTime flag; its three
 * constructors fill successively more of these fields, and setters allow later changes.
 */
package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

public class ServerTimeBean extends BaseResponse {
    public long curTimeMills;
    public String timeZoneId;
    public boolean isInternetTime;

    /**
     * timeZoneId stays null and isInternetTime stays false.
     */
    public ServerTimeBean(long curTimeMills) {
        this.curTimeMills = curTimeMills;
    }

    /**
     * isInternetTime stays false.
     */
    public ServerTimeBean(long curTimeMills, String timeZoneId) {
        this.curTimeMills = curTimeMills;
        this.timeZoneId = timeZoneId;
    }

    public ServerTimeBean(long curTimeMills, String timeZoneId, boolean isInternetTime) {
        this.curTimeMills = curTimeMills;
        this.timeZoneId = timeZoneId;
        this.isInternetTime = isInternetTime;
    }

    public long getCurTimeMills() {
        return curTimeMills;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public boolean isInternetTime() {
        return isInternetTime;
    }

    public void setCurTimeMills(long curTimeMills) {
        this.curTimeMills = curTimeMills;
    }

    public void setInternetTime(boolean internetTime) {
        isInternetTime = internetTime;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }
}
