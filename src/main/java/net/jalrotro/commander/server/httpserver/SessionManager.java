package net.jalrotro.commander.server.httpserver;

import app.util.CommonUtils;

import com.google.gson.reflect.TypeToken;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.jalrotro.commander.BaseApp;

/**
 * Log-in sessions of the HTTP routes, found by the "sessionId" cookie and kept in a file so that a restart keeps them.
 */
public class SessionManager {
    public static final String COOKIE = "sessionId";
    public static final Map<String, Session> sessions = new ConcurrentHashMap<>();

    public static class Session {
        public String id;
        public Map<String, Object> values = new ConcurrentHashMap<>();

        public void set(String key, Object value) {
            values.put(key, value);
        }

        public void destroy(NanoHTTPD.CookieHandler cookies) {
            sessions.remove(id);
            if (cookies != null) {
                cookies.delete(COOKIE);
            }
            try {
                save();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** The session of the request's cookie, or null. */
    public static Session find(NanoHTTPD.CookieHandler cookies) {
        String id = cookies == null ? null : cookies.read(COOKIE);
        return id == null ? null : sessions.get(id);
    }

    public static Session findOrCreate(NanoHTTPD.CookieHandler cookies) {
        Session session = find(cookies);
        if (session == null) {
            session = new Session();
            session.id = UUID.randomUUID().toString();
            sessions.put(session.id, session);
            if (cookies != null) {
                cookies.set(COOKIE, session.id, 30);
            }
        }
        return session;
    }

    public static boolean isLoggedIn(NanoHTTPD.CookieHandler cookies) {
        Session session = find(cookies);
        return session != null && session.values.containsKey("loginTime");
    }

    public static void clear() {
        sessions.clear();
        try {
            save();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File file() {
        return new File(BaseApp.getAppContext().getFilesDir(), "sessions.json");
    }

    public static synchronized void save() throws IOException {
        try (FileOutputStream out = new FileOutputStream(file())) {
            out.write(CommonUtils.getGson().toJson(sessions).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static synchronized void load() throws IOException {
        File file = file();
        if (!file.exists()) {
            return;
        }
        Map<String, Session> saved = CommonUtils.getGson().fromJson(CommonUtils.readFileToString(file),
                new TypeToken<Map<String, Session>>() { }.getType());
        if (saved != null) {
            sessions.putAll(saved);
        }
    }
}
