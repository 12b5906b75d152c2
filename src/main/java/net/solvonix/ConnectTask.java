/*
 * Opens a keep-alive TCP socket to the given host on fixed port 18100, wraps it in a TcpConnection
 * and starts its receive thread. On any failure the stack trace is printed and the client's
 * connected flag is cleared.
 */
package net.solvonix;

import android.os.Handler;

import app.log.LogUtil;

import java.net.Socket;

public class ConnectTask implements Runnable {
    public final TcpClient client;
    public final String host;

    public ConnectTask(TcpClient client, String host) {
        this.client = client;
        this.host = host;
    }

    @Override
    public void run() {
        try {
            LogUtil.info("log_tag", "连接RK(服务器) " + host + ":18100");
            Socket socket = new Socket(host, 18100);
            socket.setKeepAlive(true);
            client.connection = new TcpConnection(socket);
            client.connection.startReceiving();
            // Set last, so a thread that sees connected true also finds connection assigned and
            // receiving.
            client.connected = true;
        } catch (Exception e) {
            Handler handler = client.handler;
            e.printStackTrace();
            client.connected = false;
        }
    }
}
