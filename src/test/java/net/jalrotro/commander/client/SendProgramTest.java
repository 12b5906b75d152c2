package net.jalrotro.commander.client;

import android.content.Context;

import app.lorritro.PreferenceStore;
import app.net.api.ApiService;
import app.net.api.DeviceApi;
import app.net.upload.ProgressRequestBody;
import app.util.CommonUtils;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.StartServer;
import net.jalrotro.commander.client.dialog.DownloadProgressDialog;
import net.jalrotro.commander.client.dialog.UploadProgressDialog;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.server.ServerApp;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.httpserver.impl.ServletImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.MultipartBody;
import retrofit2.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone sends a program with an image and a text to two players on this machine (127.0.0.1 and
 * 127.0.0.2); the image's upload is resumed (its tail sent with Range) and listed only once whole; each player
 * checks and stores the program and lists it back; programs sent together as a sheet are stored; a window without
 * a size is refused; a program pulled back to the phone fails when the player lacks one of its media.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class SendProgramTest {
    AndroidWebServer second;
    MyApp phone = MyApp.instance;

    @After
    public void stop() throws Exception {
        StartServer.stopServices();
        MyApp.instance = phone;
        if (second != null) second.stop();
        System.clearProperty(AndroidWebServer.BIND_ADDRESS);
    }

    static boolean listed(ApiService api, String md5AndLength) throws Exception {
        for (Media media : api.getMedias().execute().body().getData()) {
            if (md5AndLength.equals(media.getMd5AndLength())) return true;
        }
        return false;
    }

    static MultipartBody.Part part(File file, long start) {
        return MultipartBody.Part.createFormData("media", file.getName(), new ProgressRequestBody(file, null, start));
    }

    @Test
    public void programIsStoredAndListedAndBadWindowRefused() throws Exception {
        // The store is one for the JVM's tests: no password from another test guards the routes here
        PreferenceStore.getInstance().prefs.edit().remove("LOGIN_PASSWORD").commit();
        System.setProperty("commander.shell", new java.io.File("stubs/board/shell").getAbsolutePath());
        String[] ips = {"127.0.0.1", "127.0.0.2"};
        // the player program on the first address; the second player serves the same routes on the other
        System.setProperty(AndroidWebServer.BIND_ADDRESS, ips[0]);
        StartServer.runStartedServices(shadowOf(RuntimeEnvironment.getApplication()));
        System.setProperty(AndroidWebServer.BIND_ADDRESS, ips[1]);
        second = new AndroidWebServer(18080);
        second.start();
        second.addServlet(new ServletImpl(RuntimeEnvironment.getApplication()));

        File image = File.createTempFile("image", ".jpg");
        byte[] bytes = new byte[20];
        new java.util.Random().nextBytes(bytes);
        Files.write(image.toPath(), bytes);
        String md5 = CommonUtils.getFileMd5(image) + "-20";
        File head = File.createTempFile("head", ".jpg");
        Files.write(head.toPath(), Arrays.copyOf(bytes, 10));

        ApiService first = DeviceApi.create(ips[0]);
        assertEquals(BaseResponse.SUCCESS, first.uploadMedia("Range:bytes=0-", 2, md5, part(head, 0)).execute().body().getCode());
        assertFalse(listed(first, md5));
        assertEquals(BaseResponse.SUCCESS, first.uploadMedia("Range:bytes=10-", 2, md5, part(image, 10)).execute().body().getCode());

        Media picture = new Media();
        picture.setId("m-send-image");
        picture.setType(2);
        picture.setMd5AndLength(md5);
        Media text = new Media();
        text.setId("m-send-text");
        text.setType(4);
        ProgramScreen screen = new ProgramScreen("p-send", "sent", false, false, null, 128, 64, null, null);
        screen.getWindows().add(new ProgramWindow("w-send", 0, 0, 128, 64, null, 0, null, null, 0));
        screen.getWindows().get(0).getMediaList().addAll(Arrays.asList(picture, text));
        for (String ip : ips) {
            ApiService api = DeviceApi.create(ip);
            if (!ip.equals(ips[0])) {
                assertEquals(BaseResponse.SUCCESS, api.uploadMedia("Range:bytes=0-", 2, md5, part(image, 0)).execute().body().getCode());
                // the board has room for it: the program sent before stays
                assertTrue(first.getPrograms().execute().body().getData().stream().anyMatch(p -> "p-send".equals(p.getId())));
            }
            assertTrue(listed(api, md5));
            assertArrayEquals(bytes, api.downloadMedia(md5, 2).execute().body().bytes());
            // a name that leads out of the media folder is refused
            Files.write(new File(Consts.Dir.IMAGE.getParentFile(), "outside").toPath(), bytes);
            assertFalse(api.downloadMedia("../outside", 2).execute().isSuccessful());
            Response<BaseResponse> sent = api.uploadProgram(screen).execute();
            assertEquals(BaseResponse.SUCCESS, sent.body().getCode());

            ProgramScreen back = null;
            for (ProgramScreen listed : api.getPrograms().execute().body().getData()) {
                if ("p-send".equals(listed.getId())) {
                    back = listed;
                }
            }
            assertEquals("sent", back.getName());
            assertEquals(2, back.getWindows().get(0).getMediaList().size());
        }

        // the local list's checked programs go as one sheet, one of them new to the player: it stores them all
        ProgramScreen other = new ProgramScreen("p-send-2", "sent2", false, false, null, 128, 64, null, null);
        other.getWindows().add(new ProgramWindow("w-send-2", 0, 0, 128, 64, null, 0, null, null, 0));
        other.getWindows().get(0).getMediaList().add(picture);
        ProgramSheet sheet = new ProgramSheet();
        sheet.setId("s-send");
        sheet.setName("sheet");
        sheet.setProgramlist(Arrays.asList(screen, other));
        sheet.setProgramScreenIds("[\"p-send\",\"p-send-2\"]");
        sheet.setUsePlayTimeList(Arrays.asList(0, 0));
        sheet.setPlayCountList(Arrays.asList(1, 1));
        sheet.setPlayTimeList(Arrays.asList(0, 0));
        // the phone's answer toasts take the phone's application: the player's stands in
        MyApp.instance = new MyApp() {
            @Override
            public Context getApplicationContext() {
                return RuntimeEnvironment.getApplication();
            }
        };
        Device device = new Device();
        device.setIp(ips[0]);
        new UploadProgressDialog(RuntimeEnvironment.getApplication(), sheet).uploadTo(device);
        boolean stored = false;
        for (int i = 0; i < 50 && !stored; i++) {
            Thread.sleep(100);
            stored = first.getPrograms().execute().body().getData().stream().anyMatch(p -> "p-send-2".equals(p.getId()));
        }
        assertTrue(stored);

        ProgramScreen bad = new ProgramScreen("p-bad", "bad", false, false, null, 128, 64, null, null);
        bad.getWindows().add(new ProgramWindow("w-bad", 0, 0, 0, 64, null, 0, null, null, 0));
        assertFalse(first.uploadProgram(bad).execute().isSuccessful());

        // a program pulled back to the phone fails when a media before the last one is not on the player
        ProgramScreen pulled = new ProgramScreen("p-pull", "pulled", false, false, null, 128, 64, null, null);
        pulled.getWindows().add(new ProgramWindow("w-pull", 0, 0, 128, 64, null, 0, null, null, 0));
        Media lost = new Media();
        lost.setId("m-lost");
        lost.setType(2);
        lost.setMd5AndLength("0-1");
        pulled.getWindows().get(0).getMediaList().addAll(Arrays.asList(lost, picture));
        String failed = RuntimeEnvironment.getApplication().getString(R.string.download_fail);
        String done = RuntimeEnvironment.getApplication().getString(R.string.download_success);
        new DownloadProgressDialog(RuntimeEnvironment.getApplication(), pulled, device);
        DiscoverAndLoginTest.await(() -> ShadowToast.getLatestToast() != null
                && (failed.equals(NetSettingTest.toast()) || done.equals(NetSettingTest.toast())));
        assertEquals(failed, NetSettingTest.toast());
    }
}
