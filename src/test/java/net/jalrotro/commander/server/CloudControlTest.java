package net.jalrotro.commander.server;

import app.cloud.socket.CloudSocketManager;
import app.cloud.socket.CloudWebSocket;
import app.lorritro.PreferenceStore;

import android.content.Intent;

import cloudserver.CloudServer;

import net.jalrotro.commander.StartServer;
import net.jalrotro.commander.server.cloudserver.CloudMqttService;
import net.jalrotro.commander.server.cloudserver.MessageController;
import net.jalrotro.commander.server.services.RemoteService;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.java_websocket.WebSocket;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player, pointed at the cloud stand-in and turned on through its routes, logs in, carries out and answers
 * the cloud's commands by id (also those arriving over MQTT), gives no answer to an unknown one, and after a restart
 * connects again by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class CloudControlTest {
    static final int PORT = 17200;
    final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    CloudServer cloud;

    @After
    public void stop() throws Exception {
        stopServices();
        PreferenceStore.getInstance().prefs.edit().remove("CLOUD_SERVER_OPEN").remove("SOCKET_SERVER_URI")
                .remove("CLOUD_HTTP_PORT").commit();
        cloud.stop(1000);
    }

    static void stopServices() throws InterruptedException {
        StartServer.stopServices();
        // the process ends with its services: the link goes down
        CloudWebSocket socket = CloudSocketManager.INSTANCE.socket;
        CloudSocketManager.INSTANCE.close();
        if (socket != null) {
            socket.closeBlocking();
        }
    }

    /** The next message the player sends whose text has all the parts. */
    String next(String... parts) throws InterruptedException {
        for (String msg = received.poll(20, TimeUnit.SECONDS); msg != null; msg = received.poll(20, TimeUnit.SECONDS)) {
            boolean all = true;
            for (String part : parts) {
                all &= msg.contains(part);
            }
            if (all) {
                return msg;
            }
        }
        return null;
    }

    void restartPlayerAndWaitForLogin() throws Exception {
        // the player's start again, as ServerApp starts its services
        ServerApp app = (ServerApp) RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, RemoteService.class));
        app.onServiceStarted();
        StartServer.runStartedServices(shadowOf(app));
        // attempts are spaced 61 s apart from the last one
        ShadowSystemClock.advanceBy(Duration.ofSeconds(62));
        assertNotNull(next("\"type\":\"login\""));
    }

    @Test
    public void logsInAnswersCommandsAndReconnectsAfterRestart() throws Exception {
        cloud = new CloudServer(PORT) {
            @Override
            public void onMessage(WebSocket conn, String message) {
                received.add(message);
                super.onMessage(conn, message);
            }
        };
        cloud.start();
        PreferenceStore.getInstance().prefs.edit().putString("LOGIN_PASSWORD", "").remove("CLOUD_MSG_HANDLER_TYPE").commit();

        StartServer.runStartedServices(shadowOf(RuntimeEnvironment.getApplication()));
        assertTrue(ServerStartTest.http("POST", "setKaresHost", "host=127.0.0.1:" + PORT, null)[0].contains("\"code\":200"));
        assertTrue(ServerStartTest.http("POST", "setKaresOpen", "status=1", null)[0].contains("\"code\":200"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(62));
        assertFalse(next("\"type\":\"login\"").contains("\"sn\":\"\"")); // the board's serial number

        cloud.broadcast("{\"id\":21,\"type\":\"bright\",\"data\":{\"value\":40}}");
        assertNotNull(next("\"id\":21", "\"type\":\"bright\""));
        cloud.broadcast("{\"id\":22,\"type\":\"no_such_command\",\"data\":{}}");
        cloud.broadcast("{\"id\":23,\"type\":\"get_multi_relay\",\"data\":{}}");
        String relay = next("\"id\":2");
        assertTrue(relay, relay.contains("\"id\":23") && relay.contains("\"status\""));
        assertEquals(1, PreferenceStore.getInstance().getCloudMsgHandlerType());

        // MQTT: a command published to to_client is carried out as the socket's are; the answer goes to every link
        CloudMqttService mqtt = new CloudMqttService();
        mqtt.messageController = MessageController.getInstance();
        mqtt.mqttCallback.messageArrived("to_client", new MqttMessage("{\"id\":24,\"type\":\"bright\",\"data\":{\"value\":50}}".getBytes()));
        assertNotNull(next("\"id\":24", "\"type\":\"bright\""));

        stopServices();
        restartPlayerAndWaitForLogin();
    }
}
