package net.jalrotro.commander.server.httpserver.impl;

import app.util.CommonUtils;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.log.LogUtil;
import app.resources.StringResources;
import app.device.info.MediaCache;
import app.device.info.ProgramManager;
import app.device.info.TimeSyncManager;
import app.cloud.cardinfo.DisplayController;
import app.clocksync.ClockSync;
import app.model.NamedResource;
import app.model.Size2;
import app.lorritro.WifiHelper;
import app.lorritro.PreferenceStore;
import g.a.b.k.logging.LogHelper;
import app.web.TextBuilder;
import app.event.EventDispatcher;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.model.beanModel.IsScheduleRunningBean;
import net.jalrotro.commander.model.beanModel.MediaListBean;
import net.jalrotro.commander.model.beanModel.ProgramListBean;
import net.jalrotro.commander.model.beanModel.ProgramSheetListBean;
import net.jalrotro.commander.model.beanModel.StatusBean;
import net.jalrotro.commander.model.beanModel.WifiNameBean;
import net.jalrotro.commander.model.beanModel.WifiStateBean;
import net.jalrotro.commander.model.db.dao.DBManager;
import net.jalrotro.commander.model.dbmodel.Program;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.server.ServerApp;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.httpserver.NanoHTTPD;
import net.jalrotro.commander.server.httpserver.SessionManager;
import net.jalrotro.commander.server.led.MonitorCheckerActivity;
import net.jalrotro.commander.view.WordView;

public class ServletImpl implements Servlet {

    public Context context;

    @Override
    public NanoHTTPD.Response getWifiApState(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "getWifiApState");

        String channel = CommonUtils.getSystemProperty("persist.sys.wifi.ap.channel");

        if (TextUtils.isEmpty(channel)) {
            channel = "6";
        }

        PreferenceStore store = PreferenceStore.getInstance();
        if (TextUtils.isEmpty(store.getWifiName())) {
            return AndroidWebServer.printSuccess(new WifiStateBean(CommonUtils.getDeviceName(), "88888888", WifiHelper.getIpAddress(), "6"));
        } else {
            return AndroidWebServer.printSuccess(new WifiStateBean(store.getWifiName(), store.preferences.getString("WIFI_PASSWORD", ""), WifiHelper.getIpAddress(), channel));
        }
    }

    @Override
    public NanoHTTPD.Response getWifiNameList(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "getWifiNameList");

        WifiManager mWifiManager = (WifiManager) BaseApp.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if(!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        //every time startScan,then getScanResults
        mWifiManager.startScan();
        List<String> list = new ArrayList<>();
        try {
            // 扫描返回结果
            LogUtil.error("log_tag", " startScan ");
            List<ScanResult> scanResults = mWifiManager.getScanResults();
            for (ScanResult s : scanResults) {
                int level2 = WifiManager.calculateSignalLevel(s.level, 6);  //第二个参数numLevels 表示有多少级信号强度
                if (!TextUtils.isEmpty(s.SSID) && level2 > 1) {
                    list.add(s.SSID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AndroidWebServer.printSuccess(new WifiNameBean(list));
    }

    /**
     * Wifi是否链接成功
     */
    @Override
    public NanoHTTPD.Response getWifiState(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "getWifiState");
        WifiManager wifiManager = (WifiManager) BaseApp.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (networkInfo.isConnected()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                if (!TextUtils.isEmpty(ssid) && !"".equals(ssid)) {
                    return AndroidWebServer.printSuccess(new WifiStateBean(ssid, "", true));
                }
            }
        }

        String wifiStaCol = CommonUtils.getSystemProperty("persist.sys.wifi.sta.on");
        return AndroidWebServer.printSuccess(new WifiStateBean("", "",
                !TextUtils.isEmpty(wifiStaCol) && Integer.parseInt(wifiStaCol) != 1 ? false : true));
    }

    @Override
    public NanoHTTPD.Response index(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "index");
        return AndroidWebServer.printSuccess(new Date());
    }

    @Override
    public NanoHTTPD.Response inputSourceChange(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "inputSourceChange");
        final Map<String, String> map = new HashMap<>();
        try {
            session.parseBody(map);
            String s1 = session.getUriParms().get("inputSource");
            int i = Integer.parseInt(s1);
            j.b.a.c_2.b().b(new Size2(2, i));
        } catch (NumberFormatException e) {
            return TextBuilder.fromException(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextBuilder.ok();
    }

    @Override
    public NanoHTTPD.Response isLogin(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "isLogin");
        BaseResponse<Integer> br = new BaseResponse<>(200, "");
        br.setData(TextUtils.isEmpty(PreferenceStore.getInstance().getLoginPassword()) ? 0 : 1);
        return AndroidWebServer.printSuccess(br);
    }

    @Deprecated
    @Override
    public NanoHTTPD.Response isOpenMultiRead(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "isOpenMultiRead");
        return getAutoSensor(session);
    }

    @Override
    public NanoHTTPD.Response isOpenSyncPlay(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "isOpenSyncPlay");
        int status;

        int type;// 2: GPS
        if (Consts.hasGpsSync || Consts.hasMultiSync) {
            status = PreferenceStore.getInstance().isGpsSyncPlay() ? 1 : 0;
            if (status == 0) {
                status = PreferenceStore.getInstance().isSyncPlay() ? 1 : 0;
                type = 1;
            } else {
                type = 2;
            }
        } else {
            status = PreferenceStore.getInstance().isSyncPlay() ? 1 : 0;
            type = 1;
        }
        return AndroidWebServer.printSuccess(new StatusBean(status, type));
    }

    @Override
    public NanoHTTPD.Response isScheduleListRunning(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "isScheduleListRunning");
        return AndroidWebServer.printSuccess(PreferenceStore.getInstance().isScheduleProgram() ? new IsScheduleRunningBean(true) : new IsScheduleRunningBean(false));
    }

    @Override
    public NanoHTTPD.Response isScheduleSettingRunning(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "isScheduleSettingRunning");
        return AndroidWebServer.printSuccess(PreferenceStore.getInstance().isScheduleSetting() ? new IsScheduleRunningBean(true) : new IsScheduleRunningBean(false));
    }

    @Override
    public NanoHTTPD.Response keyCode(NanoHTTPD.IHTTPSession session) {
        try {
            final Map<String, String> map = new HashMap<>();
            session.parseBody(map);
            Map<String, String> uriParms = session.getUriParms();
            String s1 = uriParms.get("code");
            int i = Integer.parseInt(s1);
            if (i == 220 || i == 221 || i == 10006) {    // 廣播指令
                Intent intent = new Intent("net.jalrotro.commander.action.KEY_CODE");
                intent.putExtra("KEY_CODE", i);
                context.sendBroadcast(intent);
            } else {
                new Instrumentation().sendKeyDownUpSync(i);
            }
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AndroidWebServer.printError(new BaseResponse<>());
    }

    @Override
    public NanoHTTPD.Response ledChecker(NanoHTTPD.IHTTPSession session) {
        //发送开启MonitorCheckerActivity的意图
        Intent intent = new Intent(context, MonitorCheckerActivity.class);


        final Map<String, String> map = new HashMap<>();
        session.parseBody(map);
        String postData = map.get("postData");

        EventDispatcher.dispatch(6, new Object[]{});
        intent.putExtra("data", postData);
        context.startActivity(intent);
        return AndroidWebServer.printSuccess(new BaseResponse<>());
    }

    @Override
    public NanoHTTPD.Response log(NanoHTTPD.IHTTPSession session) {
        Map<String, String> parms = session.getUriParms();
        String fileName = parms.get("path");

        File file = new File(Consts.Dirs.logDir, fileName);
        if (!isInsideDir(Consts.Dirs.logDir, file)) {
            return AndroidWebServer.printError(BaseResponse.resNotFindError());
        }
        String path = file.getAbsolutePath();

        return _download(path, session);
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public NanoHTTPD.Response login(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "login");
        final Map<String, String> map = new HashMap<>();
        try {
            session.parseBody(map);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }

        Map<String, String> parms = session.getUriParms();
        String currPassword = PreferenceStore.getInstance().getLoginPassword();
        String postPwd = parms.get("password");

        if (currPassword.equals(postPwd)) {
            SessionManager.findOrCreate(session.getCookies()).set("loginTime", System.currentTimeMillis());
            try {
                SessionManager.save();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return AndroidWebServer.printSuccess(new BaseResponse<>(200, ""));
        } else {    // Token 遗忘密码
            String pwdToken = PreferenceStore.getInstance().preferences.getString("PASSWORD_TOKEN", null);
            if (!TextUtils.isEmpty(pwdToken) && pwdToken.equals(postPwd.toUpperCase())) {
                PreferenceStore.getInstance().preferences.edit().putString("PASSWORD_TOKEN", null).apply();
                PreferenceStore.getInstance().preferences.edit().putString("LOGIN_PASSWORD", "").apply();
                return AndroidWebServer.printSuccess(new BaseResponse<>(200, ""));
            }
        }
        return AndroidWebServer.printSuccess(new BaseResponse<>(1000, BaseApp.getAppContext().getString(StringResources.password_error)));
    }

    @Override
    public NanoHTTPD.Response logo(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "logo");
        throw new NullPointerException();
    }

    @Override
    public NanoHTTPD.Response logoRaw(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "logoRaw");
        throw new NullPointerException();
    }

    @Override
    public NanoHTTPD.Response logout(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "logout");
        SessionManager.findOrCreate(session.getCookies()).destroy(session.getCookies());
        return AndroidWebServer.printSuccess(new BaseResponse<>(200, ""));
    }

    @Override
    public NanoHTTPD.Response logs(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "logs");
        File[] logFiles = Consts.Dirs.logDir.listFiles(
                (dir, name) -> name.endsWith(".error.log"));
        if (logFiles == null) {
            logFiles = new File[0];
        }
        return AndroidWebServer.printSuccess(logFiles);
    }

    @Override
    public NanoHTTPD.Response medias(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "medias");
        return AndroidWebServer.printSuccess(new MediaListBean(MediaCache.getInstance().mediaList));
    }

    @Override
    public NanoHTTPD.Response open4G(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "");
        final Map<String, String> map = new HashMap<>();
        try {
            session.parseBody(map);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        String statusStr = session.getUriParms().get("status");
        if (!TextUtils.isEmpty(statusStr)) {
            Integer.parseInt(statusStr);
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        } else {
            return AndroidWebServer.printSuccess(BaseResponse.paramError());
        }
    }

    @Override
    public NanoHTTPD.Response openAdb(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "");
        Settings.Global.putInt(context.getContentResolver(), "adb_enabled", 1);
        PreferenceStore.getInstance().preferences.edit().putBoolean("", true).apply();

        try {
            //USB共享网络
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) ServerApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            Method tethering = connectivityManager.getClass().getMethod("setUsbTethering", new Class[]{boolean.class});
            tethering.invoke(connectivityManager, false); // false关闭 true打开
        } catch (Exception ignored) {

        }

        LogHelper.saveLog2("", "", LogHelper.LogSource.fromSession(session));
        return AndroidWebServer.printSuccess(new BaseResponse<>());
    }

    @Deprecated
    @Override
    public NanoHTTPD.Response openSyncPlay(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "openSyncPlay");
        PreferenceStore.getInstance().setSyncPlay(true);
        ClockSync.getInstance().startListening();
        return AndroidWebServer.printSuccess(new BaseResponse<>());
    }

    @Override
    public NanoHTTPD.Response playMedia(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "playMedia");
        final Map<String, String> map = new HashMap<>();
        try {
            session.parseBody(map);
            Map<String, String> uriParms = session.getUriParms();
            String uri = uriParms.get("uri");
            String ot = uriParms.get("observerType");
            if (!TextUtils.isEmpty(ot)) {
                int i = Integer.parseInt(ot);
                j.b.a.c_2.b().b(new NamedResource(i, uri));
            }
        } catch (NumberFormatException e) {
            return TextBuilder.fromException(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextBuilder.ok();
    }

    @Override
    public NanoHTTPD.Response playUsbFile(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "getUsbFile");
        final Map<String, String> map = new HashMap<>();
        try {
            session.parseBody(map);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        String path = session.getUriParms().get("path");
        return TextBuilder.ok();
    }

    @Override
    public NanoHTTPD.Response postCurTime(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "postCurTime");
        final Map<String, String> map = new HashMap<>();
        try {
            session.parseBody(map);
            Map<String, String> uriParms = session.getUriParms();
            long curTimeMills = Long.parseLong(uriParms.get("curTimeMills"));

            if (Math.abs(System.currentTimeMillis() - curTimeMills) > DateUtils.SECOND_IN_MILLIS * 10) {
                //同步时间
                CommonUtils.setSystemTime(curTimeMills, LogHelper.LogSource.fromSession(session));
                TimeSyncManager.syncTime();
            }
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        return AndroidWebServer.printError(BaseResponse.paramError());
    }

    @Override
    public NanoHTTPD.Response postText(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "postText");
        try {
            final Map<String, String> map = new HashMap<>();
            session.parseBody(map);
            Map<String, String> uriParms = session.getUriParms();
            String text = uriParms.get("text");

            if (TextUtils.isEmpty(text)) {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }
            j.b.a.c_2.b().b(new WordView.TextChangeEvent(text));
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        } catch (NumberFormatException e) {
            return TextBuilder.fromException(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AndroidWebServer.printSuccess(BaseResponse.logicError());
    }

    @Override
    public NanoHTTPD.Response program(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "program");
        String uri = session.getUri();
        Map<String, String> postBody = new HashMap<>();
        try {
            session.parseBody(postBody);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }

        Map<String, String> parms = session.getUriParms();
        String programId = parms.get("");

        Program program = ProgramManager.getInstance().currentProgram;
        if (program == null || !program.getId().equals(programId)) {
            program = ProgramManager.getInstance().findProgram(programId);
        }



        if (program != null) {
            String[] urlValues = uri.split("/");

            if (urlValues.length >= 3) {
                switch (urlValues[2]) {
                    case "delete": {//删除节目
                        if(program.isPlay()){
                            return AndroidWebServer.printSuccess(BaseResponse.showToUser("节目正在播放，无法删除"));
                        }
                        ProgramManager.getInstance().deleteProgram(program, LogHelper.LogSource.fromSession(session));
                        return AndroidWebServer.printSuccess(new BaseResponse<>());
                    }
                    case "rename": {    //重命名节目
                        String name = parms.get("name");
                        if (TextUtils.isEmpty(name)) {
                            return AndroidWebServer.printError(BaseResponse.paramError());
                        }
                        ProgramManager.getInstance().renameProgram(program, name, LogHelper.LogSource.fromSession(session));
                        return AndroidWebServer.printSuccess(new BaseResponse<>());
                    }
                    case "play": {
                        throw new NullPointerException();
                    }
                    case "setDefault": {    //设置默认节目
                        boolean isDefault = Boolean.parseBoolean(parms.get("isDefault"));
                        program.setIsDefault(isDefault);

                        // 同时只能有一个默认节目
                        Iterator<Program> iterator = ProgramManager.getInstance().programList.iterator();
                        while (iterator.hasNext()) {
                            Program program1 = iterator.next();

                            if (program1.getIsDefault()) {
                                if (program1 != program) {
                                    program1.setIsDefault(false);
                                    DBManager.instance().updateProgram(program1);
                                }
                            }
                        }

                        DBManager.instance().updateProgram(program);
                        LogHelper.saveLog2("", program.getName(), LogHelper.LogSource.fromSession(session));
                        return AndroidWebServer.printSuccess(new BaseResponse<>());
                    }
                }
            }
        } else {
            return AndroidWebServer.printError(BaseResponse.resNotFindError());
        }
        return AndroidWebServer.printError(BaseResponse.urlError());
    }

    @Override
    public NanoHTTPD.Response programSheetList(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "programSheetList");
        return AndroidWebServer.printSuccessWithExpose(new ProgramSheetListBean(ProgramManager.getInstance().getProgramSheets()));
    }

    @Override
    public NanoHTTPD.Response programThumb(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "programThumb");
        String uri = session.getUri();
        String[] urlValues = uri.split("/");

        if (urlValues.length >= 3) {
            String path = null;
            String fileName = urlValues[2];
            File fp = new File(Consts.Dirs.thumbDir, fileName);
            if (fp.exists()) {
                path = fp.getPath();
            }
            if (path != null) {
                NanoHTTPD.Response response = _download(path, session);
                response.setMimeType("image/jpeg");
                return response;
            }
        }
        return AndroidWebServer.printError(BaseResponse.resNotFindError());
    }

    @Override
    public NanoHTTPD.Response programs(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "programs");
        return AndroidWebServer.printSuccessWithExpose(
                new ProgramListBean(ProgramManager.getInstance().getPrograms()));
    }

    @Override
    public NanoHTTPD.Response reboot(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "reboot");

        try {
            NanoHTTPD.Response response = AndroidWebServer.printSuccess(new BaseResponse<>());
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(1000);
                        DisplayController.getInstance().rebootDeviceWithCallback(LogHelper.LogSource.fromSession(session));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AndroidWebServer.printError(
                BaseResponse.serverError("permission denied")
        );
    }
}
