/*
 * Runs a bound background service that links one client over a Messenger, serves HTTP on port
 * 18081 through two servlets, starts UDP multicast and receiving, and turns on USB tethering where
 * a platform flag allows it. A broadcast receiver watches media and USB events and hands each new
 * media mount to a single worker thread. That thread waits for the storage and then tries, in
 * order, a system update zip, a newer signed APK of this app, and a recovery marker file that
 * triggers a factory reset and reboot. If none of these applies, it records MAC addresses and
 * reports the mount path. Progress reaches the client through the static clientMessenger, which
 * only the handler sets, so messages sent before the client's first message 100 or 110 are
 * dropped.
 */
package net.jalrotro.commander.server.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RecoverySystem;
import android.os.RemoteException;

import app.log.LogUtil;
import app.resources.StringResources;
import app.device.info.DeviceInfo;
import app.device.info.MediaCache;
import app.cloud.cardinfo.DisplayController;
import app.lorritro.PreferenceStore;
import app.lorritro.WifiHelper;
import app.util.CommonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.model.db.dao.DBManager;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.httpserver.impl.ApkInstallServletImpl;
import net.jalrotro.commander.server.httpserver.impl.RemoteImpl;
import net.jalrotro.commander.server.httpserver.udp.UdpCastHelper;
import net.jalrotro.commander.server.httpserver.udp.UdpReceiverHelper;

public class RemoteService extends Service {
    /**
     * Static so that the static sendToClient and resetAndReboot can reach it. It is set from
     * replyTo of each message 100 or 110, so a later registration replaces the earlier client; it
     * stays null until then.
     */
    public static Messenger clientMessenger;
    public AndroidWebServer webServer;
    public UsbMediaReceiver usbReceiver;
    /**
     * A single thread, so mount handling runs off the main thread and queued mounts are processed
     * one at a time in arrival order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Its binder is what onBind hands out; incoming messages are delivered to ClientMessageHandler
     * on the looper of the thread that created this service.
     */
    public final Messenger messenger = new Messenger(new ClientMessageHandler());

    /**
     * Sends what with arg1 and arg2 of 0 and, when info is non-null, a Bundle holding info under
     * the key data. Returns false without sending when no client has registered, and also when the
     * send throws RemoteException, for example because the client process has died.
     */
    public static boolean sendToClient(int what, String info) {
        if (clientMessenger != null) {
            Message msg = Message.obtain(null, what, 0, 0);
            msg.replyTo = clientMessenger;
            if (info != null) {
                Bundle bundle = new Bundle();
                bundle.putString("data", info);
                msg.setData(bundle);
            }
            try {
                clientMessenger.send(msg);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same as the two-argument form with no Bundle attached.
     */
    public static boolean sendToClient(int what) {
        return sendToClient(what, null);
    }

    /**
     * Handles client registration. Both 100 and 110 store msg.replyTo as the client; 100 also
     * answers with a bare 100, while 110 instead reads a Device from the data bundle into
     * DeviceInfo. Any exception, such as a null replyTo on 100, is printed and swallowed so the
     * handler keeps serving later messages.
     */
    public static class ClientMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 100:
                        LogUtil.info("log_tag", "receiver MESSENGER!");
                        clientMessenger = msg.replyTo;
                        Message msg_r = Message.obtain(null, 100);
                        clientMessenger.send(msg_r);
                        break;
                    case 110:
                        clientMessenger = msg.replyTo;
                        // The bundle must get this class loader before getParcelable, otherwise
                        // the framework's default loader cannot unmarshal the app's own Device
                        // class.
                        msg.getData().setClassLoader(getClass().getClassLoader());
                        Device device = (Device) msg.getData().getParcelable("data");
                        DeviceInfo.getInstance().device = device;
                        break;
                    default:
                        super.handleMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every bind returns the same messenger binder; a client must still send 100 or 110 through it
     * before sendToClient can reach it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.warn("log_tag","Service is invoke onBind");
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        LogUtil.warn( "log_tag","remote service onCreate");
        super.onCreate();
        //init USB receiver
        usbReceiver = new UsbMediaReceiver();
        // The USB_STATE action is given as a literal string, and UsbMediaReceiver matches the same
        // literal, so both must change together.
        IntentFilter usbFilter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        usbFilter.addAction("android.hardware.usb.action.USB_STATE");

        registerReceiver(usbReceiver, usbFilter);
        IntentFilter sdcardFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        sdcardFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        sdcardFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        sdcardFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
        sdcardFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media intents carry a file: URI, so without this scheme the filter would match none of
        // the media actions; the receiver later reads the mount path from that URI.
        sdcardFilter.addDataScheme("file");
        // The same receiver is registered twice; the single unregisterReceiver in onDestroy
        // removes both registrations.
        registerReceiver(usbReceiver, sdcardFilter);


        UdpCastHelper.getInstance().sendUdpMulticast();
        UdpReceiverHelper.start();

        enableUsbTethering();

        webServer = new AndroidWebServer(18081);
        // If start throws IOException, neither servlet is added and the service keeps running
        // without a working server.
        try {
            webServer.start();
            webServer.addServlet(new RemoteImpl());
            webServer.addServlet(new ApkInstallServletImpl());
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

        LogUtil.warn( "log_tag","remote service onDestroy");
        unregisterReceiver(usbReceiver);
        UdpCastHelper.getInstance().onDestroy();
        if (webServer != null) {
            webServer.stop();
        }
        // shutdown does not interrupt a running mount task; queued tasks still run to completion.
        executor.shutdown();
        super.onDestroy();
    }

    /*************************USB MEDIA RECEIVER***********************/
    public String lastUsbPath;

    /**
     * Shares lastUsbPath with handleUsbMount. The receiver sets it when it queues a mount, and the
     * worker clears it in its finally block. A second mounted broadcast for the same path while
     * that path is queued or in progress is therefore ignored, but a later one after completion is
     * handled again.
     */
    public class UsbMediaReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.warn("log_tag"," intent "+intent.getAction());
            String action = intent.getAction();
            int type = -1;
            // Actions map to type codes 0 to 4. MEDIA_UNMOUNTED, MEDIA_REMOVED and MEDIA_CHECKING
            // stay at -1, and type 2 (device attached) has no case below, so these broadcasts are
            // only logged.
            switch (action) {
                case Intent.ACTION_MEDIA_MOUNTED:
                    type = 0;
                    break;
                case Intent.ACTION_MEDIA_EJECT:
                    type = 1;
                    break;
                case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                    type = 2;
                    break;
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    type = 3;
                    break;
                case "android.hardware.usb.action.USB_STATE":
                    type = 4;
                    break;
            }
            switch (type) {
                case 0:
                    // 判断是否开启USB锁功能
                    String usbPath = intent.getData().getPath();
                    // When the USB_LOCK preference is true, the mount is ignored entirely and
                    // lastUsbPath is left unchanged.
                    boolean lock = PreferenceStore.getInstance().prefs.getBoolean("USB_LOCK", false);
                    if (!lock) {
                        LogUtil.info("log_tag", "usb 插入 "+ usbPath);

                        // Example: two mounted broadcasts for /mnt/usb_a that arrive before the
                        // worker finishes the first one queue only a single task.
                        if (usbPath.equals(lastUsbPath)) {
                            LogUtil.warn("log_tag", "重复调用");
                        } else {
                            lastUsbPath = usbPath;

                            // handleUsbMount sleeps and does file I/O, so it runs on the executor
                            // rather than on the main thread, where broadcasts are delivered.
                            executor.execute(() -> handleUsbMount(usbPath));
                        }
                    }
                    break;
                case 1: {
                    String ejectedPath = intent.getData().getPath();
                    LogUtil.info("log_tag", "usb 拔出 "+ ejectedPath);
                    // An ejection is reported at once as code 204 with the path; nothing here
                    // clears lastUsbPath or cancels a queued mount task.
                    sendToClient(204, ejectedPath);
                    break;
                }
                case 3: {
                    Bundle extra = intent.getExtras();
                    if (extra == null) {
                        return;
                    }
                    UsbDevice usbDevice = (UsbDevice) extra.get("device");
                    if (usbDevice == null) {
                        return;
                    }
                    // Only interface 0 is examined, and this case does nothing beyond logging.
                    int interfaceClass = usbDevice.getInterface(0).getInterfaceClass();
                    if (interfaceClass == UsbConstants.USB_CLASS_MASS_STORAGE) {
                        LogUtil.info("log_tag", "usb 拔出 "+usbDevice);
                    }
                    break;
                }
                case 4: {
                    Bundle extra = intent.getExtras();
                    // getBoolean returns false for an absent key, so tethering is re-enabled only
                    // when the broadcast reports connected as true.
                    boolean connected = extra.getBoolean("connected");
                    boolean configured = extra.getBoolean("configured");
                    LogUtil.info("log_tag","connected  " + connected);
                    LogUtil.info("log_tag","configured  " + configured);
                    if (connected) {
                        enableUsbTethering();
                    }
                }
            }

        }
    }

    /**
     * Does nothing unless Consts.usbTetheringPlatform is set and the ADB_MODE preference is false.
     * setUsbTethering is not part of the public ConnectivityManager API, so it is looked up by
     * reflection with a boolean parameter. If the lookup or the call fails, the exception is
     * printed and tethering stays as it was. It is called at service start and each time USB_STATE
     * reports connected.
     */
    public final void enableUsbTethering() {

        if (!Consts.usbTetheringPlatform) {
            return;
        }
        boolean adb_mode = PreferenceStore.getInstance().prefs.getBoolean("ADB_MODE", false);
        // 判断是否开启adb模式
        if (!adb_mode) {
            // The literal equals Context.CONNECTIVITY_SERVICE.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
            try {
                Method setUsbTethering = connectivityManager.getClass().getMethod("setUsbTethering", boolean.class);
                setUsbTethering.invoke(connectivityManager, true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the executor thread. It sends 201 first, then finds a readable directory for the
     * mounted storage, pauses if that took under a second, and tries each action in turn, where
     * the first that applies ends the run. A timeout sends 202 and returns. Every exit, including
     * exceptions, clears lastUsbPath in the finally block.
     */
    public void handleUsbMount(String usbPath) {
        try {
            long s = System.currentTimeMillis();
            sendToClient(201);
            // wait at most 20 s (in 100 ms steps) for the storage to become readable
            long remaining = 20000;
            File usbDir;
            // With either flag set, the broadcast path is ignored and the fixed mountRoot is
            // polled until it is readable. The budget allows 200 sleeps of 100 ms: the 201st
            // decrement makes remaining -100, so the timeout fires about 20 s in.
            if (Consts.usbTetheringPlatform || Consts.fixedUsbRoot) {

                usbDir = new File(Consts.usbPaths.mountRoot);
                while (!usbDir.canRead()) {
                    remaining -= 100;
                    if (remaining < 0) {
                        sendToClient(202);
                        LogUtil.error("log_tag", "USB 加载超时");
                        return;
                    }
                    Thread.sleep(100);
                }
            } else {
                // Otherwise the broadcast path is used as is when readable. If it is not, the code
                // waits until mountRoot has a readable first child and uses that child. If
                // mountRoot cannot be listed, usbDir stays mountRoot with no wait.
                usbDir = new File(usbPath);
                if (!usbDir.canRead()) {
                    usbDir = new File(Consts.usbPaths.mountRoot);
                    if (usbDir.listFiles() != null) {
                        // listFiles runs again on each test, so a child that appears during the
                        // wait is picked up; index 0 is whichever entry the listing returns first.
                        while (usbDir.listFiles().length==0 || !usbDir.listFiles()[0].canRead()) {
                            remaining -= 100;
                            if (remaining < 0) {
                                sendToClient(202);
                                LogUtil.error("log_tag", "USB 加载超时");
                                return;
                            }
                            Thread.sleep(100);
                        }
                        usbDir = usbDir.listFiles()[0];
                    }
                }
            }
            // Example: if the directory was readable at once, only a few milliseconds have passed,
            // so a further 5 s pause follows; after a 3 s wait the pause is skipped.
            if (System.currentTimeMillis() - s < 1000)
                Thread.sleep(5000);

            // The && short-circuits: a started system update skips the APK check, and the marker
            // and MAC steps run only when neither an update nor an install took place.
            if (!installUpdateFromDir(usbDir) && !installApkFromDir(usbDir)) {
                File f = new File(usbDir,"recovery.pandora");
                if (f.exists()) {
                    LogUtil.error("log_tag", "recovery  recovery");
                    //判断是不是多卡
                    boolean multiUpgrade = "multi".equals(CommonUtils.readFileToString(f));
                    if (!multiUpgrade) {
                        boolean delete = f.delete();
                        if (delete){
                            LogUtil.info("log_tag", "delete success");
                        }
                    }
                    // 恢复出厂设置
                    resetAndReboot();
                    sendToClient(202);
                } else {
                    // With no marker present, MAC addresses may be written to the stick before
                    // code 200 reports the directory path to the client.
                    recordMacAddresses(usbDir);
                    sendToClient(200, usbDir.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lastUsbPath = null;
        }
    }

    /**
     * Static so it can run without a service instance; it reaches the client through the static
     * clientMessenger. Code 205 is sent before any data is removed. It then wipes the database and
     * media cache and resets stored preferences. It resets networking and re-enables automatic IP,
     * recreates the Wi-Fi access point, restores display settings, and finally runs reboot through
     * a shell.
     */
    public static void resetAndReboot() {
        sendToClient(205);
        DBManager.instance().deleteAllData();
        MediaCache.clearDirectories();
        // Read once so that the access point and the stored Wi-Fi name use the same value.
        String name = CommonUtils.getDeviceName();
        PreferenceStore pref = PreferenceStore.getInstance();
        pref.clearPrograms();
        pref.setDeviceName("");
        pref.setGroupName("");
        pref.setGroupId("");
        pref.setUsbFileName("");
        pref.setUsbMediaText("");
        pref.setUsbMediaScale(1);
        // Direct play is turned on exactly when Consts.checkUpdaterScript is off.
        pref.setUsbDirectPlay(!Consts.checkUpdaterScript);
        pref.setUsbUsePassword(false);
        pref.markFirstInstall();
        // The display backend's network reset, paired with DHCP as in Rebooter.resetDhcp.
        app.display.control.DisplayController.getInstance().backend.resetNetwork();
        pref.setAutoIp(true);
        pref.clearSchedules();
        // The same password literal goes to the access point and to preferences, so the stored
        // value matches what the access point was given.
        WifiHelper.setupWifiAp(name, "88888888", 6);
        pref.setWifiName(name);
        pref.setWifiPassword("88888888");
        DisplayController.getInstance().setContrast(25);
        DisplayController.getInstance().setBrightnessAndPatterns(100);
        DisplayController.getInstance().setLcdState(true);
        // Reboot is the last step, so every reset above has already been issued.
        CommonUtils.execShellCommand("sh -c reboot");
    }


    /**
     * Accepts the first zip, in listing order, whose name starts with update, carries a
     * 32-character MD5 before the extension that matches the file's hash, and passes a version
     * check chosen by flag. It then frees space, copies the file to update.zip in the update
     * directory and hands it to RecoverySystem. Returns false if the directory can't be listed, no
     * file qualifies, or any install step throws.
     */
    public final boolean installUpdateFromDir(File usbDir) {
        File[] files = usbDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isFile() && pathname.getName().endsWith(".zip");
            }
        });
        if (files == null)
            return false;
        File zipFile = null;
        for (File file : files) {
            String name = file.getName();
            if (name != null && name.startsWith("update")) {
                int dashIndex = name.lastIndexOf('-');
                int dotIndex = name.lastIndexOf('.');
                // Example: for update- followed by 32 hash characters and .zip, the dash is at
                // index 6 and the dot at index 39, so 39 - 6 - 1 = 32 characters lie between them.
                if ((dotIndex - dashIndex - 1) == 32) {
                    String md5 = name.substring(dashIndex + 1, dotIndex);
                    // String equals is case-sensitive, so the hex digits in the name must be in
                    // the same case that getFileMd5Hex produces.
                    if (md5.equals(CommonUtils.getFileMd5Hex(file))) {
                        boolean ok = false;
                        // Only one check applies, in priority order: package version, then updater
                        // script, then the zip metadata on the tethering platform. If no flag is
                        // set, ok stays false and no zip is ever accepted.
                        if (Consts.checkPackageVersion) {
                            ok = CommonUtils.isNewerVersion(CommonUtils.getVersionFromPackage(file.getAbsolutePath()));
                        } else if (Consts.checkUpdaterScript) {
                            LogUtil.warn("log_tag","check update zip valid");
                            ZipFile zipFile1 = null;
                            BufferedInputStream bis;
                            ZipInputStream zis = null;
                            String path = file.getAbsolutePath();
                            BufferedReader br = null;
                            try {
                                // The ZipInputStream only walks the entries to find the updater
                                // script; the script text itself is read through the ZipFile.
                                zipFile1 = new ZipFile(path);
                                bis = new BufferedInputStream(new FileInputStream(path));
                                zis = new ZipInputStream(bis);
                                ZipEntry ze;
                                while ((ze = zis.getNextEntry()) != null) {

                                    if (ze.isDirectory()) {
                                        continue;
                                    }
                                    String entryName = ze.getName();
                                    if (entryName.equals("META-INF/com/google/android/updater-script")) {
                                        br = new BufferedReader(new InputStreamReader(zipFile1.getInputStream(ze)));
                                        br.readLine();
                                        String updaterScript = br.readLine();
                                        if (updaterScript.contains("ro.product.model")) {
                                            int colonIndex = updaterScript.lastIndexOf(':');
                                            int quoteIndex = updaterScript.lastIndexOf('"');
                                            // The value is the text between the last colon and the
                                            // last double quote; for a line ending in :ABC") the
                                            // model is ABC.
                                            String model = updaterScript.substring(colonIndex + 1, quoteIndex);
                                            LogUtil.warn("log_tag","ro.product.model " + model);
                                            if (model.equals(CommonUtils.getDeviceModel())) {
                                                updaterScript = br.readLine();
                                                if (updaterScript.contains("ro.product.version")) {
                                                    int versionColon = updaterScript.lastIndexOf(':');
                                                    int versionQuote = updaterScript.lastIndexOf('"');
                                                    String version = updaterScript.substring(versionColon + 1, versionQuote);
                                                    String systemVersion = CommonUtils.getSystemVersion();
                                                    LogUtil.warn("log_tag","ro.product.version " + version);
                                                    // Only a strictly newer version is accepted. The
                                                    // break leaves the entry loop, and the finally block
                                                    // still closes all streams.
                                                    if (compareVersions(version, systemVersion) > 0) {
                                                        ok = true;
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                    }

                                }

                            } catch (Exception ex) {
                                // Any parse or I/O failure, including a non-numeric version part
                                // thrown by compareVersions, leaves ok false, so the next
                                // candidate file is tried.
                                ex.printStackTrace();
                            } finally {
                                try {
                                    if (br != null)
                                        br.close();
                                    if (zis != null) {
                                        zis.closeEntry();
                                        zis.close();
                                    }
                                    if (zipFile1 != null)
                                        zipFile1.close();
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                            }

                        } else if (Consts.usbTetheringPlatform) {
                            ok = CommonUtils.isNewerVersion(CommonUtils.getVersionFromZipMeta(file.getAbsolutePath()));
                        }

                        // The first accepted file ends the search, and later candidates are not
                        // examined.
                        if (ok) {
                            zipFile = file;
                            break;
                        }
                    }
                }
            }
        }
        if (zipFile != null) {
            try {
                // 删除系统中的系统更新包,调用接口来进行升级
                sendToClient(203, getString(StringResources.update_sys));
                long usableSpace = DeviceInfo.getInstance().getUsableSpace();
                // 500 * 1024 * 1024 is 524,288,000 bytes and fits in an int. Below that, code 206
                // is sent once. The loop then polls every 100 ms with no timeout until usable
                // space reaches the limit, so this thread waits for space to be freed elsewhere.
                if (usableSpace < 500 * 1024 * 1024) {
                    sendToClient(206, "删除素材");
                }
                while (DeviceInfo.getInstance().getUsableSpace() < 500 * 1024 * 1024) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every entry in the update directory is deleted before the copy; failed deletes,
                // such as of non-empty subdirectories, are ignored.
                if (Consts.updatePaths.updateDir.listFiles() != null) {
                    File[] delFiles = Consts.updatePaths.updateDir.listFiles();
                    for (File f : delFiles) {
                        f.delete();
                    }
                }
                File target = new File(Consts.updatePaths.updateDir, "update.zip");
                CommonUtils.copyFileToFile(zipFile, target);
                LogUtil.warn("log_tag", "copy end! " + target.getAbsolutePath());
                // By the platform API, installPackage reboots into recovery to apply target; the
                // return of true is reached only if the call returns without throwing.
                RecoverySystem.installPackage(getApplicationContext(), target);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Compares dot-separated numeric versions part by part, padding the shorter one with zeros,
     * and returns -1, 0 or 1. Example: 1.2.10 against 1.2.9 gives 1 because 10 > 9, and 1.2
     * against 1.2.0 gives 0. A non-numeric part throws NumberFormatException to the caller.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (va != vb) return va < vb ? -1 : 1;
        }
        return 0;
    }

    /**
     * Looks for an APK on the stick that is a newer build of this same app: the same package name,
     * the same first signing certificate, and a versionCode strictly above the installed one.
     * Returns false if this app's own package info has no signatures. On a match it sends 203 and
     * calls CommonUtils.installApk. It returns true only when that call does not throw; on failure
     * it sends the error string under 203 and returns false.
     */
    public final boolean installApkFromDir(File usbDir) {
        PackageManager packageManager = BaseApp.getAppContext().getPackageManager();
        Signature signature;
        String packageName;
        int versionCode;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(BaseApp.getAppContext().getPackageName(), PackageManager.GET_SIGNATURES);
            packageName = packageInfo.packageName;
            versionCode = packageInfo.versionCode;
            Signature[] signatures = packageInfo.signatures;
            if (signatures == null || signatures.length == 0) {
                return false;
            }
            signature = signatures[0];
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        File[] files = usbDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isFile() && pathname.getName().endsWith(".apk");
            }
        });
        if (files == null) return false;

        File apkFile = null;
        // The loop does not stop at a match, so each qualifying file replaces the previous one.
        // Example: with version 5 installed and files of versionCode 7 then 6 in listing order, 6
        // is chosen.
        for (File file : files) {
            PackageInfo apk = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);

            if (apk == null) {
                LogUtil.warn("log_tag", "获取APP PackageInfo 失败！");
                continue;
            }
            Signature[] signs = apk.signatures;
            // Only the first signature on each side is compared; an archive without readable
            // signatures is skipped.
            if (signs == null || signs.length == 0 || !signature.equals(signs[0])) {
                LogUtil.warn("log_tag", "获取APP Signature 失败！");
                continue;
            }
            if (!apk.packageName.equals(packageName)) {
                LogUtil.warn("log_tag", "包名不匹配！");
                continue;
            }
            if (apk.versionCode > versionCode) {
                apkFile = file;
            } else {
                LogUtil.warn("log_tag", "版本号不正确！");
            }
        }
        if (apkFile != null) {
            try {
                sendToClient(203, getString(StringResources.updating));
                LogUtil.info("log_tag", "start install");
                CommonUtils.installApk(apkFile.getAbsolutePath());
                LogUtil.info("log_tag", "install success");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                sendToClient(203, getString(StringResources.update_error));
            }
        } else LogUtil.warn("log_tag", "not match");
        return false;
    }

    /**
     * Does nothing unless Consts.recordMac is set and the stick has ky_mac.txt at its top level.
     * It builds one line from the eth0 and wlan0 to wlan2 addresses read through shell cat. That
     * line is appended only when the file has no identical line, so repeated mounts on the same
     * device add nothing.
     */
    public final void recordMacAddresses(File usbDir) {
        if (!Consts.recordMac) return;
        File file = new File(usbDir, "ky_mac.txt");
        if (file.exists()) {
            String macAddress = "eth0= " + CommonUtils.execAndCapture("cat /sys/class/net/eth0/address").trim() +
                    "  wlan0= " + CommonUtils.execAndCapture("cat /sys/class/net/wlan0/address").trim() +
                    "  wlan1= " + CommonUtils.execAndCapture("cat /sys/class/net/wlan1/address").trim() +
                    "  wlan2= " + CommonUtils.execAndCapture("cat /sys/class/net/wlan2/address").trim();

            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Returning inside the try still runs the finally block, which closes the
                    // readers before the method exits.
                    if (line.equals(macAddress)) return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (fileReader != null) {
                        fileReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileWriter fileWriter = null;
            BufferedWriter bufferedWriter = null;
            try {
                // true opens the file for appending, keeping the lines already written.
                fileWriter = new FileWriter(file, true);
                bufferedWriter = new BufferedWriter(fileWriter);
                // The newline is written before the entry, so the new line never joins the
                // previous file content.
                bufferedWriter.newLine();
                bufferedWriter.write(macAddress);
                bufferedWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                    if (fileWriter != null) {
                        fileWriter.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
