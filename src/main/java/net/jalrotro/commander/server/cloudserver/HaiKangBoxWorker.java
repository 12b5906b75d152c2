package net.jalrotro.commander.server.cloudserver;

import app.log.LogUtil;
import app.device.info.DeviceInfo;
import app.device.info.MediaCache;
import app.device.info.ProgramManager;
import app.cloud.cardinfo.DisplayController;
import app.queue.CloudDownloadQueue;
import app.lorritro.PreferenceStore;
import app.util.CommonUtils;
import g.a.b.k.logging.LogHelper;

import android.annotation.SuppressLint;
import android.util.Base64;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalrotro.commander.anim.Anim;
import net.jalrotro.commander.model.beanModel.AutoScrollBean;
import net.jalrotro.commander.model.cloud.CloudDownload;
import net.jalrotro.commander.model.cloud.CloudPrograms;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.property.ImageProperty;
import net.jalrotro.commander.model.property.TextProperty;
import net.jalrotro.commander.model.property.WebProperty;
import net.jalrotro.commander.server.cloudserver.haikangjson.BrightScheduleAll;
import net.jalrotro.commander.server.cloudserver.haikangjson.ProgramScheduleAll;
import net.jalrotro.commander.server.cloudserver.haikangjson.ScreenSchedule;
import net.jalrotro.commander.model.othermodel.ScheduleData;
import net.jalrotro.commander.server.serialport.util.SensorController;
import net.jalrotro.commander.server.services.ScheduleRunner;

public class HaiKangBoxWorker {
    public static int STATUS_SUCCESS = 200;
    public static int STATUS_NO_METHOD = 201;
    public static int STATUS_PRAM_ERROR = 202;
    public static int STATUS_CLIENT_ERROR = 203;
    public static int STATUS_SERVER_ERROR = 204;

    public static Pattern underscorePattern = Pattern.compile("_(\\w)");

    public static HaiKangMsgHandler.HaiKangResponse $method$(String type, Map<String, JsonElement> data) {
        try {
            return getInstance().invokeHandler(type, data);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return buildErrorResponse(data, STATUS_NO_METHOD, "客户端无此TYPE");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return buildErrorResponse(data, STATUS_PRAM_ERROR, "参数错误");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return buildErrorResponse(data, STATUS_CLIENT_ERROR, "未知错误");
        }
    }

    public final HaiKangMsgHandler.HaiKangResponse invokeHandler(String type, Map<String, JsonElement> data)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = $getMethod(type);
        return (HaiKangMsgHandler.HaiKangResponse) method.invoke(this, data);
    }

    public Map<String, Method> methodCache = new HashMap<>();

    public Method $getMethod(String type) throws NoSuchMethodException {
        String method = $lineToHump(type);

        Method m = methodCache.get(type);
        if (m != null) return m;

        m = HaiKangBoxWorker.class.getMethod(method, Map.class);
        if (Modifier.isStatic(m.getModifiers())) return null;
        methodCache.put(type, m);
        return m;
    }

    @SuppressLint("DefaultLocale")
    public static String $lineToHump(String str) {
        Matcher matcher = underscorePattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
        }
        matcher.appendTail(sb);
        return sb.toString();
    }


    @Keep
    public class HaiKangProgramJson {
        @Keep
        public HaiKangProgram _program;
        @Keep
        public String preDownloadURL;
    }

    public class HaiKangProgram {
        @Keep
        public int width;
        @Keep
        public List<HaiKangMedia> sources;
        @Keep
        public int height;
        @Keep
        public String name;
        @Keep
        public long totalSize;
    }

    public class HaiKangMedia {
        @Keep
        public String _type;
        @Keep
        public String name;
        @Keep
        public int playTime;
        @Keep
        public String url;
        @Keep
        public String anim;
        @Keep
        public String mime;
        @Keep
        public String fileExt;
        @Keep
        public String md5;
        @Keep
        public long size;
        @Keep
        public int timeSpan;

        @Keep
        public String id;
    }


    public static HaiKangBoxWorker instance;

    public static HaiKangBoxWorker getInstance() {
        if (instance == null) instance = new HaiKangBoxWorker();
        return instance;
    }

    public static HaiKangMsgHandler.HaiKangResponse buildSuccessResponse(Map<String, JsonElement> data, Object res) {
        HaiKangMsgHandler.HaiKangResponse resData = new HaiKangMsgHandler.HaiKangResponse();
        resData.status = HaiKangBoxWorker.STATUS_SUCCESS;
        resData.message = "成功";
        resData._id = data.get("_id").getAsString();
        resData.type = data.get("type").getAsString();
        resData.timestamp = System.currentTimeMillis();
        if (res != null) resData.result = res;
        return resData;
    }

    public static HaiKangMsgHandler.HaiKangResponse buildErrorResponse(Map<String, JsonElement> data, int statusCode, String message) {
        HaiKangMsgHandler.HaiKangResponse resData = new HaiKangMsgHandler.HaiKangResponse();
        resData.status = statusCode;
        resData.message = message;
        resData._id = data.get("_id").getAsString();
        resData.type = data.get("type").getAsString();
        resData.timestamp = System.currentTimeMillis();

        return resData;

    }


    public static boolean base64ToFile(String base64, String fileName) {
        byte[] imgString = Base64.decode(base64, Base64.NO_WRAP);
        for (int i = 0; i < imgString.length; i++) {
            if (imgString[i] < 0) {
                imgString[i] += 256;
            }
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            out.write(imgString);
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getChineseWord(String str) {
        String regex = "([\\u4e00-\\u9fa5]+)";
        Matcher matcher = Pattern.compile(regex).matcher(str);
        StringBuilder word = new StringBuilder();
        //用来找到多个符合条件的子字符串
        while (matcher.find()) {
            //matcher.group(0),用来返回匹配到的子字符串
            word.append(matcher.group(0));
        }
        return word.toString();
    }

    public static String imageToBase64(File file) {
        String data = null;
        if (!file.exists() || file.length() == 0) return null;

        InputStream in = null;
        //读取图片字节数组
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[in.available()];
            //将数据读取到字节数组里面去
            in.read(bytes);
            data = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    public final void addScrollText(String html, int speed, String direction, String position) throws Exception {
        Media media = CommonUtils.createMediaByType(20);
        TextProperty textProperty = (TextProperty) media.getJsonProperty();

        String content = "<p>" + html + "</p>";
        content = content.replaceAll("&nbsp;", " ");

        if (CommonUtils.parseHtmlText(content, null, 72).size() == 0) {
            String c = getChineseWord(content);
            if (c.length() == 0) {
                throw new Exception("html parse error !");
            }
            String contentXml = CommonUtils.wrapHtml(c);
            LogUtil.info("log_tag", "contentXml: " + contentXml);
            textProperty.setContent(contentXml);
        } else {
            textProperty.setContent(content);
        }

        textProperty.setScrollSpeed(Math.min(9, Math.max(1, speed)));
        textProperty.setHalign(4);
        if ("top".equals(position)) {
            textProperty.setValign(32);
        } else if ("bottom".equals(position)) {
            textProperty.setValign(64);
        } else {
            textProperty.setValign(128);
        }

        if ("right".equals(direction)) {
            textProperty.setScrollDirection(1);
        } else {
            textProperty.setScrollDirection(2);
        }

        if (speed == 0) {
            textProperty.setScrollDirection(0);
        }
        media.setProperty(textProperty);
        EventBus.getDefault().post(new AutoScrollBean(true, media));
    }

    public HaiKangMsgHandler.HaiKangResponse schedule(Map<String, JsonElement> data) {
        return buildSuccessResponse(data, null);
    }

    public HaiKangMsgHandler.HaiKangResponse clear(Map<String, JsonElement> data) {
        EventBus.getDefault().post(new AutoScrollBean(false, null));
        return buildSuccessResponse(data, null);
    }

    public HaiKangMsgHandler.HaiKangResponse isScreenOpen(Map<String, JsonElement> data) {
        boolean status = DisplayController.getInstance().isPanelReady();
        return buildSuccessResponse(data, status);
    }

    public HaiKangMsgHandler.HaiKangResponse setScreenOpen(Map<String, JsonElement> data) {
        boolean openStatus = data.get("arg1").getAsBoolean();
        DisplayController.getInstance().setLcdState(openStatus);
        return buildSuccessResponse(data, null);
    }

    public HaiKangMsgHandler.HaiKangResponse getTimedScreening(Map<String, JsonElement> data) {
        return buildSuccessResponse(data, ScreenSchedule.convert2Third());
    }

    public HaiKangMsgHandler.HaiKangResponse timedScreening(Map<String, JsonElement> data) {
        JsonElement taskObj = data.get("task");
        Gson gson = CommonUtils.getGson();
        ScreenSchedule schedule = gson.fromJson(taskObj, ScreenSchedule.class);
        // the screen entries (action 10) are replaced, the other settings entries kept
        storeSettings(10, schedule.convert());
        return buildSuccessResponse(data, null);
    }


    public HaiKangMsgHandler.HaiKangResponse getVolume(Map<String, JsonElement> data) {
        float volume = DisplayController.getInstance().getVolume();
        return buildSuccessResponse(data, (int) (volume * 100));
    }

    public HaiKangMsgHandler.HaiKangResponse setVolume(Map<String, JsonElement> data) {
        int volume = data.get("arg1").getAsInt();
        DisplayController.getInstance().setVolume(volume / 100.0F);
        return buildSuccessResponse(data, null);
    }

    public HaiKangMsgHandler.HaiKangResponse setBrightness(Map<String, JsonElement> data) {
        int brightness = data.get("arg1").getAsInt();

        PreferenceStore.getInstance().setAutoBright(false);
        SensorController.changeAutoBright(false);
        // as the cloud's bright command (BoxWorker.bright) sets it
        DisplayController.getInstance().setBrightnessWithCallback(brightness, LogHelper.brandSource);
        return buildSuccessResponse(data, null);
    }

    public HaiKangMsgHandler.HaiKangResponse timedBrightness(Map<String, JsonElement> data) {
        JsonObject taskObj = data.get("task").getAsJsonObject();
        Gson gson = CommonUtils.getGson();
        BrightScheduleAll brightScheduleAll = gson.fromJson(taskObj, BrightScheduleAll.class);
        // the brightness entries (action 9) are replaced, the other settings entries kept
        storeSettings(9, brightScheduleAll.convert());
        return buildSuccessResponse(data, null);
    }

    /** Stores the settings schedule with the entries of one action replaced, as uploadSettingSchedule stores it. */
    public static void storeSettings(int action, List<ScheduleData> entries) {
        List<ScheduleData> list = new ArrayList<>();
        for (ScheduleData each : PreferenceStore.getInstance().getSettingScheduleList()) {
            if (each.getAction() != action) {
                list.add(each);
            }
        }
        list.addAll(entries);
        ScheduleRunner.getInstance().storeSettingSchedule(list);
    }


    public HaiKangMsgHandler.HaiKangResponse getTimedBrightness(Map<String, JsonElement> data) {
        return buildSuccessResponse(data, BrightScheduleAll.convert2Third());
    }

    public HaiKangMsgHandler.HaiKangResponse commandXixunPlayer(Map<String, JsonElement> data) {
        JsonElement command = data.get("command");

        Gson gson = CommonUtils.getGson();
        ProgramScheduleAll entity = gson.fromJson(command, ProgramScheduleAll.class);
        CloudDownload download = entity.convert();
        download.setCommand_id(data.get("_id").getAsString());

        CloudDownloadQueue.getInstance().enqueue(download);


        return buildSuccessResponse(data, null);
    }


    public HaiKangMsgHandler.HaiKangResponse reboot(Map<String, JsonElement> data) {
        try {
            Thread.sleep(3000);
            DisplayController.getInstance().rebootDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buildSuccessResponse(data, null);
    }

    public HaiKangMsgHandler.HaiKangResponse screenshot(Map<String, JsonElement> data) {
        File file = DisplayController.getInstance().takeScreenshot();
        String token = data.get("token").getAsString();
        String header = data.get("header").getAsString();
        String url = data.get("url").getAsString();

        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("file", DeviceInfo.getInstance().device.getDeviceId() + ".jpg", RequestBody.create(null, file));
        bodyBuilder.addFormDataPart("id", data.get("_id").getAsString());
        MultipartBody body = bodyBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("POST", body);
        requestBuilder.addHeader(header, token);
        Call call = client.newCall(requestBuilder.build());
        try {
            Response response = call.execute();
            String result = response.body().string();
            if (response.isSuccessful()) {
                LogUtil.error("log_tag", result);
                return buildSuccessResponse(data, result);
            }
            return buildErrorResponse(data, STATUS_SERVER_ERROR, "上传失败" + result);
        } catch (IOException e) {
            e.printStackTrace();
            return buildErrorResponse(data, STATUS_SERVER_ERROR, "上传失败");
        }
    }

    public HaiKangMsgHandler.HaiKangResponse uploadWeb(Map<String, JsonElement> data) {
        String url = data.get("url").getAsString();

        int width = data.get("width").getAsInt();
        int height = data.get("height").getAsInt();

        ProgramScreen programScreen = new ProgramScreen();
        programScreen.setId(UUID.randomUUID().toString());
        programScreen.setWidth(width);
        programScreen.setHeight(height);
        programScreen.setName("web_program");

        ProgramWindow window = new ProgramWindow();
        window.setId(UUID.randomUUID().toString());
        window.setWidth(width);
        window.setHeight(height);

        List<Media> medias = new ArrayList<>();
        Media media = CommonUtils.createMediaByType(18);
        WebProperty webProperty = ((WebProperty) media.getJsonProperty());
        webProperty.setUrl(url);
        media.setProperty(webProperty);

        medias.add(media);

        window.setMediaList(medias);
        ArrayList<ProgramWindow> windowList = new ArrayList<>();
        windowList.add(window);

        programScreen.setWindows(windowList);

        ProgramManager.getInstance().saveScreen(programScreen, true);
        ProgramManager.getInstance().play(programScreen);
        return buildSuccessResponse(data, null);
    }

    public HaiKangMsgHandler.HaiKangResponse scrollMarquee(Map<String, JsonElement> data) {
        String html = data.get("html").getAsString();
        int speed = data.get("step").getAsInt();
        String direction = data.get("direction").getAsString();
        String position = data.get("align").getAsString();
        try {
            addScrollText(html, speed, direction, position);
        } catch (Exception e) {
            e.printStackTrace();
            return buildErrorResponse(data, STATUS_PRAM_ERROR, "html 解析错误");
        }
        return buildSuccessResponse(data, null);
    }

    public HaiKangMsgHandler.HaiKangResponse getDiskSpace(Map<String, JsonElement> data) {
        Long storageSpace = (long) DeviceInfo.getInstance().device.getTotalSpace();
        Long freeSpace = (long) DeviceInfo.getInstance().device.getUsableSpace();
        Map<String, Long> resMap = new HashMap<>();
        resMap.put("total", storageSpace);
        resMap.put("free", freeSpace);

        return buildSuccessResponse(data, resMap);
    }

    public HaiKangMsgHandler.HaiKangResponse getBrightness(Map<String, JsonElement> data) {
        float brightness = DisplayController.getInstance().getBrightness();
        int distinctBrightness = Math.round(brightness / 2.55F);
        return buildSuccessResponse(data, distinctBrightness);
    }

    public HaiKangMsgHandler.HaiKangResponse getAutoBrightness(Map<String, JsonElement> data) {
        boolean isAutoBright = PreferenceStore.getInstance().isAutoBright();
        return buildSuccessResponse(data, isAutoBright);
    }

    public HaiKangMsgHandler.HaiKangResponse setAutoBrightness(Map<String, JsonElement> data) {
        boolean isAutoBright = data.get("arg1").getAsBoolean();
        PreferenceStore.getInstance().setAutoBright(isAutoBright);
        SensorController.changeAutoBright(isAutoBright);
        return buildSuccessResponse(data, null);
    }

    public HaiKangMsgHandler.HaiKangResponse getScreenWidth(Map<String, JsonElement> data) {
        int width = DeviceInfo.getInstance().device.getScreenWidth();
        return buildSuccessResponse(data, width);
    }

    public HaiKangMsgHandler.HaiKangResponse getScreenHeight(Map<String, JsonElement> data) {
        int height = DeviceInfo.getInstance().device.getScreenHeight();
        return buildSuccessResponse(data, height);
    }

    public HaiKangMsgHandler.HaiKangResponse getProgramTask(Map<String, JsonElement> data) {
        Map<String, Object> resMap = new HashMap<>();

        return buildErrorResponse(data, STATUS_PRAM_ERROR, "当前无播放");
    }

    /** Deletes the player's programs and the media only they used, as program/delete and deleteUnuseMedia do. */
    public HaiKangMsgHandler.HaiKangResponse clearPlayerTask(Map<String, JsonElement> data) {
        ProgramManager manager = ProgramManager.getInstance();
        for (net.jalrotro.commander.model.dbmodel.Program program : new ArrayList<>(manager.programList)) {
            manager.deleteProgram(program, LogHelper.brandSource);
        }
        MediaCache.getInstance().cleanUnusedFiles();
        return buildSuccessResponse(data, null);
    }


    public HaiKangMsgHandler.HaiKangResponse setPlayerBackground(Map<String, JsonElement> data) {
        String url = data.get("url").getAsString();
        String md5 = data.get("md5").getAsString();
        int size = data.get("size").getAsInt();



        CloudPrograms programs = new CloudPrograms();
        programs.setCommand_id(UUID.randomUUID().toString());
        List<ProgramScreen> screenList = new ArrayList<>();

        Media media = new Media();
        media.setId(UUID.randomUUID().toString());
        media.setDuration(10000);
        media.setType(2);
        media.setPath(url);
        media.setSize(size);
        media.setMd5(md5);
        media.setMd5AndLength(md5 + "-" + size);

        ImageProperty imageProperty = new ImageProperty();
        imageProperty.setAnim(Anim.RANDOM);
        imageProperty.setScaleType(1);
        imageProperty.setEnterTime(2 * 1000);
        media.setProperty(imageProperty);

        int[] screenSize = CommonUtils.getScreenSize();
        ProgramScreen programScreen = ProgramManager.createProgram(screenSize[0], screenSize[1], media);

        screenList.add(programScreen);
        programs.setProgramList(screenList);

        CloudDownloadQueue.getInstance().enqueue(programs);

        return buildSuccessResponse(data, null);
    }
}
