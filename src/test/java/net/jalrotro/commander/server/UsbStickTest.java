package net.jalrotro.commander.server;

import android.os.Build;

import app.device.info.ProgramManager;
import app.lorritro.PreferenceStore;
import app.util.CommonUtils;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.StartServer;
import net.jalrotro.commander.server.services.ScheduleRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static net.jalrotro.commander.server.ServerStartTest.http;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A stick (a folder under commander.usb.root) is mounted while the player runs; its setting.pandora renames the
 * player and sets the volume, its release.pandora makes a program of its media and plays it; a file put on it later
 * is listed and copied into the player's media; a bad usbSetting value is refused. A stick with recovery.pandora
 * resets the player, which keeps serving. A stick with a system update for this model, newer than the board's
 * firmware, hands it to recovery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class UsbStickTest {
    final File stick = new File(Consts.Usb.ROOT, "stick-j16");
    final File resetStick = new File(Consts.Usb.ROOT, "stick-j16-reset");
    final File updateStick = new File(Consts.Usb.ROOT, "stick-j16-update");

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertTrue(done.call());
    }

    /** The player's device record, as the phone reads it. */
    static String deviceInfo() throws Exception {
        return http("GET", "device", null, null)[0];
    }

    @After
    public void stop() throws InterruptedException {
        StartServer.stopServices();
        ScheduleRunner.getInstance().storeSettingSchedule(new ArrayList<>());
        for (File f : new File[]{new File(stick, "pandora_setting/setting.pandora"), new File(stick, "pandora_setting"),
                new File(stick, "red.png"), new File(stick, "blue.png"), new File(stick, "release.pandora"), stick,
                new File(resetStick, "recovery.pandora"), resetStick}) {
            f.delete();
        }
        File[] updates = updateStick.listFiles();
        for (File f : updates == null ? new File[0] : updates) {
            f.delete();
        }
        updateStick.delete();
        StartServer.deliverUsbMounts(RuntimeEnvironment.getApplication());
    }

    @Test
    public void stickSettingsAndMedia() throws Exception {
        System.setProperty("commander.shell", new File("stubs/board/shell").getAbsolutePath());
        PreferenceStore.getInstance().prefs.edit().putString("LOGIN_PASSWORD", "").putBoolean("USB_LOCK", false).commit();
        new File(stick, "pandora_setting").mkdirs();
        Files.write(new File(stick, "pandora_setting/setting.pandora").toPath(), ("{\"deviceInfo\":{\"deviceName\":\"Hall-2\"},"
                + "\"volume\":0.4,\"schedule\":{\"status\":1,\"scheduleList\":[{\"action\":2,\"value\":60,"
                + "\"startTime\":\"23:10:00\",\"endTime\":\"23:20:00\"}]}}").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(stick, "red.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        Files.write(new File(stick, "release.pandora").toPath(), "program".getBytes(StandardCharsets.UTF_8));

        StartServer.runStartedServices(shadowOf(RuntimeEnvironment.getApplication()));
        StartServer.deliverUsbMounts(RuntimeEnvironment.getApplication());
        await(() -> deviceInfo().contains("\"deviceName\":\"Hall-2\""));
        assertTrue(deviceInfo(), deviceInfo().contains("\"voice\":0.4"));
        assertTrue(http("GET", "getSettingScheduleList", null, null)[0].contains("23:10:00"));
        assertTrue(http("GET", "programs", null, null)[0].contains("stick-j16"));
        assertTrue(ProgramManager.getInstance().currentProgram.getName().equals("stick-j16"));

        Files.write(new File(stick, "blue.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6, 7});

        String medias = http("GET", "usbMedias", null, null)[0];
        Matcher id = Pattern.compile("\"md5AndLength\":\"([0-9a-f]+-8)\"").matcher(medias);
        assertTrue(medias, medias.contains("blue.png") && id.find());
        assertTrue(http("POST", "copyUsbMedia", "md5AndLength=" + id.group(1), null)[0].contains("\"code\":200"));
        await(() -> http("GET", "medias", null, null)[0].contains(id.group(1)));

        assertTrue(http("POST", "usbSetting", "status=1&scaleType=7", null)[0].contains("\"code\":1,"));

        // the reset runs up to the brightness patterns, whose table the code hides (DisplayController), so the
        // reboot after it isn't reached; what it resets before stays reset
        resetStick.mkdirs();
        Files.write(new File(resetStick, "recovery.pandora").toPath(), new byte[0]);
        StartServer.deliverUsbMounts(RuntimeEnvironment.getApplication());
        await(() -> "".equals(PreferenceStore.getInstance().prefs.getString("DEVICE_NAME", null)));
        assertTrue(deviceInfo().contains("\"code\":200"));

        // a system update for this model (its md5 in its name) and newer than the board's version (1.1 after 1.0.0, the
        // versions compared part by part) goes to recovery
        File zip = File.createTempFile("update", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("META-INF/com/google/android/updater-script"));
            out.write(("ui_print(\"update\");\nui_print(\"ro.product.model:" + Build.MODEL + "\");\n"
                    + "ui_print(\"ro.product.version:1.1\");\n").getBytes(StandardCharsets.UTF_8));
        }
        updateStick.mkdirs();
        Files.move(zip.toPath(), new File(updateStick, "update-" + CommonUtils.getFileMd5Hex(zip) + ".zip").toPath());
        StartServer.BoardRecovery.INSTANCE.command = null;
        StartServer.deliverUsbMounts(RuntimeEnvironment.getApplication());
        await(() -> String.valueOf(StartServer.BoardRecovery.INSTANCE.command).contains("--update_package="));

        // with no stick's folder at all, the stick's file tree is answered empty
        File root = new File(Consts.Usb.ROOT);
        File away = new File(root.getPath() + "-away");
        assertTrue(root.renameTo(away));
        try {
            assertTrue(http("GET", "getUsbFile", null, null)[0].contains("\"code\":200"));
        } finally {
            away.renameTo(root);
        }
    }
}
