package app.cloud.socket;

import android.os.SystemClock;

import app.log.LogUtil;

/**
 * 长时间没有更新 lastPongTime 就关闭连接
 */
public class PongWatchdog extends Thread {
    public final CloudWebSocket socket;

    public PongWatchdog(CloudWebSocket socket) {
        super();
        this.socket = socket;
    }

    @Override
    public void run() {
        while (socket.running) {
            try {
                Thread.sleep(10000);
                long uptimeMillis = SystemClock.uptimeMillis();
                if (uptimeMillis - socket.lastPongTime > 93 * 1000) { // 限时93s
                    LogUtil.error("log_tag", " pong error !!!!!!");
                    socket.running = false;
                    socket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
