package net.jalrotro.commander.client;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.lorritro.PreferenceStore;
import app.net.api.ApiService;
import app.common.ExecutorHolder;
import app.net.api.DeviceApi;
import app.core.client.ui.session.SessionManager2;

import net.jalrotro.commander.StartServer;
import net.jalrotro.commander.client.ui.activity.remote.DeviceInfoActivity;
import net.jalrotro.commander.client.ui.activity.remote.DeviceProgramFragment;
import net.jalrotro.commander.client.ui.activity.remote.DeviceSettingFragment;
import net.jalrotro.commander.client.ui.activity.remote.TimeSettingActivity;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.othermodel.ScheduleData;
import net.jalrotro.commander.model.beanModel.ServerTimeBean;
import net.jalrotro.commander.model.response.BaseResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static net.jalrotro.commander.client.DiscoverAndLoginTest.findEditText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From DeviceSettingFragment the volume and the screen are set and read back from the player, a volume out of
 * range is refused; TimeSettingActivity's zone and time read back; the screenshot is an image; recovery answers and
 * resets the player's settings; a new log-in password is the one the next log-in needs.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void stop() throws Exception {
        StartServer.stopServices();
        TimeZone.setDefault(zone);
        PreferenceStore.getInstance().prefs.edit().remove("LOGIN_PASSWORD").commit();
    }

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The text of the last toast: ToastUtil shows one Toast again with new text in its own view. */
    static String latestToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView()
                .findViewById(app.ids.ResourceIds.customtoast_tv_text)).getText().toString();
    }

    static boolean check(Callable<Boolean> call) {
        try {
            return call.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void settingsReadBackAndRecoveryResets() throws Exception {
        ScheduleTest.startPlayer();
        ApiService api = DeviceApi.create("127.0.0.1");
        Device device = new Device();
        device.setIp("127.0.0.1");
        device.setVoice(0.5f);
        SessionManager2.getInstance().device = device;
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class).setup().visible().get();
        info.mViewPager.setCurrentItem(1);
        DeviceSettingFragment settings = (DeviceSettingFragment) info.pagerAdapter.fragments[1];
        await(() -> !settings.initializing);

        settings.sb_volume.setProgress(30);
        settings.onStopTrackingTouch(settings.sb_volume);
        await(() -> check(() -> Math.abs(api.getScreenParams().execute().body().getVoice() - 0.3f) < 0.001));
        assertFalse(api.setVoice(1.5f).execute().isSuccessful());
        assertEquals(0.3f, api.getScreenParams().execute().body().getVoice(), 0.001);
        // The switch shows the card's state when the card answers; the fragment's start-up requests land first
        ExecutorHolder.getInstance().singleExecutor.submit(() -> { }).get();
        await(() -> DeviceApi.getClient().dispatcher().runningCallsCount() == 0);
        Thread.sleep(1000);
        // a tap sends the other state
        boolean on = settings.switchScreen.isChecked();
        settings.switchScreen.performClick();
        String toast = settings.getString(on ? R.string.screen_state_off : R.string.screen_state_on);
        await(() -> toast.equals(latestToast()));
        if (!on) {
            Thread.sleep(1000); // the screen goes on half a second after it is asked
            settings.switchScreen.performClick();
        }
        await(() -> check(() -> !api.getScreenParams().execute().body().isScreenOn()));

        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.bt_timeset).performClick();
        Intent timeIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        TimeSettingActivity time = Robolectric.buildActivity(TimeSettingActivity.class, timeIntent).setup().visible().get();
        time.setTimeZone();
        ListView zones = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int tokyo = time.timeZoneIds.indexOf("Asia/Tokyo");
        zones.performItemClick(zones.getAdapter().getView(tokyo, null, zones), tokyo, tokyo);
        await(() -> check(() -> "Asia/Tokyo".equals(api.getCurTime().execute().body().getTimeZoneId())));
        time.postTime();
        ServerTimeBean now = api.getCurTime().execute().body();
        assertTrue(Math.abs(now.getCurTimeMills() - System.currentTimeMillis()) < 10_000);

        StartServer.screens.add(StartServer.openHome()); // the player's screen, drawn as its display shows it
        StartServer.draw(StartServer.top());
        okhttp3.ResponseBody logo = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:18080/logo").build()).execute().body();
        assertEquals("image", logo.contentType().type());
        assertTrue(logo.bytes().length > 0);

        PreferenceStore.getInstance().setDeviceName("before-reset");
        ScheduleData entry = new ScheduleData();
        entry.setAction(ScheduleData.ACTION_VOLUME);
        entry.setStartTime("23:59:59");
        api.uploadSettingSchedule(Collections.singletonList(entry)).execute();
        assertEquals(BaseResponse.SUCCESS, api.reset().execute().body().getCode());
        await(() -> PreferenceStore.getInstance().getSettingScheduleList().isEmpty()
                && "".equals(PreferenceStore.getInstance().prefs.getString("DEVICE_NAME", null)));
        // a pull on the emptied program list ends its spinner
        DeviceProgramFragment programs = (DeviceProgramFragment) info.pagerAdapter.fragments[0];
        programs.mSwipeRefreshLayout.setRefreshing(true);
        programs.onRefresh();
        await(() -> !programs.mSwipeRefreshLayout.isRefreshing());

        settings.changePassword();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog lock = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(lock.getWindow().getDecorView()).setText("4321");
        lock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "4321".equals(PreferenceStore.getInstance().getLoginPassword()));
        assertEquals(1000, api.login("8888").execute().body().getCode());
        assertEquals(BaseResponse.SUCCESS, api.login("4321").execute().body().getCode());
        assertEquals(BaseResponse.SUCCESS, api.getScreenParams().execute().body().getCode());
    }
}
