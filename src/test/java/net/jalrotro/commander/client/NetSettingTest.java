package net.jalrotro.commander.client;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.controller.ReceiveCardController;
import app.core.client.ui.session.SessionManager2;
import app.ids.ResourceIds;
import app.lorritro.LorriTro;
import app.lorritro.PreferenceStore;
import app.net.api.DeviceApi;

import net.jalrotro.commander.StartServer;
import net.jalrotro.commander.client.ui.activity.remote.NetSettingActivity;
import net.jalrotro.commander.client.ui.activity.remote.net.EthSettingFragment;
import net.jalrotro.commander.client.ui.activity.remote.net.Setting4gFragment;
import net.jalrotro.commander.model.beanModel.IpStateBean;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.server.services.LocalService;
import net.jalrotro.commander.server.services.RemoteService;

import net.solvonix.TcpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static net.jalrotro.commander.client.DiscoverAndLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's network screen opens on each tab; a static address set on its Ethernet tab reads back from the
 * player as static with that address, an address like 1.2.3 is refused, and 4G switched on and off reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class NetSettingTest {
    @After
    public void stop() throws InterruptedException {
        StartServer.stopServices();
        PreferenceStore.getInstance().prefs.edit().remove("IS_AUTO_IP").commit(); // the store is one for the test JVM
    }

    static String post(String route, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + route).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes());
        }
        return new String(c.getInputStream().readAllBytes());
    }

    /** The player's start beside the phone, as ServerApp.onCreate does it and StartServer hosts it; the phone's session is it. */
    static Device startPlayerBesidePhone() throws Exception {
        System.setProperty("commander.shell", new java.io.File("stubs/board/shell").getAbsolutePath());
        System.setProperty("commander.multicast.ttl", "0");
        PreferenceStore.getInstance().prefs.edit().remove("LOGIN_PASSWORD").commit();
        // a phone's screen of an earlier test (one JVM) may have bound the card controller to its TCP link to 18100:
        // the player makes its own, on its in-process link, as it does in a program of its own
        ReceiveCardController.instance = null;
        TcpClient.instance = null;
        Application context = RuntimeEnvironment.getApplication();
        LorriTro.init(context);
        context.startService(new Intent(context, RemoteService.class));
        context.startService(new Intent(context, LocalService.class));
        StartServer.runStartedServices(shadowOf(context));
        Device device = new Device();
        device.setIp("127.0.0.1");
        SessionManager2.getInstance().device = device;
        await(() -> {
            try (java.net.Socket served = new java.net.Socket("127.0.0.1", 18080)) {
                return true;
            } catch (java.io.IOException e) {
                return false;
            }
        });
        return device;
    }

    /** The text of the phone's toast (ToastUtil keeps one toast and changes its text). */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ResourceIds.customtoast_tv_text)).getText().toString();
    }

    @Test
    public void staticAddressReadsBackBadOneRefusedAnd4gSwitches() throws Exception {
        PreferenceStore.getInstance().prefs.edit().putBoolean("IS_AUTO_IP", true).commit();
        Device device = startPlayerBesidePhone();

        NetSettingActivity screen = Robolectric.buildActivity(NetSettingActivity.class,
                new Intent().putExtra("device", device)).setup().visible().get();
        for (int tab = 3; tab >= 0; tab--) {
            screen.vp_net.setCurrentItem(tab, false);
            Fragment page = screen.pagerAdapter.getItem(tab);
            await(() -> page.getView() != null);
        }
        Setting4gFragment cellular = (Setting4gFragment) screen.pagerAdapter.getItem(2);
        await(() -> cellular.tv_4g_state.getText().toString().contains("dBm")); // the modem's LTE cell and its signal
        EthSettingFragment eth = (EthSettingFragment) screen.pagerAdapter.getItem(0);
        await(() -> eth.rb_auto.isChecked());

        eth.rb_static.setChecked(true);
        eth.et_ip.setIp("1.2.3");
        eth.getView().findViewById(R.id.bt_confirm).performClick();
        assertEquals(screen.getString(R.string.ip_error), toast());
        assertTrue(post("setStaticIp", "ip=1.2.3&mask=255.255.255.0&gateway=192.168.7.1").contains("\"code\":1,"));

        ShadowLooper.idleMainLooper(); // the confirm button takes one click a frame
        eth.et_ip.setIp("192.168.7.20");
        eth.et_mask.setIp("255.255.255.0");
        eth.et_gate_way.setIp("192.168.7.1");
        eth.getView().findViewById(R.id.bt_confirm).performClick();
        IpStateBean[] state = new IpStateBean[1];
        await(() -> {
            try {
                state[0] = DeviceApi.settingApi("127.0.0.1").getEthState().execute().body();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            return "192.168.7.20".equals(state[0].getIp()); // applied a second after the answer
        });
        assertEquals(1, state[0].getState());
        assertEquals("255.255.255.0", state[0].getMask());

        for (int on : new int[]{1, 0}) {
            assertTrue(post("open4G", "status=" + on).contains("\"code\":200"));
            assertEquals(on, DeviceApi.settingApi("127.0.0.1").get4gState().execute().body().getData().getState());
        }
    }
}
