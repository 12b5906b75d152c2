/*
 * Writes log entries to the log database, each tagged with a source made of a name plus optional
 * detail text. Three fixed sources cover in-app origins. fromSession builds a source for an HTTP
 * request handled through NanoHTTPD, naming the client app and recording its version, IP, user
 * agent and URI. saveLog stamps each entry with the current time and passes it to LogDbManager,
 * which also supplies the database file.
 */
package g.a.b.k.logging;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.model.db.dao.LogDbManager;
import net.jalrotro.commander.model.dbmodel.LogItem;
import fi.iki.elonen.NanoHTTPD;

public class LogHelper {
    public static final LogSource taskSource = new LogSource("计划任务", null);
    public static final LogSource brandSource = new LogSource("Orvane", null);
    public static final LogSource diskSource = new LogSource("U盘", null);

    static {
        new SimpleDateFormat("yyyyMMdd");
        StringBuffer versionBuffer = new StringBuffer();
        try {
            PackageInfo packageInfo = BaseApp.sInstance.getPackageManager().getPackageInfo(BaseApp.sInstance.getPackageName(), 0);
            versionBuffer.append("version:");
            versionBuffer.append(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String model = Build.MODEL;
        versionBuffer.toString();
    }

    public static void saveLog(String tag, String content, LogSource source) {
        // The source's name and info go into separate fields of the item, so source must not be
        // null.
        LogItem item = new LogItem(null, tag, content, source.name, source.info, new Date());
        LogDbManager.get().saveLog(item);
    }


    public static class LogSource {
        public final String name;
        public String info;

        public LogSource(String name, String info) {
            this.name = name;
            this.info = info;
        }

        public static LogSource fromSession(NanoHTTPD.IHTTPSession session) {
            StringBuilder builder = new StringBuilder();
            String app = "", ua = "", version = "";
            Map<String, String> headers = session.getHeaders();
            if (headers != null) {
                app = headers.get("app");
                ua = headers.get("user-agent");
                version = headers.get("version");

            }
            // With no app header, the client is guessed from the user agent and the version is
            // then set to "0.0" whatever its header said. Example: "tool/abc" gives app "tool". If
            // headers is null, ua stays "" and split yields [""], so app ends up empty.
            if (TextUtils.isEmpty(app)) {
                if (ua == null) {
                    app = "unknow";

                } else if (ua.contains("okhttp")) {
                    app = "Android";
                } else if (ua.contains("iOS")) {
                    app = "iOS";
                } else if (ua.contains("Mozilla")) {
                    app = "PE";
                } else {
                    String[] split = ua.split("/");
                    app = split[0];
                }
                version = "0.0";
            }
            builder.append("app:").append(app).append('\n').append("version:").append(version)
                    .append('\n')
                    .append("ip:").append(session.getRemoteIpAddress())
                    .append('\n')
                    .append("user-agent:")
                    .append(ua)
                    .append('\n')
                    .append("uri:")
                    .append(session.getUri());
            return new LogSource(app, builder.toString());
        }

    }

    public static File getDbFile() {
        return LogDbManager.get().getDataBasePath();
    }
}
