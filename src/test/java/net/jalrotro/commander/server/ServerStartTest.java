package net.jalrotro.commander.server;

import app.lorritro.PreferenceStore;

import net.jalrotro.commander.StartServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player program starts as Android would start it: ServerApp starts its services, which serve the routes on
 * 18080, refuse what they don't serve, guard the routes with the log-in password and announce the player on the LAN
 * (TTL 0: the datagrams stay on this machine).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class ServerStartTest {

    static String[] http(String method, String path, String body, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("commander.bind.address", "127.0.0.1") + ":18080/" + path).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        String setCookie = c.getHeaderField("Set-Cookie");
        return new String[]{bytes.toString("UTF-8"), setCookie == null ? null : setCookie.split(";")[0]};
    }

    @After
    public void stop() throws InterruptedException {
        StartServer.stopServices();
    }

    @Test
    public void startsServesGuardsAndAnnounces() throws Exception {
        System.setProperty("commander.shell", new java.io.File("stubs/board/shell").getAbsolutePath());
        System.setProperty("commander.multicast.ttl", "0");
        MulticastSocket listener = new MulticastSocket(45454);
        listener.setSoTimeout(5000);
        listener.joinGroup(InetAddress.getByName(System.getProperty("commander.multicast.group", "238.255.43.21")));

        StartServer.runStartedServices(shadowOf(RuntimeEnvironment.getApplication()));
        assertTrue(StartServer.running.containsKey("net.jalrotro.commander.server.services.LocalService"));

        assertTrue(http("GET", "getDeviceInfo", null, null)[0].contains("\"code\":200"));
        assertTrue(http("GET", "noSuchRoute", null, null)[0].contains("\"code\":404"));

        PreferenceStore.getInstance().prefs.edit().putString("LOGIN_PASSWORD", "8888").commit();
        assertTrue(http("GET", "isScheduleListRunning", null, null)[0].contains("\"code\":401"));
        assertTrue(http("POST", "login", "password=1234", null)[0].contains("\"code\":1000"));
        String[] login = http("POST", "login", "password=8888", null);
        assertTrue(login[0].contains("\"code\":200"));
        assertTrue(http("GET", "isScheduleListRunning", null, login[1])[0].contains("\"code\":200"));

        byte[] buf = new byte[1024];
        DatagramPacket packet = new DatagramPacket(buf, buf.length);
        String announce;
        do {
            listener.receive(packet);
            announce = new String(buf, 0, packet.getLength(), StandardCharsets.UTF_8);
        } while (!announce.contains("deviceName"));
        listener.close();
        assertTrue(announce.contains("usableSpace"));
        assertTrue(announce.contains("appVersion"));
    }
}
