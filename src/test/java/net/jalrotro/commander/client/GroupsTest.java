package net.jalrotro.commander.client;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import app.common.AppPreferences;
import app.device.info.DeviceInfo;
import app.discovery.DeviceFinder;
import app.lorritro.PreferenceStore;

import net.jalrotro.commander.client.ui.activity.group.GroupEditActivity;
import net.jalrotro.commander.client.ui.activity.group.GroupInfoActivity;
import net.jalrotro.commander.client.ui.activity.local.MainActivity;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.httpserver.impl.ServletImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static net.jalrotro.commander.client.DiscoverAndLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two players on this machine (127.0.0.1, 127.0.0.2) that carry one group name show under one header of the
 * device list; the header opens the group's screen (two tabs), whose volume reaches both players; its edit sends
 * setGroup to each player, and an empty group name is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    final AndroidWebServer[] players = new AndroidWebServer[2];
    // the paths each player was asked for
    final List<List<String>> asked = List.of(new CopyOnWriteArrayList<>(), new CopyOnWriteArrayList<>());

    @After
    public void stop() {
        for (AndroidWebServer player : players) {
            if (player != null) player.stop();
        }
        System.clearProperty(AndroidWebServer.BIND_ADDRESS);
        PreferenceStore.getInstance().setGroupName("");
        DeviceInfo.getInstance().device.setGroupName("");
        AppPreferences.getInstance().preferences.edit().remove("IP_LIST").commit();
    }

    @Test
    public void groupOfTwoPlayersOpensItsScreenReachesBothAndEdits() throws Exception {
        PreferenceStore.getInstance().prefs.edit().remove("LOGIN_PASSWORD").commit();
        // both players keep the group name as setGroup stores it (they share this JVM's store)
        PreferenceStore.getInstance().setGroupName("G3");
        DeviceInfo.getInstance().device.setGroupName("G3");
        String[] ips = {"127.0.0.1", "127.0.0.2"};
        for (int i = 0; i < 2; i++) {
            List<String> paths = asked.get(i);
            System.setProperty(AndroidWebServer.BIND_ADDRESS, ips[i]);
            players[i] = new AndroidWebServer(18080) {
                @Override
                public Response serve(IHTTPSession session) {
                    paths.add(session.getUri());
                    return super.serve(session);
                }
            };
            players[i].start();
            players[i].addServlet(new ServletImpl(RuntimeEnvironment.getApplication()));
        }
        AppPreferences.getInstance().preferences.edit().putString("IP_LIST", "[\"127.0.0.1\",\"127.0.0.2\"]").commit();
        DeviceFinder.discoveredDevices.clear();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ExpandableListView list = main.findViewById(R.id.list_group);
        await(() -> {
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            return adapter != null && adapter.getGroupCount() == 2 && "G3".equals(adapter.getGroup(0))
                    && adapter.getChildrenCount(0) == 2;
        });
        View header = list.getExpandableListAdapter().getGroupView(0, true, null, list);

        header.findViewById(R.id.tv_name).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), info.getComponent().getClassName());
        GroupInfoActivity group = Robolectric.buildActivity(GroupInfoActivity.class, info).setup().visible().get();
        assertEquals(2, group.mTabLayout.getTabCount());
        ShadowLooper.idleMainLooper();
        group.findViewById(R.id.volume_add).performClick();
        await(() -> asked.get(0).contains("/setting/voice") && asked.get(1).contains("/setting/voice"));

        header.findViewById(R.id.tv_group_edit).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals("G3", edit.getStringExtra("groupName"));
        GroupEditActivity editor = Robolectric.buildActivity(GroupEditActivity.class, edit).setup().get();
        editor.et_group_name.setText("");
        editor.bt_confirm.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(editor.isFinishing());
        editor.et_group_name.setText("G3");
        editor.bt_confirm.performClick();
        await(() -> asked.get(0).contains("/setGroup") && asked.get(1).contains("/setGroup"));
    }
}
