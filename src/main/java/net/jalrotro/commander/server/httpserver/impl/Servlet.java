package net.jalrotro.commander.server.httpserver.impl;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;

/**
 * The routes that a servlet of {@link AndroidWebServer} may serve. A servlet overrides those it serves; the others
 * answer that the route is not served here.
 */
public interface Servlet {
    static Response notServed(IHTTPSession session) {
        return AndroidWebServer.printError(new BaseResponse(BaseResponse.URL_ERROR, "url error: " + session.getUri()));
    }

    default Response checkUploadProgram(IHTTPSession session) {
        return notServed(session);
    }

    default Response checkUsbFileExists(IHTTPSession session) {
        return notServed(session);
    }

    default Response clearOpenTime(IHTTPSession session) {
        return notServed(session);
    }

    default Response closeAdb(IHTTPSession session) {
        return notServed(session);
    }

    default Response closeSyncPlay(IHTTPSession session) {
        return notServed(session);
    }

    default Response copyUsbMedia(IHTTPSession session) {
        return notServed(session);
    }

    default Response deleteMedia(IHTTPSession session) {
        return notServed(session);
    }

    default Response deleteUnuseMedia(IHTTPSession session) {
        return notServed(session);
    }

    default Response device(IHTTPSession session) {
        return notServed(session);
    }

    default Response downloadFile(IHTTPSession session) {
        return notServed(session);
    }

    default Response downloadMedia(IHTTPSession session) {
        return notServed(session);
    }

    default Response downloadSourceFile(IHTTPSession session) {
        return notServed(session);
    }

    default Response get4GDetail(IHTTPSession session) {
        return notServed(session);
    }

    default Response get4gState(IHTTPSession session) {
        return notServed(session);
    }

    default Response getAutoBright(IHTTPSession session) {
        return notServed(session);
    }

    default Response getAutoCollage(IHTTPSession session) {
        return notServed(session);
    }

    default Response getAutoReboot(IHTTPSession session) {
        return notServed(session);
    }

    default Response getAutoSensor(IHTTPSession session) {
        return notServed(session);
    }

    default Response getBrightCurve(IHTTPSession session) {
        return notServed(session);
    }

    default Response getCardInfo(IHTTPSession session) {
        return notServed(session);
    }

    default Response getCloudMonitorTime(IHTTPSession session) {
        return notServed(session);
    }

    default Response getCloudMsgType(IHTTPSession session) {
        return notServed(session);
    }

    default Response getCloudRebootStatus(IHTTPSession session) {
        return notServed(session);
    }

    default Response getCurTime(IHTTPSession session) {
        return notServed(session);
    }

    default Response getDeHumid(IHTTPSession session) {
        return notServed(session);
    }

    default Response getDeviceDetail(IHTTPSession session) {
        return notServed(session);
    }

    default Response getDeviceInfo(IHTTPSession session) {
        return notServed(session);
    }

    default Response getDeviceState(IHTTPSession session) {
        return notServed(session);
    }

    default Response getEdid(IHTTPSession session) {
        return notServed(session);
    }

    default Response getGpsState(IHTTPSession session) {
        return notServed(session);
    }

    default Response getHdmiCardInfo(IHTTPSession session) {
        return notServed(session);
    }

    default Response getHdmiScale(IHTTPSession session) {
        return notServed(session);
    }

    default Response getInputSourceCrop(IHTTPSession session) {
        return notServed(session);
    }

    default Response getKaresStatus(IHTTPSession session) {
        return notServed(session);
    }

    default Response getLanguages(IHTTPSession session) {
        return notServed(session);
    }

    default Response getMeetingBoxPlayMode(IHTTPSession session) {
        return notServed(session);
    }

    default Response getMultiRelay(IHTTPSession session) {
        return notServed(session);
    }

    default Response getNetState(IHTTPSession session) {
        return notServed(session);
    }

    default Response getOpenTime(IHTTPSession session) {
        return notServed(session);
    }

    default Response getParams(IHTTPSession session) {
        return notServed(session);
    }

    default Response getPasswordToken(IHTTPSession session) {
        return notServed(session);
    }

    default Response getPowerOnOff(IHTTPSession session) {
        return notServed(session);
    }

    default Response getPx30RelayName(IHTTPSession session) {
        return notServed(session);
    }

    default Response getRelayName(IHTTPSession session) {
        return notServed(session);
    }

    default Response getResolution(IHTTPSession session) {
        return notServed(session);
    }

    default Response getRouteType(IHTTPSession session) {
        return notServed(session);
    }

    default Response getRunDetail(IHTTPSession session) {
        return notServed(session);
    }

    default Response getScheduleList(IHTTPSession session) {
        return notServed(session);
    }

    default Response getScreenParams(IHTTPSession session) {
        return notServed(session);
    }

    default Response getScreenSaver(IHTTPSession session) {
        return notServed(session);
    }

    default Response getSensorControlData(IHTTPSession session) {
        return notServed(session);
    }

    default Response getSensorInfo(IHTTPSession session) {
        return notServed(session);
    }

    default Response getServerProgram(IHTTPSession session) {
        return notServed(session);
    }

    default Response getServerPrograms(IHTTPSession session) {
        return notServed(session);
    }

    default Response getSettingScheduleList(IHTTPSession session) {
        return notServed(session);
    }

    default Response getShowProgramName(IHTTPSession session) {
        return notServed(session);
    }

    default Response getSignalInput(IHTTPSession session) {
        return notServed(session);
    }

    default Response getSysRunningTime(IHTTPSession session) {
        return notServed(session);
    }

    default Response getTempColor(IHTTPSession session) {
        return notServed(session);
    }

    default Response getTextStyle(IHTTPSession session) {
        return notServed(session);
    }

    default Response getTimeZoneId(IHTTPSession session) {
        return notServed(session);
    }

    default Response getTxcPort(IHTTPSession session) {
        return notServed(session);
    }

    default Response getUsbFile(IHTTPSession session) {
        return notServed(session);
    }

    default Response getUsbParams(IHTTPSession session) {
        return notServed(session);
    }

    default Response getWifiApState(IHTTPSession session) {
        return notServed(session);
    }

    default Response getWifiNameList(IHTTPSession session) {
        return notServed(session);
    }

    default Response getWifiState(IHTTPSession session) {
        return notServed(session);
    }

    default Response index(IHTTPSession session) {
        return notServed(session);
    }

    default Response inputSourceChange(IHTTPSession session) {
        return notServed(session);
    }

    default Response isLogin(IHTTPSession session) {
        return notServed(session);
    }

    default Response isOpenMultiRead(IHTTPSession session) {
        return notServed(session);
    }

    default Response isOpenSyncPlay(IHTTPSession session) {
        return notServed(session);
    }

    default Response isScheduleListRunning(IHTTPSession session) {
        return notServed(session);
    }

    default Response isScheduleSettingRunning(IHTTPSession session) {
        return notServed(session);
    }

    default Response keyCode(IHTTPSession session) {
        return notServed(session);
    }

    default Response ledChecker(IHTTPSession session) {
        return notServed(session);
    }

    default Response log(IHTTPSession session) {
        return notServed(session);
    }

    default Response login(IHTTPSession session) {
        return notServed(session);
    }

    default Response logo(IHTTPSession session) {
        return notServed(session);
    }

    default Response logoRaw(IHTTPSession session) {
        return notServed(session);
    }

    default Response logout(IHTTPSession session) {
        return notServed(session);
    }

    default Response logs(IHTTPSession session) {
        return notServed(session);
    }

    default Response medias(IHTTPSession session) {
        return notServed(session);
    }

    default Response open4G(IHTTPSession session) {
        return notServed(session);
    }

    default Response openAdb(IHTTPSession session) {
        return notServed(session);
    }

    default Response openSyncPlay(IHTTPSession session) {
        return notServed(session);
    }

    default Response playMedia(IHTTPSession session) {
        return notServed(session);
    }

    default Response playUsbFile(IHTTPSession session) {
        return notServed(session);
    }

    default Response postCurTime(IHTTPSession session) {
        return notServed(session);
    }

    default Response postText(IHTTPSession session) {
        return notServed(session);
    }

    default Response program(IHTTPSession session) {
        return notServed(session);
    }

    default Response programSheetList(IHTTPSession session) {
        return notServed(session);
    }

    default Response programThumb(IHTTPSession session) {
        return notServed(session);
    }

    default Response programs(IHTTPSession session) {
        return notServed(session);
    }

    default Response reboot(IHTTPSession session) {
        return notServed(session);
    }

    default Response rebootLoader(IHTTPSession session) {
        return notServed(session);
    }

    default Response recovery(IHTTPSession session) {
        return notServed(session);
    }

    default Response renameDevice(IHTTPSession session) {
        return notServed(session);
    }

    default Response routeChange(IHTTPSession session) {
        return notServed(session);
    }

    default Response screenRotate(IHTTPSession session) {
        return notServed(session);
    }

    default Response setA4Resolution(IHTTPSession session) {
        return notServed(session);
    }

    default Response setAbsolutePath(IHTTPSession session) {
        return notServed(session);
    }

    default Response setAdvertisingOnOff(IHTTPSession session) {
        return notServed(session);
    }

    default Response setAllRelay(IHTTPSession session) {
        return notServed(session);
    }

    default Response setAutoBright(IHTTPSession session) {
        return notServed(session);
    }

    default Response setAutoCollage(IHTTPSession session) {
        return notServed(session);
    }

    default Response setAutoIp(IHTTPSession session) {
        return notServed(session);
    }

    default Response setAutoReboot(IHTTPSession session) {
        return notServed(session);
    }

    default Response setAutoSensor(IHTTPSession session) {
        return notServed(session);
    }

    default Response setBright(IHTTPSession session) {
        return notServed(session);
    }

    default Response setBrightCurve(IHTTPSession session) {
        return notServed(session);
    }

    default Response setCloudMonitorTime(IHTTPSession session) {
        return notServed(session);
    }

    default Response setCloudMsgType(IHTTPSession session) {
        return notServed(session);
    }

    default Response setCloudRebootStatus(IHTTPSession session) {
        return notServed(session);
    }

    default Response setDeHumid(IHTTPSession session) {
        return notServed(session);
    }

    default Response setDeHumidStatus(IHTTPSession session) {
        return notServed(session);
    }

    default Response setDisplayMode(IHTTPSession session) {
        return notServed(session);
    }

    default Response setEdid(IHTTPSession session) {
        return notServed(session);
    }

    default Response setGroup(IHTTPSession session) {
        return notServed(session);
    }

    default Response setHdmiMode(IHTTPSession session) {
        return notServed(session);
    }

    default Response setHdmiScale(IHTTPSession session) {
        return notServed(session);
    }

    default Response setInputSourceCrop(IHTTPSession session) {
        return notServed(session);
    }

    default Response setInterceptCrop(IHTTPSession session) {
        return notServed(session);
    }

    default Response uploadMedia(IHTTPSession session) {
        return notServed(session);
    }

    default Response uploadProgram(IHTTPSession session) {
        return notServed(session);
    }

    default Response uploadProgramList(IHTTPSession session) {
        return notServed(session);
    }

    default Response uploadProgramSheet(IHTTPSession session) {
        return notServed(session);
    }

    default Response uploadSchedule(IHTTPSession session) {
        return notServed(session);
    }

    default Response uploadScheduleAppend(IHTTPSession session) {
        return notServed(session);
    }

    default Response uploadSettingSchedule(IHTTPSession session) {
        return notServed(session);
    }

    default Response uploadSourceFile(IHTTPSession session) {
        return notServed(session);
    }

    default Response uploadText(IHTTPSession session) {
        return notServed(session);
    }

    default Response uploadThirdApk(IHTTPSession session) {
        return notServed(session);
    }

    default Response usbMedias(IHTTPSession session) {
        return notServed(session);
    }

    default Response usbSetting(IHTTPSession session) {
        return notServed(session);
    }

    default Response useInternetTime(IHTTPSession session) {
        return notServed(session);
    }

    default Response wifiConnect(IHTTPSession session) {
        return notServed(session);
    }

    default Response writeToFlash(IHTTPSession session) {
        return notServed(session);
    }

    default Response zlog(IHTTPSession session) {
        return notServed(session);
    }
}
