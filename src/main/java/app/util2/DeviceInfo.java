/*
 * Collects device facts: system properties read by reflection (product version, model, and a
 * serial number chosen from a chain of property keys), the app's version from the package manager,
 * and display size, design size and refresh rate. getInstance builds one shared instance from the
 * application context on first call. The static helpers for dp conversion, keyboard display and
 * property lookup work without it.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;

public class DeviceInfo {
    public static DeviceInfo instance;
    public int screenWidth;
    public int screenHeight;
    public int designWidth;
    public int designHeight;
    public float refreshRate;

    public String versionName;
    public int versionCode;

    public static final String productVersion = getSystemProperty("ro.product.version");
    public static final String model = getSystemProperty("ro.product.model");
    public static String serialNumber;

    static {
        serialNumber = "";
        serialNumber = getSystemProperty("ro.serialno");
        // An empty serial or one shorter than 7 characters falls through to the next key, and a
        // null from a failed lookup counts as empty. Whatever the last key returns stays, even if
        // it is empty too.
        if (TextUtils.isEmpty(serialNumber) || serialNumber.length() < 7) {
            serialNumber = getSystemProperty("sys.serialno");
        }
        if (TextUtils.isEmpty(serialNumber) || serialNumber.length() < 7) {
            serialNumber = getSystemProperty("persist.sys.zcserial");
        }
    }

    public DeviceInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        // If the package is not found, versionName stays null and versionCode stays 0.
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String mac = Build.MANUFACTURER;
        String device = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        int api = Build.VERSION.SDK_INT;
        //获取当前运营商
        String operator = tm.getSimOperator();
        if (operator != null && !operator.equals("46000") && !operator.equals("46002")
                && !operator.equals("46007") && !operator.equals("46001")) {
            operator.equals("46003");
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager or default display, the screen size, design size and refresh
        // rate fields keep their default of 0.
        if (windowManager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            Display defaultDisplay = windowManager.getDefaultDisplay();
            if (defaultDisplay != null) {
                defaultDisplay.getMetrics(metrics);
                screenWidth = metrics.widthPixels;
                screenHeight = metrics.heightPixels;
                // Portrait wins if both flags are set; with neither set, the design size is the
                // real screen size.
                designWidth = Consts.isPortrait ? 1080 : (Consts.isLandscape ? 1920 : screenWidth);
                designHeight = Consts.isPortrait ? 1920 : (Consts.isLandscape ? 1080 : screenHeight);

                this.refreshRate = defaultDisplay.getRefreshRate();
            }
        }
    }

    public synchronized static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo(BaseApp.getAppContext());
        }
        return instance;
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        // selectAll runs at once, while the show request is posted to the view's queue and runs
        // 200 ms later.
        editText.postDelayed(() -> {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
        }, 200);
        editText.selectAll();
    }

    public static int dpToPx(float dp) {
        float density = BaseApp.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: density 2.75
        // and 10 dp give 27.5 + 0.5 = 28.
        return (int) (density * dp + 0.5f);
    }

    public static String getSystemProperty(String name) {
        String value = null;
        try {
            // android.os.SystemProperties is a hidden platform class, so it is reached by
            // reflection. A null result becomes an empty string, while any reflection failure
            // returns null.
            final Class systemPropertyClazz = Class.forName("android.os.SystemProperties");
            final Method getMethod = systemPropertyClazz.getMethod("get", new Class[]{String.class});
            value = (String) getMethod.invoke(null, new Object[]{name});
            return null != value ? value : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
