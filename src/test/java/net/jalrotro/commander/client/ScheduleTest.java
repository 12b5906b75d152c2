package net.jalrotro.commander.client;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.device.info.ProgramManager;
import app.lorritro.LorriTro;
import app.lorritro.PreferenceStore;
import app.net.api.ApiService;
import app.net.api.DeviceApi;

import net.jalrotro.commander.StartServer;
import net.jalrotro.commander.client.ui.activity.schedule.ScheduleActivity;
import net.jalrotro.commander.client.ui.activity.schedule.ScheduleEditActivity;
import net.jalrotro.commander.client.widget.citychoose.PickerView;
import net.jalrotro.commander.model.dbmodel.Program;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.othermodel.ScheduleData;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.server.services.LocalService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static net.jalrotro.commander.client.DiscoverAndLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A play schedule of two entries made in ScheduleActivity is stored on the player and listed back; stopping it
 * keeps the list; an empty play count is refused; a settings schedule sets the volume when it is due.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /** The player's start as the host does it (StartServer): LocalService, with the board's SPI service. */
    static void startPlayer() throws Exception {
        System.setProperty("commander.shell", new java.io.File("stubs/board/shell").getAbsolutePath());
        // The player's first start (ServerApp) keeps a volume; this JVM's app is the phone's
        PreferenceStore.getInstance().prefs.edit().remove("LOGIN_PASSWORD").putFloat("VOLUME", 0.5f).commit();
        Application app = RuntimeEnvironment.getApplication();
        LorriTro.init(app); // ServerApp's player start-up: its folders and device info
        app.startService(new Intent(app, LocalService.class));
        StartServer.runStartedServices(shadowOf(app));
    }

    @After
    public void stop() throws Exception {
        StartServer.stopServices();
    }

    @Test
    public void playScheduleStoredStoppedAndSettingScheduleApplied() throws Exception {
        startPlayer();
        ApiService api = DeviceApi.create("127.0.0.1");

        List<Program> programs = new ArrayList<>();
        for (String id : new String[]{"p-sch-1", "p-sch-2"}) {
            ProgramScreen screen = new ProgramScreen(id, id, false, false, null, 64, 32, null, null);
            ProgramManager.getInstance().saveScreen(screen, false);
            programs.add(screen);
        }
        Device device = new Device();
        device.setIp("127.0.0.1");
        EventBus.getDefault().postSticky(programs);
        ScheduleActivity list = Robolectric.buildActivity(ScheduleActivity.class,
                new Intent().putExtra("device", device)).setup().get();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewById(R.id.bt_add).performClick();
            Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
            ScheduleEditActivity editor = Robolectric.buildActivity(ScheduleEditActivity.class, edit).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            // a new schedule shows its default times (the spinners tell of their selection as on Android)
            assertEquals("00:00:00", editor.tv_start_time.getText().toString());
            if (i == 2) {
                // with the end in the start's minute, the start picker offers that minute and its seconds up to the end
                editor.tv_end_time.setText("00:00:15");
                editor.tv_start_time.performClick();
                android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                assertEquals(1, ((PickerView) picker.findViewById(R.id.minute_pv)).data.size());
                assertEquals(16, ((PickerView) picker.findViewById(R.id.second_pv)).data.size());
                picker.dismiss();
            }
            // The person picks the program in the spinner's list
            android.widget.Spinner spinner = editor.spinner_program;
            spinner.getOnItemSelectedListener().onItemSelected(spinner,
                    spinner.getAdapter().getView(i % 2, null, spinner), i % 2, i % 2);
            editor.et_play_count.setText(i < 2 ? "2" : "");
            editor.findViewById(R.id.bt_confirm).performClick();
            if (i < 2) {
                shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
            } else {
                assertEquals(editor.getString(R.string.play_count_hint), DeviceSettingTest.latestToast());
                assertFalse(editor.isFinishing());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.tv_upload).performClick();
        await(() -> PreferenceStore.getInstance().getScheduleList().size() == 2);
        List<ScheduleData> stored = api.getSchedules().execute().body().getData();
        assertEquals("p-sch-1", stored.get(0).getId());
        assertEquals("p-sch-2", stored.get(1).getId());
        assertEquals(2, stored.get(1).getPlayCount());
        await(() -> ProgramManager.getInstance().currentProgram != null
                && "p-sch-1".equals(ProgramManager.getInstance().currentProgram.getId()));

        assertEquals(BaseResponse.SUCCESS, api.scheduleRunning(false).execute().body().getCode());
        assertFalse(api.isScheduleListRunning().execute().body().isRunning());
        assertEquals(2, api.getSchedules().execute().body().getData().size());

        ScheduleData volume = new ScheduleData();
        volume.setAction(ScheduleData.ACTION_VOLUME);
        volume.setValue(30);
        volume.setStartTime(ScheduleData.hourSdf.format(System.currentTimeMillis() + 3000).substring(11));
        volume.setEndTime("00:00:00");
        assertEquals(BaseResponse.SUCCESS, api.uploadSettingSchedule(Collections.singletonList(volume)).execute().body().getCode());
        assertEquals(1, api.getSettingScheduleList().execute().body().getData().size());
        assertEquals(0.5f, api.getScreenParams().execute().body().getVoice(), 0.001);
        await(() -> {
            try {
                return Math.abs(api.getScreenParams().execute().body().getVoice() - 0.3f) < 0.001;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        PreferenceStore.getInstance().clearPrograms();
        PreferenceStore.getInstance().clearSchedules();
    }

    /** The two play lists as the player carries them out (ScheduleRunner): an entry with no end stays whole. */
    @Test
    public void mergeKeepsEntriesThatHaveNoEnd() {
        ScheduleData program = new ScheduleData();
        program.setAction(ScheduleData.ACTION_PROGRAM);
        program.setStartTime("08:00:00");
        program.setEndTime("10:00:00");
        ScheduleData bright = new ScheduleData();
        bright.setAction(ScheduleData.ACTION_BRIGHT);
        bright.setStartTime("12:00:00");
        bright.setEndTime("00:00:00");
        // a lower brightness after the higher program has ended is kept
        assertTrue(ScheduleData.mergeSchedule(new ArrayList<>(Collections.singletonList(program)),
                new ArrayList<>(Collections.singletonList(bright))).contains(bright));
        // a lower program around a higher brightness is not split at the brightness's missing end
        program.setEndTime("20:00:00");
        assertEquals(2, ScheduleData.mergeSchedule(new ArrayList<>(Collections.singletonList(bright)),
                new ArrayList<>(Collections.singletonList(program))).size());
    }
}
