package net.jalrotro.commander.server;

import app.device.info.MediaCache;
import app.device.info.ProgramManager;
import app.lorritro.PreferenceStore;
import app.net.api.ApiService;
import app.net.api.DeviceApi;
import app.net.upload.ProgressRequestBody;
import app.util.CommonUtils;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.StartServer;
import net.jalrotro.commander.model.beanModel.DeleteMediaBean;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.othermodel.MediaFile;
import net.jalrotro.commander.model.response.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import okhttp3.MultipartBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the player program as ServerApp starts it: a saved playlist plays and keeps its programs after a
 * restart; uploads are listed after a restart, a video is served for the phone's preview, unused files are deleted.
 * A restart drops what the program keeps in memory and starts its LocalService again on the same storage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class ProgramsAndMediaTest {
    final ApiService api = DeviceApi.create("127.0.0.1");

    @Before
    public void start() throws Exception {
        PreferenceStore.getInstance().prefs.edit().remove("LOGIN_PASSWORD").commit();
        StartServer.runStartedServices(shadowOf(RuntimeEnvironment.getApplication()));
    }

    @After
    public void stop() throws Exception {
        StartServer.stopServices();
    }

    void restart() throws Exception {
        stop();
        ProgramManager.instance = null;
        MediaCache.instance = null;
        ((ServerApp) RuntimeEnvironment.getApplication()).onServiceStarted();
        StartServer.runStartedServices(shadowOf(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void playlistSavedPlaysAndKeepsItsPrograms() throws Exception {
        for (String id : new String[]{"p-list-a", "p-list-b"}) {
            ProgramScreen screen = new ProgramScreen(id, id, false, false, null, 64, 32, null, null);
            screen.getWindows().add(new ProgramWindow("w-" + id, 0, 0, 64, 32, null, 0, null, null, 0));
            assertEquals(BaseResponse.SUCCESS, api.uploadProgram(screen).execute().body().getCode());
        }
        ProgramSheet sheet = new ProgramSheet();
        sheet.setId("s-list");
        sheet.setName("list");
        sheet.setProgramScreenIds("[\"p-list-a\",\"p-list-b\"]");
        sheet.setUsePlayTimeList(Arrays.asList(0, 0));
        sheet.setPlayTimeList(Arrays.asList(10, 10));
        sheet.setPlayCountList(Arrays.asList(1, 1));
        assertEquals(BaseResponse.SUCCESS, api.savePlayList(sheet).execute().body().getCode());
        assertEquals("s-list", ProgramManager.getInstance().currentProgram.getId());

        restart();
        assertEquals("s-list", ProgramManager.getInstance().currentProgram.getId());
        ProgramSheet back = null;
        for (ProgramSheet listed : api.getProgramSheetList().execute().body().getData()) {
            if ("s-list".equals(listed.getId())) back = listed;
        }
        assertTrue(back.isPlay());
        assertEquals("p-list-b", back.getProgramlist().get(1).getId());
        // the route reads the program's id under a blank key: no program is found
        assertTrue(api.play("s-list").execute().errorBody().string().contains("\"code\":406"));

        // an empty screen saver setting stored, the player answers its default saver
        ServerStartTest.http("POST", "setScreenSaver", "postData=", null);
        assertTrue(ServerStartTest.http("GET", "getScreenSaver", null, null)[0].contains("\"open\":true"));

        // a program pulled back as a sheet keeps each media's play time: a text's, and an image's over its plays
        MediaFile plays = new MediaFile();
        plays.setPlayTime(20000);
        plays.setPlayCount(4);
        ProgramScreen times = new ProgramScreen("p-times", "p-times", false, false, null, 64, 32, null, null);
        ProgramWindow window = new ProgramWindow("w-times", 0, 0, 64, 32, null, 0, null, null, 0);
        window.setMediaList(new ArrayList<>(Arrays.asList(PlayerScreenTest.media(4, null, 7000, PlayerScreenTest.text("hi")),
                PlayerScreenTest.media(2, null, 5000, plays), PlayerScreenTest.media(3, null, 0, null))));
        times.getWindows().add(window);
        ProgramManager.getInstance().saveScreen(times, false);
        String sheetBack = ServerStartTest.http("POST", "getServerProgram", "programId=p-times", null)[0];
        ProgramManager.getInstance().deleteProgram(times);
        assertTrue(sheetBack, sheetBack.contains("\"playTime\":7000") && sheetBack.contains("\"playTime\":20000"));
    }

    @Test
    public void mediaListedAfterRestartServedAsVideoAndUnusedDeleted() throws Exception {
        File video = File.createTempFile("video", ".mp4");
        byte[] bytes = new byte[32];
        new Random().nextBytes(bytes);
        Files.write(video.toPath(), bytes);
        String md5 = CommonUtils.getFileMd5(video) + "-32";
        MultipartBody.Part part = MultipartBody.Part.createFormData("media", video.getName(),
                new ProgressRequestBody(video, null, 0));
        assertEquals(BaseResponse.SUCCESS, api.uploadMedia("Range:bytes=0-", 1, md5, part).execute().body().getCode());
        File unused = new File(Consts.Dir.IMAGE, "0123456789abcdef-5");
        Files.write(unused.toPath(), new byte[5]);

        restart();
        boolean listed = false;
        for (Media media : api.getMedias().execute().body().getData()) {
            listed |= md5.equals(media.getMd5AndLength());
        }
        assertTrue(listed);
        try (InputStream in = new URL("http://127.0.0.1:18080/video/" + md5).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // a program's sound is in use: it stays
        File sound = new File(Consts.Dir.AUDIO, "fedcba9876543210-4");
        Files.write(sound.toPath(), new byte[4]);
        ProgramScreen withSound = new ProgramScreen("p-sound", "p-sound", false, false, null, 64, 32, null, null);
        ProgramWindow window = new ProgramWindow("w-sound", 0, 0, 64, 32, null, 0, null, null, 0);
        window.setMediaList(new ArrayList<>(Arrays.asList(PlayerScreenTest.media(3, sound.getName(), 5000, null))));
        withSound.getWindows().add(window);
        ProgramManager.getInstance().saveScreen(withSound, false);
        DeleteMediaBean deleted = api.deleteUnuseMedia().execute().body();
        ProgramManager.getInstance().deleteProgram(withSound);
        assertEquals(BaseResponse.SUCCESS, deleted.getCode());
        assertTrue(deleted.getDeleteNum() >= 1);
        assertFalse(unused.exists());
        assertTrue(sound.exists());
    }
}
