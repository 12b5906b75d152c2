/*
 * Holds two static helpers: one reports whether this app's main process is below foreground
 * importance, the other picks the pixel size an image request is overridden to, keeping the source
 * aspect ratio and capping either side at 4096.
 */
package app.util2;

import android.app.ActivityManager;
import android.content.Context;

import app.text.TextBuilder;

import app.glide.AppRequestBuilder;
import app.log.LogUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.jalrotro.commander.BaseApp;

public class AppUtils {
    static {
        new AtomicInteger(1);
    }

    /**
     * 判断app是否处于后台状态
     */
    public static boolean isAppInBackground() {
        Context context = BaseApp.getAppContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        // Only the process whose name equals the package name is examined. Any importance other
        // than IMPORTANCE_FOREGROUND counts as background, including visible or service levels. If
        // no process matches, the loop ends and false is returned.
        for (ActivityManager.RunningAppProcessInfo info : tasks) {
            if (info.processName.equals(context.getPackageName())) {
                LogUtil.info("ffff", TextBuilder.start("此app importance =")
                        .append(info.importance)
                        .append(",getPackageName")
                        .append(context.getPackageName()).toString());
                if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    LogUtil.info("ffff", TextBuilder.start("处于后台")
                            .append(info.processName).toString());
                    return true;
                } else {
                    LogUtil.info("ffff", TextBuilder.start("处于前台")
                            .append(info.processName).toString());
                    break;
                }
            }
        }
        return false;
    }

    /**
     * The first two sizes are the source width and height, and the last two are the target width
     * and height; every override call receives values truncated to int.
     */
    public static void applyTargetSize(AppRequestBuilder requestBuilder, float width, float height, float desWidth, float desHeight) {
        if (width <= desWidth || height <= desHeight) {//w不大于目标w，或h不大于目标h
            // Example: a 5000x1000 source with a 1920x1080 target lands here since 1000 <= 1080;
            // the width ratio 1.22 beats 0.24, so the result is 4096x819.
            if (width > 4096 || height > 4096) {
                float ratioWidth = width / 4096;
                float ratioHeight = height / 4096;
                if (ratioWidth > ratioHeight) {
                    width = 4096;
                    height = height / ratioWidth;
                } else {
                    height = 4096;
                    width = width / ratioHeight;
                }
                requestBuilder.override((int) width, (int) height);
                LogUtil.debug("log_tag", " width  " + (int) width + "  height " + (int) height);
            } else {
                LogUtil.debug("log_tag", "SIZE_ORIGINAL   width  " + width + "  height " + height);

                // A zero source side falls back to the target size.
                if (width == 0 || height == 0) {
                    requestBuilder.override((int) desWidth, (int) desHeight);
                } else {
                    requestBuilder.override((int) width, (int) height);
                }
            }
        } else {//w大于目标w，且h大于目标h，按较大的缩放比缩小，结果不超过4096
            float ratioWidth = desWidth / width;
            float ratioHeight = desHeight / height;
            // Example: 4000x3000 into 1920x1080 gives ratios 0.48 and 0.36. The larger, 0.48, is
            // applied to both sides, giving 1920x1440, which covers the target on both axes.
            if (ratioWidth >= ratioHeight) {
                desHeight = height * ratioWidth;
            } else {
                desWidth = width * ratioHeight;
            }
            if (desWidth > 4096 || desHeight > 4096) {
                float limitRatioWidth = desWidth / 4096;
                float limitRatioHeight = desHeight / 4096;
                if (limitRatioWidth > limitRatioHeight) {
                    desHeight = desHeight / limitRatioWidth;
                    desWidth = 4096;
                } else {
                    desWidth = desWidth / limitRatioHeight;
                    desHeight = 4096;
                }
            }
            requestBuilder.override((int) desWidth, (int) desHeight);
            LogUtil.debug("log_tag", " width  " + (int) desWidth + "  height " + (int) desHeight);
        }
    }
}
