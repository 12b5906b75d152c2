package net.jalrotro.commander.client;

import app.lorritro.PreferenceStore;
import app.net.api.ApiService;
import app.net.api.DeviceApi;

import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.httpserver.impl.ServletImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * J5/J6: the phone sends a program to a player on this machine, which checks and stores it and lists it back;
 * a window without a size is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SendProgramTest {
    AndroidWebServer player;

    @After
    public void stop() {
        player.stop();
    }

    @Test
    public void programIsStoredAndListedAndBadWindowRefused() throws Exception {
        // The store is one for the JVM's tests: no password from another test guards the routes here
        PreferenceStore.getInstance().prefs.edit().remove("LOGIN_PASSWORD").commit();
        System.setProperty("commander.shell", new java.io.File("stubs/board/shell").getAbsolutePath());
        player = new AndroidWebServer(18080);
        player.start();
        player.addServlet(new ServletImpl(RuntimeEnvironment.getApplication()));
        ApiService api = DeviceApi.create("127.0.0.1");

        ProgramScreen screen = new ProgramScreen("p-send", "sent", false, false, null, 128, 64, null, null);
        screen.getWindows().add(new ProgramWindow("w-send", 0, 0, 128, 64, null, 0, null, null, 0));
        Response<BaseResponse> sent = api.uploadProgram(screen).execute();
        assertEquals(200, sent.body().getCode());

        ProgramScreen back = null;
        for (ProgramScreen listed : api.getPrograms().execute().body().getData()) {
            if ("p-send".equals(listed.getId())) {
                back = listed;
            }
        }
        assertEquals("sent", back.getName());
        assertEquals(1, back.getWindows().size());

        ProgramScreen bad = new ProgramScreen("p-bad", "bad", false, false, null, 128, 64, null, null);
        bad.getWindows().add(new ProgramWindow("w-bad", 0, 0, 0, 64, null, 0, null, null, 0));
        assertFalse(api.uploadProgram(bad).execute().isSuccessful());
    }
}
