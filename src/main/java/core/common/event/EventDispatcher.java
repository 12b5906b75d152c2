package core.common.event;

import android.util.Log;

/**
 * The process-wide log channel: one tag and a lowest priority (android.util.Log levels, 2 VERBOSE
 * .. 7 ASSERT), set once by {@link #init}. Messages below that priority are dropped.
 */
public class EventDispatcher {
    private static volatile String tag = "EventDispatcher";
    private static volatile int minPriority = Log.VERBOSE;

    public static void init(String logTag, int lowestPriority) {
        tag = logTag;
        minPriority = lowestPriority;
    }

    /** Logs the arguments, space separated, under the shared tag. */
    public static void dispatch(int priority, Object... args) {
        if (priority < minPriority) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(arg);
        }
        Log.println(priority, tag, sb.toString());
    }

    /** Logs one message; an empty tag means the shared one. */
    public static void log(int priority, String logTag, String message) {
        if (priority < minPriority) {
            return;
        }
        Log.println(priority, logTag == null || logTag.isEmpty() ? tag : logTag, String.valueOf(message));
    }
}
