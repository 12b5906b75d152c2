package net.jalrotro.commander.client;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.cardlink.CardLinkServer;
import app.cardlink.SetupManager;
import app.common.AppPreferences;
import app.common.ExecutorHolder;
import app.core.client.ui.session.SessionManager2;
import app.lorritro.PreferenceStore;
import app.ids.ResourceIds;
import led.sort.ByteUtils;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.client.ui.activity.led.guide.ModelInfoActivity;
import net.jalrotro.commander.client.ui.activity.led.guide.RxcLoadingSettingActivity;
import net.jalrotro.commander.client.ui.activity.led.guide.RxcCommonLineActivity;
import net.jalrotro.commander.client.ui.activity.led.guide.ScreenPointSettingActivity;
import net.jalrotro.commander.client.ui.activity.led.guide.SeniorSettingActivity;
import net.jalrotro.commander.client.ui.activity.led.guide.WriteFlashActivity;
import net.jalrotro.commander.client.ui.activity.led.smart.ColorSettingActivity;
import net.jalrotro.commander.client.ui.activity.led.smart.SmartSettingActivity;
import net.jalrotro.commander.client.ui.activity.remote.DeviceInfoActivity;
import net.jalrotro.commander.StartServer;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.httpserver.impl.ServletImpl;
import net.jalrotro.led.LedDataModel.ReceiveCardConfig;
import net.jalrotro.led.LedDataModel.Type;
import net.solvonix.TcpClient;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static net.jalrotro.commander.client.DiscoverAndLoginTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the player serving its card link, the guide offers the module the app ships and carries it through
 * region, wiring and effect to the flash write; "next" without a chosen module is refused. The smart wizard refuses an empty width, sends a module to the
 * cards and saves it, and the guide lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class LedSetupTest {
    AndroidWebServer player;

    @Before
    public void startPlayerAndOpenDevice() throws Exception {
        player = startCardPlayer();
        Robolectric.buildActivity(DeviceInfoActivity.class).setup().visible();
    }

    /** The player's routes and card link as LocalService starts them, beside the phone (Application MyApp). */
    static AndroidWebServer startCardPlayer() throws Exception {
        PreferenceStore.getInstance().prefs.edit().remove("LOGIN_PASSWORD").commit();
        AndroidWebServer player = new AndroidWebServer(18080);
        player.start();
        player.addServlet(new ServletImpl(RuntimeEnvironment.getApplication()));
        StartServer.plugBoard(); // the board's bus
        CardLinkServer.getInstance().startListening();
        awaitCardLink();
        SetupManager.getInstance().start(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper(); // the USB port's connection, posted to the main thread
        // The player made the JVM's TcpClient its in-process one; the phone, a program of its own, dials 18100.
        TcpClient.instance = null;
        Device device = new Device();
        device.setIp("127.0.0.1");
        SessionManager2.getInstance().device = device;
        return player;
    }

    static void stopCardPlayer(AndroidWebServer player) {
        player.stop();
        CardLinkServer.getInstance().stop();
        SetupManager.getInstance().stop();
    }

    @After
    public void stop() {
        stopCardPlayer(player);
    }

    @Test
    public void guideOffersShippedModuleAndRefusesNoModule() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the first start (policy shown, then the shipped modules copied); another test may have agreed to it
        AppPreferences.getInstance().preferences.edit().remove("HAS_SHOW_POLICY").commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        File shipped = new File(Consts.Dirs.MODULE_DIR, "generic/32x16.module");
        await(() -> {
            Dialog policy = ShadowDialog.getLatestDialog();
            if (policy != null && policy.isShowing() && policy.findViewById(R.id.tv_confirm) != null) {
                policy.findViewById(R.id.tv_confirm).performClick();
            }
            return shipped.exists();
        });
        welcome.finish();
        // a second module of the same maker, so one is left after the chosen one is deleted
        Files.copy(shipped.toPath(), new File(shipped.getParentFile(), "32x16-copy.module").toPath(),
                StandardCopyOption.REPLACE_EXISTING);

        ModelInfoActivity models = Robolectric.buildActivity(ModelInfoActivity.class).setup().get();
        assertEquals("generic", models.tv_pull.getText().toString());
        models.findViewById(R.id.bt_next).performClick();
        ShadowLooper.idleMainLooper();
        Intent loading = shadowOf(models).getNextStartedActivity();
        assertEquals(RxcLoadingSettingActivity.class.getName(), loading.getComponent().getClassName());
        assertTrue(loading.getStringExtra("ModuleInfo").contains("\"ModuleWidth\":32"));

        // the module's region, box areas and card config go to the cards; the guide moves on
        RxcLoadingSettingActivity rxc = Robolectric.buildActivity(RxcLoadingSettingActivity.class, loading).setup().get();
        rxc.findViewById(R.id.bt_next).performClick();
        ExecutorHolder.getInstance().singleExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        Intent point = shadowOf(rxc).getNextStartedActivity();
        assertEquals(ScreenPointSettingActivity.class.getName(), point.getComponent().getClassName());
        // a 64x32 screen at 0,0; the boxes scanned from the top left; the effect; then the flash write
        ScreenPointSettingActivity screen = Robolectric.buildActivity(ScreenPointSettingActivity.class, point).setup().get();
        screen.et_screen_width.setText("64");
        screen.et_screen_height.setText("32");
        Intent lines = tapAndFollow(screen, R.id.bt_next);
        RxcCommonLineActivity wiring = Robolectric.buildActivity(RxcCommonLineActivity.class, lines).setup().get();
        wiring.findViewById(R.id.iv_1).performClick();
        Intent senior = tapAndFollow(wiring, R.id.bt_next);
        SeniorSettingActivity effect = Robolectric.buildActivity(SeniorSettingActivity.class, senior).setup().get();
        Intent flash = tapAndFollow(effect, R.id.bt_next);
        WriteFlashActivity write = Robolectric.buildActivity(WriteFlashActivity.class, flash).setup().get();
        tapAndFollow(write, R.id.bt_save);
        assertEquals(write.getString(R.string.save_success), toastText());
        // what the guide sent to all cards (index -1) reaches each: the effect block of its card info, then the
        // final command
        ReceiveCardConfig sent = new ReceiveCardConfig();
        sent.InitWithRecieveCardInfo(write.receiveCardInfo);
        Type.DataModel block = new Type.DataModel();
        sent.GetEffectData(block);
        byte[] card = new byte[block.data.length];
        int operator = ByteUtils.addrOf(Type.RXC_ADDR_OPERATOR.operator_config);
        assertTrue(write.cardController.readRxc(0, 1, block.addr + operator, card));
        assertArrayEquals(block.data, card);
        byte[] command = new byte[256];
        command[4] = 1; // sendCommand's block
        byte[] last = new byte[256];
        assertTrue(write.cardController.readRxc(0, 2, 0x01000000, last));
        assertArrayEquals(command, last);

        // delete the chosen module: none is chosen now, and "next" is refused
        models.findViewById(R.id.bt_delete_model).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // a tap takes the next one after the looper has run
        models.findViewById(R.id.bt_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(models.getString(R.string.choose_module), toastText());
        assertNull(shadowOf(models).getNextStartedActivity());
    }

    @Test
    public void wizardSavesModuleTheGuideListsAndRefusesEmptyWidth() throws Exception {
        SmartSettingActivity smart = Robolectric.buildActivity(SmartSettingActivity.class).setup().get();
        smart.et_model_width.setText("");
        smart.findViewById(R.id.bt_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(smart.getString(R.string.model_width_hint), toastText());
        assertNull(shadowOf(smart).getNextStartedActivity());

        // a 32x16 module of two groups, a chip and decoding chosen: its base setup goes to the cards
        smart.et_model_width.setText("32");
        smart.et_model_height.setText("16");
        smart.et_model_array.setText("2");
        smart.tv_chip.setText(smart.session.getChipTypes().get(0));
        smart.tv_decode.setText(smart.session.getDecodeModes().get(0));
        smart.findViewById(R.id.bt_next).performClick();
        ExecutorHolder.getInstance().singleExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(smart).getNextStartedActivity() != null);

        // the colour screen's automatic mapping sends the module, then asks where to save it
        ColorSettingActivity color = Robolectric.buildActivity(ColorSettingActivity.class).setup().get();
        color.findViewById(R.id.bt_next).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ExecutorHolder.getInstance().singleExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collectEditTexts(save.getWindow().getDecorView(), fields);
        fields.get(0).setText("wizard");
        fields.get(1).setText("found");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        ModelInfoActivity models = Robolectric.buildActivity(ModelInfoActivity.class).setup().get();
        assertTrue(models.modulesByFactory.get("wizard").get("found.module").ModuleWidth == 32);
    }

    /**
     * Waits until the card link listens: after an earlier stop in this JVM it binds 18100 again only after a pause,
     * and the phone dials it once, when its device screen opens (as it finds a player that is up).
     */
    static void awaitCardLink() throws InterruptedException {
        await(() -> {
            java.net.ServerSocket socket = CardLinkServer.getInstance().serverSocket;
            return socket != null && socket.isBound() && !socket.isClosed();
        });
    }

    /** Taps the view, lets the card work it queued finish, and gives the screen it opened (null for none). */
    static Intent tapAndFollow(android.app.Activity activity, int id) throws Exception {
        ShadowLooper.idleMainLooper();
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        ExecutorHolder.getInstance().singleExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void collectEditTexts(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectEditTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The text of the app's toast (ToastUtil shows one toast, its text in its own view). */
    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ResourceIds.customtoast_tv_text))
                .getText().toString();
    }
}
