/*
 * The application class stores itself in a static field and finds the name of the process it runs
 * in. It then installs crash recording and library setup, and starts the services only when that
 * name matches the app's main process name. Other processes of the same app also run onCreate but
 * skip the service start.
 */
package net.jalrotro.commander.server;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.log.LogUtil;
import app.lorritro.LorriTro;
import app.util2.CrashRecorder;
import app.util2.TypefaceCache;

import java.util.List;

import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.server.services.LocalService;
import net.jalrotro.commander.server.services.RemoteService;

public class ServerApp extends BaseApp {
    public static ServerApp instance;
    public static Context getAppContext(){
        // instance is only set in onCreate, so calling this earlier dereferences null.
        return instance.getApplicationContext();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before getAppContext below, which reads this field.
        instance = this;
        
        // 获取当前进程名
        Context context = getAppContext();
        int pid = android.os.Process.myPid();
        String curProcessName = null;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pls = am.getRunningAppProcesses();
        // If the list is null or holds no entry for this pid, the name stays null, the equals
        // check below fails and no service is started.
        if (pls != null) {
            for (ActivityManager.RunningAppProcessInfo pi : pls) {
                if (pi.pid == pid) {
                    curProcessName = pi.processName;
                    break;
                }
            }
        }
        
        LogUtil.warn("log_tag", "curProcessName " + curProcessName + " onCreate");
        CrashRecorder.install();

        LorriTro.init(this);


        // 只在主进程中启动服务
        try {
            PackageManager pm = getPackageManager();
            String pkg = getPackageName();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(pkg, 0);
            // applicationInfo.processName is the app's default process name, so the match holds
            // only in the main process.
            if (applicationInfo.processName.equals(curProcessName)) {
                LogUtil.info("log_tag", "server app start");
                startService(new Intent(this, RemoteService.class));
                onServiceStarted();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onServiceStarted() {
        // LocalService binds RemoteService and takes its messages 200..206 (USB, display, toast).
        startService(new Intent(this, LocalService.class));
    }



    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.error("log_tag", "onLowMemory  onLowMemory");
        TypefaceCache.getInstance().clear();
    }
}
