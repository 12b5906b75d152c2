package app.net.api;

import android.os.Handler;
import android.os.Looper;
import app.log.LogUtil;
import app.util.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.jalrotro.commander.model.othermodel.UpdateBean;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The phone's way to the players: one shared OkHttp client and one Retrofit {@link ApiService} per base URL.
 * Routes of a player are served on port 18080; installing an APK or firmware and stopping a cast on port 18081.
 * The log-in session cookie of each player is kept, so the routes after "login" are served.
 */
public class DeviceApi implements okhttp3.Call.Factory {
    public static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());
    public static final int PORT = 18080;
    public static final int CONTROL_PORT = 18081;
    // Base URL of the update server, e.g. -Dcommander.update.url=http://127.0.0.1:18090/
    public static final String UPDATE_URL_PROPERTY = "commander.update.url";
    public static final String DEFAULT_UPDATE_URL = "http://localhost:18090/";

    public static DeviceApi instance;

    public final Map<String, ApiService> services = new ConcurrentHashMap<>();
    // cookies by player host
    public final Map<String, List<Cookie>> cookies = new ConcurrentHashMap<>();
    public final OkHttpClient okHttpClient;

    public DeviceApi() {
        okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new PlayerCookieJar())
                .addInterceptor(DeviceApi::intercept)
                .build();
    }

    public static synchronized DeviceApi getInstance() {
        if (instance == null) {
            instance = new DeviceApi();
        }
        return instance;
    }

    public static OkHttpClient getClient() {
        return getInstance().okHttpClient;
    }

    public ApiService service(String baseUrl) {
        ApiService service = services.get(baseUrl);
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(CommonUtils.getGson()))
                    // Answers reach the screens on the main thread, as Retrofit does on a device
                    .callbackExecutor(MAIN_THREAD::post)
                    .build()
                    .create(ApiService.class);
            services.put(baseUrl, service);
        }
        return service;
    }

    public static ApiService forPort(String ip, int port) {
        return getInstance().service("http://" + ip + ":" + port + "/");
    }

    public static ApiService forIp(String ip) {
        return forPort(ip, PORT);
    }

    public static ApiService of(String ip) {
        return forPort(ip, PORT);
    }

    public static ApiService create(String ip) {
        return forPort(ip, PORT);
    }

    public static ApiService getApi(String ip) {
        return forPort(ip, PORT);
    }

    public static ApiService settingApi(String ip) {
        return forPort(ip, PORT);
    }

    public static ApiService getService(String ip) {
        return forPort(ip, PORT);
    }

    public static ApiService getMediaList(String ip) {
        return forPort(ip, PORT);
    }

    public static ApiService uploadApi(String ip) {
        return forPort(ip, CONTROL_PORT);
    }

    public static ApiService controlForIp(String ip) {
        return forPort(ip, CONTROL_PORT);
    }

    public static String updateUrl() {
        String url = System.getProperty(UPDATE_URL_PROPERTY, DEFAULT_UPDATE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Asks the update server whether a version newer than ver exists for the app appId.
     */
    public Call<UpdateBean> checkUpdate(String ver, String appId) {
        return service(updateUrl()).checkUpgrade(ver, appId);
    }

    @Override
    public okhttp3.Call newCall(Request request) {
        return okHttpClient.newCall(request);
    }

    public static Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        LogUtil.debug("log_tag", request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }

    /**
     * Keeps the cookies each player sets (the "sessionId" of its log-in) and sends them back to that player only.
     */
    public class PlayerCookieJar implements CookieJar {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> list) {
            List<Cookie> stored = cookies.get(url.host());
            List<Cookie> kept = stored == null ? new ArrayList<>() : new ArrayList<>(stored);
            for (Cookie cookie : list) {
                Iterator<Cookie> iterator = kept.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().name().equals(cookie.name())) {
                        iterator.remove();
                    }
                }
                if (cookie.expiresAt() > System.currentTimeMillis()) {
                    kept.add(cookie);
                }
            }
            cookies.put(url.host(), kept);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> list = cookies.get(url.host());
            List<Cookie> result = new ArrayList<>();
            if (list != null) {
                long now = System.currentTimeMillis();
                for (Cookie cookie : list) {
                    if (cookie.expiresAt() > now && cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
            return result;
        }
    }
}
