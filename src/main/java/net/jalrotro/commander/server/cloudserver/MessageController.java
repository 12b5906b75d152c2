/*
 * Acts as the process-wide cloud message hub: it picks the protocol client at construction,
 * forwards every incoming message to it and records when the last one arrived. A background
 * watchdog on a single-thread executor wakes every 32 seconds. If cloud reboot is enabled and no
 * message has arrived within the configured number of minutes, it probes an external URL. When the
 * probe fails, it reboots the device, at most three times as counted in preferences.
 */
package net.jalrotro.commander.server.cloudserver;

import androidx.annotation.Keep;

import app.cloud.socket.CloudClient;
import app.cloud.socket.CloudMessageHandler;
import app.cloud.cardinfo.DisplayController;
import app.log.LogUtil;
import app.resources.CloudListener;
import app.resources.TextSink;
import app.lorritro.PreferenceStore;
import app.lorritro.WifiHelper;

import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageController implements CloudListener {
    public static MessageController instance;

    public interface ChangeListener {
        void onChanged();
    }

    @Keep
    public static class MResponse {
        @Keep
        public String type;
        @Keep
        public Integer id;
        @Keep
        public String command_id;
        @Keep
        public Integer status;
        @Keep
        public String tips;
        @Keep
        public String token;
        @Keep
        public Map<String, Object> params;
        @Keep
        public String groupName;
        @Keep
        public JsonElement data;
    }

    /**
     * Receives the reply for one request; HaiKangMsgHandler.request stores one per pending id and
     * uses it to release its waiting caller.
     */
    public interface ResponseCallback {
        void onResponse(MResponse response);
    }

    public static class ResultHolder<T> {
        public T value;
    }

    /**
     * The first call builds the controller, and with it the watchdog thread; later calls return
     * the same object.
     */
    public static MessageController getInstance() {
        if (instance == null) {
            instance = new MessageController();
        }
        return instance;
    }

    /** Show state of the cloud message text, switched by the front-panel keys 208 (show) and 209 (hide). */
    public static class MessageDisplay {
        public int showState = 1;

        /**
         * Posting the display object itself on the default EventBus lets subscribers read the new
         * showState from the event.
         */
        public void setShowState(int showState) {
            this.showState = showState;
            EventBus.getDefault().post(this);
        }
    }

    public MessageDisplay messageDisplay = new MessageDisplay();
    public static final String TAG_NET = "log_cloud";
    public ExecutorService executor;
    public CloudClient handler;
    /**
     * Written by onMessage on the receiving thread and read by the watchdog thread, hence
     * volatile.
     */
    public volatile long lastMessageTime;
    public MessageController() {
        executor = Executors.newSingleThreadExecutor();
        initHandler();
        lastMessageTime = System.currentTimeMillis();
        // The watchdog loop runs for the life of the executor and ends only after a reboot has
        // been requested.
        executor.execute(() -> {
            PreferenceStore prefs = PreferenceStore.getInstance();
            while (true) {
                try {
                    Thread.sleep(32 * 1000);
                    // 检查是否开启了云控制 启动断网重启
                    if (!prefs.prefs.getBoolean("CLOUD_REBOOT_OPEN", false)) {
                        continue;
                    }
                    long minute = 60 * 1000;
                    // 过去多久没有收到云控消息
                    long shouldCheckTime = prefs.prefs.getInt("CLOUD_MONITOR_TIME", 20) * minute;
                    if (System.currentTimeMillis() - this.lastMessageTime > shouldCheckTime) {
                        //  重启之前尝试连接下外网 最多重启3次
                        if (prefs.prefs.getInt("CLOUD_REBOOT_COUNT", 0) < 3) {
                            int code = 0;
                            // The probe is tried twice. A 200 response skips the reboot for this
                            // round. An exception from the probe counts as a failed attempt.
                            for (int i = 0; i < 2; i++) {
                                try {
                                    code = WifiHelper.openConnection(System.getProperty("commander.probe.url", "https://www.baidu.com/")).getResponseCode();
                                } catch (Exception probeError) {
                                    code = 0;
                                    probeError.printStackTrace();
                                }
                                if (code == 200) {
                                    break;
                                }
                            }
                            if (code != 200) {
                                // The count is raised before rebooting; once it reaches 3, the
                                // check above stops any further reboot.
                                prefs.prefs.edit()
                                        .putInt("CLOUD_REBOOT_COUNT",
                                                prefs.prefs.getInt("CLOUD_REBOOT_COUNT", 0) + 1)
                                        .apply();
                                DisplayController.getInstance().rebootDevice();
                                // break leaves the watchdog loop because the device is going down.
                                break;
                            } else {
                                LogUtil.info(TAG_NET, "can ping no need to restart ");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public void initHandler() {
        // Type 1 selects CloudMessageHandler and type 2 selects HaiKangMsgHandler; any other value
        // leaves handler null, and the methods below dereference it.
        int type = PreferenceStore.getInstance().getCloudMsgHandlerType();
        if (type == 1) {
            handler = new CloudMessageHandler();
        } else if (type == 2) {
            handler = new HaiKangMsgHandler();
        }
    }

    public void addListener(TextSink listener) {
        // Removing before adding keeps a single entry when the same listener registers again.
        handler.connections.remove(listener);
        handler.connections.add(listener);
    }

    public void onMessage(String msg) {
        // react to any message
        this.lastMessageTime = System.currentTimeMillis();
        LogUtil.debug(TAG_NET, "onMessage:" + msg);
        handler.onMessage(msg);
    }

    public void sendUpdateSystem(int id, String commandId,  int status, String msg, String sig) {
        handler.sendUpdateStatus(id, commandId, status, msg, sig);
    }

}
