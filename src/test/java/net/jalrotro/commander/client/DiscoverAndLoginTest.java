package net.jalrotro.commander.client;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import app.discovery.DeviceFinder;
import app.lorritro.PreferenceStore;

import net.jalrotro.commander.client.ui.activity.local.MainActivity;
import net.jalrotro.commander.client.ui.activity.remote.DeviceInfoActivity;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.httpserver.impl.ServletImpl;
import net.jalrotro.commander.server.httpserver.udp.UdpCastHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A player on this machine announces itself (TTL 0) and serves its routes; the phone lists it, a tap asks for
 * the password, a wrong one is refused and the right one opens the device's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverAndLoginTest {
    AndroidWebServer player;

    static void await(BooleanSupplier done) throws InterruptedException {
        // what a tap posted runs first: butterknife's taps (one switch for the test JVM) take the next tap only once
        // the main thread has run, and a test that ended before would leave the later tests' taps dropped
        ShadowLooper.idleMainLooper();
        boolean reached = done.getAsBoolean();
        for (int i = 0; i < 150 && !reached; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            reached = done.getAsBoolean();
        }
        assertTrue(reached);
    }

    @After
    public void stop() {
        UdpCastHelper.getInstance().onDestroy();
        player.stop();
    }

    @Test
    public void findsPlayerRefusesWrongPasswordAndOpensDevice() throws Exception {
        System.setProperty("commander.shell", new java.io.File("stubs/board/shell").getAbsolutePath());
        System.setProperty("commander.multicast.ttl", "0");
        PreferenceStore.getInstance().prefs.edit().putString("LOGIN_PASSWORD", "8888").commit();
        player = new AndroidWebServer(18080);
        player.start();
        player.addServlet(new ServletImpl(RuntimeEnvironment.getApplication()));
        UdpCastHelper.getInstance().sendUdpMulticast();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        await(() -> !DeviceFinder.getInstance().getActiveDevices().isEmpty());
        ExpandableListView list = main.findViewById(R.id.list_group);
        await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0
                && list.getExpandableListAdapter().getChildrenCount(0) > 0);
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        row.performClick();

        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog wrong = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(wrong.getWindow().getDecorView()).setText("1234");
        wrong.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertNull(shadowOf(main).getNextStartedActivity());

        row.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != wrong
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog right = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(right.getWindow().getDecorView()).setText("8888");
        right.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(DeviceInfoActivity.class.getName(), started[0].getComponent().getClassName());
    }

    static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
