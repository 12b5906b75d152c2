/*
 * Listens for TCP clients on the address given by bindAddress(18100) and keeps only the newest
 * client as currentConnection, which sendMessage writes outgoing frames to; mode 2 frames go onto
 * the default EventBus instead. startListening starts a thread that binds or rebinds the shared
 * serverSocket and then accepts in a loop, closing each previous client when a new one arrives.
 * stop() sets stopped and closes the client and the server socket, so the blocked accept throws
 * and the thread ends; any other failure restarts listening after 500 ms.
 */
package app.cardlink;

import app.data.ByteBlock;
import app.log.ByteArrayPool;
import app.log.ByteFormatter;
import app.log.LogUtil;
import protocol.frame.Frame;
import protocol.frame.PacketReader;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

public class CardLinkServer {
    public static CardLinkServer instance;
    public volatile ConnectionHandler currentConnection;
    /**
     * The previously accepted handler, closed when the next client connects so that only the
     * newest link stays open.
     */
    public ConnectionHandler lastConnection;
    public ServerSocket serverSocket = null;
    public boolean stopped = false;

    public static CardLinkServer getInstance() {
        if (instance == null) {
            instance = new CardLinkServer();
        }
        return instance;
    }

    /**
     * Mode 2 frames never touch the socket: their out bytes are wrapped in a ByteBlock and posted.
     * Every other frame is framed by PacketReader.encodeFrame and written to the current client.
     */
    public void sendMessage(Frame frame) {
        if (frame.mode == 2) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ByteBlock(frame.out));
            ByteArrayPool.instance.release(frame.raw);
        } else if (this.currentConnection != null) {
            byte[] bytes = PacketReader.encodeFrame(frame.out);
            // One snapshot of the volatile field, so the closed check, the write and a failure
            // close all act on the same handler even if a new client is accepted meanwhile.
            ConnectionHandler connectionHandler = this.currentConnection;
            if (connectionHandler.socket.isClosed() || connectionHandler.outputStream == null) {
                LogUtil.warn("log_tag", "socket closed");
            } else {
                try {
                    OutputStream outputStream = connectionHandler.outputStream;
                    int length = bytes.length;
                    ByteFormatter.prepare();
                    LogUtil.info("log_tag", "msgLength  " + length + "  ---  sendMsgData " + (String) null);
                    outputStream.write(bytes);
                    connectionHandler.outputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.warn("log_tag", "sendToClient Exception :" + e.getMessage());
                    connectionHandler.close();
                }
            }
            ByteArrayPool.instance.release(frame.raw);
            ByteArrayPool.instance.release(bytes);
        } else {
            LogUtil.info("log_tag", "no connection");
        }
    }

    // counts the starts: of two starts close together only the later one binds
    public volatile int starts;

    public void startListening() {
        // Captured before the thread starts; the rebind path compares it with starts after its 500
        // ms pause.
        final int start = ++starts;
        new Thread(new Runnable() {
            public void run() {
                ServerSocket listening = null;
                try {
                    if (CardLinkServer.this.serverSocket == null) {
                        LogUtil.info("log_tag", " serverSocket == null ");
                        CardLinkServer.this.serverSocket = new ServerSocket();
                        CardLinkServer.this.serverSocket.setReuseAddress(true);
                        try {
                            CardLinkServer.this.serverSocket.bind(net.jalrotro.commander.server.httpserver.AndroidWebServer.bindAddress(18100));
                        } catch (Exception e1) {
                            // Closing on a failed bind leaves serverSocket non-null but closed, so
                            // the retry from the catch below takes the isClosed branch and builds
                            // a new socket.
                            CardLinkServer.this.serverSocket.close();
                            throw e1;
                        }
                    } else if (CardLinkServer.this.serverSocket.isClosed()) {
                        LogUtil.info("log_tag", " serverSocket.isClosed() ");
                        // stop() also closes the current client and sets stopped; the flag is
                        // cleared at once so the accept loop can run, and a stop() that arrives
                        // during the pause sets it again.
                        CardLinkServer.this.stop();
                        CardLinkServer.this.stopped = false;
                        try {
                            Thread.sleep(500);
                            // stopped or started again while waiting: bind nothing, or the port stays taken
                            if (CardLinkServer.this.stopped || start != CardLinkServer.this.starts) return;
                            CardLinkServer.this.serverSocket = new ServerSocket();
                            CardLinkServer.this.serverSocket.setReuseAddress(true);
                            CardLinkServer.this.serverSocket.bind(net.jalrotro.commander.server.httpserver.AndroidWebServer.bindAddress(18100));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            CardLinkServer.this.serverSocket.close();
                            throw e2;
                        }
                    }
                    // Records which socket this thread serves, so the catch can tell a socket
                    // closed by stop() from another failure.
                    listening = CardLinkServer.this.serverSocket;
                    while (!CardLinkServer.this.stopped) {
                        LogUtil.info("log_tag", "phone startListen " + (!CardLinkServer.this.stopped));
                        // accept blocks until a client connects; the new handler replaces
                        // currentConnection before the old one is closed, so sendMessage moves to
                        // the new client at once.
                        CardLinkServer.this.currentConnection = new ConnectionHandler(CardLinkServer.this.serverSocket.accept());
                        // Reading runs on ConnectionHandler's single shared executor, so this new
                        // read loop only starts once the old handler's loop has ended; closing
                        // lastConnection next is what ends it.
                        CardLinkServer.this.currentConnection.startReceiving();
                        if (CardLinkServer.this.lastConnection != null) {
                            CardLinkServer.this.lastConnection.close();
                        }
                        CardLinkServer.this.lastConnection = CardLinkServer.this.currentConnection;
                        LogUtil.info("log_tag", "有客户端连接");
                    }
                } catch (Exception e3) {
                    LogUtil.error("log_tag", "send data not enable!!!!!!!!!!!!!!!!!!!!!!!!!!!" + e3.getMessage());
                    // a socket closed by stop() ends this thread, even when a new start has run since: a second
                    // listener would bind the port again and keep it
                    if (!CardLinkServer.this.stopped && (listening == null || !listening.isClosed())) {
                        // Any other failure, such as a bind error (listening still null) or a lost
                        // client socket, retries after 500 ms with a fresh start token.
                        try {
                            Thread.sleep(500);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        CardLinkServer.this.startListening();
                    }
                    e3.printStackTrace();
                }
            }
        }).start();
    }

    public void stop() {
        // Set before anything is closed so that the listener's catch, woken by the closed socket,
        // sees it and does not restart.
        this.stopped = true;
        try {
            if (this.currentConnection != null) {
                this.currentConnection.close();
            }
            if (this.serverSocket != null) {
                this.serverSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
