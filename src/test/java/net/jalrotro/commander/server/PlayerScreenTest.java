package net.jalrotro.commander.server;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.device.info.ProgramManager;
import app.lorritro.PreferenceStore;
import app.net.api.ApiService;
import app.net.api.DeviceApi;
import app.resources.StringResources;
import app.util.CommonUtils;
import g.a.b.k.player.PlayerFrame;

import net.jalrotro.commander.StartServer;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.property.ImageProperty;
import net.jalrotro.commander.model.property.TextProperty;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.view.WordView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player's home screen shows the program the phone sent and played, one PlayerFrame per window at its
 * place, moving each window to its next media when the media's time is up; postText reaches the text shown; a
 * program whose media never arrived is refused and the screen keeps its program, showing why; after a restart it shows again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class PlayerScreenTest {

    @After
    public void stop() {
        for (ServiceController<?> service : StartServer.running.values()) {
            service.destroy();
        }
        StartServer.running.clear();
        StartServer.SCREEN.delete();
    }

    static Media media(int type, String md5AndLength, long duration, Object property) {
        Media media = new Media();
        media.setId("m-" + type + "-" + duration);
        media.setType(type);
        media.setMd5AndLength(md5AndLength);
        media.setDuration(duration);
        media.setProperty(CommonUtils.getGson().toJson(property));
        return media;
    }

    static TextProperty text(String content) {
        TextProperty text = new TextProperty();
        text.setContent(content);
        text.setTextSize(16);
        return text;
    }

    static ProgramScreen program(String id, String imageMd5) {
        ProgramScreen screen = new ProgramScreen(id, id, false, false, null, 128, 32, null, null);
        List<Media> texts = new ArrayList<>();
        texts.add(media(4, null, 1500, text("hello")));
        texts.add(media(4, null, 0, text("bye")));
        ProgramWindow textWindow = new ProgramWindow("w-text-" + id, 0, 0, 64, 32, null, 0, null, null, 0);
        textWindow.setMediaList(texts);
        List<Media> images = new ArrayList<>();
        images.add(media(2, imageMd5, 5000, new ImageProperty()));
        ProgramWindow imageWindow = new ProgramWindow("w-image-" + id, 64, 8, 64, 24, null, 0, null, null, 0);
        imageWindow.setMediaList(images);
        screen.getWindows().add(textWindow);
        screen.getWindows().add(imageWindow);
        return screen;
    }

    static List<PlayerFrame> frames(Activity home) {
        List<PlayerFrame> frames = new ArrayList<>();
        ViewGroup shown = ((PlayerActivity) home).frames;
        for (int i = 0; i < shown.getChildCount(); i++) {
            frames.add((PlayerFrame) shown.getChildAt(i));
        }
        return frames;
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void showsThePlayedProgramAndTakesOrders() throws Exception {
        PreferenceStore.getInstance().prefs.edit().remove("LOGIN_PASSWORD").commit();
        StartServer.runStartedServices(shadowOf(RuntimeEnvironment.getApplication()));
        ActivityController<? extends Activity> started = StartServer.openHome();
        Activity home = started.get();
        ApiService api = DeviceApi.create("127.0.0.1");

        File png = File.createTempFile("picture", ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        String md5 = CommonUtils.getFileMd5(png) + "-" + png.length();
        MultipartBody.Part part = MultipartBody.Part.createFormData("media", png.getName(),
                RequestBody.create(MediaType.parse("image/png"), png));
        assertEquals(BaseResponse.SUCCESS, api.uploadMedia("Range:bytes=0-", 2, md5, part).execute().body().getCode());

        assertEquals(BaseResponse.SUCCESS, api.uploadProgram(program("p-play", md5)).execute().body().getCode());
        // the play step the upload with play set takes
        ProgramManager.getInstance().play(ProgramManager.getInstance().findScreen("p-play"));
        idle(100);

        List<PlayerFrame> frames = frames(home);
        assertEquals(2, frames.size());
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) frames.get(1).getLayoutParams();
        assertEquals(64, place.leftMargin);
        assertEquals(8, place.topMargin);
        assertEquals(64, place.width);
        assertEquals(24, place.height);
        assertTrue(frames.get(1).videoView instanceof ImageView);
        WordView hello = (WordView) frames.get(0).videoView;
        assertEquals("hello", hello.text);

        idle(1600);
        assertEquals("bye", ((TextProperty) frames.get(0).getCurPlayMedia().getJsonProperty()).getContent());

        ServerStartTest.http("POST", "postText", "text=news", null);
        idle(100);
        assertEquals("news", ((WordView) frames.get(0).videoView).text);
        // the screenshot is the screen as the display drew it (the board's screencap takes it)
        System.setProperty("commander.shell", new File("stubs/board/shell").getAbsolutePath());
        StartServer.draw(home);
        assertEquals(home.getWindow().getDecorView().getWidth(), ImageIO.read(new URL("http://127.0.0.1:18080/logo")).getWidth());

        Response<?> missing = api.uploadProgram(program("p-missing", "0123456789abcdef-99")).execute();
        assertFalse(missing.isSuccessful());
        assertTrue(missing.errorBody().string().contains("media not upload"));
        idle(100);
        // the same program as a sheet to uploadCommanderProgram: the screen also tells why
        ProgramSheet sheet = new ProgramSheet();
        sheet.setProgramlist(new ArrayList<>(Arrays.asList(program("p-missing", "0123456789abcdef-99"))));
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:18080/uploadCommanderProgram")
                .post(RequestBody.create(MediaType.parse("application/json"), CommonUtils.getGson().toJson(sheet))).build()).execute().close();
        idle(100);
        assertEquals(home.getString(StringResources.media_not_upload), ((PlayerActivity) home).message.getText().toString());
        assertEquals("p-play", ((PlayerActivity) home).program.getId());
        assertEquals(frames, frames(home));

        // a restart: the program manager reloads from the store and the home screen opens again
        stop();
        started.destroy();
        ProgramManager.instance = null;
        started = StartServer.openHome();
        Activity again = started.get();
        started.destroy();
        assertEquals("p-play", ((PlayerActivity) again).program.getId());
        assertEquals(2, frames(again).size());
        assertEquals("hello", ((WordView) frames(again).get(0).videoView).text);
    }
}
