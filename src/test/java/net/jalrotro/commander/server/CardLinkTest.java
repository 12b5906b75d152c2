package net.jalrotro.commander.server;

import app.util.CommonUtils;

import net.jalrotro.commander.StartServer;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the player's card link (18100) a receiving-card write on port 1 is answered as done and a read of it returns
 * the written bytes, a read of a port the board lacks (3) gets no answer, nor does an unknown command, and the link
 * stays open: a whole 256-byte page written to the sending card reads back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class CardLinkTest {
    static final byte[] HEAD = {(byte) 0xd2, 0x02, (byte) 0x96, 0x49};
    static final byte[] TAIL = {0x2e, (byte) 0xfd, 0x69, (byte) 0xb6};

    @After
    public void stop() {
        for (ServiceController<?> service : StartServer.running.values()) {
            service.destroy();
        }
        StartServer.running.clear();
    }

    static void send(Socket socket, byte[] body) throws IOException {
        byte[] frame = new byte[body.length + 16];
        System.arraycopy(HEAD, 0, frame, 0, 4);
        System.arraycopy(CommonUtils.toBytesLE4(frame.length), 0, frame, 4, 4);
        System.arraycopy(body, 0, frame, 12, body.length);
        System.arraycopy(TAIL, 0, frame, frame.length - 4, 4);
        socket.getOutputStream().write(frame);
    }

    /** The body of the next answer frame. */
    static byte[] answer(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] head = new byte[12];
        in.readFully(head);
        assertArrayEquals(HEAD, Arrays.copyOf(head, 4));
        int length = (head[4] & 0xff) | (head[5] & 0xff) << 8 | (head[6] & 0xff) << 16 | (head[7] & 0xff) << 24;
        byte[] body = new byte[length - 16];
        in.readFully(body);
        in.readFully(new byte[4]);
        return body;
    }

    /** Command, tag 32, little-endian length, then the content. */
    static byte[] body(int command, byte[] content) {
        byte[] body = new byte[content.length + 4];
        body[0] = (byte) command;
        body[1] = 32;
        body[2] = (byte) content.length;
        body[3] = (byte) (content.length >> 8);
        System.arraycopy(content, 0, body, 4, content.length);
        return body;
    }

    static byte[] concat(byte[]... parts) {
        byte[] all = new byte[0];
        for (byte[] part : parts) {
            int at = all.length;
            all = Arrays.copyOf(all, at + part.length);
            System.arraycopy(part, 0, all, at, part.length);
        }
        return all;
    }

    @Test
    public void receivingCardWriteReadsBackAbsentPortAndUnknownCommandsLeaveTheLinkOpen() throws Exception {
        // the port is still taken as the player starts (an earlier run lets it go late): the link binds once it is free
        ServerSocket taken = new ServerSocket();
        taken.bind(AndroidWebServer.bindAddress(18100));
        StartServer.runStartedServices(shadowOf(RuntimeEnvironment.getApplication()));
        Thread.sleep(1000);
        taken.close();
        Socket socket = null;
        for (int i = 0; i < 50 && socket == null; i++) {
            try {
                socket = new Socket("127.0.0.1", 18100);
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        socket.setSoTimeout(8000);
        byte[] data = new byte[256];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7 + 3);
        }
        // card index 0's register block, board 0, port 1, address 0x4CB000 low byte first
        byte[] rxc = {0x00, (byte) 0xAB, 0x17, 0x40, 0, 1, 0x00, (byte) 0xB0, 0x4C, 0x00};
        send(socket, body(0x61, concat(rxc, data)));
        assertArrayEquals(new byte[]{0x61, 32, 1, 0, 0}, answer(socket));
        // read it back (0x62): the same header, then the byte count high byte first
        send(socket, body(0x62, concat(rxc, new byte[]{0x01, 0x00})));
        assertArrayEquals(body(0x62, data), answer(socket));

        byte[] port3 = rxc.clone();
        port3[5] = 3;
        for (byte[] unanswered : new byte[][]{body(0x62, concat(port3, new byte[]{0x01, 0x00})), body(0x20, new byte[4])}) {
            send(socket, unanswered);
            socket.setSoTimeout(1500);
            try {
                answer(socket);
                fail("answered: " + unanswered[0]);
            } catch (SocketTimeoutException expected) {
            }
        }
        socket.setSoTimeout(8000);
        // the link still serves: 256 bytes asked (count high byte first) come back whole
        byte[] sendAddr = {0x00, (byte) 0xAB, 0x21, 0x00};
        send(socket, body(0x80, concat(sendAddr, data)));
        assertArrayEquals(new byte[]{(byte) 0x80, 32, 1, 0, 0}, answer(socket));
        send(socket, body(0x81, concat(sendAddr, new byte[]{0x01, 0x00})));
        assertArrayEquals(body(0x81, data), answer(socket));
        socket.close();
    }
}
