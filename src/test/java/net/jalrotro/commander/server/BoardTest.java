package net.jalrotro.commander.server;

import app.lorritro.PreferenceStore;

import net.jalrotro.commander.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player's board jobs through the started player: a reboot asked on 18080 reaches the board shell (the stand-in
 * records it), and a sending-card register written over the card link (18100) reads back the written bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class BoardTest {

    @Before
    public void start() throws Exception {
        System.setProperty("commander.shell", new File("stubs/board/shell").getAbsolutePath());
        System.setProperty("commander.multicast.ttl", "0");
        PreferenceStore.getInstance().prefs.edit().remove("LOGIN_PASSWORD").commit();
        StartServer.runStartedServices(shadowOf(RuntimeEnvironment.getApplication()));
    }

    @After
    public void stop() throws InterruptedException {
        StartServer.stopServices();
    }

    @Test
    public void rebootIsRecordedByTheBoardShell() throws Exception {
        File record = new File("target/board-shell.log");
        long before = record.length();
        assertTrue(ServerStartTest.http("GET", "reboot", null, null)[0].contains("\"code\":200"));
        String added = "";
        for (int i = 0; i < 100 && !added.contains("reboot"); i++) {
            Thread.sleep(100);
            if (record.length() > before) {
                byte[] all = Files.readAllBytes(record.toPath());
                added = new String(all, (int) before, all.length - (int) before, StandardCharsets.UTF_8);
            }
        }
        assertTrue(added, added.contains("reboot"));
    }

    /** One card link packet: head, total length, 4 spare bytes, the frame, tail; returns the answer's frame. */
    static byte[] exchange(byte[] frame) throws Exception {
        Socket socket = null;
        for (int i = 0; socket == null; i++) { // the card link binds on a thread of its own
            try {
                socket = new Socket("127.0.0.1", 18100);
            } catch (java.net.ConnectException e) {
                if (i == 50) throw e;
                Thread.sleep(100);
            }
        }
        try (Socket s = socket) {
            socket.setSoTimeout(10000);
            ByteBuffer packet = ByteBuffer.allocate(frame.length + 16).order(ByteOrder.LITTLE_ENDIAN);
            packet.put(new byte[]{(byte) 0xd2, 0x02, (byte) 0x96, 0x49}).putInt(frame.length + 16).putInt(0).put(frame)
                    .put(new byte[]{0x2e, (byte) 0xfd, 0x69, (byte) 0xb6});
            OutputStream out = socket.getOutputStream();
            out.write(packet.array());
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] head = new byte[12];
            in.readFully(head);
            byte[] answer = new byte[ByteBuffer.wrap(head, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() - 16];
            in.readFully(answer);
            return answer;
        }
    }

    @Test
    public void cardRegisterWrittenOverCardLinkReadsBack() throws Exception {
        byte[] value = {0x11, 0x22, 0x33, 0x44, 0x55};
        // write the sending card (0x80): tag, length of header + data, 4-byte register address, data
        byte[] write = {(byte) 0x80, 7, 9, 0, 0x00, 0x12, 0x34, 0x56, 0x11, 0x22, 0x33, 0x44, 0x55};
        assertArrayEquals(new byte[]{(byte) 0x80, 7, 1, 0, 0}, Arrays.copyOf(exchange(write), 5));
        // read the sending card (0x81): tag, length, register address, byte count
        byte[] read = {(byte) 0x81, 8, 6, 0, 0x00, 0x12, 0x34, 0x56, 5, 0};
        byte[] answer = exchange(read);
        assertArrayEquals(new byte[]{(byte) 0x81, 8, 5, 0}, Arrays.copyOf(answer, 4));
        assertArrayEquals(value, Arrays.copyOfRange(answer, 4, 9));
    }
}
