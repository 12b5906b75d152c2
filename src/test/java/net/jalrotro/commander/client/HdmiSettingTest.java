package net.jalrotro.commander.client;

import app.lorritro.PreferenceStore;
import app.net.api.DeviceApi;

import net.jalrotro.commander.StartServer;
import net.jalrotro.commander.client.ui.activity.remote.CollageSettingActivity;
import net.jalrotro.commander.client.ui.activity.remote.HdmiSettingActivity;
import net.jalrotro.commander.model.beanModel.CollageBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static net.jalrotro.commander.client.DiscoverAndLoginTest.await;
import static org.junit.Assert.assertEquals;

/**
 * The phone's HDMI screen opens with the player's scale, crop and input resolution in their fields; a scale
 * set there reads back from the player; the collage screen refuses a width of 0 before sending.
 */
@RunWith(RobolectricTestRunner.class)
public class HdmiSettingTest {

    @After
    public void stop() throws InterruptedException {
        StartServer.stopServices();
        // the store is one for the test JVM: leave no input source's scale or crop behind
        PreferenceStore.getInstance().prefs.edit().remove("SCALE_PARAM_2").remove("CROP_PARAM_2")
                .remove("EDID_WIDTH").remove("EDID_HEIGHT").commit();
    }

    @Test
    public void fieldsShowPlayerValuesScaleReadsBackZeroCollageRefused() throws Exception {
        PreferenceStore store = PreferenceStore.getInstance();
        store.setScaleParam(2, new CollageBean(1, 10, 20, 640, 360));
        store.setCropParam(2, new CollageBean(1, 4, 8, 300, 200));
        store.prefs.edit().putInt("EDID_WIDTH", 1920).putInt("EDID_HEIGHT", 1080).commit();
        NetSettingTest.startPlayerBesidePhone();

        HdmiSettingActivity screen = Robolectric.buildActivity(HdmiSettingActivity.class).setup().visible().get();
        await(() -> "640".contentEquals(screen.et_scale_width.getText()) && "300".contentEquals(screen.et_crop_width.getText())
                && "1920".contentEquals(screen.et_width.getText()));
        assertEquals("20", screen.et_scale_y.getText().toString());
        assertEquals("200", screen.et_crop_height.getText().toString());

        screen.et_scale_width.setText("800");
        screen.findViewById(R.id.bt_scale_confirm).performClick();
        await(() -> store.getScaleParam(2).getWidth() == 800);
        CollageBean back = DeviceApi.forIp("127.0.0.1").getScale(2).execute().body();
        assertEquals(800, back.getWidth());
        assertEquals(360, back.getHeight());

        CollageSettingActivity collage = Robolectric.buildActivity(CollageSettingActivity.class).setup().visible().get();
        collage.et_collage_width.setText("0");
        collage.findViewById(R.id.bt_confirm).performClick();
        assertEquals("请设置正确的数值", NetSettingTest.toast());
    }
}
