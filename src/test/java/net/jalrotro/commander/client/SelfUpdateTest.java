package net.jalrotro.commander.client;

import android.Manifest;

import app.common.AppPreferences;

import com.sun.net.httpserver.HttpServer;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.StartClient;
import net.jalrotro.commander.client.ui.activity.local.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import updateserver.UpdateServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With a newer version on the update stand-in, the start screen's update dialog answered "OK" goes on to the
 * main screen and opens UpdateActivity over it, which downloads the new APK.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {
    HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void updateOpensOverTheMainScreenAndDownloads() throws Exception {
        File apk = File.createTempFile("new", ".apk");
        byte[] bytes = new byte[4000];
        new java.util.Random().nextBytes(bytes);
        Files.write(apk.toPath(), bytes);
        server = new UpdateServer("2.0.0.60", "http://localhost:18090/apk/" + apk.getName(), apk, false, "")
                .start(18090);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the first start shows the policy; another test of this JVM may have agreed to it in the one store
        AppPreferences.getInstance().preferences.edit().remove("HAS_SHOW_POLICY").remove("VERSION_IGNORE").commit();
        StartClient phone = new StartClient();
        phone.launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        ProgramEditTest.steps(phone, "tv_confirm", "button1");

        File downloaded = new File(Consts.Dirs.downloadDir, apk.getName());
        for (int i = 0; i < 50 && !(downloaded.length() == bytes.length); i++) {
            phone.idle(200);
        }
        assertTrue(phone.top() instanceof UpdateActivity);
        assertEquals(2, phone.task.size());
        assertTrue(phone.task.get(0).get() instanceof MainActivity);
        assertArrayEquals(bytes, Files.readAllBytes(downloaded.toPath()));
    }
}
