package net.jalrotro.commander.server;

import app.lorritro.PreferenceStore;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.StartServer;
import net.jalrotro.commander.server.led.MonitorCheckerActivity;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static net.jalrotro.commander.server.ServerStartTest.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A crash on the player leaves an error log; logs lists it, log returns it, and a log path that leaves the log
 * folder is refused. ledChecker opens the checker screen over the home screen, showing the posted text, until it is
 * closed; a player that drew nothing gives no screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class, shadows = StartServer.BoardInput.class)
public class LogsTest {
    @After
    public void stop() throws InterruptedException {
        StartServer.stopServices();
    }

    @Test
    public void crashLogIsListedAndReturned() throws Exception {
        System.setProperty("commander.shell", new File("stubs/board/shell").getAbsolutePath());
        PreferenceStore.getInstance().prefs.edit().putString("LOGIN_PASSWORD", "").commit();
        StartServer.runStartedServices(shadowOf(RuntimeEnvironment.getApplication()));
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("j26 crash");
        });
        crashing.start();
        crashing.join();

        String logs = http("GET", "logs", null, null)[0];
        Matcher name = Pattern.compile("/([0-9]+\\.error\\.log)\"").matcher(logs);
        boolean returned = false;
        while (!returned && name.find()) { // other crashes of the test JVM may be listed too
            returned = http("GET", "log?path=" + name.group(1), null, null)[0].contains("j26 crash");
        }
        assertTrue(logs, returned);
        Files.write(new File(Consts.Dirs.logDir.getParentFile(), "outside.txt").toPath(), "j26 outside".getBytes());
        assertFalse(http("GET", "log?path=../outside.txt", null, null)[0].contains("j26 outside"));
    }

    @Test
    public void ledCheckerShowsPostedTextOverHomeUntilClosed() throws Exception {
        System.setProperty("commander.shell", new File("stubs/board/shell").getAbsolutePath());
        PreferenceStore.getInstance().prefs.edit().putString("LOGIN_PASSWORD", "").commit();
        StartServer.runStartedServices(shadowOf(RuntimeEnvironment.getApplication()));
        StartServer.screens.add(StartServer.openHome());
        String none = http("GET", "logo", null, null)[0];
        assertTrue(none, none.contains("res not exists")); // nothing drawn yet

        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:18080/ledChecker").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "text/plain");
        post.getOutputStream().write("row 3 dark".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        StartServer.followScreens();
        MonitorCheckerActivity checker = (MonitorCheckerActivity) StartServer.top();
        assertEquals("row 3 dark", checker.data.getText().toString());
        StartServer.draw(StartServer.top());
        assertEquals(checker.getWindow().getDecorView().getWidth(),
                ImageIO.read(new URL("http://127.0.0.1:18080/logo")).getWidth());

        http("POST", "keyCode?code=" + KeyEvent.KEYCODE_BACK, "", null); // Back, as the phone's remote sends it
        ShadowLooper.idleMainLooper();
        StartServer.followScreens();
        assertTrue(StartServer.top() instanceof PlayerActivity);
        assertEquals(1, StartServer.screens.size());
    }
}
