/*
 * Filters Android log output by one static level and prefixes each message with the thread name
 * and the caller's source location. Each logging method checks the level and rejects an empty tag
 * or message, then builds the text through formatMessage with a location from callerLocation,
 * which reads the stack of a Throwable created inside that logging method. setDebugEnabled and
 * setLevel change the level for every caller. Error messages are written at any level.
 */
package app.log;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    public static LogLevel level = LogLevel.TYPE_LOG_LEVEL_ERROR;

    public static void setDebugEnabled(boolean isDebug) {
        if (isDebug) {
            setLevel(LogLevel.TYPE_LOG_LEVEL_DEBUG);
        } else {
            setLevel(LogLevel.TYPE_LOG_LEVEL_ERROR);
        }
    }

    public static void error(String str, String str2) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            Log.e(str, formatMessage(str2, callerLocation(new Throwable())));
        }
    }

    /**
     * Produces "thread   location   message", e.g. "main   (Foo.java:12)  (run)   hello"; a null
     * argument yields null.
     */
    public static String formatMessage(String str, String str2) {
        if (str == null || str2 == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(Thread.currentThread().getName());
            sb.append("   ");
            sb.append(str2);
            sb.append("   ");
            sb.append(str);
        } catch (Exception e) {
            sb.append(e.getMessage());
        }
        return sb.toString();
    }

    public static void info(String str, String str2) {
        // Info is written only at DEBUG or INFO, expressed by excluding ERROR and WARNING.
        if (!(LogLevel.TYPE_LOG_LEVEL_ERROR == level || LogLevel.TYPE_LOG_LEVEL_WARNING == level || TextUtils.isEmpty(str) || TextUtils.isEmpty(str2))) {
            Log.i(str, formatMessage(str2, callerLocation(new Throwable())));
        }
    }

    public static void warn(String str, String str2) {
        // Warnings are written at every level except ERROR.
        if (LogLevel.TYPE_LOG_LEVEL_ERROR != level && !TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            Log.w(str, formatMessage(str2, callerLocation(new Throwable())));
        }
    }

    public static void debug(String str, String str2) {
        if (LogLevel.TYPE_LOG_LEVEL_DEBUG == level) {
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
                Log.d(str, formatMessage(str2, callerLocation(new Throwable())));
            }
        }
    }

    public static void setLevel(LogLevel typeLevel) {
        // The change itself is logged at debug priority whatever the current level is.
        Log.d("LogUtil", "typeLevel=" + typeLevel);
        level = typeLevel;
    }

    public enum LogLevel {
        TYPE_LOG_LEVEL_DEBUG(1),
        TYPE_LOG_LEVEL_INFO(2),
        TYPE_LOG_LEVEL_WARNING(3),
        TYPE_LOG_LEVEL_ERROR(4);
        /**
         * The filters in this class compare constants directly and never read this number.
         */
        public final int m_iEnumValue;

        LogLevel(int iEnumValue) {
            this.m_iEnumValue = iEnumValue;
        }
    }

    // Describes the frame that called the logging method: file, line and method name
    public static String callerLocation(Throwable th) {
        StackTraceElement[] stackTrace = th.getStackTrace();
        // Frame 0 is the logging method that created the Throwable, so frame 1 is its caller; a
        // trace with no such frame gives "(Unknown Source)".
        if (stackTrace.length <= 1) {
            return "(Unknown Source)";
        }
        StackTraceElement stackTraceElement = stackTrace[1];
        StringBuilder sb = new StringBuilder();
        // A negative line number means none is available, so only the file name is shown.
        if (stackTraceElement.getLineNumber() >= 0) {
            sb.append("(");
            sb.append(stackTraceElement.getFileName());
            sb.append(":");
            sb.append(stackTraceElement.getLineNumber());
            sb.append(")");
        } else {
            sb.append("(");
            sb.append(stackTraceElement.getFileName());
            sb.append(")");
        }
        sb.append("  (");
        sb.append(stackTraceElement.getMethodName());
        sb.append(")");
        return sb.toString();
    }
}
