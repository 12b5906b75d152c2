/*
 * Drives a front-panel text screen over a serial link by building each message as a string and
 * passing it to sendMsg, which encodes it and queues it on the shared SerialWriter's executor, or
 * logs and drops it when that writer has no port. init starts FrontScreenTask on its own thread
 * and sends the start-up image message. After half a second it also sends device state 0 and the
 * screen resolution. sendTimeLoop repeats the uptime and clock message about three times a second
 * and never returns. formatStringLength fits names to a fixed display width, counting CJK
 * ideographs as two columns.
 */
package net.jalrotro.commander.server.serialport.util;

import app.util.CommonUtils;

import android.os.SystemClock;

import app.text.TextBuilder;
import app.serial.SerialWriter;

import app.log.LogUtil;
import app.screen.FrontScreenTask;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class KA4FrontScreenUtil {

    /**
     * Shared by every parseCurTime call; SimpleDateFormat keeps mutable state, so concurrent
     * format calls from several threads need outside locking.
     */
    public static SimpleDateFormat hourSdf;

    static {
        hourSdf = new SimpleDateFormat("", Locale.getDefault());
    }

    /**
     * An interrupt only prints the trace and the loop goes on, so callers must give this method a
     * thread of its own.
     */
    public static void sendTimeLoop() {
        while (true) {
            sendTime("" + parseRunTime(), parseCurTime());
            try {
                Thread.sleep(335);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sums display width, 2 for chars in U+4E00..U+9FBB and 1 otherwise, and returns a shortened
     * prefix once the width reaches or passes maxLength before the last char; otherwise it pads
     * with spaces, e.g. "ab" with maxLength 5 has width 2 and gets three spaces.
     */
    public static String formatStringLength(String text, int maxLength) {
        if (text == null) {
            return "";
        }

        int textLength = 0;
        boolean lastIsChinese = false;
        int i;
        for (i = 0; i < text.length(); i++) {
            boolean isChinese = text.charAt(i) >= 0x4e00 && text.charAt(i) <= 0x9FBB;

            if (isChinese) {
                textLength += 2;
            } else {
                textLength += 1;
            }

            // 到达最大长度
            if (textLength == maxLength && i != text.length() - 1) {
                if (isChinese) {
                    return text.substring(0, i) + "";
                }
                // 如果前一个字符是中文，直接截取
                if (lastIsChinese) {
                    return text.substring(0, i - 1) + "";
                } else {
                    return text.substring(0, i - 1) + "";
                }
            }

            // 超过最大长度
            if (textLength > maxLength) {
                if (lastIsChinese) {
                    return text.substring(0, i - 1) + "";
                } else {
                    return text.substring(0, i - 1) + "";
                }
            }

            lastIsChinese = isChinese;
        }

        // 不够最大长度，补空格
        String space = "";
        for (int j = 0; j < maxLength - textLength; j++) {
            space = TextBuilder.concat(space, " ");
        }

        return TextBuilder.concat(text, space);
    }

    /**
     * 启动线程
     */
    public static void init() {
        new Thread(FrontScreenTask.INSTANCE).start();
        //开机显示logo
        loadStartImage();

        // The delayed sends run on a separate thread, so init returns without blocking its caller
        // for the 500 ms delay.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                sendDeviceState((byte) 0);
                // Index 0 of getScreenSize is sent as width and index 1 as height.
                sendResolution(CommonUtils.getScreenSize()[0], CommonUtils.getScreenSize()[1]);
            }
        }.start();
    }

    public static void loadStartImage() {
        sendMsg("");
    }

    public static String parseCurTime() {
        Date date = new Date();
        return hourSdf.format(date);
    }

    //运行时间：天、时、分、秒
    public static String parseRunTime() {
        // uptimeMillis counts from boot but stops during deep sleep, so this is awake time.
        long startTime = SystemClock.uptimeMillis();

        // Each unit subtracts the larger units already taken out; 90061000 ms gives days 1, hours
        // 25-24=1, mins 1501-1440-60=1, s 90061-86400-3600-60=1.
        long days = startTime / (24 * 60 * 60 * 1000);
        long hours = startTime / (60 * 60 * 1000) - days * 24;
        long mins = startTime / (60 * 1000) - days * 24 * 60 - hours * 60;
        long s = startTime / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - mins * 60;

        if (days == 0) {
            return "" + (hours < 10 ? "" + hours : hours) + "" + (mins < 10 ? "" + mins : mins) + "" + (s < 10 ? "" + s : s);
        } else {
            return "" + days + "" + (hours < 10 ? "" + hours : hours) + "" + (mins < 10 ? "" + mins : mins) + "" + (s < 10 ? "" + s : s);
        }
    }

    /**
     * 发送运行时间和当前时间
     *
     * @param runTime 运行时间
     * @param curTime 当前时间
     */
    public static void sendTime(String runTime, String curTime) {
        sendMsg("" + runTime + "" + curTime + "");
    }

    public static void sendCurPlayStatus(String name) {
        // The name always occupies 17 display columns, so the message length stays fixed.
        sendMsg("" + formatStringLength(name, 17) + "");
    }

    public static void sendDeviceState(byte status) {

        String msg = "";
        // Only statuses 4 and 8 pick another text; any other value, including the 0 sent by init,
        // keeps the default.
        if (status == 4) {
            msg = "";
        } else if (status == 8) {
            msg = "";
        }

        sendMsg("" + msg + "");
    }

    public static void sendFactoryInfo() {

        sendMsg("");
    }

    /**
     * 发送分辨率
     *
     * @param w 宽度
     * @param h 高度
     */
    public static void sendResolution(int w, int h) {
        sendMsg("" + w + "" + h + "");
    }

    /**
     * Creates the shared SerialWriter on first use; an unsupported charset only prints the trace
     * and nothing is sent.
     */
    public static void sendMsg(String msg) {

        try {
            if (SerialWriter.instance == null) {
                SerialWriter.instance = new SerialWriter();
            }
            SerialWriter writer = SerialWriter.instance;
            byte[] bytes = msg.getBytes("");
            if (writer.port == null) {
                LogUtil.error("", "");
            } else {
                // The write runs on the writer's executor, so this method returns before the bytes
                // reach the port.
                writer.executor.execute(() -> writer.write(bytes));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void sendVolume(int volume) {
    }

    public static void sendBright(int bright) {
    }
}
