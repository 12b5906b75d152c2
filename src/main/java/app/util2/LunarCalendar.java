package app.util2;

import android.icu.util.ChineseCalendar;
import android.icu.util.ULocale;

import java.util.Calendar;

/**
 * The Chinese lunar date of a moment, read in the time zone of the Calendar it is made from.
 */
public class LunarCalendar {
    public static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    public static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    public static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** Lunar month, 1 to 12. */
    public final int month;
    /** Lunar day of the month, 1 to 30. */
    public final int day;
    public final boolean leapMonth;

    public LunarCalendar(Calendar calendar) {
        ChineseCalendar chinese = new ChineseCalendar(
                android.icu.util.TimeZone.getTimeZone(calendar.getTimeZone().getID()), ULocale.CHINA);
        chinese.setTimeInMillis(calendar.getTimeInMillis());
        month = chinese.get(ChineseCalendar.MONTH) + 1;
        day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        leapMonth = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    /** For example 农历闰四月初八; days 10, 20 and 30 read 初十, 二十 and 三十. */
    public String getLunarDate() {
        String dayText;
        if (day == 10) {
            dayText = "初十";
        } else if (day == 20) {
            dayText = "二十";
        } else if (day == 30) {
            dayText = "三十";
        } else {
            dayText = DAY_TENS[day / 10] + DAY_UNITS[(day - 1) % 10];
        }
        return "农历" + (leapMonth ? "闰" : "") + MONTHS[month - 1] + "月" + dayText;
    }
}
