/*
 * Shows weather text on a clock-style text view, fetching it from one of two HTTP services chosen
 * by the property's weather type. setProperty stores the property, renders a loading or no-network
 * message and starts a fetch: the local type requests XML by city code and parses it with a pull
 * parser, and the other type requests an object by latitude and longitude. Each result goes
 * through setWeatherInfo, which posts the update to the UI thread and rebuilds the text. Attaching
 * to a window starts a 30-minute refresh timer and may queue a delayed retry message; detaching
 * cancels both, and it relies on the timer that attaching created.
 */
package net.jalrotro.commander.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import app.log.LogUtil;
import app.resources.StringResources;
import app.net.api.ApiService;
import app.net.api.DeviceApi;
import app.util2.TypefaceCache;
import app.richtext.view.PropertyView2;
import app.richtext.view.TextClockBase;

import retrofit2.converter.gson.GsonConverterFactory;

import monitor.net.client.EventClient;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.model.othermodel.WeatherInfo;
import net.jalrotro.commander.model.othermodel.WeatherIsoInfo;
import net.jalrotro.commander.model.property.MediaProperty;
import net.jalrotro.commander.model.property.TextStyleProperty;
import net.jalrotro.commander.model.property.WeatherProperty;

import org.xmlpull.v1.XmlPullParser;

import core.common.event.EventDispatcher;

public class WeatherView extends TextClockBase implements PropertyView2<WeatherProperty> {

    /**
     * Null until a fetch succeeds; while null, updateText shows a state message instead of data.
     * It is written only inside the runnable that setWeatherInfo posts.
     */
    public WeatherInfo weatherInfo;

    /**
     * Message code for the handler's delayed retry of the city-code request.
     */
    private static final int WHAT_RETRY = 1123;

    /** Weather servers, settable so a run can point them elsewhere. */
    public static final String ISO_WEATHER_URL = System.getProperty("weather.iso.url", "http://api.openweathermap.org");
    /**
     * Both base URLs are also keys into DeviceApi's services map, so each Retrofit service is
     * built once per URL and then reused.
     */
    public static final String CITY_WEATHER_URL = System.getProperty("weather.city.url", "http://wthrcdn.etouch.cn");

    /**
     * weatherState is set only in setProperty, so the loading or no-network text stays until data
     * arrives; any other value, including the initial 0, selects the generic failure text.
     */
    private static final int WEATHER_LOADING = 1;
    private static final int WEATHER_FAILED_NET = 2;
    public int weatherState;
    /**
     * Becomes true only after requestWeather publishes a parsed result with a non-empty getWendu,
     * and is reset to false when each requestWeather starts; the refresh timer does nothing while
     * it is false.
     */
    public boolean weatherLoaded;

    public WeatherProperty property;


    /**
     * Bound to the looper of the thread that builds the view. A retry re-requests by city code,
     * and that request queues the next retry. This chain therefore repeats every 5 s until a parse
     * succeeds and removes the pending message.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == WHAT_RETRY) {
                requestWeather(property.getCityCode());

            }
            return false;
        }
    });


    /**
     * Replaced on every attach and cancelled on detach.
     */
    public Timer timer;

    public WeatherView(Context context) {
        super(context);
    }


    /**
     * Rebuilds textBuilder from empty. The ISO branch takes the place name from weatherInfo, puts
     * a space between getFengxiang and getFengli, and adds "m/s" and "%". The local branch takes
     * the city from the property, joins wind fields with no space, adds no units to getShidu, and
     * may end with the suit detail, which gets no separator. Example with place and temp shown on
     * one line: " City：X  temp20℃  " is trimmed to " City：X  temp20℃".
     */
    @Override
    public void updateText() {
        textBuilder.delete(0, textBuilder.length());
        if (weatherInfo != null) {//获取天气成功
            if (property.getWeatherType() == WeatherProperty.WEATHER_TYPE_ISO) {
                if (property.isbPlaceShow()) {
                    textBuilder.append(" ").append(weatherInfo.getCityName()).
                            append("：").append(weatherInfo.getDayWeather()).append(separator);
                }
                if (property.isbTempShow()) {
                    textBuilder.append(getContext().getString(StringResources.temp)).
                            append(weatherInfo.getWendu()).append("℃").append(separator);
                }
                if (property.isbWindShow()) {
                    textBuilder.append(getContext().getString(StringResources.wind)).
                            append(weatherInfo.getFengxiang()).
                            append(" ").append(weatherInfo.getFengli()).append("m/s").
                            append(separator);

                }
                if (property.isbHumidityShow()) {
                    textBuilder.append(getContext().getString(StringResources.humid)).
                            append(weatherInfo.getShidu()).append("%").append(separator);
                }
            } else {
                if (property.isbPlaceShow()) {
                    textBuilder.append(" ").append(property.getCity()).
                            append("：").append(weatherInfo.getDayWeather()).append(separator);
                }
                if (property.isbTempShow()) {
                    textBuilder.append(getContext().getString(StringResources.temp)).
                            append(weatherInfo.getWendu()).append("℃").append(separator);
                }
                if (property.isbWindShow()) {
                    textBuilder.append(getContext().getString(StringResources.wind)).
                            append(weatherInfo.getFengxiang() + weatherInfo.getFengli()).append(separator);
                }
                if (property.isbHumidityShow()) {
                    textBuilder.append(getContext().getString(StringResources.humid)).
                            append(weatherInfo.getShidu()).append(separator);
                }
                if (property.isbWearShow()) {
                    textBuilder.append(getContext().getString(StringResources.suit)).
                            append(weatherInfo.getSuitDetail());
                }
            }
            // Removes the trailing separator. "\n" is one character, while the single-line
            // separator is two spaces and needs two deletions.
            if (textBuilder.length() > 0 && textBuilder.charAt(textBuilder.length() - 1) == '\n') {
                textBuilder.deleteCharAt(textBuilder.length() - 1);
            } else if (textBuilder.length() > 0 && textBuilder.charAt(textBuilder.length() - 1) == ' ') {
                textBuilder.deleteCharAt(textBuilder.length() - 1);
                if (textBuilder.charAt(textBuilder.length() - 1) == ' ') {
                    textBuilder.deleteCharAt(textBuilder.length() - 1);
                }
            }
        } else {
            // With no data, the message is chosen by weatherState as set in setProperty.
            if (weatherState == WEATHER_LOADING) {
                this.textBuilder.append(getContext().getString(StringResources.getting_weather));
            } else if (weatherState == WEATHER_FAILED_NET) {
                this.textBuilder.append(getContext().getString(StringResources.weather_failed_net));
            } else {
                this.textBuilder.append(getContext().getString(StringResources.weather_failed));
            }
        }
    }

    /**
     * Does nothing until a property is set. The local type fetches by city code; any other type
     * fetches by latitude and longitude, starting at attempt count 0.
     */
    public void refreshWeather() {
        if (property == null) return;
        if (property.getWeatherType() == WeatherProperty.WEATHER_TYPE_LOCAL) {
            requestWeather(property.getCityCode());
        } else {
            requestIsoWeather(property.getLat(), property.getLon(), 0);
        }
    }

    public WeatherProperty getProperty() {
        return property;
    }

    /**
     * Queues a first retry only for the local type, only if nothing has loaded yet and only if no
     * retry is already pending, so a second attach does not start a parallel retry chain.
     */
    @Override
    public void onAttachedToWindow() {
        LogUtil.info("log_tag", "onAttachedToWindow");
        super.onAttachedToWindow();
        if (property != null && property.getWeatherType() == WeatherProperty.WEATHER_TYPE_LOCAL && !weatherLoaded
                && !handler.hasMessages(WHAT_RETRY)) {
            handler.sendEmptyMessageDelayed(WHAT_RETRY, 5000);
        }
        timer = new Timer();
        // This local variable shadows the field, so the task is scheduled on the timer just
        // created.
        Timer timer = this.timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread. It skips when no city code is set or no local fetch
                // has succeeded yet, and otherwise starts an asynchronous refresh.
                if (property == null || property.getCityCode() == null || !weatherLoaded)
                    return;
                refreshWeather();
            }
        };
        // 1000 × 60 × 30 = 1,800,000 ms: the first run comes after 30 minutes and later runs every
        // 30 minutes.
        int duration = 1000 * 60 * 30;
        timer.schedule(task, duration, duration);

    }

    /**
     * Cancelling the timer ends the periodic refresh, and removing WHAT_RETRY stops the pending
     * retry chain.
     */
    @Override
    public void onDetachedFromWindow() {
        LogUtil.info("log_tag", "onDetachedFromWindow");
        super.onDetachedFromWindow();
        timer.cancel();
        handler.removeMessages(WHAT_RETRY);
    }

    /**
     * The cast throws ClassCastException for any MediaProperty that is not a WeatherProperty.
     */
    public void setProperty(MediaProperty property) {
        setProperty((WeatherProperty) property);
    }

    /**
     * Color does not affect layout, so this redraws without rebuilding the text. The color is also
     * stored in the property when one is set.
     */
    public void setTextColor(int color) {
        this.textPaint.setColor(color);
        if (this.property != null) {
            this.property.setTextColor(color);
        }

        this.invalidate();
    }

    /**
     * Size changes layout, so the text is refreshed before the redraw.
     */
    public void setTextSize(float size) {
        TextStyleProperty styleProperty = this.property;
        if (styleProperty != null) {
            styleProperty.setTextSize(size);
        }

        this.textPaint.setTextSize(size);
        this.refreshText();
        this.invalidate();
    }

    /**
     * Whichever thread calls this, post moves the assignment, text rebuild and redraw onto the UI
     * thread, which keeps weatherInfo and the text in step.
     */
    public void setWeatherInfo(WeatherInfo info) {
        this.post(() -> {
            this.weatherInfo = info;
            refreshText();
            invalidate();
        });
    }

    /**
     * The state message is rendered and the fetch started before the paint and separator are set;
     * with no data, updateText uses neither.
     */
    public void setProperty(WeatherProperty property) {
        this.property = property;
        if (isNetworkAvailable(getContext())) {
            this.weatherState = WEATHER_LOADING;
        } else {
            this.weatherState = WEATHER_FAILED_NET;
        }
        updateText();
        refreshWeather();

        this.textPaint.setColor(this.property.getTextColor());
        this.textPaint.setTextSize(this.property.getTextSize());
        this.textPaint.setDither(true);
        this.textPaint.setAntiAlias(true);
        // The typeface is looked up by the property's getEnName value.
        this.textPaint.setTypeface(TypefaceCache.getInstance().getTypeface(property.getEnName()));

        // The two-space single-line separator matches the two-step trailing trim in updateText.
        if (this.property.isSingleLine()) {
            this.separator = "  ";
        } else {
            this.separator = "\n";
        }

        this.setBackgroundColor(property.getBackgroundColor());
    }

    /**
     * 检查当前网络是否可用
     *
     * @return true 有网，false 没有网
     */
    public boolean isNetworkAvailable(Context activity) {
        // A null context, or no active network, gives false.
        if (activity != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // 判断当前网络是否已经连接
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * count is the attempt number, and only 0 and 1 proceed, so there are at most two attempts:
     * the first call passes 0, onFailure retries with 1, and a second failure passes 2, which
     * returns at once. A null latitude or longitude makes no request.
     */
    public final void requestIsoWeather(String lat, String lon, int count) {
        LogUtil.info("log_tag", "requestIsoWeather");
        if (count > 1) return;
        if (lat == null) return;
        if (lon == null) return;

        DeviceApi api = DeviceApi.getInstance();
        ApiService service = api.services.get(ISO_WEATHER_URL);
        if (service == null) {
            // First use: build the weather service with its own cached client
            CacheControl.Builder cacheControlBuilder = new CacheControl.Builder();
            // 6 h = 21,600 s.
            cacheControlBuilder.maxAge(6, TimeUnit.HOURS);
            cacheControlBuilder.build();
            EventClient eventClient = EventClient.getInstance();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.eventListener(eventClient.eventListener);
            clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
            clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            // 10485760 bytes is 10 MiB of HTTP cache in an "okhttp-weather" folder under the
            // external cache directory.
            clientBuilder.cache(new Cache(new File(BaseApp.getAppContext().getExternalCacheDir(), "okhttp-weather"), 10485760L));
            clientBuilder.addInterceptor(DeviceApi::intercept);
            // With OkHttp's own retry turned off, connection failures reach onFailure, where the
            // count-limited retry below applies.
            clientBuilder.retryOnConnectionFailure(false);
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(ISO_WEATHER_URL);
            retrofitBuilder.client(clientBuilder.build());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            service = retrofitBuilder.build().create(ApiService.class);
            api.services.put(ISO_WEATHER_URL, service);
        }
        service.getWeather(lat, lon).enqueue(new Callback<WeatherIsoInfo>() {
            @Override
            public void onResponse(Call<WeatherIsoInfo> call, Response<WeatherIsoInfo> response) {
                ((EventDispatcher) null).dispatch(6, 2);
                // Responses that are not successful end here and are not retried; only onFailure
                // leads to another attempt.
                if (!response.isSuccessful()) {
                    try {
                        ((EventDispatcher) null).dispatch(6, 1,
                                response.errorBody().string(), lat, lon);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                WeatherIsoInfo body = response.body();
                // A successful response with no body leaves the display unchanged.
                if (body == null) return;
                setWeatherInfo(body.toWeatherInfo());
            }

            @Override
            public void onFailure(Call<WeatherIsoInfo> call, Throwable t) {
                // Retries at once, with no delay, passing the next attempt number.
                retryIsoWeather(WeatherView.this, lat, lon, count + 1);
            }
        });
    }

    /**
     * Forwards directly to requestIsoWeather on the given view.
     */
    public static void retryIsoWeather(WeatherView weatherView, String lat, String lon, int count) {
        weatherView.requestIsoWeather(lat, lon, count);
    }

    /**
     * Unlike the ISO request, this builds its service on DeviceApi's shared okHttpClient. Every
     * call ends by queuing a retry 5 s later, and only a successful parse removes it.
     */
    public final void requestWeather(String cityCode) {
        LogUtil.info("log_tag", "requestWeather");
        weatherLoaded = false;
        DeviceApi api = DeviceApi.getInstance();
        ApiService service = api.services.get(CITY_WEATHER_URL);
        if (service == null) {
            // First use: build the service on the shared client
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(CITY_WEATHER_URL);
            retrofitBuilder.client(api.okHttpClient);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            service = retrofitBuilder.build().create(ApiService.class);
            api.services.put(CITY_WEATHER_URL, service);
        }
        service.getWeatherByCity(cityCode).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                // With no body, nothing is parsed and the pending retry remains queued.
                if (body == null) return;
                InputStream inputStream = body.byteStream();
                WeatherInfo weatherInfo = null;
                try {//xml数据
                    XmlPullParser xmlPullParser = Xml.newPullParser();
                    xmlPullParser.setInput(inputStream, "utf-8");
                    int eventType = xmlPullParser.getEventType();
                    weatherInfo = new WeatherInfo();
                    // Parser state: bForecast is true between the forecast start and end tags.
                    // iZhishu counts zhishu elements, and iWeather counts weather elements inside
                    // forecast. bDay and bNight mark an open day or night element.
                    boolean bForecast = false;
                    boolean bDay = false;
                    boolean bNight = false;
                    int iWeather = 0;
                    int iZhishu = 0;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                String nodeName = xmlPullParser.getName();
                                if (!bForecast) {
                                    if ("updatetime".equals(nodeName)) {
                                        // nextText is called only on leaf tags and consumes their
                                        // end tag; the END_TAG case still sees the end tags of
                                        // forecast, day and night because those are never read
                                        // with nextText.
                                        weatherInfo.setUpdatetime(xmlPullParser.nextText());
                                    } else if ("wendu".equals(nodeName)) {
                                        weatherInfo.setWendu(xmlPullParser.nextText());
                                    } else if ("fengli".equals(nodeName)) {
                                        weatherInfo.setFengli(xmlPullParser.nextText());
                                    } else if ("shidu".equals(nodeName)) {
                                        weatherInfo.setShidu(xmlPullParser.nextText());
                                    } else if ("fengxiang".equals(nodeName)) {
                                        weatherInfo.setFengxiang(xmlPullParser.nextText());
                                    } else if ("forecast".equals(nodeName)) {
                                        bForecast = true;
                                    } else if ("zhishu".equals(nodeName)) {
                                        iZhishu++;
                                    }
                                    // A detail tag is kept only while exactly three zhishu
                                    // elements have been seen. A fourth zhishu makes the count 4
                                    // and stops further detail tags from overwriting it.
                                    if (iZhishu == 3 && "detail".equals(nodeName)) {
                                        weatherInfo.setSuitDetail(xmlPullParser.nextText());
                                    }
                                } else {
                                    if ("weather".equals(nodeName)) {
                                        iWeather++;
                                    } else if ("day".equals(nodeName)) {
                                        bDay = true;
                                    } else if ("night".equals(nodeName)) {
                                        bNight = true;
                                    }
                                    // Only the first weather entry of the forecast supplies the
                                    // day and night type. The type goes to the day or the night
                                    // field depending on which element is open.
                                    if (iWeather == 1) {
                                        if ("type".equals(nodeName)) {
                                            if (bDay) {
                                                weatherInfo.setDayType(xmlPullParser.nextText());
                                            } else if (bNight) {
                                                weatherInfo.setNightType(xmlPullParser.nextText());
                                            }
                                        }
                                    }
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                nodeName = xmlPullParser.getName();
                                // Closing tags clear the flags, so later type tags are not
                                // assigned to the wrong period.
                                if ("forecast".equals(nodeName)) {
                                    bForecast = false;
                                } else if ("day".equals(nodeName)) {
                                    bDay = false;
                                } else if ("night".equals(nodeName)) {
                                    bNight = false;
                                }
                                break;
                        }
                        eventType = xmlPullParser.next();
                    }
                    LogUtil.info("log_tag", weatherInfo.toString());
                } catch (Exception e) {
                    LogUtil.error("log_tag", e.toString());
                    weatherInfo = null;
                } finally {
                    try {
                        // The stream is closed whether parsing succeeded or failed.
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A result counts only if getWendu is non-empty; otherwise the method returns and
                // the retry still fires.
                if (weatherInfo == null || TextUtils.isEmpty(weatherInfo.getWendu())) return;
                // The pending retry is removed before publishing. weatherLoaded then becomes true,
                // which lets the 30-minute timer refresh.
                handler.removeMessages(WHAT_RETRY);
                setWeatherInfo(weatherInfo);
                weatherLoaded = true;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed call is only logged; the retry queued at the end of requestWeather
                // makes the next attempt.
                LogUtil.error("log_tag", "onFailure " + t.getMessage());
            }
        });
        handler.sendEmptyMessageDelayed(WHAT_RETRY, 5000);
    }

}
