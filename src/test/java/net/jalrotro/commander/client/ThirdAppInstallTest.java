package net.jalrotro.commander.client;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.net.Uri;
import android.os.IRecoverySystem;

import android.widget.TextView;

import app.ids.ResourceIds;
import app.log.ToastUtil;
import app.lorritro.PreferenceStore;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.StartServer;
import net.jalrotro.commander.client.ui.activity.remote.ThirdAppActivity;
import net.jalrotro.commander.client.ui.activity.remote.UpdateActivity;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.httpserver.impl.ApkInstallServletImpl;
import net.jalrotro.commander.server.httpserver.impl.ServletImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static net.jalrotro.commander.client.DiscoverAndLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In ThirdAppActivity, installing with no file chosen is refused on the phone; an APK chosen there is sent to a
 * player on this machine, which hands it to the board's pm install, and the phone shows the player's answer. A system
 * zip sent from UpdateActivity is handed to recovery from where the player wrote it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdAppInstallTest {
    AndroidWebServer player;
    AndroidWebServer installer;

    /** ToastUtil shows every message in one toast, whose view holds the text. */
    static String shownToast() {
        return ((TextView) ToastUtil.currentToast.getView().findViewById(ResourceIds.customtoast_tv_text)).getText().toString();
    }

    @After
    public void stop() {
        player.stop();
        installer.stop();
        ToastUtil.currentToast = null; // the one toast of the JVM's run goes with this test's screen
    }

    @Test
    public void chosenApkReachesPmInstallAndAnswerIsShown() throws Exception {
        File record = new File("target/board-shell.log");
        long before = record.length();
        System.setProperty("commander.shell", new File("stubs/board/shell").getAbsolutePath());
        PreferenceStore.getInstance().prefs.edit().remove("LOGIN_PASSWORD").commit();
        Consts.Dirs.init(); // the player's folders, as its start (LorriTro.init) makes them
        player = new AndroidWebServer(18080);
        player.start();
        player.addServlet(new ServletImpl(RuntimeEnvironment.getApplication()));
        installer = new AndroidWebServer(18081);
        installer.start();
        installer.addServlet(new ApkInstallServletImpl());
        ShadowServiceManager.addBinderService(Context.RECOVERY_SERVICE, IRecoverySystem.class, StartServer.BoardRecovery.INSTANCE);

        Device device = new Device();
        device.setIp("127.0.0.1");
        ThirdAppActivity screen = Robolectric.buildActivity(ThirdAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThirdAppActivity.class).putExtra("device", device)).setup().get();
        screen.findViewById(R.id.bt_update).performClick();
        assertEquals(screen.getString(R.string.choose_file), shownToast());

        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "third.apk");
        try (InputStream in = getClass().getResourceAsStream("/third.apk")) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        screen.findViewById(R.id.bt_choose_file).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(apk)));
        screen.findViewById(R.id.bt_update).performClick();
        await(() -> !shownToast().equals(screen.getString(R.string.choose_file)));
        byte[] all = Files.readAllBytes(record.toPath());
        String added = new String(all, (int) before, all.length - (int) before, StandardCharsets.UTF_8);
        assertTrue(added, added.contains("pm install -r " + new File(Consts.Dirs.thirdApkDir, "third.apk").getAbsolutePath()));
        assertEquals("将在稍后启动", shownToast()); // pm installed it

        // a system zip chosen in UpdateActivity (the picker's answer as Android delivers it) goes to recovery from
        // where the player wrote it
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.zip");
        Files.write(zip.toPath(), new byte[]{'P', 'K', 5, 6, 0, 0});
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class).putExtra("device", device)).setup().get();
        update.onActivityResult(168, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        update.findViewById(R.id.bt_update).performClick();
        String written = new File(Consts.updatePaths.updateDir, "update.zip").getCanonicalPath();
        await(() -> StartServer.BoardRecovery.INSTANCE.command != null
                && StartServer.BoardRecovery.INSTANCE.command.contains("--update_package=" + written + "\n"));
        assertEquals(update.getString(R.string.update_sys), shownToast());
    }
}
