package net.jalrotro.commander.client;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.net.Uri;

import app.common.ExecutorHolder;
import app.ids.ResourceIds;
import app.net.api.DeviceApi;
import led.sort.ByteUtils;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.StartClient;
import net.jalrotro.commander.client.ui.activity.led.config.ConfigActivity;
import net.jalrotro.commander.client.ui.activity.local.MainActivity;
import net.jalrotro.commander.client.ui.activity.remote.DeviceInfoActivity;
import net.jalrotro.commander.client.ui.activity.remote.DeviceScreenSettingFragment;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.led.LedDataModel.ModuleInfo;
import net.jalrotro.led.LedDataModel.ReceiveCardConfig;
import net.jalrotro.led.LedDataModel.ScreenInfo;
import net.jalrotro.led.LedDataModel.SendCardConfig;
import net.jalrotro.led.LedDataModel.Type;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static net.jalrotro.commander.client.DiscoverAndLoginTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the player serving its card link, the phone's screen tab shows the sending card's version and the
 * cards under each port, asks for the manager password (an empty one is refused), and a .screen file opened into
 * the app reaches ConfigActivity and the player's txcScreenInfo (an empty body is refused); a listed file tapped there
 * goes to the cards by "preview", and a long press deletes one.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenCardTest {

    AndroidWebServer player;

    @After
    public void stop() {
        LedSetupTest.stopCardPlayer(player);
    }

    @Test
    public void screenTabConfigFileAndScreenInfo() throws Exception {
        player = LedSetupTest.startCardPlayer();

        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class).setup().visible().get();
        info.mViewPager.setCurrentItem(3);
        DeviceScreenSettingFragment tab = (DeviceScreenSettingFragment) info.pagerAdapter.fragments[3];

        // the search: the sending card's version, and the four ports (the board has cards on the first: the
        // multi-function card's state, then the receiving cards' of ports 1 and 2; a port's probe ends on a read
        // that waits out its 4 s)
        for (int i = 0; i < 600 && !tab.tv_txc_info.getText().toString().startsWith(info.getString(R.string.version)); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertTrue(tab.tv_txc_info.getText().toString().startsWith(info.getString(R.string.version)));
        for (int port = 0; port < 4; port++) {
            assertEquals(port == 0 ? 3 : 0, tab.list_card.getExpandableListAdapter().getChildrenCount(port));
        }
        // bt_init writes the sending card's setup
        info.findViewById(R.id.bt_init).performClick();
        ExecutorHolder.getInstance().singleExecutor.submit(() -> { }).get(); // the card work queued before it is done
        ShadowLooper.idleMainLooper();
        byte[] setup = new byte[256];
        assertTrue(tab.txcManager.readTxc(0xAB0000, setup));
        assertArrayEquals(Arrays.copyOf(new SendCardConfig().ToBytes(), 256), setup);

        tab.bt_manager.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper(); // a tap takes the next one after the looper has run
        assertEquals(info.getString(R.string.password_no_empty), toastText());

        // a folder without dots: the path patterns of a VIEW filter don't look past an earlier dot
        File screen = new File(System.getProperty("java.io.tmpdir"), "j17/hall.screen");
        screen.getParentFile().mkdirs();
        String json = "{\"ScreenWidth\":64,\"ScreenHeight\":32,\"DetailInfo\":{}}";
        Files.write(screen.toPath(), json.getBytes(StandardCharsets.UTF_8));
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.fromFile(screen));
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(open, 0).get(0).activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Intent config = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfigActivity.class.getName(), config.getComponent().getClassName());
        Robolectric.buildActivity(ConfigActivity.class, config).setup();
        assertTrue(new File(Consts.Paths.SCREEN_DIR, "hall.screen").exists());
        // a shared file whose stream has only its first part ready at once is still read whole, and kept
        byte[] whole = json.getBytes(StandardCharsets.UTF_8);
        Uri shared = Uri.parse("content://files.example/j17/shared.screen");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(shared,
                () -> new java.io.SequenceInputStream(new java.io.ByteArrayInputStream(whole, 0, 20),
                        new java.io.ByteArrayInputStream(whole, 20, whole.length - 20)));
        Robolectric.buildActivity(ConfigActivity.class, new Intent(Intent.ACTION_VIEW, shared)).setup();
        assertTrue(new File(Consts.Paths.SCREEN_DIR, "shared.screen").exists());

        // a listed file of one box of the shipped module, tapped and sent by "preview": the box's area reaches the
        // sending card (1, y, x, width, height); a long press on a file offers to delete it
        java.util.zip.ZipInputStream shipped = new java.util.zip.ZipInputStream(info.getAssets().open("model.rar"));
        shipped.getNextEntry();
        ScreenInfo box = ByteUtils.parseScreenInfo(json);
        ModuleInfo module = new Gson().fromJson(new String(shipped.readAllBytes(), StandardCharsets.UTF_8),
                ModuleInfo.class);
        box.DetailInfo.put(0, java.util.Collections.singletonList(ByteUtils.toReceiveCardInfo(
                ByteUtils.buildConnectionInfo(module, 1, 1, Type.ModuleDirection.RightToLeft, 1, false, 4))));
        Files.write(new File(Consts.Paths.SCREEN_DIR, "box.screen").toPath(),
                new Gson().toJson(box).getBytes(StandardCharsets.UTF_8));
        ConfigActivity chooser = Robolectric.buildActivity(ConfigActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        StartClient.touch(row(chooser, "box.screen"));
        ShadowLooper.idleMainLooper();
        chooser.findViewById(R.id.bt_preview).performClick();
        ExecutorHolder.getInstance().singleExecutor.submit(() -> { }).get();
        byte[] area = new byte[20];
        assertTrue(tab.txcManager.readTxc(0xAB0200, area));
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 32, 0, 0, 0, 16}, area);
        // the card config sent to all cards (index -1) reaches each: its effect block, as built from the box's info
        ReceiveCardConfig sent = new ReceiveCardConfig();
        sent.InitWithRecieveCardInfo(box.DetailInfo.get(0).get(0));
        Type.DataModel effect = new Type.DataModel();
        sent.GetEffectData(effect);
        byte[] card = new byte[effect.data.length];
        assertTrue(chooser.controller.readRxc(0, 2, effect.addr, card));
        assertArrayEquals(effect.data, card);
        ShadowLooper.idleMainLooper();
        View hall = row(chooser, "hall.screen");
        long now = SystemClock.uptimeMillis();
        chooser.rv_screen.dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, hall.getX() + 1, hall.getY() + 1, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(Consts.Paths.SCREEN_DIR, "hall.screen").exists());

        HttpURLConnection empty = (HttpURLConnection) new URL("http://127.0.0.1:18080/txcScreenInfo").openConnection();
        empty.setRequestMethod("POST");
        empty.setDoOutput(true);
        empty.getOutputStream().close();
        assertEquals(500, empty.getResponseCode());
        assertTrue(new String(empty.getErrorStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":1,"));
        assertEquals(BaseResponse.SUCCESS, DeviceApi.forIp("127.0.0.1").setScreenInfo(
                JsonParser.parseString(json)).execute().body().getCode());
    }

    /** The row of ConfigActivity's list that shows the file. */
    static View row(ConfigActivity chooser, String name) {
        int position = 0;
        while (!chooser.fileItems.get(position).fileName.equals(name)) {
            position++;
        }
        return chooser.rv_screen.getLayoutManager().findViewByPosition(position);
    }

    /** The text of the app's toast (ToastUtil shows one toast, its text in its own view). */
    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ResourceIds.customtoast_tv_text))
                .getText().toString();
    }
}
