package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.model.beanModel.TextStyle;

/**
 * The phone client's settings, kept in the app's default SharedPreferences file. Callers read and
 * write most keys on {@link #preferences} directly; the list-valued keys go through here as JSON.
 */
public class AppPreferences {
    private static volatile AppPreferences instance;

    public final SharedPreferences preferences;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences(BaseApp.getAppContext());
                }
            }
        }
        return instance;
    }

    /** The device IPs the user added by hand (key IP_LIST), oldest first; empty when none. */
    public List<String> getIpList() {
        String json = preferences.getString("IP_LIST", null);
        List<String> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list == null ? new ArrayList<>() : list;
    }

    /** The screen width the user last set for new programs; 1920 until one was saved. */
    public int getScreenWidth() {
        return preferences.getInt("SCREEN_WIDTH", 1920);
    }

    /** The screen height the user last set for new programs; 1080 until one was saved. */
    public int getScreenHeight() {
        return preferences.getInt("SCREEN_HEIGHT", 1080);
    }

    /** Stores the installed text styles (fonts) under TEXT_LIST, which the start screen reads back. */
    public void saveTextStyles(List<TextStyle> styles) {
        preferences.edit().putString("TEXT_LIST", new Gson().toJson(styles)).apply();
    }
}
