/*
 * Tracks whether the temperature and brightness sensors are present from per-reading reports: a
 * hit marks the sensor present and resets its miss counter, and misses mark it absent only once
 * the counter passes 18, that is after 19 misses in a row. Both flags start false.
 */
package net.jalrotro.commander.server.serialport.util;

public class SensorExistJudge {

    public static int tempCountIndex;
    public static int brightCountIndex;

    public static boolean isTempExist;
    public static boolean isBrightExist;

    public static boolean isTempExist(){
        return isTempExist;
    }

    public static boolean isBrightExist(){
        return isBrightExist;
    }

    public static void setTempCount(boolean exist) {
        if (exist) {
            tempCountIndex = 0;
            isTempExist = true;
        } else {
            tempCountIndex++;
            if (tempCountIndex > 18) {
                isTempExist = false;
            }
        }
    }

    public static void setBrightCount(boolean exist) {
        if (exist) {
            brightCountIndex = 0;
            isBrightExist = true;
        } else {
            brightCountIndex++;
            if (brightCountIndex > 18) {
                isBrightExist = false;
            }
        }
    }


}
