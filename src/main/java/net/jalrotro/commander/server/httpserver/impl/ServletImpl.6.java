package net.jalrotro.commander.server.httpserver.impl;

import app.util.CommonUtils;
import android.text.TextUtils;

import app.log.ByteFormatter;
import app.log.LogUtil;
import app.log.ResolutionCommandBuilder;
import app.card.CardController;
import app.display.usb.UsbSpiManager;
import app.cloud.socket.CloudSocketManager;
import app.device.info.DeviceInfo;
import app.display.DisplayController;
import app.model.Size2;
import g.a.b.k.logging.LogSource;
import app.lorritro.PreferenceStore;
import app.lorritro.RebootManager;
import app.lorritro.Rebooter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.text.TextBuilder;
import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.model.beanModel.CollageBean;
import net.jalrotro.commander.model.beanModel.TempColorBean;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.model.synceditmodel.Dehumid;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.httpserver.NanoHTTPD.IHTTPSession;
import net.jalrotro.commander.server.httpserver.NanoHTTPD.Response;
import net.jalrotro.commander.server.httpserver.NanoHTTPD.ResponseException;
import net.jalrotro.commander.server.serialport.util.BrightController;
import net.jalrotro.commander.server.serialport.util.SensorController;
import org.greenrobot.eventbus.EventBus;

import static net.jalrotro.commander.server.httpserver.AndroidWebServer.printError;
import static net.jalrotro.commander.server.httpserver.AndroidWebServer.printSuccess;

public class ServletImpl implements Servlet {

    @Override
    public Response setAutoBright(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setAutoBright");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getUriParms();
            String state = map.get("status");
            if (!TextUtils.isEmpty(state)) {
                int sta = Integer.parseInt(state);
                PreferenceStore.getInstance().setAutoBright(sta == 1);
                //是否自动调节亮度
                SensorController.changeAutoBright(sta == 1);
                return AndroidWebServer.printSuccess(new BaseResponse());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        BaseResponse baseResponse = BaseResponse.paramError();
        return AndroidWebServer.printSuccess(baseResponse);
    }

    @Override
    public Response setAutoCollage(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setAutoCollage");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getUriParms();
            String state = map.get("status");
            String width = map.get("width");
            if (!TextUtils.isEmpty(state)) {
                int sta = Integer.parseInt(state);
                int index = Integer.parseInt(width);
                if (sta >= 0) {
                    DisplayController.getInstance().sendPowerFlag(sta == 1);
                    PreferenceStore.getInstance().prefs
                            .edit()
                            .putBoolean("AUTO_COLLAGE", sta == 1)
                            .apply();
                }
                DisplayController.getInstance().writeSerialValue(index);
                PreferenceStore.getInstance().prefs
                        .edit()
                        .putInt("COLLAGE_WIDTH", index)
                        .apply();
                return AndroidWebServer.printSuccess(new BaseResponse());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        BaseResponse baseResponse = BaseResponse.paramError();
        return AndroidWebServer.printSuccess(baseResponse);
    }

    @Override
    public Response setAutoIp(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setAutoIp");
        BaseResponse baseResponse = new BaseResponse<>();
        Response response = printSuccess(baseResponse);

        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    Rebooter.reboot();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        return response;
    }

    @Override
    public Response setAutoReboot(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setAutoReboot");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getUriParms();
            boolean status = Integer.parseInt(map.get("status")) != 0;
            String time = map.get("rebootTime");

            if (RebootManager.instance == null) {
                RebootManager.instance = new RebootManager();
            }
            RebootManager.instance.applyAutoReboot(status, time);

        } catch (NumberFormatException e) {
            return TextBuilder.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return TextBuilder.okResponse();
    }

    @Override
    public Response setAutoSensor(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setAutoSensor");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getUriParms();
            String state = map.get("status");
            if (!TextUtils.isEmpty(state)) {
                int sta = Integer.parseInt(state);
                PreferenceStore.getInstance().prefs
                        .edit()
                        .putBoolean("AUTO_SENSOR", sta == 1)
                        .apply();
                if (sta == 1) {
                    SensorController.startReadSensor();
                } else {
                    SensorController.stopReadSensor();
                }
                return printSuccess(new BaseResponse());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        BaseResponse baseResponse = BaseResponse.paramError();
        return printSuccess(baseResponse);
    }

    @Override
    public Response setBright(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setBright");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getUriParms();
            String brightType = map.get("brightType");
            if (!TextUtils.isEmpty(brightType)) {
                if (Consts.isSpiDevice&&UsbSpiManager.spiPorts.size() == 0) {
                    return AndroidWebServer.printSuccess(new BaseResponse<>(1000, "未连接发送卡"));
                }
                int type = Integer.parseInt(brightType);
                int target;
                if (type == 1) {
                    target = DisplayController.getInstance().getBrightness() + 5;
                    target = Math.min(target, 100);

                    DisplayController.getInstance().setBrightnessAndPatternsWithCallback(target, LogSource.Companion.fromSession(iHttpSession));

                } else if (type == 2) {
                    target = DisplayController.getInstance().getBrightness() - 5;
                    target =  Math.max(target, 0);

                    DisplayController.getInstance().setBrightnessAndPatternsWithCallback(target, LogSource.Companion.fromSession(iHttpSession));

                } else if (type == 3) {
                    DisplayController.getInstance().setBrightnessAndPatternsWithCallback(100, LogSource.Companion.fromSession(iHttpSession));

                } else {
                    final BaseResponse baseResponse = BaseResponse.paramError();
                    return AndroidWebServer.printSuccess(baseResponse);
                }
            }
        } catch (NumberFormatException e) {
            return TextBuilder.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return TextBuilder.okResponse();
    }

    @Override
    public Response setBrightCurve(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setBrightCurve");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getUriParms();
            String brightCurveStr = map.get("brightCurve");

            int[] brightCurve = CommonUtils.getGson().fromJson(brightCurveStr, int[].class);
            if (brightCurve.length == 12) {
                PreferenceStore.getInstance().prefs
                        .edit()
                        .putString("BRIGHT_CURVE", CommonUtils.getGson().toJson(brightCurve))
                        .apply();
                BrightController.setBrightCurve(brightCurve);
            } else {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }

        } catch (Exception e) {
            return TextBuilder.errorResponse(e);
        }

        return TextBuilder.okResponse();
    }

    @Override
    public Response setCloudMonitorTime(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setCloudMonitorTime");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getUriParms();
            String timeStr = map.get("time");

            int time = Integer.parseInt(timeStr);
            PreferenceStore.getInstance().prefs
                    .edit()
                    .putInt("CLOUD_MONITOR_TIME", time)
                    .apply();
        } catch (Exception e) {
            return TextBuilder.errorResponse(e);
        }
        return TextBuilder.okResponse();
    }

    @Override
    public Response setCloudMsgType(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setCloudMsgType");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getUriParms();
            String type = map.get("type");

            int typeInt = Integer.parseInt(type);
            CloudSocketManager.INSTANCE.setMessageHandlerType(typeInt);
        } catch (Exception e) {
            return TextBuilder.errorResponse(e);
        }
        return TextBuilder.okResponse();
    }

    @Override
    public Response setCloudRebootStatus(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setCloudRebootStatus");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getUriParms();
            String statusStr = map.get("status");

            int status = Integer.parseInt(statusStr);
            PreferenceStore.getInstance().prefs
                    .edit()
                    .putBoolean("CLOUD_REBOOT_OPEN", status == 1)
                    .apply();
        } catch (Exception e) {
            return TextBuilder.errorResponse(e);
        }
        return TextBuilder.okResponse();
    }

    @Override
    public Response setDeHumid(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setDeHumid");
        try {
            Map<String, String> headers = new HashMap<>();
            iHttpSession.parseBody(headers);
            String postData = headers.get("postData");
            LogUtil.info("log_tag", "   " + postData);
            Dehumid dehumid = CommonUtils.getGson().fromJson(postData, Dehumid.class);
            dehumid.setLastWorkTime(System.currentTimeMillis());

            PreferenceStore.getInstance().setDeHumid(dehumid);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return TextBuilder.okResponse();
    }

    @Override
    public Response setDeHumidStatus(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setDehumidStatus");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getUriParms();
            String statusStr = map.get("status");

            int status = Integer.parseInt(statusStr);

            EventBus.getDefault().post(new Size2(1, status));

        } catch (NumberFormatException e) {
            return TextBuilder.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextBuilder.okResponse();
    }

    @Override
    public Response setDisplayMode(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setDisplayMode");
        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getUriParms();
            String modeStr = map.get("mode");
            int mode = Integer.parseInt(modeStr);

            int[] rgb = DisplayController.applyColorPreset(mode);

            TempColorBean tempColorBean = new TempColorBean(rgb[0], rgb[1], rgb[2]);

            return printSuccess(tempColorBean);

        } catch (NumberFormatException e) {
            return TextBuilder.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return printSuccess(BaseResponse.logicError());
    }

    @Override
    public Response setEdid(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setEdid");

        try {
            iHttpSession.parseBody(new HashMap<>());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        Map<String, String> map = iHttpSession.getUriParms();

        String width = map.get("width");
        String height = map.get("height");

        try {
            int w = Integer.parseInt(width);
            int h = Integer.parseInt(height);

            PreferenceStore.getInstance().prefs
                    .edit()
                    .putInt("EDID_WIDTH", w)
                    .apply();
            PreferenceStore.getInstance().prefs
                    .edit()
                    .putInt("EDID_HEIGHT", h)
                    .apply();

            ResolutionCommandBuilder.Resolution resolution = new ResolutionCommandBuilder.Resolution(w, h);
            byte[] edid = new ResolutionCommandBuilder().buildCommand(
                    resolution, null, null);

            ByteFormatter.formatBytes();
            String hexFormat = null;
            LogUtil.info("log_tag", "edid bytes length " + edid.length + " data :" + hexFormat);

            // write the EDID, then pulse the enable flag 1 -> 0
            byte[] edidAddress = {};
            CardController edidController = CardController.getInstance();
            edidController.executor.execute(() -> edidController.write(edidAddress, edid));
            CardController enableController = CardController.getInstance();
            byte[] enableAddress = {};
            byte[] enableOn = {1};
            enableController.executor.execute(() -> enableController.write(enableAddress, enableOn));
            Thread.sleep(100L);
            CardController disableController = CardController.getInstance();
            byte[] disableAddress = {};
            byte[] enableOff = {0};
            disableController.executor.execute(() -> disableController.write(disableAddress, enableOff));
            return printSuccess(new BaseResponse());

        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseResponse baseResponse = BaseResponse.paramError();
        return printError(baseResponse);
    }

    @Override
    public Response setGroup(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setGroup");

        try {
            iHttpSession.parseBody(new HashMap<>());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        Map<String, String> map = iHttpSession.getUriParms();
        String id = map.get("");
        String name = map.get("name");
        String isCaptainStr = map.get("captain");
        boolean isCaptain;

        try {
            isCaptain = Boolean.parseBoolean(isCaptainStr);
        } catch (Exception e) {
            return TextBuilder.errorResponse(e);
        }

        if (id != null && name != null) {
            DeviceInfo.getInstance().device.setGroupId(id);
            PreferenceStore.getInstance().setGroupId(id);
            DeviceInfo.getInstance().device.setGroupName(name);
            PreferenceStore.getInstance().setGroupName(name);
            DeviceInfo.getInstance().device.setAbsolutePath(TextBuilder.buildPath(name, "")
                    .append(DeviceInfo.getInstance().device.getDeviceName())
                    .toString());

            // Set captain flag
            DeviceInfo.getInstance().device.setCaptain(isCaptain);
            PreferenceStore.getInstance().prefs
                    .edit()
                    .putBoolean("IS_CAPTAIN", isCaptain)
                    .apply();
            return printSuccess(new BaseResponse());
        } else {
            BaseResponse baseResponse = BaseResponse.paramError();
            return printSuccess(baseResponse);
        }
    }

    @Override
    public Response setHdmiMode(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setHdmiMode");
        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getUriParms();
            int mode = Integer.parseInt(map.get("mode"));

            DisplayController.getInstance().setEaCode(mode);

        } catch (Exception e) {
            return TextBuilder.errorResponse(e);
        }
        return TextBuilder.okResponse();
    }

    @Override
    public Response setHdmiScale(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setHdmiScale");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getUriParms();
            String state = map.get("status");
            String startX = map.get("startX");
            String startY = map.get("startY");
            String width = map.get("width");
            String height = map.get("height");
            String source = map.get("inputSource");
            if (!TextUtils.isEmpty(state)) {
                int sta = Integer.parseInt(state);
                int left = Integer.parseInt(startX);
                int top = Integer.parseInt(startY);
                int right = Integer.parseInt(width);
                int bottom = Integer.parseInt(height);
                int inputSource = 3;
                if (!TextUtils.isEmpty(source)) {
                    inputSource = Integer.parseInt(source);
                }
                //是当前的信号类型，则做缩放
                if (inputSource == DisplayController.getInstance().getSignalType()) {
                    DisplayController.getInstance().setCollageCells(sta, left, top, right, bottom);
                }
                PreferenceStore.getInstance().setScaleParam(inputSource,
                        new CollageBean(sta, left, top, right, bottom));
                return AndroidWebServer.printSuccess(new BaseResponse());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        BaseResponse baseResponse = BaseResponse.paramError();
        return AndroidWebServer.printSuccess(baseResponse);
    }

    @Override
    public Response setInputSourceCrop(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setInputSourceCrop");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getUriParms();
            String state = map.get("status");
            String startX = map.get("startX");
            String startY = map.get("startY");
            String width = map.get("width");
            String height = map.get("height");
            String source = map.get("inputSource");
            if (!TextUtils.isEmpty(state)) {
                int sta = Integer.parseInt(state);
                int left = Integer.parseInt(startX);
                int top = Integer.parseInt(startY);
                int right = Integer.parseInt(width);
                int bottom = Integer.parseInt(height);
                int inputSource = 3;
                if (!TextUtils.isEmpty(source)) {
                    inputSource = Integer.parseInt(source);
                }
                //是当前的信号类型，则做裁剪
                if (inputSource == DisplayController.getInstance().getSignalType()) {
                    DisplayController.getInstance().setCollageBounds(sta, left, top, right, bottom);
                }
                PreferenceStore.getInstance().setCropParam(inputSource,
                        new CollageBean(sta, left, top, right, bottom));
                return printSuccess(new BaseResponse());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        BaseResponse baseResponse = BaseResponse.paramError();
        return printSuccess(baseResponse);
    }

    @Override
    public Response setInterceptCrop(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setInterceptCrop");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getUriParms();
            String hStartStr = map.get("hStart");
            String hEndStr = map.get("hEnd");
            String vStartStr = map.get("vStart");
            String vEndStr = map.get("vEnd");

            int hStart = Integer.parseInt(hStartStr);
            int hEnd = Integer.parseInt(hEndStr);
            int vStart = Integer.parseInt(vStartStr);
            int vEnd = Integer.parseInt(vEndStr);
            byte[] empty = {};
            byte[] bytes = CardController.getInstance().readAsync(empty, 0x0B);
            // bytes 8..10 form a date-like version number
            if (Integer.parseInt(ByteFormatter.formatByte(bytes[8])) * 10000 +
                            Integer.parseInt(ByteFormatter.formatByte(bytes[9])) * 100 +
                            Integer.parseInt(ByteFormatter.formatByte(bytes[10])) <=
                    200605) {
                if (hEnd > 2048) {
                    hEnd = hEnd / 2;
                    vEnd = vEnd * 2;
                }
            }
            CommonUtils.setSystemProperty("persist.sys.jalrotro.eb0000", hStartStr);
            CommonUtils.setSystemProperty("persist.sys.jalrotro.eb0004", String.valueOf(hEnd));
            CommonUtils.setSystemProperty("persist.sys.jalrotro.eb0008", vStartStr);
            CommonUtils.setSystemProperty("persist.sys.jalrotro.eb000c", String.valueOf(vEnd));
            CardController.getInstance().backend.writeAreaDisplay(hStart, hEnd, vStart, vEnd);
            DisplayController.getInstance().setCollageRegisters(hStart, hEnd, vStart, vEnd);
            return printSuccess(new BaseResponse());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        BaseResponse baseResponse = BaseResponse.paramError();
        return printSuccess(baseResponse);
    }

}
