/*
 * Application subclass that performs process-wide setup at start. onCreate publishes itself in
 * sInstance, initialises both database managers, passes the installed version code and app name to
 * VersionInfo, disables debug logging and starts the event dispatcher. The static getters depend
 * on onCreate having run first, since sInstance is null until then.
 */
package net.jalrotro.commander;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.log.LogUtil;
import base.app.res.VersionInfo;
import core.common.event.EventDispatcher;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.model.db.dao.DBManager;
import net.jalrotro.commander.model.db.dao.LogDbManager;

public class BaseApp extends Application {


    public static BaseApp sInstance;
    public Object extra;


    public static Context getAppContext() {
        return BaseApp.sInstance.getApplicationContext();
    }

    public static BaseApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getAppContext works for the steps below.
        BaseApp.sInstance = this;
        DBManager.init(this);
        LogDbManager.init(this);

        PackageManager mPackageManager = getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo mPackageInfo = mPackageManager.getPackageInfo(getPackageName(), 0);
            versionCode = mPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, versionCode stays 0 and startup continues.
            e.printStackTrace();
        }
        VersionInfo.init(versionCode, Consts.AppInfo.NAME);
        LogUtil.setDebugEnabled(false);

        EventDispatcher.init("log_tag", 7);

        if (Consts.hasEthernet) {
            // Runs only when Consts.hasEthernet is set; the returned service is not kept.
            getAppContext().getSystemService("ethernet");
        }
    }
}
