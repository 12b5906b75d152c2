/*
 * Holds one shared client that sends byte payloads. getInstance builds the singleton with
 * double-checked locking, so the mode passed on any later call is ignored. In mode 1, sendData
 * calls ensureConnected, which starts at most one ConnectTask thread at a time, waits half a
 * second and then checks whether the link came up. Failure toasts are posted only when handler is
 * set, and host must be set before a connect can succeed.
 */
package net.solvonix;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import app.data.BytePayload;
import app.log.ByteArrayPool;
import app.log.ByteFormatter;
import app.log.LogUtil;
import app.log.ToastUtil;
import net.solvonix.codec.MessageCodec;

import org.greenrobot.eventbus.EventBus;

/**
 * In mode 1 frames go over TCP, and in mode 2 payloads are posted on EventBus.getDefault(). Other modes send nothing.
 */
public class TcpClient {
    /**
     * volatile so the unlocked first check in getInstance sees a fully built client.
     */
    public static volatile TcpClient instance;

    public TcpClient(int mode) {
        this.mode = mode;
    }

    public static TcpClient getInstance(int mode) {
        if (instance == null) {
            synchronized (TcpClient.class) {
                if (instance == null) {
                    instance = new TcpClient(mode);
                }
            }
        }
        return instance;
    }

    public Context context;
    public Handler handler;
    public int mode;

    public String host;
    public volatile boolean connected = false;
    public volatile TcpConnection connection;
    private Thread connectThread;

    public boolean ensureConnected() {
        if (mode == 2) return true;
        // Both flags must hold: ConnectTask sets the client flag, and TcpConnection.close clears
        // the connection flag when a read or write fails.
        if (connected && connection.connected) return true;

        LogUtil.warn("log_tag", "重新连接");

        connected = false;
        host = host;
        String hostName = host;

        // The lock keeps two callers from both starting a connect thread; a connect thread that is
        // still running is left to finish instead.
        synchronized (this) {
            if (!connected && (connectThread == null || !connectThread.isAlive())) {
                connectThread = new Thread(new ConnectTask(this, hostName));
                connectThread.start();
            }
        }

        try {
            // Fixed grace period for the connect thread; a connect slower than 500 ms makes this
            // call return false even if it succeeds later.
            Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!connected || !connection.connected) {
            if (handler != null) {
                handler.post(() -> ToastUtil.showToast(context, "操作失败，请检查网络连接", Toast.LENGTH_SHORT));
            }
            return false;
        }
        return true;
    }

    public boolean sendData(byte[] data) {
        if (mode == 1) {
            boolean mSendSuccess = false;
            // Before the first successful connect, connection is null, so this branch goes
            // straight to "no connection" without calling ensureConnected or starting a connect.
            if (connection != null && ensureConnected()) {
                // Local copy, so a reconnect that swaps the field mid-send does not change the
                // stream being written.
                TcpConnection connection = this.connection;
                if (!connection.socket.isClosed() && connection.output != null) {
                    try {
                        int dataLen = data.length;
                        ByteFormatter.dump();
                        String str = null;
                        LogUtil.info("log_tag", "msgLength  " + dataLen + "  ---  sendMsgData " + str);
                        connection.output.write(MessageCodec.packFrame(data));
                        connection.output.flush();
                        mSendSuccess = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // close clears the connection's connected flag, so the next send goes
                        // through ensureConnected and reconnects.
                        connection.close();
                    }
                } else {
                    LogUtil.info("log_tag", "socket closed");
                }
                // data goes back to ByteArrayPool on both the success and socket-closed paths, so
                // callers must not reuse the array after sending.
                ByteArrayPool.instance.release(data);
                return mSendSuccess;
            } else {
                LogUtil.info("log_tag", "no connection");
                if (handler != null) {
                    handler.post(() -> ToastUtil.showToast(context, "无网络连接，请重试", Toast.LENGTH_SHORT));
                }
                return false;
            }
        } else if (mode == 2) {
            EventBus.getDefault().post(new BytePayload(data));
            return true;
        } else {
            return false;
        }
    }
}
