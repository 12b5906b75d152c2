/*
 * Models one timed action, identified by an ACTION_* code, and turns its HH:mm:ss start and end
 * strings into millisecond instants on the day of a given time. getScheduleStartTime and
 * getScheduleEndTime apply the optional date-range and weekday limits. They return -1 when that
 * day is excluded and cache their result in scheduleStartTime and scheduleEndTime.
 * isCurScheduleInTime and genSecondSchedule are built on those two methods. mergeSchedule and
 * genSecondSchedule cut a lower-priority list around a higher-priority one and edit the lower
 * entries in place. All parsing and formatting go through the shared static formatters, which
 * resetTimeZone can swap.
 */
package net.jalrotro.commander.model.othermodel;

import app.util.CommonUtils;

import com.google.gson.annotations.Expose;

import app.log.LogUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.jalrotro.commander.model.dbmodel.Program;

/**
 * 时间不能跨00:00:00
 * */
public class ScheduleData implements Comparable<ScheduleData>,Serializable,Cloneable{


    /**
     * 节目:1,亮度:2,音量:3,
     * 灭屏:4,唤醒:5,信号切换:6,
     *  关闭继电器:7,开启继电器:8
     *  1、2路亮度设置ACTION_BRIGHT  ACTION_THIRD_BRIGHT 和ACTION_THIRD_SCREEN
     * **/

    public static final int  ACTION_PROGRAM = 1;
    public static final int  ACTION_BRIGHT = 2;
    public static final int  ACTION_VOLUME = 3;
    public static final int  ACTION_SCREEN_OFF = 4;
    public static final int  ACTION_SCREEN_ON = 5;
    public static final int  ACTION_SOURCE_CHANGE = 6;
    public static final int  ACTION_RELAY_OFF = 7;
    public static final int  ACTION_RELAY_ON = 8;
    public static final int  ACTION_THIRD_BRIGHT = 9;
    public static final int  ACTION_THIRD_SCREEN = 10;

    /**
     * Decides how the end instant is found: ACTION_PROGRAM uses endTime, the two screen actions
     * get a fixed 5-second window, and every other code gets end 0, so it stays due from its start
     * onward.
     */
    @Expose
    public int action;//执行的动作 ACTION_*

    /**
     * Zero-padded HH:mm:ss within one day. It is joined to a yyyy/MM/dd date before parsing, and
     * compareTo orders these strings lexically, which matches clock order only while the padding
     * is kept.
     */
    @Expose
    public String startTime;//开始时间 HH:mm:ss
    /**
     * For programs the end second is included: getTodayEndTime adds 1001 ms, so 09:00:00 ends at
     * 09:00:01.001.
     */
    @Expose
    public String endTime;//结束时间 HH:mm:ss

    public boolean isSelected;

    public Program program;

    @Expose
    public int playCount = 1;//播放次数

    @Expose
    public String id;//序号

    @Expose
    public String name;//名称

    @Expose
    public int level = 1;

    @Expose
    public boolean isDateLimit;//仅进入指定日期范围执行

    @Expose
    public boolean isWeekLimit;//仅在指定星期范围执行

    @Expose
    public int value;//设置值
    @Expose
    public int defaultValue;//默认值
    public String volumeSettingTime;

    public String brightSettingTime;


    /**
     * Cache of the last getScheduleStartTime result. It is -1 when a limit excludes the day and 0
     * after resetScheduleTime or a failed parse. genSecondSchedule overwrites it with the trimmed
     * start.
     */
    public long scheduleStartTime;//当日开始时间毫秒

    /**
     * Cache of the last getScheduleEndTime result, with the same -1 and 0 cases. For actions
     * without a window it is 0 even on valid days.
     */
    public long scheduleEndTime;//当日结束时间毫秒

    /**
     * Milliseconds since today's start, set only when isCurScheduleInTime returns true. It is
     * transient, so Java serialization leaves it out.
     */
    public transient long haveStartTime;//执行播放了多久

    @Expose
    public String dateStart;//限制日期范围
    @Expose
    public String dateEnd;//限制日期范围

    /**
     * Bitmask with bit (day-1) set for each enabled Calendar day, where Sunday is day 1. For
     * example, 34 (bits 1 and 5) enables Monday and Friday.
     */
    @Expose
    public int validWeek;//限制星期范围

    /**
     * Shared by every instance and by every static helper; resetTimeZone replaces both formatters.
     */
    public static SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    public static SimpleDateFormat hourSdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
    /**
     * A single shared Calendar; isCurTimeInWeek and getLastWeekTime set its time before reading
     * the day of week.
     */
    public static Calendar calendar = Calendar.getInstance();


    /**
     * 需要判断是否生效
     * **/
    public   boolean isCurScheduleInTime(long curTimeMills){
        // Both calls also refresh the cached scheduleStartTime and scheduleEndTime fields as a
        // side effect.
        long startTimeMills = getScheduleStartTime(curTimeMills);
        long endTimeMills = getScheduleEndTime(curTimeMills);
        // A start of -1 (day excluded) or 0 (startTime did not parse) means the entry is not
        // active now.
        if(startTimeMills<=0) {
            return false;
        }

        // Windowed actions need start <= now < end. Example: a screen action at 08:00:00 runs
        // until 08:00:05, so now 08:00:03 gives true with haveStartTime 3000.
        if(action==ScheduleData.ACTION_PROGRAM || action==ScheduleData.ACTION_SCREEN_ON
                ||action==ScheduleData.ACTION_SCREEN_OFF){
            if(curTimeMills >= startTimeMills && curTimeMills < endTimeMills){
                haveStartTime = curTimeMills-startTimeMills;
                return true;
            }
        }else{
            // Other actions have end 0, so they count as active from their start for the rest of
            // that day.
            if(curTimeMills >= startTimeMills){
                haveStartTime = curTimeMills-startTimeMills;
                return true;
            }
        }
        return false;
    }

    /**
     * true:该星期几有效 (1为周日)
     * */
    public boolean isTodayInWeek(int week) {
        // Example: week 2 (Monday) tests bit 1, value 2; week 1 (Sunday) tests bit 0.
        return  (validWeek & (1 << (week-1))) != 0;
    }

    /**
     * Parses a full yyyy/MM/dd HH:mm:ss string with hourSdf. On a ParseException the stack trace
     * is printed and 0 is returned.
     */
    public static long String2Mills(String timeStr){
        try {
            Date date = hourSdf.parse(timeStr);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the next midnight after timeMills, found as that day's 23:59:59 plus one second in
     * the formatters' time zone. Returns 0 if parsing fails.
     */
    public static long getNextDayTime(long timeMills){
        String dateStr = dateSdf.format(timeMills);
        try {
            Date dd = hourSdf.parse(dateStr+" 23:59:59");
            return dd.getTime()+1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Clears the cached instants of the higher list, then returns the other argument list itself
     * when either side is empty. Otherwise it cuts the lower list around the higher one, so the
     * lower list may be edited in place.
     */
    public static List<ScheduleData> mergeSchedule(List<ScheduleData> greaterScheduleList, List<ScheduleData> lowerScheduleList) {
        for(ScheduleData data : greaterScheduleList){
            data.resetScheduleTime();
        }
        if(greaterScheduleList.isEmpty()){
            return lowerScheduleList;
        }
        if(lowerScheduleList.isEmpty()){
            return greaterScheduleList;
        }
        return genSecondSchedule(greaterScheduleList,lowerScheduleList);
    }

    /**
     * 请添加第二套后 调用此方法
     * 将第二套排期按照第一套排期分割成可以用的第二套
     * */
    public static List<ScheduleData> genSecondSchedule(List<ScheduleData> greaterScheduleList, List<ScheduleData> lowerScheduleList) {
        // One snapshot of now is used for every instant, so all entries resolve against the same
        // day.
        long curTimeMills = System.currentTimeMillis();
        List<ScheduleData> newDataLt = new ArrayList<>();
        for(ScheduleData greaterData : greaterScheduleList) {
            long greaterStartTime = greaterData.getScheduleStartTime(curTimeMills);
            // Entries excluded today (start <= 0) never cut the lower list.
            if (greaterStartTime > 0) {
                long greaterEndTime = greaterData.getScheduleEndTime(curTimeMills);
                // Walks backwards so that remove(i) does not shift entries that are still to be
                // visited.
                for (int i = lowerScheduleList.size() - 1; i >= 0; i--) {
                    ScheduleData lowerData = lowerScheduleList.get(i);
                    // Instants are re-derived from the startTime and endTime strings on every
                    // pass, so the edits below carry over through those strings and not through
                    // the cached fields.
                    long lowerStartTime = lowerData.getScheduleStartTime(curTimeMills);
                    if (lowerStartTime > 0) {
                        long lowerEndTime = lowerData.getScheduleEndTime(curTimeMills);

                        // A lower entry lying wholly within the higher one is dropped. Example: a
                        // higher program 08:00:00-09:00:00 ends at 09:00:01.001, so a lower
                        // program 08:10:00-08:50:00 goes. A lower entry with end 0 is also dropped
                        // if it starts at or after the higher start and either the higher end is 0
                        // or the lower start comes before it.
                        if(lowerStartTime>= greaterStartTime && lowerEndTime<=greaterEndTime
                                && (lowerEndTime > 0 || greaterEndTime == 0 || lowerStartTime < greaterEndTime)){
                            lowerScheduleList.remove(i);
                        }else {
                            // A lower start inside the higher window moves to greaterEnd - 1001,
                            // which for a program is the higher entry's own endTime, e.g.
                            // 09:00:00. substring(11) keeps the HH:mm:ss part of the formatted
                            // text.
                            if (lowerStartTime >= greaterStartTime && lowerStartTime < greaterEndTime) {
                                lowerData.scheduleStartTime = greaterEndTime - 1001;
                                lowerData.startTime = hourSdf.format(new Date(lowerData.scheduleStartTime)).substring(11);
                            }

                            // A lower end inside the window is pulled back to the higher start.
                            // These checks use the values read before any change, so both can
                            // apply to one entry.
                            if (lowerEndTime > greaterStartTime && lowerEndTime <= greaterEndTime) {
                                lowerData.scheduleEndTime = greaterStartTime;
                                lowerData.endTime = hourSdf.format(new Date(lowerData.scheduleEndTime)).substring(11);
                            }

                            // A lower entry that spans the whole higher window is split. A shallow
                            // clone keeps the head up to the higher start, and the original keeps
                            // the tail from the higher end time. A higher entry with end 0 never
                            // splits anything.
                            if (greaterEndTime > 0 && lowerStartTime < greaterStartTime && lowerEndTime > greaterEndTime) {
                                ScheduleData newData = lowerData.clone();
                                newData.scheduleEndTime = greaterStartTime;
                                newData.endTime = hourSdf.format(new Date(newData.scheduleEndTime)).substring(11);
                                newDataLt.add(newData);

                                lowerData.scheduleStartTime = greaterEndTime - 1001;
                                lowerData.startTime = hourSdf.format(new Date(lowerData.scheduleStartTime)).substring(11);
                            }
                        }
                    }
                }
            }
        }
        // With no new pieces the result is a fresh list with the higher entries first, then the
        // trimmed lower ones, unsorted.
        if(newDataLt.isEmpty()){
            List<ScheduleData> scheduleDataList = new ArrayList<>();
            scheduleDataList.addAll(greaterScheduleList);
            scheduleDataList.addAll(lowerScheduleList);
            LogUtil.info("log_tag"," scheduleDataList  "+scheduleDataList );
            return scheduleDataList;
        }
        // New head pieces join the lower list and the whole pass runs again, so every higher entry
        // also cuts them. A pass that splits nothing ends the recursion.
        lowerScheduleList.addAll(newDataLt);
        return genSecondSchedule(greaterScheduleList,lowerScheduleList);
    }

    /**
     * Joins the calendar day of curTimeMills with startTime. Returns 0 when startTime is null or
     * not in HH:mm:ss form.
     */
    private long getTodayStartTime(long curTimeMills){
        String amt = dateSdf.format(curTimeMills);
        try {
            return hourSdf.parse(amt + " " + this.startTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same as getTodayStartTime, but for any given HH:mm:ss string.
     */
    public long getTodayTime(long curTimeMills, String startTime){
        String amt = dateSdf.format(curTimeMills);
        try {
            return hourSdf.parse(amt + " " + startTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Programs end 1001 ms after their end second, so endTime itself is still inside the window.
     * Screen on/off entries last 5000 ms from their start. Every other action, and any
     * ParseException, yields 0.
     */
    private long getTodayEndTime(long curTimeMills){
        String amt = dateSdf.format(curTimeMills);
        try {
            if(action==ACTION_PROGRAM){
                return hourSdf.parse(amt + " " + this.endTime).getTime()+1000+1;
            }else if(action==ACTION_SCREEN_OFF || action == ACTION_SCREEN_ON){
                return getTodayStartTime(curTimeMills)+5000;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * true:curTime所在的星期几有效
     * */
    private boolean isCurTimeInWeek(long curTime) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), which matches the bit layout of
        // validWeek.
        calendar.setTimeInMillis(curTime);
        int weekOfYear = calendar.get(Calendar.DAY_OF_WEEK);

        return isTodayInWeek(weekOfYear);
    }

    private boolean isTodayInDate(long curTime){
        // The range runs from dateStart 00:00:00 to the midnight after dateEnd, with both ends
        // inclusive. A date that fails to parse becomes 0: as a start bound it lets any time pass,
        // and as an end bound it rejects any time after 1000 ms.
        if(curTime<String2Mills(dateStart+" 00:00:00") || curTime>String2Mills(dateEnd+" 23:59:59")+1000){
            return false;
        }
        return true;
    }

    public long getScheduleStartTime(long curTime){
        // Every enabled limit must pass for the day of curTime. Any failure stores and returns -1;
        // otherwise it stores today's start instant, which is 0 if startTime fails to parse.
        if(isDateLimit() && isWeekLimit()){
            if(isTodayInDate(curTime) && isCurTimeInWeek(curTime)){
                scheduleStartTime = getTodayStartTime(curTime);
            }else{
                scheduleStartTime = -1;
            }
        }else if(isDateLimit()){
            if(isTodayInDate(curTime)){
                scheduleStartTime = getTodayStartTime(curTime);
            }else{
                scheduleStartTime = -1;
            }
        }else if(isWeekLimit()){
            if(isCurTimeInWeek(curTime)){
                scheduleStartTime = getTodayStartTime(curTime);
            }else{
                scheduleStartTime = -1;
            }
        }else{
            scheduleStartTime = getTodayStartTime(curTime);
        }
        return scheduleStartTime;
    }

    /**
     * Moves nextTime forward a day at a time until its weekday is enabled, and returns nextTime
     * unchanged if its own day already is. Returns 0 when seven steps find none, as with validWeek
     * 0. Example: with only Monday enabled and a Saturday start, Saturday and Sunday fail, so the
     * result is two days later.
     */
    public long getLastWeekTime(long nextTime){
        calendar.setTimeInMillis(nextTime);
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        int i=0;
        while (true){
            if(!isTodayInWeek(week)){
                if(++week>7) week = 1;
                i++;
                // Steps by a fixed 86,400,000 ms, not by calendar day.
                nextTime += 1000 * 86400;
            }else {
                break;
            }
            if(i >= 7){
                return 0;
            }
        }
        return nextTime;
    }

    /**
     * Uses the same limit checks as getScheduleStartTime, so both return -1 on the same days; the
     * end itself comes from getTodayEndTime.
     */
    public long getScheduleEndTime(long curTime){
        if(isDateLimit() && isWeekLimit()){
            if(isTodayInDate(curTime) && isCurTimeInWeek(curTime)){
                scheduleEndTime = getTodayEndTime(curTime);
            }else{
                scheduleEndTime = -1;
            }
        }else if(isDateLimit()){
            if(isTodayInDate(curTime)){
                scheduleEndTime = getTodayEndTime(curTime);
            }else{
                scheduleEndTime = -1;
            }
        }else if(isWeekLimit()){
            if(isCurTimeInWeek(curTime)){
                scheduleEndTime = getTodayEndTime(curTime);
            }else{
                scheduleEndTime = -1;
            }
        }else{
            scheduleEndTime = getTodayEndTime(curTime);
        }
        return scheduleEndTime;
    }

    /**
     * Clears the cached instants; mergeSchedule calls this on every higher-list entry before
     * merging.
     */
    public void resetScheduleTime() {
        scheduleStartTime = 0;
        scheduleEndTime = 0;
    }

    /**
     * Entries match on action, startTime, endTime, dateStart and dateEnd, with null checks only
     * for the two dates. value, the weekday mask, level and the other fields are ignored.
     */
    public boolean equals(Object object){
        if(object instanceof ScheduleData){
            ScheduleData data = (ScheduleData)object;
            if(data.getAction() == getAction()){
                if(data.getStartTime().equals(getStartTime())
                        && data.getEndTime().equals(getEndTime())){
                    if((data.getDateStart() == null ? getDateStart() == null : data.getDateStart().equals(getDateStart()))
                            && (data.getDateEnd() == null ? getDateEnd() == null : data.getDateEnd().equals(getDateEnd()))){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Object.clone makes a shallow copy, so the Program reference is shared. The time strings are
     * immutable, so genSecondSchedule can retime a clone without touching its source.
     */
    @Override
    public ScheduleData clone() {
        try {
            return (ScheduleData) super.clone();
        }catch (CloneNotSupportedException e){
            return null;
        }

    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Program getProgram() {
        return program;
    }

    public void setProgram(Program program) {
        this.program = program;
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

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public boolean isDateLimit() {
        return isDateLimit;
    }

    public void setDateLimit(boolean dateLimit) {
        isDateLimit = dateLimit;
    }

    public boolean isWeekLimit() {
        return isWeekLimit;
    }

    public void setWeekLimit(boolean weeklimit) {
        isWeekLimit = weeklimit;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public int getValidWeek() {
        return validWeek;
    }

    public void setValidWeek(int validWeek) {
        this.validWeek = validWeek;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Clears bit week-1; for example, week 3 (Tuesday) clears value 4. setWeekCheck sets the same
     * bit.
     */
    public void setWeekUncheck(int week) {
        this.validWeek = this.validWeek & (~(1 << (week-1)));
    }

    public void setWeekCheck(int week) {
        this.validWeek = this.validWeek | ((1 << (week-1)));
    }


    /**
     * Lists enabled days as comma-joined labels from Sunday to Saturday and drops the trailing
     * comma. Returns empty text when no bit is set.
     */
    public String getWeekLimit() {
        StringBuilder sb = new StringBuilder();
        if(isTodayInWeek(1)){
            sb.append("日,");
        }
        if(isTodayInWeek(2)){
            sb.append("一,");
        }
        if(isTodayInWeek(3)){
            sb.append("二,");
        }
        if(isTodayInWeek(4)){
            sb.append("三,");
        }
        if(isTodayInWeek(5)){
            sb.append("四,");
        }
        if(isTodayInWeek(6)){
            sb.append("五,");
        }
        if(isTodayInWeek(7)){
            sb.append("六,");
        }
        if(sb.length()>1){
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }

    /**
     * Builds JSON text of zero-based day numbers (0 = Sunday) and parses it with Gson; validWeek
     * 34 gives [1,5]. With no days the length check leaves the lone bracket, so the text is [] and
     * the array is empty.
     */
    public int[] getWeekLimitArr() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if(isTodayInWeek(1)){
            sb.append("0,");
        }
        if(isTodayInWeek(2)){
            sb.append("1,");
        }
        if(isTodayInWeek(3)){
            sb.append("2,");
        }
        if(isTodayInWeek(4)){
            sb.append("3,");
        }
        if(isTodayInWeek(5)){
            sb.append("4,");
        }
        if(isTodayInWeek(6)){
            sb.append("5,");
        }
        if(isTodayInWeek(7)){
            sb.append("6,");
        }

        if(sb.length()>1){
            sb.deleteCharAt(sb.length()-1);
        }

        sb.append("]");
        return CommonUtils.getGson().fromJson(sb.toString(),int[].class);
    }

    /**
     * Uses only action, startTime and endTime, all of which equals compares, so equal entries
     * share a hash.
     */
    @Override
    public int hashCode() {
        return this.getAction()+this.startTime.hashCode()+this.endTime.hashCode();
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getVolumeSettingTime() {
        return volumeSettingTime;
    }

    public void setVolumeSettingTime(String volumeSettingTime) {
        this.volumeSettingTime = volumeSettingTime;
    }

    public String getBrightSettingTime() {
        return brightSettingTime;
    }

    public void setBrightSettingTime(String brightSettingTime) {
        this.brightSettingTime = brightSettingTime;
    }

    /**
     * Swaps the static formatters used by every instance. Cached instants derived before the swap
     * stay as they were.
     */
    public static void resetTimeZone(SimpleDateFormat newSdf, SimpleDateFormat newHourSdf){
        ScheduleData.dateSdf = newSdf;
        ScheduleData.hourSdf = newHourSdf;
    }

    public long getHaveStartTime() {
        return haveStartTime;
    }

    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("action: ").append(this.action).append("   value:  ").append(value)
                .append("  startTime: ").append(this.startTime).append("  endTime :").append(this.endTime);
        return sb.toString();
    }


    /**
     * 规则
     * 首先判断开始时间早晚 ,  开始时间相同的，比较结束时间早晚,
     * 要是结束时间都相同的, action值 小的,排序在前.
     * */
    @Override
    public int compareTo(ScheduleData scheduleData) {
        // Zero-padded HH:mm:ss strings sort lexically in clock order, so 08:00:00 comes before
        // 09:30:00. With equal starts and a null endTime on either side, only the action decides.
        if(this.startTime.equals(scheduleData.startTime)){
            if(this.endTime!=null && scheduleData.endTime!=null){
                if(this.endTime.equals(scheduleData.endTime)){
                    return this.action-scheduleData.action;
                }else {
                    return this.endTime.compareTo(scheduleData.endTime);
                }
            }else {
                return this.action-scheduleData.action;
            }
        }else {
            return this.startTime.compareTo(scheduleData.startTime);
        }

    }
}
