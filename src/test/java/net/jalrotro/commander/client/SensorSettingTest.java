package net.jalrotro.commander.client;

import android.view.ViewGroup;

import app.lorritro.PreferenceStore;
import app.net.api.DeviceApi;

import net.jalrotro.commander.StartServer;
import net.jalrotro.commander.client.ui.activity.remote.SensorControlFragment;
import net.jalrotro.commander.client.ui.activity.remote.SensorSettingActivity;
import net.jalrotro.commander.model.beanModel.sensor.TempControlData;
import net.jalrotro.commander.server.serialport.util.SensorController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashSet;
import java.util.Set;

import androidx.viewpager.widget.ViewPager;

import static net.jalrotro.commander.client.DiscoverAndLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The phone's sensor screen opens with the player's settings; a temperature threshold and a relay picked there
 * read back from the player, and an empty threshold is refused; the player polls its brightness and temperature
 * sensors in turn. The sensor ports are files standing for the board's UARTs.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorSettingTest {

    @After
    public void stop() throws InterruptedException {
        StartServer.stopServices();
        PreferenceStore.getInstance().prefs.edit().remove("TEMP_CONTROL").commit(); // the store is one for the test JVM
    }

    @Test
    public void thresholdSavedReadsBackAndEmptyRefused() throws Exception {
        File uarts = Files.createTempDirectory("uart").toFile();
        new File(uarts, "ttyS1").createNewFile();
        new File(uarts, "ttyS2").createNewFile();
        System.setProperty("commander.serial.dir", uarts.getPath());
        PreferenceStore.getInstance().prefs.edit().remove("TEMP_CONTROL").commit();
        NetSettingTest.startPlayerBesidePhone();

        SensorSettingActivity screen = Robolectric.buildActivity(SensorSettingActivity.class).setup().visible().get();
        ((ViewPager) screen.findViewById(R.id.vp_net)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        SensorControlFragment control = (SensorControlFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SensorControlFragment).findFirst().get();
        await(() -> control.tempControl != null && control.et_temp_1.length() > 0);

        // the relay picker of the first condition: relay 2 checked beside the stored ones, shown on closing
        int relays = control.tempRelay1;
        control.tv_temp_relay_value_1.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(control.relayPicker.isShowing());
        // each list sits under its own title
        assertEquals(control.relayPicker.cardList, ((ViewGroup) control.relayPicker.getContentView()).getChildAt(1));
        control.relayPicker.cardList.getChildAt(1).findViewById(R.id.cb_relay).performClick();
        control.relayPicker.dismiss();
        assertEquals(SensorControlFragment.formatRelays(relays ^ 2), control.tv_temp_relay_value_1.getText()
                .toString());

        control.et_temp_1.setText("21");
        control.et_temp_2.setText("35");
        control.getView().findViewById(R.id.bt_confirm).performClick();
        assertEquals(screen.getString(R.string.apply_success), NetSettingTest.toast());
        await(() -> control.tempControl.getTemp1() == 21);
        TempControlData back = new com.google.gson.Gson().fromJson(
                DeviceApi.of("127.0.0.1").getControlData().execute().body().getData().getAsJsonArray().get(0),
                TempControlData.class);
        assertEquals(21, back.getTemp1());
        assertEquals(35, back.getTemp2());
        assertEquals(relays ^ 2, back.getCondition1Relay());

        ShadowLooper.idleMainLooper(); // the confirm button takes one click a frame
        control.et_temp_1.setText("");
        control.getView().findViewById(R.id.bt_confirm).performClick();
        assertEquals(screen.getString(R.string.input_valid_num), NetSettingTest.toast());
        assertEquals(21, PreferenceStore.getInstance().getTempControl().getTemp1());

        assertTrue(DeviceApi.of("127.0.0.1").getSensorInfo().execute().isSuccessful());

        // while the brightness sensor answers every poll, the temperature sensor still gets its turn
        SensorController.port1 = null; // opened again on this test's files
        Path uart1 = new File(uarts, "ttyS1").toPath();
        Thread sensor = new Thread(() -> {
            try {
                while (true) {
                    Files.write(uart1, new byte[8], StandardOpenOption.APPEND);
                    Thread.sleep(50);
                }
            } catch (Exception stopped) {
            }
        });
        sensor.start();
        assertTrue(DeviceApi.of("127.0.0.1").setAutoSensor(1).execute().isSuccessful());
        Thread.sleep(1500);
        Set<Integer> polled = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            polled.add(SensorController.port1.curSensor);
            Thread.sleep(100);
        }
        sensor.interrupt();
        DeviceApi.of("127.0.0.1").setAutoSensor(0).execute();
        assertEquals(2, polled.size());
    }
}
