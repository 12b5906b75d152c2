package net.jalrotro.commander.server;

import app.lorritro.PreferenceStore;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.StartServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static net.jalrotro.commander.server.ServerStartTest.http;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J26: a crash on the player leaves an error log; logs lists it, log returns it, and a log path that leaves the log
 * folder is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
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
}
