package net.jalrotro.commander.client;

import app.lorritro.PreferenceStore;
import app.net.api.DeviceApi;

import net.jalrotro.commander.StartServer;
import net.jalrotro.commander.client.ui.activity.remote.RelaySettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static net.jalrotro.commander.client.DiscoverAndLoginTest.await;
import static org.junit.Assert.assertEquals;

/**
 * The phone's relay screen switches relays 1 and 3 of the player's multi-function card, and a new relay screen
 * reads them back as set (and the others as open).
 */
@RunWith(RobolectricTestRunner.class)
public class RelaySettingTest {

    @After
    public void stop() throws Exception {
        NetSettingTest.post("setMultiRelay", "status=0"); // the board is one for the test JVM
        StartServer.stopServices();
        PreferenceStore.getInstance().prefs.edit().remove("MULTI_RELAY").commit();
    }

    static int relays() {
        try {
            return DeviceApi.forIp("127.0.0.1").getRelayStatus().execute().body().getStatus() & 0xFF;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static RelaySettingActivity openWithStates() throws InterruptedException {
        RelaySettingActivity screen = Robolectric.buildActivity(RelaySettingActivity.class).setup().visible().get();
        await(() -> screen.listSwitch.get(0).isSelected()); // the player's states are shown
        return screen;
    }

    @Test
    public void relaysOneAndThreeSwitchAndReadBack() throws Exception {
        NetSettingTest.startPlayerBesidePhone();
        NetSettingTest.post("setMultiRelay", "status=255"); // all on, so that "all close" is seen to land
        RelaySettingActivity screen = openWithStates();
        screen.cb_all_close.performClick();
        await(() -> relays() == 0);
        screen.listSwitch.get(0).setChecked(true);
        await(() -> relays() == 1);
        screen.listSwitch.get(2).setChecked(true);
        await(() -> relays() == 5);

        RelaySettingActivity again = openWithStates();
        for (int i = 0; i < 8; i++) {
            assertEquals("relay " + (i + 1), i == 0 || i == 2, again.listSwitch.get(i).isChecked());
        }
    }
}
