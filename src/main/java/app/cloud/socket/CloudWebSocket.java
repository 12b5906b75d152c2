package app.cloud.socket;

import android.os.SystemClock;

import app.log.LogUtil;
import app.resources.TextSink;

import j.c.b_2;
import j.c.d_2;
import j.c.e.a_2;
import j.c.i.f_2;

import java.net.URI;
import java.util.ArrayList;
import java.util.Objects;

import net.jalrotro.commander.server.cloudserver.MessageController;

public class CloudWebSocket extends a_2 implements TextSink {

    public MessageController.ChangeListener listener;

    public MessageController messageController;

    public boolean running;
    public CloudWebSocket() {
        this(URI.create("ws://203.0.113.10:7200"));
    }

    public long lastPongTime;

    @Override
    public void a(Exception ex) {
        ex.printStackTrace();
        LogUtil.info("log_cloud", ex.toString());
    }

    public CloudWebSocket(URI uri) {
        super(uri);

        d_2.u = false;
        f = 30;

        // 心跳间隔时间为0, 则不运行计时器
        if (f <= 0) {
            if (d_2.u) {
                System.out.println("Connection lost timer stopped");
            }
            c();
        } else if (g_4) {
            if (d_2.u) {
                System.out.println("Connection lost timer restarted");
            }
            try {
                for (b_2 con : new ArrayList<>(d())) {
                    if (con instanceof d_2) {
                        ((d_2) con).d();
                    }
                }
            } catch (Exception e) {
                if (d_2.u) {
                    System.out.println("Exception during connection lost restart: " + e.getMessage());
                }
            }
            e();
        }
        CloudClient handler = MessageController.getInstance().handler;
        handler.connections.remove(this);
        handler.connections.add(this);
    }

    @Override
    public void write(String data) {
        if (i.c()) {
            i.a(data);
        }
    }

    @Override
    public void b(b_2 conn, f_2 h) {
        super.b(conn, h);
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
