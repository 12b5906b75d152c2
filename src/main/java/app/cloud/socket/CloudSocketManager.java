/*
 * Keeps one WebSocket link to the cloud server open and reconnects it on a background
 * HandlerThread. scheduleReconnect starts the thread on demand and posts message 1066, whose
 * handler runs connect. A successful connect quits that thread, and the socket's listener calls
 * scheduleReconnect again when it is invoked. The enabled flag gates both paths and close clears
 * it. The server address, port and handler type are persisted in PreferenceStore and turned into
 * the target uri by buildUri.
 */
package app.cloud.socket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import app.display.control.DisplayController;
import app.device.info.DeviceInfo;
import app.log.LogUtil;
import app.lorritro.PreferenceStore;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.server.cloudserver.MessageController;

public class CloudSocketManager {
    /**
     * Created eagerly when the class loads, so the constructor reads PreferenceStore then, and
     * reads DeviceInfo too when the handler type is not 1.
     */
    public static final CloudSocketManager INSTANCE = new CloudSocketManager();

    public CloudWebSocket socket;
    public Handler handler;
    public HandlerThread handlerThread;
    public URI uri = null;
    public long lastConnectTime = 0;
    public boolean connected = false;
    /**
     * Starts false; scheduleReconnect and connect do nothing until it is set true.
     */
    public boolean enabled = false;

    public CloudSocketManager() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        this.uri = buildUri(preferenceStore.getSocketServerUri(), preferenceStore.getCloudHttpPort());
    }

    public synchronized void scheduleReconnect() {
        if (!enabled) {
            return;
        }
        if (handlerThread == null) {
            handlerThread = new HandlerThread("socket 重连");
            handlerThread.start();
            handler = new ReconnectHandler(handlerThread.getLooper());
        }
        // Dropping a pending 1066 first leaves at most one reconnect queued. Attempts are spaced
        // at least 61 seconds from the last one: 20 seconds after an attempt the delay is 61 - 20
        // = 41 seconds.
        handler.removeMessages(1066);
        long l = SystemClock.uptimeMillis() - lastConnectTime;
        if (l < 60 * 1000) {
            handler.sendEmptyMessageDelayed(1066, 61 * 1000 - l);
        } else {
            handler.sendEmptyMessage(1066);
        }
    }

    public synchronized void close() {
        enabled = false;
        if (handler != null) {
            handler.removeMessages(1066);
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
            handler = null;
        }
        if (this.socket != null) {
            this.socket.close();
            this.socket = null;
        }
    }

    /**
     * 更新服务器地址和HTTP端口
     */
    public final void updateServerAddress(String server, String httpPort) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        preferenceStore.prefs.edit().putString("SOCKET_SERVER_URI", server).apply();
        preferenceStore.prefs.edit().putString("CLOUD_HTTP_PORT", httpPort).apply();
        uri = buildUri(server, httpPort);
        // Closing the current socket lets the next connect build a new one against the new uri,
        // because connect replaces a closing or closed socket.
        if (this.socket != null) {
            this.socket.close();
        }
    }

    /**
     * 构建WebSocket URI
     */
    public final URI buildUri(String server, String httpPort) {
        URI create = null;
        try {
            if (!TextUtils.isEmpty(httpPort)) {
                if (PreferenceStore.getInstance().getCloudMsgHandlerType() == 1) {
                    create = URI.create("ws://" + server + ":" + httpPort+"?from=pandora");
                } else {
                    create = URI.create("ws://" + server + ":" + httpPort + "/" + "websocket/led/" + DeviceInfo.getInstance().device.getDeviceId());
                }

            } else {
                if (PreferenceStore.getInstance().getCloudMsgHandlerType() == 1) {
                    create = URI.create("ws://" + server + ":7200?from=pandora");
                } else {
                    create = URI.create("ws://" + server + ":23519" + "/" + "websocket/led/" + DeviceInfo.getInstance().device.getDeviceId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return create;
    }

    /**
     * 设置WebSocket处理方式
     */
    public void setMessageHandlerType(int handlerType) {
        PreferenceStore store = PreferenceStore.getInstance();
        store.prefs.edit().putInt("CLOUD_MSG_HANDLER_TYPE", handlerType).apply();
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        uri = buildUri(preferenceStore.getSocketServerUri(), preferenceStore.getCloudHttpPort());
        if (this.socket != null) {
            this.socket.close();
        }
        MessageController.getInstance().initHandler();
    }

    /**
     * 应用服务器地址，支持地址或者 地址+端口 的形式
     *
     * @param serverAddress 支持 IP+端口 的形式，举例 x.x.x.x:y
     *                      如果未提供端口，则使用默认端口
     * @return 如果套接服务器地址正确，则返回 true，否则返回 false
     */
    public boolean applyServerAddress(String serverAddress) {
        // Only an address with exactly one colon is split into host and port. Any other count uses
        // the first part with an empty port, so buildUri applies the default port. Settings are
        // saved only when buildUri returns a non-null uri.
        String[] s = serverAddress.split(":");
        if (s.length == 2) {
            URI buildUri = buildUri(s[0], s[1]);
            if (buildUri != null) {
                updateServerAddress(s[0], s[1]);
                return true;
            }
        } else {
            URI buildUri = buildUri(s[0], "");
            if (buildUri != null) {
                updateServerAddress(s[0], "");
                return true;
            }
        }
        return false;
    }

    public class ReconnectHandler extends Handler {

        public ReconnectHandler(Looper looper) {
            super(looper);
        }

        public void connect() {
            if (!enabled) {
                return;
            }
            LogUtil.debug("log_cloud", "connect connect");
            removeMessages(1066);
            if (socket != null && socket.isOpen()) {
                connected = true;
                return;
            }
            // A socket that is neither open, closing nor closed gets no new attempt here, only the
            // 60-second retry below.
            if (socket == null || socket.isClosing() || socket.isClosed()) {
                socket = new CloudWebSocket(uri);
                // When invoked, the listener drops the socket, queues a reconnect and updates the
                // display according to the Consts mode flags.
                socket.listener = () -> {
                    socket = null;
                    scheduleReconnect();
                    if (Consts.IS_REFRESH_MODE) {
                        DisplayController.getInstance().refresh();
                    } else if (Consts.IS_INTERVAL_MODE) {
                        DisplayController.getInstance().removeInterval(500);
                    }
                    connected = false;
                };
                try {
                    // Recorded before the blocking attempt, so scheduleReconnect measures its
                    // 61-second spacing from here.
                    lastConnectTime = SystemClock.uptimeMillis();
                    boolean connected = socket.connectBlocking(3, TimeUnit.SECONDS);
                    if (connected) {
                        DisplayController.getInstance().addInterval(500);
                        CloudSocketManager.this.connected = true;
                        // On success the reconnect thread is no longer needed. The handler is
                        // dropped and its thread quit under the manager's lock, and the return
                        // skips the retry, so the next scheduleReconnect starts a fresh thread.
                        synchronized (CloudSocketManager.this) {
                            if (handler != null) {
                                handler.removeMessages(1066);
                                handler = null;
                            }
                            if (handlerThread != null) {
                                handlerThread.quit();
                                handlerThread = null;
                            }
                            return;
                        }
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
            }
            // Reached on timeout, interruption or an in-between socket state, and retries in 60
            // seconds on this handler.
            sendEmptyMessageDelayed(1066, 60 * 1000);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1066) {
                connect();
            }
        }
    }
}
