package net.jalrotro.commander.server.httpserver;

import android.text.TextUtils;

import app.log.LogUtil;
import app.lorritro.PreferenceStore;
import app.util.CommonUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fi.iki.elonen.NanoHTTPD;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.server.httpserver.impl.Servlet;

/**
 * The player's HTTP server: a request goes to the public {@code Response <name>(IHTTPSession)} method of the first
 * servlet that has one, where name is the first segment of the path. Answers are JSON.
 */
public class AndroidWebServer extends NanoHTTPD {
    public static final String MIME_JSON = "application/json;charset=utf-8";
    // Routes that answer before a log-in, when the player has a password
    public static final Set<String> OPEN_ROUTES = new HashSet<>(Arrays.asList(
            "login", "isLogin", "getPasswordToken", "getDeviceInfo"));
    public static final Gson exposeGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public final List<Servlet> servlets = new CopyOnWriteArrayList<>();

    public AndroidWebServer(int port) {
        super(System.getProperty(BIND_ADDRESS), port);
    }

    // Setting naming the address the player's servers listen on (default: every address), so that two players run
    // on one machine
    public static final String BIND_ADDRESS = "commander.bind.address";

    public static java.net.InetSocketAddress bindAddress(int port) {
        String host = System.getProperty(BIND_ADDRESS);
        return host == null ? new java.net.InetSocketAddress(port) : new java.net.InetSocketAddress(host, port);
    }

    public void addServlet(Servlet servlet) {
        servlets.add(servlet);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri() == null ? "" : session.getUri();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        String name = path.split("/", 2)[0];
        if (!OPEN_ROUTES.contains(name) && !TextUtils.isEmpty(PreferenceStore.getInstance().getLoginPassword())
                && !SessionManager.isLoggedIn(session.getCookies())) {
            return printError(new BaseResponse(BaseResponse.NOT_LOGIN, "not login"));
        }
        for (Servlet servlet : servlets) {
            java.lang.reflect.Method method; // NanoHTTPD.Method (the HTTP verb) would shadow the import
            try {
                method = servlet.getClass().getMethod(name, IHTTPSession.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            if (method.getDeclaringClass() == Servlet.class || !Response.class.isAssignableFrom(method.getReturnType())) {
                continue;
            }
            try {
                return (Response) method.invoke(servlet, session);
            } catch (InvocationTargetException e) {
                LogUtil.error("log_tag", "route " + name + " failed: " + e.getCause());
                return printError(BaseResponse.serverError(String.valueOf(e.getCause())));
            } catch (IllegalAccessException e) {
                return printError(BaseResponse.serverError(e.getMessage()));
            }
        }
        return printError(new BaseResponse(BaseResponse.URL_ERROR, "url error: " + name));
    }

    public static Response printSuccess(Object body) {
        return newFixedLengthResponse(Response.Status.OK, MIME_JSON, CommonUtils.getGson().toJson(body));
    }

    public static Response printSuccessWithExpose(Object body) {
        return newFixedLengthResponse(Response.Status.OK, MIME_JSON, exposeGson.toJson(body));
    }

    public static String getStringData(Response response) {
        try (Scanner scanner = new Scanner(response.getData(), "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    public static Response printError(Object body) {
        return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_JSON, CommonUtils.getGson().toJson(body));
    }
}
