package app.cloud.socket;

import android.os.SystemClock;

import app.log.LogUtil;
import app.resources.TextSink;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Objects;

import net.jalrotro.commander.server.cloudserver.MessageController;

public class CloudWebSocket extends WebSocketClient implements TextSink {

    public MessageController.ChangeListener listener;

    public MessageController messageController;

    public boolean running;
    public CloudWebSocket() {
        this(URI.create(System.getProperty("commander.cloud.uri", "ws://203.0.113.10:7200")));
    }

    public long lastPongTime;

    @Override
    public void onOpen(ServerHandshake handshake) {
        LogUtil.info("log_cloud", "socket open " + uri);
        messageController = MessageController.getInstance();
        messageController.addListener(this);
        running = true;
        lastPongTime = SystemClock.uptimeMillis();
        new PongWatchdog(this).start();
        messageController.handler.login();
    }

    @Override
    public void onMessage(String message) {
        MessageController.getInstance().onMessage(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogUtil.info("log_cloud", "socket close " + code + " " + reason);
        running = false;
        MessageController.getInstance().handler.connections.remove(this);
        if (listener != null) {
            listener.onChanged();
        }
    }

    @Override
    public void onError(Exception ex) {
        ex.printStackTrace();
        LogUtil.info("log_cloud", ex.toString());
    }

    public CloudWebSocket(URI uri) {
        super(uri);

        // Lost-connection check every 30 s.
        setConnectionLostTimeout(30);
        CloudClient handler = MessageController.getInstance().handler;
        handler.connections.remove(this);
        handler.connections.add(this);
    }

    @Override
    public void write(String data) {
        if (isOpen()) {
            send(data);
        }
    }

    @Override
    public void onWebsocketPong(WebSocket conn, Framedata h) {
        super.onWebsocketPong(conn, h);
        messageController.handler.sendStatus();
        lastPongTime = SystemClock.uptimeMillis();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CloudWebSocket;
    }

    @Override
    public int hashCode() {
        return Objects.hash(CloudWebSocket.class);
    }
}
