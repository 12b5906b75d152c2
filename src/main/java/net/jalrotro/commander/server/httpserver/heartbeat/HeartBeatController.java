package net.jalrotro.commander.server.httpserver.heartbeat;

import app.display.control.DisplayController;
import app.log.LogUtil;

/**
 * Health check of the heartbeat models: while the player runs, a daemon thread feeds the board's watchdog through
 * the display backend (SpiDevice.feedWatchdog) every few seconds, so a hung player gets reset by the board.
 */
public class HeartBeatController {
    public static final long PERIOD_MS = 5000;
    public static HeartBeatController instance;

    public Thread thread;

    public static synchronized HeartBeatController instance() {
        if (instance == null) {
            instance = new HeartBeatController();
        }
        return instance;
    }

    public synchronized void startListen() {
        if (thread != null && thread.isAlive()) {
            return;
        }
        thread = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    DisplayController display = DisplayController.instance;
                    if (display != null && display.backend != null) {
                        display.backend.feedWatchdog();
                    }
                    Thread.sleep(PERIOD_MS);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    LogUtil.error("log_tag", "heartbeat: " + e);
                }
            }
        }, "heartbeat");
        thread.setDaemon(true);
        thread.start();
    }
}
