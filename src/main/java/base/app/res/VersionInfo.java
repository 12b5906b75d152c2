package base.app.res;

/** The running program's version, recorded once at start by BaseApp. */
public class VersionInfo {
    public static int versionCode;
    public static String appName;

    public static void init(int code, String name) {
        versionCode = code;
        appName = name;
    }
}
