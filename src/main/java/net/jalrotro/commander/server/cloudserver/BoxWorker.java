/*
 * Receives cloud commands by name and runs the matching handler method on one shared worker, found
 * by reflection. A command name such as get_device_info is converted to camelCase, looked up once
 * as a public method taking an MResponse, cached, and invoked. Each handler returns resultOk as a
 * plain acknowledgement, a bean or map as a query answer, or null when it fails. Most handlers
 * either act on DisplayController at once, or parse the JSON data into a cloud model, stamp it
 * with the message's id and command_id, and enqueue it. Others upload a file by multipart POST, or
 * pass a request to the local HTTP servlet through a session built from parameters.
 */
package net.jalrotro.commander.server.cloudserver;

import app.util.CommonUtils;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.log.LogUtil;
import app.live.LiveStreamer;
import app.cloud.socket.CloudSocketManager;
import app.cloud.cardinfo.DisplayController;
import app.device.info.DeviceInfo;
import app.device.info.ProgramManager;
import app.queue.CloudDownloadQueue;
import app.queue.CloudUpdateQueue;
import app.download.FileDownloader;
import app.lorritro.PreferenceStore;
import app.resources.StringResources;
import g.a.b.k.logging.LogHelper;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.model.beanModel.ProgramListBean;
import net.jalrotro.commander.model.beanModel.ProgramSheetListBean;
import net.jalrotro.commander.model.beanModel.ScheduleListBean;
import net.jalrotro.commander.model.beanModel.StatusBean;
import net.jalrotro.commander.model.cloud.CloudGetInfo;
import net.jalrotro.commander.model.cloud.CloudInterpolator;
import net.jalrotro.commander.model.cloud.CloudProgramSheet;
import net.jalrotro.commander.model.cloud.CloudPrograms;
import net.jalrotro.commander.model.cloud.CloudSetPlaylist;
import net.jalrotro.commander.model.cloud.CloudUpdate;
import net.jalrotro.commander.model.othermodel.ScheduleData;
import net.jalrotro.commander.model.othermodel.SplitScheduleList;
import fi.iki.elonen.NanoHTTPD;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.httpserver.impl.ServletImpl;
import net.jalrotro.commander.server.services.ScheduleRunner;

public class BoxWorker {
    /**
     * Marker for success without data; it holds nothing, so only its identity tells it apart from
     * null (failure) and from a data result.
     */
    public static final Object resultOk = new Object();

    /**
     * Matches an underscore followed by one word character and captures that character, which
     * $lineToHump upper-cases in place of the pair.
     */
    public static Pattern underscorePattern = Pattern.compile("_(\\w)");

    /**
     * Created on the first dispatch in $method$; every command after that runs on this same
     * instance and shares its cache, servlet and Gson.
     */
    public static BoxWorker instance;

    /**
     * Keyed by the raw command name as received, before conversion; only successful non-static
     * lookups are stored, so an unknown name repeats the reflective lookup on every call.
     */
    public Map<String, Method> methodCache = new HashMap<>();

    /**
     * Turns snake_case into camelCase, e.g. "set_multi_relay" becomes "setMultiRelay"; a name with
     * no underscore comes back unchanged, and "a__b" becomes "a_b" because the second underscore
     * is the captured word character.
     */
    public static String $lineToHump(String str) {
        Matcher matcher = underscorePattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
        }
        // Copies the text after the last match; without it, anything after the final underscore
        // pair would be lost.
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Receiver for the servlet methods that invokeMethod calls by reflection.
     */
    public ServletImpl servlet = new ServletImpl(BaseApp.getAppContext());

    public Gson gson = CommonUtils.getGson();

    /**
     * Resolves a handler from a command name: cache first, then a reflective lookup of a public
     * method with exactly one MResponse parameter; returns null when none exists.
     */
    public Method $getMethod(String methodName) {
        Method result = methodCache.get(methodName);
        if (result != null)
            return result;

        String methodName1 = $lineToHump(methodName);
        try {
            Method method = BoxWorker.class.getMethod(methodName1, MessageController.MResponse.class);
            // A static match is neither cached nor returned, so result stays null for it.
            if (!(Modifier.isStatic(method.getModifiers()))) {
                methodCache.put(methodName, method);
                result = method;
            }
        } catch (NoSuchMethodException ignored) {
            ignored.printStackTrace();
        }
        return result;
    }

    //按命令名反射调用对应的处理方法
    public static Object $method$(String methodName, MessageController.MResponse data) {
        // Lazily creates the shared worker on first use.
        if (instance == null)
            instance = new BoxWorker();
        BoxWorker worker = instance;
        // A missing handler, an access failure or any exception thrown inside the handler all end
        // here as null; handler exceptions arrive wrapped in InvocationTargetException and are
        // only printed.
        Method method = worker.$getMethod(methodName);
        if (method != null) {
            try {
                return method.invoke(worker, data);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //设备主动上传截图
    public Object captureRaw(MessageController.MResponse mResponse) {
        // An absent upload_url leaves the empty string, which OkHttp's url() rejects with an
        // exception that is not caught below, so the command ends as null through $method$.
        String url = "";
        if (mResponse.params != null && mResponse.params.containsKey("upload_url")) {
            url = (String) mResponse.params.get("upload_url");
        }

        OkHttpClient clint = new OkHttpClient();
        // The file from DisplayController is sent as capture_raw.jpg with no media type, together
        // with the message id and token as form fields.
        File file = DisplayController.getInstance().getDataFile();
        // String.valueOf turns a missing token into the text "null" instead of failing.
        String token = String.valueOf(mResponse.params.get("token"));
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("file", "capture_raw.jpg", RequestBody.create(null, file))
                .addFormDataPart("id", String.valueOf(mResponse.id))
                .addFormDataPart("token", token);
        RequestBody requestBody = builder.build();
        Request.Builder requestBuilder = new Request.Builder().url(url).method("POST", requestBody);
        String ans;

        Call task = clint.newCall(requestBuilder.build());
        // The response is closed by try-with-resources; only a 2xx status gives resultOk, while
        // any other status or an IOException falls through to null.
        try (Response response = task.execute()) {
            if (response.isSuccessful()) {
                ans = response.body().string();
                LogUtil.error("log_tag", ans);
                return resultOk;
            }
        } catch (IOException e) {

        }
        return null;
    }


    //抓图
    public Object capture(MessageController.MResponse mResponse) {
        return resultOk;
    }

    //亮度设置
    public Object bright(MessageController.MResponse mResponse) {
        int value;
        try {
            // Missing "value", non-object data or a non-numeric value throws inside the try and
            // gives null.
            value = mResponse.data.getAsJsonObject().get("value").getAsInt();
            // Clamped to 0..100, e.g. 150 becomes 100 and -5 becomes 0.
            value = Math.max(0, Math.min(value, 100));
            DisplayController.getInstance().setBrightnessWithCallback(value, LogHelper.brandSource);
        } catch (Exception e) {
            return null;
        }
        return resultOk;
    }

    //音量设置
    public Object voice(MessageController.MResponse mResponse) {
        float value;
        try {
            // Unlike brightness, the volume is passed on as a float without clamping.
            value = mResponse.data.getAsJsonObject().get("value").getAsFloat();
            DisplayController.getInstance().setVolumeWithCallback(value, LogHelper.brandSource);
        } catch (Exception e) {
            return null;
        }
        return resultOk;
    }

    //播放指定的编号的节目
    public Object programs(MessageController.MResponse mResponse) {
        LogUtil.info("log_cloud", " cloud program");
        // The acknowledgement means only that the request is queued, not that it has played; id
        // and command_id are copied on so that later progress can be tied to this message.
        CloudPrograms programs = gson.fromJson(mResponse.data, new TypeToken<CloudPrograms>() {
        }.getType());
        programs.setCommand_id(mResponse.command_id);
        programs.setId(mResponse.id);
        CloudDownloadQueue.getInstance().enqueue(programs);
        return resultOk;
    }

    //播放指定编号的节目单
    public Object programSheet(MessageController.MResponse mResponse) {
        LogUtil.info("log_cloud", " cloud programSheet");
        // Same pattern as programs: parse, stamp with id and command_id, enqueue, acknowledge at
        // once.
        CloudProgramSheet sheet = gson.fromJson(mResponse.data, new TypeToken<CloudProgramSheet>() {
        }.getType());
        sheet.setCommand_id(mResponse.command_id);
        sheet.setId(mResponse.id);
        CloudDownloadQueue.getInstance().enqueue(sheet);
        return resultOk;
    }

    //获取当前播放列表
    public Object getProgramList(MessageController.MResponse mResponse) {
        // Answers with the programs currently held by ProgramManager; the message is not read.
        return new ProgramListBean(ProgramManager.getInstance().getProgramList());

    }

    /**
     * Answers with the program sheets held by ProgramManager, wrapped in a bean; the message is
     * not read.
     */
    public Object getProgramSheetList(MessageController.MResponse mResponse) {
        return new ProgramSheetListBean(ProgramManager.getInstance().getProgramSheets());
    }

    //停止播放
    public Object stopControl(MessageController.MResponse mResponse) {
        return resultOk;
    }

    //重启与开启
    public Object restartControl(MessageController.MResponse mResponse) {
        //本地重启

        DisplayController.getInstance().rebootDevice();
        return resultOk;
    }

    //自更新apk
    public Object updateApk(MessageController.MResponse mResponse) {
        LogUtil.info("log_cloud", "updateApk ");
        // Goes to the update queue, not the download queue used by program commands.
        CloudUpdate update = gson.fromJson(mResponse.data, new TypeToken<CloudUpdate>() {
        }.getType());
        update.setCommand_id(mResponse.command_id);
        update.setId(mResponse.id);
        CloudUpdateQueue.getInstance().enqueue(update);
        return resultOk;
    }

    //更新系统
    public Object updateSys(MessageController.MResponse mResponse) {
        LogUtil.info("log_cloud", "updateSys ");
        // Both url and web_uid must be present; a missing field throws before any download starts,
        // and the command ends as null.
        final String url = mResponse.data.getAsJsonObject().get("url").getAsString();
        String web_uid = mResponse.data.getAsJsonObject().get("web_uid").getAsString();
        // An empty url starts nothing but is still acknowledged with resultOk.
        if (!TextUtils.isEmpty(url)) {
            // the install takes the file where the downloader writes it
            FileDownloader[] downloaded = new FileDownloader[1];
            FileDownloader.DownloadListener listener = status -> {
                String savePath = downloaded[0].localPath;
                // Only statuses 2 and 5 are handled: 2 reports stage 0 with a failure text; 5
                // reports stage 1, installs, then reports stage 2 if the installer returned
                // "success" or stage 3 with whatever text it returned instead; other statuses are
                // ignored.
                if (status == 2) {
                    CommonUtils.postEvent("下载错误");
                    MessageController.getInstance().sendUpdateSystem(mResponse.id, mResponse.command_id, 0, "下载异常", web_uid);
                } else if (status == 5) {
                    MessageController.getInstance().sendUpdateSystem(mResponse.id, mResponse.command_id, 1, "下载成功", web_uid);
                    //下载完成，开始安装
                    String re = CommonUtils.installApkFile(BaseApp.getAppContext(), savePath);
                    if ("success".equals(re)) {
                        MessageController.getInstance().sendUpdateSystem(mResponse.id, mResponse.command_id, 2, "正在升级", web_uid);
                    } else {
                        MessageController.getInstance().sendUpdateSystem(mResponse.id, mResponse.command_id, 3, re, web_uid);
                    }
                }
            };
            FileDownloader downloader = new FileDownloader(url, mResponse, listener);
            downloaded[0] = downloader;
            // When startDownload returns false, no event is posted, yet resultOk is still
            // returned.
            if (downloader.startDownload()) {
                CommonUtils.postEvent(BaseApp.getAppContext().getString(StringResources.download_sys));
            }
        }
        return resultOk;
    }

    //获取云调度设置
    public Object getSettingSchedule(MessageController.MResponse mResponse) {
        LogUtil.info("log_cloud", "cloud getSettingSchedule");
        // the stored list, as the getSettingScheduleList route answers it
        return new ScheduleListBean(PreferenceStore.getInstance().getSettingScheduleList());
    }

    //停止云调度
    public Object stopScheduleSetting(MessageController.MResponse mResponse) {
        LogUtil.info("log_cloud", "cloud stopScheduleSetting");
        // No schedule: DisplayController turns the timed power on/off off; the settings schedule stops, its list kept.
        DisplayController.applySchedule(null);
        ScheduleRunner.getInstance().setSettingScheduleRunning(false);
        return resultOk;
    }

    //设置云调度方格
    public Object scheduleSetting(MessageController.MResponse mResponse) {
        LogUtil.info("log_cloud", " cloud scheduleSetting");
        // A null or empty list is ignored but acknowledged, so it does not clear or stop the
        // stored schedule; stopScheduleSetting is the command that stops it.
        List<ScheduleData> datas = gson.fromJson(mResponse.data, new TypeToken<List<ScheduleData>>() {
        }.getType());
        if (datas != null && !datas.isEmpty()) {
            // stored and run, as the uploadSettingSchedule route does
            ScheduleRunner.getInstance().storeSettingSchedule(datas);
        }
        return resultOk;
    }

    //获取设备信息
    public Object getDeviceInfo(MessageController.MResponse mResponse) {
        LogUtil.info("log_cloud", "cloud getDeviceInfo");
        DisplayController controller = DisplayController.getInstance();
        int relaySwitch = controller.getDeviceStatusFlags();
        // The play name is always this fixed text, not read from the player.
        String playProgramName = "无播放";
        // Sends wall-clock time in epoch milliseconds and uptimeMillis, the time since boot not
        // counting deep sleep.
        return new CloudGetInfo(DeviceInfo.getInstance().device, System.currentTimeMillis(), relaySwitch, playProgramName, controller.getBrightness(), SystemClock.uptimeMillis());
    }

    //获取时间切割
    public Object getScheduleProgramSplit(MessageController.MResponse mResponse) {
        LogUtil.info("log_cloud", "cloud getScheduleProgramSplit");
        // Returns both stored lists separately, unlike getScheduleProgramMerge, which returns them
        // already combined.
        return new SplitScheduleList(PreferenceStore.getInstance().getScheduleList(), PreferenceStore.getInstance().getSecondScheduleList());
    }

    //获取时间合并
    public Object getScheduleProgramMerge(MessageController.MResponse mResponse) {
        LogUtil.info("log_cloud", "cloud getScheduleProgramMerge");
        // the two play lists as they are carried out: the second split around the first
        return new ScheduleListBean(ScheduleRunner.getMergedProgramSchedule());
    }

    //开放屏
    public Object openDevice(MessageController.MResponse mResponse) {
        LogUtil.info("log_cloud", "openDevice ");
        // openDevice and closeDevice also change the persisted close flag; the sleep, on, off and
        // wake commands below only switch the LCD and leave that flag as it is.
        PreferenceStore.getInstance().setCloseDevice(false);
        DisplayController.getInstance().setLcdState(true);
        return resultOk;
    }

    //休眠
    public Object sleepControl(MessageController.MResponse mResponse) {

        DisplayController.getInstance().setLcdState(false);
        return resultOk;
    }

    //开屏
    public Object onscreenControl(MessageController.MResponse mResponse) {
        DisplayController.getInstance().setLcdState(true);
        return resultOk;
    }

    //灭屏
    public Object offscreenControl(MessageController.MResponse mResponse) {
        DisplayController.getInstance().setLcdState(false);
        return resultOk;
    }

    //关屏
    public Object closeDevice(MessageController.MResponse mResponse) {
        LogUtil.info("log_cloud", "closeDevice ");
        PreferenceStore.getInstance().setCloseDevice(true);
        DisplayController.getInstance().setLcdState(false);
        return resultOk;
    }

    //唤醒
    public Object wakeupControl(MessageController.MResponse mResponse) {
        DisplayController.getInstance().setLcdState(true);
        return resultOk;
    }

    //播放控制
    public Object playControl(MessageController.MResponse mResponse) {
        return resultOk;
    }

    //设置指定的播放规则
    public Object playlist(MessageController.MResponse mResponse) {
        LogUtil.info("log_cloud", " cloud playlist");

        CloudSetPlaylist setPlaylist = gson.fromJson(mResponse.data, new TypeToken<CloudSetPlaylist>() {
        }.getType());
        setPlaylist.setCommand_id(mResponse.command_id);
        setPlaylist.setId(mResponse.id);
        CloudDownloadQueue.getInstance().enqueue(setPlaylist);
        return resultOk;
    }

    //插播节目
    public Object interpolatorProgram(MessageController.MResponse mResponse) {
        LogUtil.info("log_cloud", " cloud interpolatorProgram");

        CloudInterpolator interpolator = gson.fromJson(mResponse.data, new TypeToken<CloudInterpolator>() {
        }.getType());
        interpolator.setCommand_id(mResponse.command_id);
        interpolator.setId(mResponse.id);
        CloudDownloadQueue.getInstance().enqueue(interpolator);
        return resultOk;
    }

    //停止下载任务
    public Object stopDownload(MessageController.MResponse mResponse) {
        // A stop_command_id in object data cancels that task; the stop message's own command_id is
        // then cancelled as well, whether or not the field was present.
        if (mResponse.data.isJsonObject()) {
            JsonObject jo = mResponse.data.getAsJsonObject();
            JsonElement stopCmd = jo.get("stop_command_id");
            if (stopCmd != null) {
                String stopCmdId = stopCmd.getAsString();
                LogUtil.info("log_cloud", "stopDownload " + stopCmdId);

                CloudDownloadQueue.getInstance().cancel(stopCmdId);
            }
        }
        CloudDownloadQueue.getInstance().cancel(mResponse.command_id);
        return resultOk;
    }

    //查询当前的继电器状态
    public Object getMultiRelay(MessageController.MResponse mResponse) {
        LogUtil.info("log_cloud", "getMultiRelay ");

        try {
            // answered as the getMultiRelay route answers
            return new StatusBean(DisplayController.getRelayFlags());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //设置继电器状态
    public Object setMultiRelay(MessageController.MResponse mResponse) {
        LogUtil.info("log_cloud", "setMultiRelay ");

        try {
            JsonObject jo = mResponse.data.getAsJsonObject();
            // The int is narrowed to its low eight bits, e.g. 257 becomes 1 and 255 becomes the
            // byte -1 (bits 0xFF); resultOk is returned only if DisplayController reports success.
            byte opt = (byte) jo.get("value").getAsInt();
            if (DisplayController.setMultiRelay(opt)) {
                return resultOk;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //启动推流
    public Object startLive(MessageController.MResponse mResponse) {
        // rtmp_url comes from params, not data; a missing key passes null to the streamer.
        String rtmpUrl = (String) mResponse.params.get("rtmp_url");
        LiveStreamer.instance.startLive(rtmpUrl);
        return resultOk;
    }

    //结束推流
    public Object endLive(MessageController.MResponse mResponse) {
        LiveStreamer.instance.stopLive();
        return resultOk;
    }

    //动态反射http服务器功能
    public Object invokeMethod(MessageController.MResponse mResponse) {
        // data carries methodName and methodParams; JSON null data leaves params null, and the
        // next line throws.
        ReflectParams params = gson.fromJson(mResponse.data, ReflectParams.class);
        String method = params.methodName;
        Map<String, String> mParams = params.methodParams;
        ParamsSession session = new ParamsSession(mParams);
        // A name with a path, e.g. "getFile/a/b", gives the session uri "host/getFile/a/b" and
        // calls method "getFile"; the split limit of 2 keeps the rest of the path intact, and
        // without a slash uri stays null.
        if (method.contains("/")) {
            session.uri = "host/" + method;
            method = method.split("/", 2)[0];
        }

        try {
            // Only public ServletImpl methods taking exactly an IHTTPSession can be reached; the
            // NanoHTTPD response is flattened to a string for the reply.
            Method nanoMethod = ServletImpl.class.getMethod(method, NanoHTTPD.IHTTPSession.class);
            NanoHTTPD.Response response = (NanoHTTPD.Response) nanoMethod.invoke(servlet, session);
            String info = AndroidWebServer.getStringData(response);
            Map<String, String> map = new HashMap<>();
            map.put("response", info);
            // "uri" holds the bare method name, not the full path given.
            map.put("uri", method);
            return map;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Map<String, String> map = new HashMap<>();
            map.put("response", "NoSuchMethod !!!");
            map.put("uri", method);

            return map;
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    //上传日志
    public Object zlog(MessageController.MResponse mResponse) {
        // data is read as a string map; a missing or empty upload_url returns null before any file
        // is touched.
        Map<String, String> params = gson.fromJson(mResponse.data, new TypeToken<Map<String, String>>() {
        }.getType());
        String url = params.get("upload_url");
        if (TextUtils.isEmpty(url)) {
            LogUtil.error("log_tag", "url error !!!!!!!!!");
            return null;
        }
        OkHttpClient clint = new OkHttpClient();
        File file = LogHelper.getDbFile();
        LogUtil.info("log_tag", "zlog " + file.getAbsolutePath());
        // The token comes from the message's own token field, whereas captureRaw reads it from
        // params.
        String token = mResponse.token;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("file", "zlog.db", RequestBody.create(null, file))
                .addFormDataPart("id", String.valueOf(mResponse.id))
                .addFormDataPart("token", token);
        RequestBody requestBody = builder.build();
        Request.Builder requestBuilder = new Request.Builder().url(url).method("POST", requestBody);
        String ans;

        Call task = clint.newCall(requestBuilder.build());
        // Same outcome rule as captureRaw: only a 2xx status gives resultOk.
        try (Response response = task.execute()) {
            if (response.isSuccessful()) {
                ans = response.body().string();
                LogUtil.error("log_tag", ans);
                return resultOk;
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    //设置karesHost
    public Object setKaresHost(MessageController.MResponse mResponse) {
        String host = (String) mResponse.params.get("host");
        LogUtil.info("log_cloud", " setKaresHost");
        // The handler returns resultOk at once; the server address changes about five seconds
        // later on a separate thread, so this acknowledgement is produced before the socket moves
        // to the new host.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5 * 1000L);
                    CloudSocketManager.INSTANCE.applyServerAddress(host);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        return resultOk;
    }


    public static class ReflectParams {
        @Keep
        public String methodName;
        @Keep
        public Map<String, String> methodParams;
    }

    /**
     * Minimal session handed to servlet methods: only getParms, getUri and parseBody give data,
     * and every other accessor returns null, so a servlet method that needs headers, cookies, the
     * HTTP method or a body stream gets null.
     */
    public class ParamsSession implements NanoHTTPD.IHTTPSession {
        public String uri;
        public Map<String, String> params;

        public ParamsSession(Map<String, String> params) {
            this.params = params;
        }

        @Override
        public void execute() {
        }

        @Override
        public NanoHTTPD.CookieHandler getCookies() {
            return null;
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        @Override
        public InputStream getInputStream() {
            return null;
        }

        @Override
        public NanoHTTPD.Method getMethod() {
            return null;
        }

        @Override
        public Map<String, String> getParms() {
            return params;
        }

        @Override
        public Map<String, List<String>> getParameters() {
            return null;
        }

        @Override
        public String getQueryParameterString() {
            return null;
        }

        @Override
        public String getUri() {
            return uri;
        }

        @Override
        public String getRemoteIpAddress() {
            return null;
        }

        @Override
        public String getRemoteHostName() {
            return null;
        }

        @Override
        public void parseBody(Map<String, String> files) {
            // Copies the command parameters into the files map, so a servlet method that reads
            // values through parseBody sees the same parameters as getParms.
            files.putAll(params);
        }

        public void parseSliceBody(int length, String localfile) {

        }
    }
}
