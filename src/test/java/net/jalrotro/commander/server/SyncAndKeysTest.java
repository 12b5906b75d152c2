package net.jalrotro.commander.server;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import app.clocksync.ClockSync;
import app.device.info.ProgramManager;
import app.lorritro.PreferenceStore;
import app.model.NamedResource;

import net.jalrotro.commander.StartServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static net.jalrotro.commander.server.ServerStartTest.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Synchronized play: a player whose sync is stored on resumes it at start, takes the clock of a master
 * with a lower address and sends from its own; a change of the sync state restarts the playing program; GPS sync
 * needs a GPS board.
 * Keys: a bad key code is answered with an error, the key broadcast switches the input and shows or hides the
 * screen's message, and a stream url goes to playback without killing the player; the phone's "close cast"
 * ends that stream and the screen shows its program again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class SyncAndKeysTest {
    final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onPlay(ProgramManager.PlayEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onStream(NamedResource event) {
        events.add(event);
    }

    @After
    public void stop() throws InterruptedException {
        EventBus.getDefault().unregister(this);
        ClockSync.getInstance().stop();
        PreferenceStore.getInstance().setSyncPlay(false);
        StartServer.stopServices();
        System.clearProperty("commander.bind.address");
    }

    @Test
    public void syncResumesTakesTheMastersClockAndRestartsPlay() throws Exception {
        System.setProperty("clocksync.address", "127.255.255.255");
        System.setProperty("commander.bind.address", "127.0.0.2");
        PreferenceStore.getInstance().setSyncPlay(true);
        PreferenceStore.getInstance().prefs.edit().putString("LOGIN_PASSWORD", "").commit();
        StartServer.runStartedServices(shadowOf(RuntimeEnvironment.getApplication()));
        EventBus.getDefault().register(this);

        // a second player at 127.0.0.1, 5 s ahead, sends as the master until ten packets have moved this player's
        // clock (Robolectric, the host, keeps one clock: SystemClock.setCurrentTimeMillis sets what uptimeMillis reads)
        long moved = 0;
        try (DatagramSocket master = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0))) {
            for (int i = 0; i < 100 && moved < 4000; i++) {
                long ahead = System.currentTimeMillis() + 5000;
                byte[] buf = new byte[8];
                buf[0] = 1;
                for (int b = 1; b < 8; b++) {
                    buf[b] = (byte) (ahead >> (8 * (7 - b)));
                }
                master.send(new DatagramPacket(buf, 8, InetAddress.getByName("127.0.0.2"), 54545));
                Thread.sleep(100);
                moved = SystemClock.uptimeMillis() - System.currentTimeMillis();
            }
        }
        assertTrue("clock moved by " + moved, moved > 4000 && moved < 6000);
        // its own packets come from its address, which the players compare to choose the master
        try (MulticastSocket listener = new MulticastSocket(54545)) {
            listener.setSoTimeout(15000);
            DatagramPacket packet = new DatagramPacket(new byte[8], 8);
            listener.receive(packet);
            assertEquals("127.0.0.2", packet.getAddress().getHostAddress());
        }

        ProgramManager.getInstance().currentProgram = ProgramManager.createProgram(64, 32, new net.jalrotro.commander.model.dbmodel.Media());
        assertTrue(http("POST", "setSyncPlay", "status=1&type=2", null)[0].contains("can not be GPS"));
        assertTrue(http("POST", "setSyncPlay", "status=0", null)[0].contains("\"code\":200"));
        assertTrue(http("GET", "isOpenSyncPlay", null, null)[0].contains("\"status\":0"));
        assertTrue(events.get(0) instanceof ProgramManager.PlayEvent);
    }

    @Test
    public void keysSwitchInputAndPlayStreams() throws Exception {
        PreferenceStore.getInstance().prefs.edit().putString("LOGIN_PASSWORD", "").commit();
        StartServer.runStartedServices(shadowOf(RuntimeEnvironment.getApplication()));
        EventBus.getDefault().register(this);

        HttpURLConnection key = (HttpURLConnection) new URL("http://127.0.0.1:18080/keyCode?code=abc").openConnection();
        assertEquals(500, key.getResponseCode());

        ActivityController<? extends Activity> started = StartServer.openHome();
        PlayerActivity home = (PlayerActivity) started.get();
        assertTrue(stopCast().contains("no cast"));
        key(209);
        assertEquals(View.GONE, home.message.getVisibility());
        key(208);
        assertEquals(View.VISIBLE, home.message.getVisibility());
        key(205);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("net.jalrotro.commander.action.STREAM_URL").putExtra("url", "rtmp://127.0.0.1/live"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, PreferenceStore.getInstance().prefs.getInt("SIGNAL_TYPE", 0));
        assertTrue(events.get(0) instanceof NamedResource);
        assertEquals(14, home.screens.get(0).getWindows().get(0).getMediaList().get(0).getType());

        ProgramManager.getInstance().currentProgram = ProgramManager.createProgram(64, 32,
                PlayerScreenTest.media(4, null, 0, PlayerScreenTest.text("program")));
        assertTrue(stopCast().contains("\"code\":200"));
        ShadowLooper.idleMainLooper();
        assertSame(ProgramManager.getInstance().currentProgram, home.program);
        assertTrue(stopCast().contains("no cast"));
        started.destroy();
    }

    static void key(int code) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("net.jalrotro.commander.action.KEY_CODE").putExtra("KEY_CODE", code));
        ShadowLooper.idleMainLooper();
    }

    /** The phone's "close cast" button. */
    static String stopCast() throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:18081/stopCast").openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
