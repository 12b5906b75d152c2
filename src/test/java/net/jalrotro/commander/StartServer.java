package net.jalrotro.commander;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.net.IEthernetManager;
import android.net.IpConfiguration;
import android.net.IIntResultListener;
import android.net.ITetheringConnector;
import android.os.IRecoverySystem;
import android.os.RemoteException;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.server.ServerApp;

import board.CardBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the player program with Robolectric as its host: boots Application ServerApp, creates and starts the
 * services that the program asks Android to start, opens the home screen as Android does at boot, and keeps them
 * serving until stopped (or for server.seconds), printing the home screen's views every server.print seconds.
 * As the board's system, it has the USB bridge to the LED sending card plugged in (the stand-in board.CardBoard).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class, shadows = {StartServer.BindingContext.class, StartServer.BoardInput.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the frame drawn is the screen's pixels, texts and all
public class StartServer {
    @Test
    public void start() throws Exception {
        long end = System.currentTimeMillis() + Long.getLong("server.seconds", Long.MAX_VALUE / 2000) * 1000;
        runStartedServices(shadowOf(RuntimeEnvironment.getApplication()));
        screens.add(openHome());
        for (long printed = 0; System.currentTimeMillis() < end; ) {
            runStartedServices(shadowOf(RuntimeEnvironment.getApplication()));
            deliverUsbMounts(RuntimeEnvironment.getApplication());
            deliverBoardBroadcasts(RuntimeEnvironment.getApplication());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            followScreens();
            draw(top());
            Thread.sleep(100);
            if (System.currentTimeMillis() - printed > Long.getLong("server.print", 10) * 1000) {
                printed = System.currentTimeMillis();
                System.out.println("== screen " + top().getClass().getName());
                StartClient.print(top().getWindow().getDecorView(), "  ");
            }
        }
    }

    /** Android's input dispatch: a key the player injects (the keyCode route) goes to the top screen. */
    @Implements(className = "android.hardware.input.InputManagerGlobal", isInAndroidSdk = false)
    public static class BoardInput extends ShadowInputManagerGlobal {
        @Implementation
        protected boolean injectInputEvent(InputEvent event, int mode) {
            if (!(event instanceof KeyEvent) || screens.isEmpty()) return false;
            new Handler(Looper.getMainLooper()).post(() -> top().dispatchKeyEvent((KeyEvent) event));
            return true;
        }
    }

    /** The screens shown: the home screen first, the one on top last. */
    public static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    public static Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /**
     * The activity manager's part: the player's own activities started since are opened over the home screen in the
     * order they were started, the last on top (the home screen, which is singleTask, is brought back to the top);
     * a finished one is closed, and the screen under it shows again.
     */
    public static void followScreens() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        for (Intent next : StartClient.startedActivities()) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("== to another app: " + next);
            } else if (next.getComponent().getClassName().equals(screens.get(0).get().getClass().getName())) {
                screens.subList(1, screens.size()).forEach(screen -> screen.get().finish());
            } else {
                screens.get(screens.size() - 1).pause().stop();
                System.out.println("== screen " + next.getComponent().getClassName());
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screens.add(Robolectric.buildActivity(cls, next).setup().visible());
            }
        }
        for (int i = screens.size() - 1; i > 0; i--) {
            if (screens.get(i).get().isFinishing()) {
                System.out.println("== finished " + screens.get(i).get().getClass().getName());
                boolean onTop = i == screens.size() - 1;
                screens.remove(i).pause().stop().destroy();
                if (onTop) {
                    screens.get(screens.size() - 1).restart().resume();
                }
            }
        }
    }

    public static final Set<File> mountedSticks = new HashSet<>();

    /**
     * The host's part for USB sticks: each folder under commander.usb.root is a stick. One that appears is announced
     * as mounted (ACTION_MEDIA_MOUNTED with its file: path), one that goes away as ejected, as Android does.
     */
    public static void deliverUsbMounts(Context app) {
        String root = System.getProperty("commander.usb.root");
        File[] sticks = root == null ? null : new File(root).listFiles(File::isDirectory);
        Set<File> now = new HashSet<>();
        for (File stick : sticks == null ? new File[0] : sticks) {
            now.add(stick);
            if (mountedSticks.add(stick)) {
                app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(stick)));
            }
        }
        for (File gone : new HashSet<>(mountedSticks)) {
            if (!now.contains(gone)) {
                mountedSticks.remove(gone);
                app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(gone)));
            }
        }
    }

    public static int boardLines;

    /**
     * The board's own broadcasts (front-panel keys, the cast stream it hands over): each new line of the file
     * server.broadcasts, "ACTION extra=value" (e.g. "KEY_CODE KEY_CODE=208", "STREAM_URL url=rtmp://..."), is sent
     * as net.jalrotro.commander.action.ACTION with that extra (an int when the value is a number).
     */
    public static void deliverBoardBroadcasts(Context app) throws IOException {
        String file = System.getProperty("server.broadcasts");
        List<String> lines = file == null || !new File(file).isFile() ? List.of() : Files.readAllLines(Paths.get(file));
        for (; boardLines < lines.size(); boardLines++) {
            String[] parts = lines.get(boardLines).trim().split("[ =]", 3);
            Intent intent = new Intent("net.jalrotro.commander.action." + parts[0]);
            if (parts.length == 3 && parts[2].matches("-?\\d+")) {
                intent.putExtra(parts[1], Integer.parseInt(parts[2]));
            } else if (parts.length == 3) {
                intent.putExtra(parts[1], parts[2]);
            }
            System.out.println("== board broadcast " + lines.get(boardLines));
            app.sendBroadcast(intent);
        }
    }

    /** The frame the display shows last, which the board's screencap takes (stubs/board/shell copies it). */
    public static final File SCREEN = new File("target/board-screen.png");

    /** The display's part: the screen's views are drawn, as a display refreshes them, into SCREEN. */
    public static void draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(frame));
            File drawn = new File(SCREEN.getPath() + ".new");
            try (FileOutputStream out = new FileOutputStream(drawn)) {
                frame.compress(Bitmap.CompressFormat.PNG, 0, out); // lossless; 0 packs it smallest
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            drawn.renameTo(SCREEN); // whole: the shell never copies half a frame
        }
    }

    /** As Android does at boot: the activity that answers MAIN/HOME is opened and shown. */
    public static ActivityController<? extends Activity> openHome() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo home = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(home.activityInfo.packageName, home.activityInfo.name);
        Class<? extends Activity> cls = Class.forName(home.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().visible();
    }

    public static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();

    /**
     * Stops the services as Android does, then gives the card link's listener thread the moment it takes to see its
     * socket closed, so that the next start in the same JVM binds 18100 afresh.
     */
    public static void stopServices() throws InterruptedException {
        for (ServiceController<? extends Service> service : running.values()) {
            service.destroy();
        }
        running.clear();
        screens.forEach(screen -> screen.pause().stop().destroy());
        screens.clear();
        SCREEN.delete(); // the display goes dark
        Thread.sleep(1000);
    }

    /**
     * The board's recovery service, which Robolectric doesn't publish: it keeps (and prints) the command that the next
     * boot into recovery carries out, e.g. the update package to install (RecoverySystem.installPackage).
     */
    public static class BoardRecovery extends IRecoverySystem.Default {
        public static final BoardRecovery INSTANCE = new BoardRecovery();
        public volatile String command;

        @Override
        public boolean setupBcb(String command) {
            this.command = command;
            System.out.println("== recovery command: " + command.replace('\n', ' '));
            return true;
        }

        @Override
        public boolean allocateSpaceForUpdate(String packageFile) {
            return true; // the board has room for the package as it lies
        }
    }

    /** The board's tethering service, which Robolectric doesn't publish: USB tethering is switched as asked. */
    public static class BoardTethering extends ITetheringConnector.Default {
        public static final BoardTethering INSTANCE = new BoardTethering();
        public volatile boolean usb;

        @Override
        public void setUsbTethering(boolean enable, String pkg, String tag, IIntResultListener listener) throws RemoteException {
            usb = enable;
            listener.onResult(0); // no error
        }
    }

    /** The board's Ethernet service, which Robolectric doesn't publish: it keeps the configuration it is given. */
    static class BoardEthernet extends IEthernetManager.Default {
        static final BoardEthernet INSTANCE = new BoardEthernet();
        final Map<String, IpConfiguration> configs = new HashMap<>();

        @Override
        public IpConfiguration getConfiguration(String iface) {
            return configs.getOrDefault(iface, new IpConfiguration()); // as the board's: DHCP until one is set
        }

        @Override
        public void setConfiguration(String iface, IpConfiguration config) {
            configs.put(iface, config);
        }
    }

    /**
     * The board's system as it stands before the Application starts (a Robolectric plugin that
     * META-INF/services names): its Ethernet, recovery and tethering services are published and its serial number
     * and firmware version are set (commander.serialno, commander.product.version).
     */
    public static class BoardSystem implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            ShadowServiceManager.addBinderService(Context.ETHERNET_SERVICE, IEthernetManager.class, BoardEthernet.INSTANCE);
            ShadowServiceManager.addBinderService(Context.RECOVERY_SERVICE, IRecoverySystem.class, BoardRecovery.INSTANCE);
            ShadowServiceManager.addBinderService(Context.TETHERING_SERVICE, ITetheringConnector.class, BoardTethering.INSTANCE);
            ShadowSystemProperties.override("ro.serialno", System.getProperty("commander.serialno", "0123456789"));
            ShadowSystemProperties.override("ro.product.version", System.getProperty("commander.product.version", "1.0.0"));
        }
    }

    /**
     * Does the host's part: a service that the program starts is created once and handed each start's intent, and
     * its binder is what a bindService for it connects to.
     */
    public static void runStartedServices(ShadowApplication app) throws ClassNotFoundException {
        plugBoard();
        // the board's storage has the sizes of the folder it lives in
        File root = Consts.Dir.ROOT;
        ShadowStatFs.registerStats(root, (int) (root.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (root.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (root.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        // the board's 4G modem, registered on an LTE cell with a signal (mobile data is asked of the default data
        // subscription)
        TelephonyManager modem = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(modem).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), modem);
        shadowOf(modem).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(modem).setAllCellInfo(Collections.singletonList(CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).setRsrq(-10).build()).build()));
        for (Intent intent = app.getNextStartedService(); intent != null; intent = app.getNextStartedService()) {
            ServiceController<? extends Service> service = running.get(intent.getComponent().getClassName());
            if (service == null) {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                System.out.println("== service " + cls.getName());
                service = Robolectric.buildService(cls, intent).create();
                running.put(cls.getName(), service);
                app.setComponentNameAndServiceForBindService(intent.getComponent(), service.get().onBind(intent));
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        ShadowLooper.idleMainLooper(); // the main thread runs what the services posted (the USB port's connection)
    }

    /** The board's LED cards, behind its USB bridge: one board for the JVM, as the player has one. */
    public static final CardBoard BOARD = new CardBoard();

    /**
     * The board's USB bridge to the sending card is plugged in, with the app's permission: one interface with bulk
     * and interrupt endpoints each way.
     */
    public static void plugBoard() {
        UsbManager usb = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        if (!usb.getDeviceList().isEmpty()) return;
        UsbInterface bridge = new UsbInterface(0, 0, null, 0xFF, 0, 0);
        bridge.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
                new UsbEndpoint(0x82, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 1),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 1)});
        UsbConfiguration config = new UsbConfiguration(1, null, 0, 0);
        config.setInterfaces(new UsbInterface[]{bridge});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0471, 0x2378, 0xFF, 0, 0, null, null, "1",
                new UsbConfiguration[]{config}, null, false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
    }

    /** The host's USB transfers (robolectric.properties names this shadow): each goes to the board's endpoints. */
    @Implements(UsbDeviceConnection.class)
    public static class BoardConnection extends ShadowUsbDeviceConnection {
        @Implementation
        @Override
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            boolean bulk = endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK;
            return endpoint.getDirection() == UsbConstants.USB_DIR_IN ? BOARD.in(bulk, buffer, offset, length)
                    : BOARD.out(bulk, buffer, offset, length);
        }

        @Implementation
        @Override
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            return bulkTransfer(endpoint, buffer, 0, length, timeout);
        }
    }

    /**
     * The host's part of bindService with BIND_AUTO_CREATE: a service that is bound before the host ran it (paho's
     * MqttService, which MqttAndroidClient starts and binds at once) is created first, so its binder is what the
     * connection gets.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class BindingContext extends ShadowContextImpl {
        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            ComponentName component = intent.getComponent();
            if (component != null && !running.containsKey(component.getClassName())) {
                try {
                    Class<? extends Service> cls = Class.forName(component.getClassName()).asSubclass(Service.class);
                    System.out.println("== bound service " + cls.getName());
                    ServiceController<? extends Service> service = Robolectric.buildService(cls, intent).create();
                    running.put(cls.getName(), service);
                    shadowOf(RuntimeEnvironment.getApplication())
                            .setComponentNameAndServiceForBindServiceForIntent(intent, component, service.get().onBind(intent));
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return super.bindService(intent, connection, flags);
        }
    }
}
