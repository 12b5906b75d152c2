package net.jalrotro.commander.client;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import app.common.AppPreferences;
import app.programedit.ui.ProgramEditState;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.StartClient;
import net.jalrotro.commander.client.ui.activity.local.MainActivity;
import net.jalrotro.commander.client.ui.activity.program_edit.ProgramCreateActivity;
import net.jalrotro.commander.client.ui.activity.program_edit.add_media.MediaChooseActivity;
import net.jalrotro.commander.model.db.dao.DBManager;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.property.TextProperty;
import net.jalrotro.commander.model.property.WeatherProperty;
import net.jalrotro.commander.view.WeatherView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import weatherserver.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Through the phone's screens a program is made (an empty name refused), given a text (an empty one refused), an
 * image from the phone's storage (two of one second both listed) and a digital clock in a second window, stored on
 * Back, listed and reopened; background music taken off keeps the marquee's later speed; a weather window shows
 * the weather of its city, and one by latitude/longitude, from the weather stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramEditTest {
    WeatherServer weather;

    @After
    public void stop() {
        weather.stop();
    }

    @Test
    public void programIsMadeStoredListedAndReopened() throws Exception {
        File data = File.createTempFile("weather", ".txt");
        try (FileWriter out = new FileWriter(data)) {
            out.write("101250101|长沙|28.23|112.94|阴|19|78|2.6|45\n101010100|北京|39.90|116.40|晴|21|35|3.4|200\n");
        }
        weather = new WeatherServer(data);
        weather.start(18095);
        System.setProperty("weather.city.url", "http://127.0.0.1:18095");
        System.setProperty("weather.iso.url", "http://127.0.0.1:18095");
        Consts.Folder.media.mkdirs();
        for (String name : new String[]{"red.jpg", "blue.jpg"}) { // two images of one second
            File image = new File(Consts.Folder.media, name);
            try (FileOutputStream out = new FileOutputStream(image)) {
                Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            image.setLastModified(1700000000000L);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the first start shows the policy; another test of this JVM may have agreed to it in the one store
        AppPreferences.getInstance().preferences.edit().remove("HAS_SHOW_POLICY").commit();
        StartClient phone = new StartClient();
        phone.launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));

        steps(phone, "tv_confirm", "\"节目编辑\"", "iv_add", "name=", "button1");
        assertEquals(phone.top().getString(R.string.program_name_not_empty), toast());
        assertTrue(phone.top() instanceof MainActivity);
        steps(phone, "name=p1", "width=128", "height=64", "button1");
        assertTrue(phone.top() instanceof ProgramCreateActivity);
        assertEquals(1, ProgramEditState.screen.getWindows().size());

        steps(phone, "add", "\"文本\"", "recyclerview#0", "menu_right");
        assertEquals(phone.top().getString(R.string.text_empty_limit), toast());
        steps(phone, "text=hello", "menu_right", "screenLayout#0", "add", "recyclerview#0", "check_view");
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object media : ((MediaChooseActivity) phone.top()).adapter.items) {
            names.add(((Media) media).getName());
        }
        assertTrue(names.toString(), names.contains("red.jpg") && names.contains("blue.jpg"));
        steps(phone, "tv_confirm", "cancel_edit", "menu_add", "screenLayout#1", "add", "\"时钟\"", "recyclerview#0",
                "cancel_edit", "menu_add", "screenLayout#2", "add", "\"天气\"", "recyclerview#0", "view_city_choose", "tv_select");
        WeatherView byCity = (WeatherView) ((android.view.ViewGroup) StartClient.find("screenLayout")).getChildAt(2);
        assertTrue(byCity.textBuilder.toString(), byCity.textBuilder.toString().contains("长沙：阴"));
        steps(phone, "cancel_edit", "back");

        ProgramScreen saved = null;
        for (ProgramScreen screen : DBManager.instance().getProgramScreenList()) {
            if ("p1".equals(screen.getName())) {
                saved = screen;
            }
        }
        assertEquals(3, saved.getWindows().size());
        java.util.List<Media> first = saved.getWindows().get(0).getMediaList();
        assertEquals(2, first.size());
        assertEquals("hello", first.get(0).<TextProperty>getJsonProperty().getContent());
        assertEquals(2, first.get(1).getType());
        assertTrue(first.get(1).getPath().endsWith("red.jpg"));
        assertEquals(6, saved.getWindows().get(1).getMediaList().get(0).getType());
        assertEquals("101250101", saved.getWindows().get(2).getMediaList().get(0).<WeatherProperty>getJsonProperty().getCityCode());

        View listed = StartClient.find("\"p1\"");
        assertNotNull(listed);
        StartClient.touch(((View) listed.getParent()).findViewById(R.id.image));
        phone.idle(2000);
        assertTrue(phone.top() instanceof ProgramCreateActivity);
        assertEquals(3, ((android.view.ViewGroup) StartClient.find("screenLayout")).getChildCount());
        assertEquals(2, ProgramEditState.screen.getWindows().get(0).getMediaList().size());

        // background music picked, the marquee sped up, then the music taken off again: the speed stays
        ProgramCreateActivity editor = (ProgramCreateActivity) phone.top();
        File sound = new File(Consts.Folder.media, "sound.mp3");
        java.nio.file.Files.write(sound.toPath(), new byte[]{1, 2, 3});
        editor.onActivityResult(1008, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("mediaPaths",
                new java.util.ArrayList<>(java.util.Collections.singletonList(sound.getPath()))));
        int speed = ProgramEditState.screen.getJsonProperty().getMarqueeSpeed() % 5 + 2;
        editor.marqueeSpeedSeekBar.setProgress(speed - 1);
        phone.idle(500);
        StartClient.touch(editor.rv_audio.getChildAt(0).findViewById(R.id.tv_name));
        phone.idle(1000);
        assertTrue(ProgramEditState.screen.getJsonProperty().getAudioMd5s().isEmpty());
        assertEquals(speed, ProgramEditState.screen.getJsonProperty().getMarqueeSpeed());

        WeatherProperty position = new WeatherProperty();
        position.setWeatherType(1);
        position.setLat("39.9");
        position.setLon("116.4");
        position.setbPlaceShow(true);
        position.setbTempShow(true);
        WeatherView byPosition = new WeatherView(phone.top());
        phone.top().addContentView(byPosition, new android.view.ViewGroup.LayoutParams(128, 64));
        byPosition.setProperty(position);
        phone.idle(2000);
        assertEquals(" 北京：晴\n温度：21℃", byPosition.textBuilder.toString());
    }

    /** The text the phone's toast shows (its own view, one toast reused). */
    static String toast() {
        return ((android.widget.TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.customtoast_tv_text)).getText().toString();
    }

    static void steps(StartClient phone, String... steps) throws Exception {
        for (String step : steps) {
            assertTrue(step, phone.act(step));
        }
    }
}
