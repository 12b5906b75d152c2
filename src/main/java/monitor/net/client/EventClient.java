package monitor.net.client;

import app.log.LogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Watches the HTTP calls of the clients it is given to: logs each call's start, end and
 * failure with its URL and duration.
 */
public class EventClient {
    private static volatile EventClient instance;

    public final EventListener eventListener = new EventListener() {
        private final Map<Call, Long> startTimes = new ConcurrentHashMap<>();

        @Override
        public void callStart(Call call) {
            startTimes.put(call, System.currentTimeMillis());
            LogUtil.info("log_tag", "http start " + call.request().url());
        }

        @Override
        public void callEnd(Call call) {
            LogUtil.info("log_tag", "http end " + call.request().url() + " " + (System.currentTimeMillis() - startTimes.remove(call)) + " ms");
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            startTimes.remove(call);
            LogUtil.error("log_tag", "http failed " + call.request().url() + " " + ioe);
        }
    };

    public static EventClient getInstance() {
        if (instance == null) {
            synchronized (EventClient.class) {
                if (instance == null) {
                    instance = new EventClient();
                }
            }
        }
        return instance;
    }
}
