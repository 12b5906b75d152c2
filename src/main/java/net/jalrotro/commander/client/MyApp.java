/*
 * Application class that stores itself in a static field during onCreate so static helpers can
 * reach the application context, and logs low-memory callbacks.
 */
package net.jalrotro.commander.client;

import android.content.Context;

import app.log.LogUtil;

import net.jalrotro.commander.BaseApp;

public class MyApp extends BaseApp {

    public static MyApp instance;

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.error("log_tag", "onLowMemory");
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 13 dp gives 19.5 + 0.5 = 20. This works only
     * after onCreate has set instance.
     */
    public static int dpToPx(float dp) {
        final float scale = MyApp.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
