package app.cardlink.settings;

import android.content.Context;
import android.content.SharedPreferences;

import net.jalrotro.commander.BaseApp;

/**
 * Keeps the md5 of the card setup file, so a damaged setup can be told from a good backup.
 */
public class SettingsHolder {

    public static SettingsHolder instance;
    public SharedPreferences prefs;

    public static SettingsHolder getInstance() {
        synchronized (SettingsHolder.class) {
            if (instance == null) {
                instance = new SettingsHolder();
            }
        }
        return instance;
    }

    public SettingsHolder() {
        prefs = BaseApp.getAppContext().getSharedPreferences("P2_BASE", Context.MODE_MULTI_PROCESS);
    }

    public void setMd5(String md5) {
        prefs.edit().putString("SETUP_MD5", md5).commit();
    }
}
