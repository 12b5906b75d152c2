// Stand-in for the maker's update server, which can't be had here: it answers the phone app's "upgrade-check"
// by comparing the version it is given with a configured latest version. Point the app at it with
// -Dcommander.update.url=http://<this machine>:<port>/
package updateserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Usage: java updateserver.UpdateServer [port]   (default port 18090)
 * Settings (system properties):
 *   update.latest       latest version, e.g. 2.0.0.60 (required)
 *   update.url          where the app downloads it; default: the file of update.apk served by this server
 *   update.apk          an APK file to serve under /apk/<its name>
 *   update.must         true when the update cannot be skipped (default false)
 *   update.description  text shown to the user (default empty)
 * GET /upgrade-check?ver=V&appid=A answers code 1 with version, description, url and must when V is older than
 * the latest version, else code 0.
 */
public class UpdateServer {
    public final String latest;
    public final String url;
    public final File apk;
    public final boolean must;
    public final String description;

    public UpdateServer(String latest, String url, File apk, boolean must, String description) {
        this.latest = latest;
        this.url = url;
        this.apk = apk;
        this.must = must;
        this.description = description;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        String latest = System.getProperty("update.latest");
        if (latest == null || latest.isEmpty()) {
            System.err.println("set -Dupdate.latest=<version>");
            System.exit(2);
        }
        String apkPath = System.getProperty("update.apk");
        File apk = apkPath == null ? null : new File(apkPath);
        String url = System.getProperty("update.url");
        if (url == null && apk != null) {
            url = "http://" + System.getProperty("update.host", "localhost") + ":" + port + "/apk/" + apk.getName();
        }
        UpdateServer server = new UpdateServer(latest, url, apk,
                Boolean.parseBoolean(System.getProperty("update.must", "false")),
                System.getProperty("update.description", ""));
        server.start(port);
        System.out.println("update server on port " + port + ", latest " + latest);
    }

    public HttpServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/upgrade-check", this::check);
        http.createContext("/apk/", this::download);
        http.start();
        return http;
    }

    public void check(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String ver = query.get("ver");
        JsonObject answer = new JsonObject();
        if (ver == null || ver.isEmpty()) {
            answer.addProperty("code", 400);
            answer.addProperty("message", "ver missing");
            send(exchange, 400, answer);
            return;
        }
        if (compareVersions(ver, latest) < 0) {
            answer.addProperty("code", 1);
            answer.addProperty("message", "new version");
            answer.addProperty("version", latest);
            answer.addProperty("description", description);
            answer.addProperty("url", url);
            answer.addProperty("must", must);
        } else {
            answer.addProperty("code", 0);
            answer.addProperty("message", "no newer version");
        }
        send(exchange, 200, answer);
    }

    public void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/apk/".length());
        if (apk == null || !apk.getName().equals(name) || !apk.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, apk.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(apk.toPath(), out);
        }
    }

    /**
     * Compares dotted versions part by part as numbers (2.0.0.59 < 2.0.0.60 < 2.0.1); a missing part counts as 0.
     */
    public static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? parsePart(pa[i]) : 0;
            long y = i < pb.length ? parsePart(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    public static long parsePart(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    public static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
