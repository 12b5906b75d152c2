/*
 * Declares the player's HTTP routes as Retrofit methods. Each returns a Call that the caller
 * executes or enqueues with a Callback such as ResponseCallback, and each relative path resolves
 * against the base URL of the Retrofit instance built from this interface. Form posts send @Field
 * values url-encoded, @Body posts hand a whole object to the converter, and multipart posts carry
 * one prebuilt file part. Replies decode into BaseResponse, a typed BaseResponse, a dedicated
 * bean, or a raw ResponseBody for downloads. Many routes are reachable under two or three method
 * names, so changing a route means changing every method that names it.
 */
package app.net.api;

import java.util.List;

import net.jalrotro.commander.model.beanModel.CheckUploadBean;
import net.jalrotro.commander.model.beanModel.CollageBean;
import net.jalrotro.commander.model.beanModel.CommonBean;
import net.jalrotro.commander.model.beanModel.DeleteMediaBean;
import net.jalrotro.commander.model.beanModel.DeviceBean;
import net.jalrotro.commander.model.beanModel.InputBean;
import net.jalrotro.commander.model.beanModel.IpStateBean;
import net.jalrotro.commander.model.beanModel.IsScheduleRunningBean;
import net.jalrotro.commander.model.beanModel.MediaListBean;
import net.jalrotro.commander.model.beanModel.ProgramListBean;
import net.jalrotro.commander.model.beanModel.ProgramSheetListBean;
import net.jalrotro.commander.model.beanModel.ResolutionBean;
import net.jalrotro.commander.model.beanModel.ScheduleListBean;
import net.jalrotro.commander.model.beanModel.ScreenParamsBean;
import net.jalrotro.commander.model.beanModel.ServerTimeBean;
import net.jalrotro.commander.model.beanModel.StatusBean;
import net.jalrotro.commander.model.beanModel.WifiNameBean;
import net.jalrotro.commander.model.beanModel.WifiStateBean;
import net.jalrotro.commander.model.beanModel.sensor.SensorInfoBean;
import net.jalrotro.commander.model.cloud.CloudServerConfig;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.othermodel.Detail4GBean;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.othermodel.ScheduleData;
import net.jalrotro.commander.model.othermodel.UpdateBean;
import net.jalrotro.commander.model.othermodel.WeatherIsoInfo;
import net.jalrotro.commander.model.response.BaseResponse;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface ApiService {
    //设置 登陆密码
    @POST("setLoginPassword")
    @FormUrlEncoded
    Call<BaseResponse> setLoginPassword(@Field("password") String password);

    //登陆请求，判断密码是否正确
    @POST("login")
    @FormUrlEncoded
    Call<BaseResponse> login(@Field("password") String password);

    /**
     * Takes no arguments; the outcome is only in the BaseResponse code and message.
     */
    @GET("logout")
    Call<BaseResponse> logout();

    //判断是否已登陆
    @GET("isLogin")
    Call<BaseResponse<Integer>> isLogin();

    /**
     * The String type argument makes the converter read the payload as text, where the raw
     * BaseResponse used elsewhere leaves it untyped.
     */
    @GET("getPasswordToken")
    Call<BaseResponse<String>> getPasswordToken();

    //获取分辨率
    @GET("getResolution")
    Call<ResolutionBean> getResolution();

    /**
     * Same request as getDeviceSettings; both decode into ScreenParamsBean.
     */
    @GET("getScreenParams")
    Call<ScreenParamsBean> getScreenParams();

    /**
     * Same request as getProgramSheets.
     */
    @GET("programSheetList")
    Call<ProgramSheetListBean> getProgramSheetList();

    //上报当前系统时间
    @POST("postCurTime")
    @FormUrlEncoded
    Call<BaseResponse> postCurTime(@Field("curTimeMills") String timeMills);

    /**
     * isScheduleRunning and getScheduleStatus send the same request, so the three are
     * interchangeable.
     */
    @GET("isScheduleListRunning")
    Call<IsScheduleRunningBean> isScheduleListRunning();

    /**
     * The "device" route answers the player's Device inside a DeviceBean.
     */
    @GET("device")
    Call<DeviceBean> getDeviceInfo();

    /**
     * Decodes into the same WifiStateBean type as getWifiState but asks a different route, so the
     * two are not interchangeable.
     */
    @GET("getWifiApState")
    Call<WifiStateBean> getWifiApState();

    //重启设备
    @GET("reboot")
    Call<BaseResponse> reboot();

    //清除数据
    @GET("recovery")
    Call<BaseResponse> recovery();

    //获取当前设备监控信息
    @GET("getSensorInfo")
    Call<SensorInfoBean> getSensorInfo();

    //获取定时 所有节目/列表
    @GET("getScheduleList")
    Call<ScheduleListBean> getScheduleList();

    /**
     * A different route from getScheduleList, yet read into the same ScheduleListBean type.
     */
    @GET("getSettingScheduleList")
    Call<ScheduleListBean> getSettingScheduleList();

    @POST("uploadSchedule")
    Call<BaseResponse> uploadSchedule(@Body List<ScheduleData> data);

    /**
     * The converter serializes the ProgramScreen whole; uploadProgramScreen is the same request.
     */
    @POST("uploadProgram")
    Call<BaseResponse> uploadProgram(@Body ProgramScreen body);

    /**
     * Same request as savePlayList; uploadProgramList takes the same body type but posts to
     * another route.
     */
    @POST("uploadProgramSheet")
    Call<BaseResponse> uploadProgramSheet(@Body ProgramSheet body);

    // 获取节目单列表
    @GET("programs")
    Call<ProgramListBean> getPrograms();

    /**
     * The Java parameter md5 goes out under the form name id; startUpload posts the same two
     * fields to the same route.
     */
    @FormUrlEncoded
    @POST("checkUploadProgram")
    Call<BaseResponse> checkUploadProgram(@Field("id") String md5,@Field("name") String name);

    // 段电总控 继电器
    @FormUrlEncoded
    @POST("setMultiRelay")
    Call<BaseResponse> setMultiRelay(@Field("status")int status);

    // 段电总控 继电器 状态获取
    @GET("getMultiRelay")
    Call<StatusBean> getMultiRelay();

    // 自动背光 开关
    @FormUrlEncoded
    @POST("setAutoBright")
    Call<BaseResponse> setAutoBright(@Field("status")int status);

    //自动背光 状态获取
    @POST("getAutoBright")
    Call<StatusBean> getAutoBright();

    // 设置分辨率
    @FormUrlEncoded
    @POST("setEdid")
    Call<BaseResponse> setEdid(@Field("width")int width,@Field("height")int height);

    /**
     * Reads into CollageBean, the same type the scale and crop getters use.
     */
    @GET("getEdid")
    Call<CollageBean> getEdid();

    @GET("stopCast")
    Call<BaseResponse> stopCast();

    /**
     * bright and contrast always travel together in one request; writeFlash sends the same two
     * fields.
     */
    @FormUrlEncoded
    @POST("writeToFlash")
    Call<BaseResponse> writeToFlash(@Field("bright")int bright,@Field("contrast")int contrast);

    /**
     * Three names reach this route: getMedias, getMediaList and listMedia.
     */
    @GET("medias")
    Call<MediaListBean> getMedias();

    /**
     * Same request as deleteUnusedMedia; the reply is a DeleteMediaBean rather than a
     * BaseResponse.
     */
    @GET("deleteUnuseMedia")
    Call<DeleteMediaBean> deleteUnuseMedia();

    /**
     * Identical to getDeviceInfo; the parameterless login() also GETs this route but reads only a
     * BaseResponse from it.
     */
    @GET("device")
    Call<DeviceBean> getDevice();

    /**
     * The reply is decoded straight into Device, not wrapped in BaseResponse.
     */
    @FormUrlEncoded
    @POST("renameDevice")
    Call<Device> renameDevice(@Field("deviceName") String deviceName);

    /**
     * Same request as scanWifi.
     */
    @GET("getWifiNameList")
    Call<WifiNameBean> getWifiNameList();

    //wifi ap 开关
    @FormUrlEncoded
    @POST("setWifiApOpen")
    Call<BaseResponse> setWifiApOpen(@Field("status")int status);

    //wifi ap 设置信息
    @FormUrlEncoded
    @POST("setWifiAp")
    Call<BaseResponse> setWifiAp(@Field("name")String name,@Field("password")String password,@Field("channel")int channel);

    //设置wifi/ap  连接wifi
    @FormUrlEncoded
    @POST("wifiConnect")
    Call<BaseResponse> wifiConnect(@Field("name")String name,@Field("password")String password);

    @GET("getWifiState")
    Call<WifiStateBean> getWifiState();

    //设置wifi/ap  wifi开关
    @FormUrlEncoded
    @POST("setWifiOpen")
    Call<BaseResponse> setWifiOpen(@Field("status")int status);

    @FormUrlEncoded
    @POST("useInternetTime")
    Call<BaseResponse> useInternetTime(@Field("status")int status);

    @FormUrlEncoded
    @POST("setTimeZoneId")
    Call<BaseResponse> setTimeZoneId(@Field("timeZoneId")String timeZoneId);

    /**
     * setCollage and setScreenWidth reach this route too; all three send status and width.
     */
    @FormUrlEncoded
    @POST("setAutoCollage")
    Call<BaseResponse> setAutoCollage(@Field("status")int status, @Field("width")int width);

    /**
     * The three-argument setResolution posts here, while the two-argument setResolution posts to
     * setEdid, so the overload chosen picks the route.
     */
    @FormUrlEncoded
    @POST("changeResolution")
    Call<BaseResponse> changeResolution(@Field("width")int width, @Field("height")int height,@Field("hz")int hz);

    /**
     * Same request as setInputSource.
     */
    @FormUrlEncoded
    @POST("setSignalInput")
    Call<BaseResponse> setSignalInput(@Field("input") int input);

    /**
     * Same request as getInputSource.
     */
    @GET("getSignalInput")
    Call<InputBean> getSignalInput();

    /**
     * The six-argument setScale is identical. The three-argument setScale reaches this route with
     * only status, width and height, leaving startX, startY and inputSource out of the form.
     */
    @FormUrlEncoded
    @POST("setHdmiScale")
    Call<BaseResponse> setHdmiScale(@Field("status")int status,@Field("startX")int startX,
                                   @Field("startY")int startY,@Field("width")int width,@Field("height")int height,@Field("inputSource")int inputSource);

    /**
     * A POST so that the inputSource form field can be sent with the read; getScale is the same
     * request.
     */
    @FormUrlEncoded
    @POST("getHdmiScale")
    Call<CollageBean> getHdmiScale(@Field("inputSource")int inputSource);

    /**
     * Same request as setScreenArea; the four bounds are separate form fields.
     */
    @FormUrlEncoded
    @POST("setInterceptCrop")
    Call<BaseResponse> setInterceptCrop(@Field("hStart") int hStart,@Field("hEnd") int hEnd,
                                       @Field("vStart") int vStart,@Field("vEnd") int vEnd);

    /**
     * Same field names as setHdmiScale but a different route; setCrop is this request under
     * another name.
     */
    @FormUrlEncoded
    @POST("setInputSourceCrop")
    Call<BaseResponse> setInputSourceCrop(@Field("status")int status,@Field("startX")int startX,
                                   @Field("startY")int startY,@Field("width")int width,@Field("height")int height,@Field("inputSource")int inputSource);

    /**
     * Same request as getCrop.
     */
    @FormUrlEncoded
    @POST("getInputSourceCrop")
    Call<CollageBean> getInputSourceCrop(@Field("inputSource")int inputSource);

    /**
     * Same request as setSyncMode.
     */
    @FormUrlEncoded
    @POST("setSyncPlay")
    Call<BaseResponse> setSyncPlay(@Field("status") int status, @Field("type")int type);

    /**
     * Same request as getSyncStatus.
     */
    @GET("isOpenSyncPlay")
    Call<StatusBean> isOpenSyncPlay();

    /**
     * Same request as checkFont; the upload itself goes through uploadText or uploadFont.
     */
    @FormUrlEncoded
    @POST("checkTextUpload")
    Call<CheckUploadBean> checkTextUpload(@Field("enName")String enName);

    //上传文本 流文件上传
    @Multipart
    @Streaming
    @POST("uploadText/{enName}/{chName}/{fileLength}")
    Call<BaseResponse> uploadText(@Path("enName") String enName,@Path("chName") String chName, @Path("fileLength")long size,@Part MultipartBody.Part file);

    //断点续传，检测文件是否已上传
    @FormUrlEncoded
    @POST("checkUploadForContinue")
    Call<CheckUploadBean> checkUploadForContinue(@Field("mediaType") int mediaType, @Field("md5andlength")String md5andlength);

    //下载文件 流文件下载
    @FormUrlEncoded
    @Streaming
    @POST("downloadMedia")
    Call<ResponseBody> downloadMedia(@Field("id") String id, @Field("type") int type);

    //根据断点续传 视频起始字节 上传文件 视频等多媒体文件
    @Multipart
    @Streaming
    @POST("uploadMedia/{mediaType}/{md5AndLength}")
    Call<BaseResponse> uploadMedia(@Header("Range") String contentRange,
                                   @Path("mediaType") int mediaType, @Path("md5AndLength")String md5AndLength, @Part MultipartBody.Part file);

    /**
     * Same request as getEthState.
     */
    @GET("getNetState")
    Call<IpStateBean> getNetState();

    /**
     * A bare GET with no parameters; setEthDhcp sends the same request.
     */
    @GET("setAutoIp")
    Call<BaseResponse> setAutoIp();

    //设置 固定ip
    @FormUrlEncoded
    @POST("setStaticIp")
    Call<BaseResponse> setStaticIp(@Field("ip")String ip, @Field("mask") String mask,
                                   @Field("gateWay") String gateWay);

    //设置 固定ip，带dns
    @FormUrlEncoded
    @POST("setStaticIp")
    Call<BaseResponse> setStaticIpWithDns(@Field("ip")String ip, @Field("mask") String mask,
                                   @Field("gateWay") String gateWay,@Field("dns") String dns);

    //加入去除group
    @FormUrlEncoded
    @POST("setGroup")
    Call<BaseResponse> setGroup(@Field("id") String id,
                                @Field("name") String name, @Field("captain") boolean captain);

    @Multipart
    @Streaming
    @POST("uploadThirdApk")
    Call<BaseResponse> uploadThirdApk(@Part MultipartBody.Part file);

    //     开关屏
    @FormUrlEncoded
    @POST("setting/screen")
    Call<BaseResponse> setScreen(@Field("screen") boolean screen);

    /**
     * Same request as setSensorState; setSensorEnabled, despite its name, posts setAutoBright
     * instead.
     */
    @POST("setAutoSensor")
    @FormUrlEncoded
    Call<BaseResponse> setAutoSensor(@Field("status") int status);

    /**
     * Same request as getStatus.
     */
    @GET("getAutoSensor")
    Call<StatusBean> getAutoSensor();

    /**
     * Same request as uploadZip; the caller builds the part, as for uploadThirdApk.
     */
    @Multipart
    @Streaming
    @POST("updateSystem")
    Call<BaseResponse> updateSystem(@Part MultipartBody.Part file);

    @POST("txcScreenInfo")
    Call<BaseResponse> txcScreenInfo(@Body Object body);

    /**
     * Same request as setTestPattern.
     */
    @FormUrlEncoded
    @POST("changeCount")
    Call<BaseResponse> changeCount(@Field("width") int width, @Field("height") int height,@Field("count") int count);

    //更改亮度
    @FormUrlEncoded
    @POST("setting/bright")
    Call<BaseResponse> setBright(@Field("bright") int bright);

    //更改对比度
    @FormUrlEncoded
    @POST("setting/contrast")
    Call<BaseResponse> setContrast(@Field("contrast") int contrast);

    /**
     * Annotation order does not matter to Retrofit; uploadApk is the same request.
     */
    @Multipart
    @POST("updateApk")
    @Streaming
    Call<BaseResponse> updateApk(@Part MultipartBody.Part file);

    // 播放节目单
    @POST("program/play")
    @FormUrlEncoded
    Call<BaseResponse> playProgram(@Field("id") String id);

    // 删除节目单
    @POST("program/delete")
    @FormUrlEncoded
    Call<BaseResponse> deleteProgram(@Field("id") String id);

    // 重命名节目单
    @POST("program/rename")
    @FormUrlEncoded
    Call<BaseResponse> renameProgram(@Field("id") String id,@Field("name") String username);

    /**
     * The float is sent in its string form, so 0.5f goes out as 0.5; setVolume is the same
     * request.
     */
    @POST("setting/voice")
    @FormUrlEncoded
    Call<BaseResponse> setVoice(@Field("voice") float voice);

    // 升级检测接口
    @GET("upgrade-check")
    Call<UpdateBean> checkUpgrade(@Query("ver") String ver,@Query("appid") String appid);

    /**
     * A separate route from uploadSchedule, although it takes the same List<ScheduleData> body.
     */
    @POST("uploadSettingSchedule")
    Call<BaseResponse> uploadSettingSchedule(@Body List<ScheduleData> data);

    /**
     * Same ProgramSheet body as uploadProgramSheet but a separate route.
     */
    @POST("uploadProgramList")
    Call<BaseResponse> uploadProgramList(@Body ProgramSheet body);

    /**
     * This and the next two setters each send one string field; setPpmControl, setTempControl and
     * setWetControl send the same three requests.
     */
    @FormUrlEncoded
    @POST("setPpmControlData")
    Call<BaseResponse> setPpmControlData(@Field("ppmData")String ppmData);

    @FormUrlEncoded
    @POST("setTempControlData")
    Call<BaseResponse> setTempControlData(@Field("tempData")String tempData);

    @FormUrlEncoded
    @POST("setWetControlData")
    Call<BaseResponse> setWetControlData(@Field("wetData")String wetData);

    /**
     * Returns the raw ResponseBody, so the caller parses it and must close it; citykey is appended
     * as a query parameter.
     */
    @GET("WeatherApi")
    Call<ResponseBody> getWeatherByCity(@Query("citykey") String cityInfo);

    //设置 亮度曲线
    @FormUrlEncoded
    @POST("setBrightCurve")
    Call<BaseResponse> setBrightCurve(@Field("brightCurve")String brightCurve);

    /**
     * Same request as getSensorData; the int[] type argument makes the payload decode as an
     * integer array.
     */
    @GET("getBrightCurve")
    Call<BaseResponse<int[]>> getBrightCurve();

    /**
     * The boolean is sent as the text true or false; setScheduleRunning and setScheduleEnabled
     * send the same request.
     */
    @FormUrlEncoded
    @POST("scheduleRunning")
    Call<BaseResponse> scheduleRunning(@Field("boolRun")boolean boolRun);

    /**
     * Same request as setCloudHost.
     */
    @FormUrlEncoded
    @POST("setKaresHost")
    Call<BaseResponse> setKaresHost(@Field("host")String host);

    //获取4G信号信息
    @GET("get4GDetail")
    Call<BaseResponse<Detail4GBean>> get4GDetail();

    /**
     * lat and lon are appended as query parameters; which host answers depends on the base URL of
     * the Retrofit instance used.
     */
    @GET("data/2.5/weather")
    Call<WeatherIsoInfo> getWeather(@Query("lat") String lat, @Query("lon") String lon);

    /**
     * Same request as getServerTime.
     */
    @GET("getCurTime")
    Call<ServerTimeBean> getCurTime();

    /**
     * Same request as getCloudConfig.
     */
    @GET("getKaresStatus")
    Call<CloudServerConfig> getKaresStatus();

    /**
     * setCloudEnabled and setCloudStatus reach this route too.
     */
    @FormUrlEncoded
    @POST("setKaresOpen")
    Call<BaseResponse> setKaresOpen(@Field("status")int status);

    /**
     * Same request as setKaresMode.
     */
    @FormUrlEncoded
    @POST("setCloudMsgType")
    Call<BaseResponse> setCloudMsgType(@Field("type") int type);

    /**
     * Same request as getKaresSettings.
     */
    @GET("getCloudMsgType")
    Call<BaseResponse<Integer>> getCloudMsgType();

    //获取继电器名字
    @GET("getRelayName")
    Call<BaseResponse<String[]>> getRelayName();

    //上传继电器名字
    @FormUrlEncoded
    @POST("setRelayName")
    Call<BaseResponse> setRelayName(@Field("relayName")String relayName);

    //获取px30继电器名字
    @GET("getPx30RelayName")
    Call<BaseResponse<String[]>> getPx30RelayName();

    //上传px30继电器名字
    @FormUrlEncoded
    @POST("setPx30RelayName")
    Call<BaseResponse> setPx30RelayName(@Field("relayName")String relayName);

    //设置 继电器
    @FormUrlEncoded
    @POST("setPx30Relay")
    Call<BaseResponse> setPx30Relay(@Field("status")int status);

    /**
     * Same request as getControlData.
     */
    @GET("getSensorControlData")
    Call<CommonBean> getSensorControlData();

    // The names below are the ones the callers use for routes of the player's HTTP server.

    /**
     * Asks for a route that needs a log-in: code 200 when the player has no password or this
     * session has logged in, 401 when the password must be entered.
     */
    @GET("device")
    Call<BaseResponse> login();

    /**
     * Logs in with the password; the session cookie it sets is kept per player by DeviceApi.
     */
    @POST("login")
    @FormUrlEncoded
    Call<BaseResponse> unlock(@Field("password") String password);

    /**
     * Same request as setLoginPassword.
     */
    @POST("setLoginPassword")
    @FormUrlEncoded
    Call<BaseResponse> setPassword(@Field("password") String password);

    // data is 1 when the player has a password
    @GET("isLogin")
    Call<BaseResponse<Integer>> getLockStatus();

    @GET("getCurTime")
    Call<ServerTimeBean> getServerTime();

    /**
     * resetTime and setTime send the same postCurTime request. The time is a string field, so the
     * caller formats the number.
     */
    @POST("postCurTime")
    @FormUrlEncoded
    Call<BaseResponse> resetTime(@Field("curTimeMills") String timeMills);

    @POST("postCurTime")
    @FormUrlEncoded
    Call<BaseResponse> setTime(@Field("curTimeMills") String timeMills);

    @GET("getScreenParams")
    Call<ScreenParamsBean> getDeviceSettings();

    /**
     * Same request as setBright.
     */
    @FormUrlEncoded
    @POST("setting/bright")
    Call<BaseResponse> setBrightness(@Field("bright") int bright);

    /**
     * Same request as setScreen; the boolean goes out as true or false.
     */
    @FormUrlEncoded
    @POST("setting/screen")
    Call<BaseResponse> setScreenOn(@Field("screen") boolean screen);

    // volume from 0 to 1
    @FormUrlEncoded
    @POST("setting/voice")
    Call<BaseResponse> setVolume(@Field("voice") float voice);

    @FormUrlEncoded
    @POST("writeToFlash")
    Call<BaseResponse> writeFlash(@Field("bright") int bright, @Field("contrast") int contrast);

    @GET("isOpenSyncPlay")
    Call<StatusBean> getSyncStatus();

    @FormUrlEncoded
    @POST("setSyncPlay")
    Call<BaseResponse> setSyncMode(@Field("status") int status, @Field("type") int type);

    @GET("getSignalInput")
    Call<InputBean> getInputSource();

    @FormUrlEncoded
    @POST("setSignalInput")
    Call<BaseResponse> setInputSource(@Field("input") int input);

    /**
     * factoryReset, reset and recovery all send this same bare GET.
     */
    @GET("recovery")
    Call<BaseResponse> factoryReset();

    @GET("recovery")
    Call<BaseResponse> reset();

    // 节目
    @POST("program/play")
    @FormUrlEncoded
    Call<BaseResponse> play(@Field("id") String id);

    @GET("programSheetList")
    Call<ProgramSheetListBean> getProgramSheets();

    @GET("isScheduleListRunning")
    Call<IsScheduleRunningBean> isScheduleRunning();

    @GET("isScheduleListRunning")
    Call<IsScheduleRunningBean> getScheduleStatus();

    @FormUrlEncoded
    @POST("scheduleRunning")
    Call<BaseResponse> setScheduleRunning(@Field("boolRun") boolean boolRun);

    @FormUrlEncoded
    @POST("scheduleRunning")
    Call<BaseResponse> setScheduleEnabled(@Field("boolRun") boolean boolRun);

    @GET("getScheduleList")
    Call<ScheduleListBean> getSchedules();

    @POST("uploadSchedule")
    Call<BaseResponse> uploadSchedules(@Body List<ScheduleData> data);

    // 播单中的节目已在播放器上，按 programScreenIds 找
    @POST("uploadProgramSheet")
    Call<BaseResponse> savePlayList(@Body ProgramSheet body);

    /**
     * Same request as setGroup.
     */
    @FormUrlEncoded
    @POST("setGroup")
    Call<BaseResponse> updateGroup(@Field("id") String id,
                                   @Field("name") String name, @Field("captain") boolean captain);

    // 上传
    @FormUrlEncoded
    @POST("checkUploadProgram")
    Call<BaseResponse> startUpload(@Field("id") String md5, @Field("name") String name);

    @POST("uploadProgram")
    Call<BaseResponse> uploadProgramScreen(@Body ProgramScreen body);

    @FormUrlEncoded
    @POST("checkTextUpload")
    Call<CheckUploadBean> checkFont(@Field("enName") String enName);

    /**
     * enName, chName and the length are path segments, which Retrofit percent-encodes into the URL
     * and rejects when null; the file is the only multipart part.
     */
    @Multipart
    @Streaming
    @POST("uploadText/{enName}/{chName}/{fileLength}")
    Call<BaseResponse> uploadFont(@Path("enName") String enName, @Path("chName") String chName, @Path("fileLength") long size, @Part MultipartBody.Part file);

    /**
     * md5andlength is a single combined string field; this is the same request as
     * checkUploadForContinue.
     */
    @FormUrlEncoded
    @POST("checkUploadForContinue")
    Call<CheckUploadBean> checkMedia(@Field("mediaType") int mediaType, @Field("md5andlength") String md5andlength);

    // 媒体
    @GET("medias")
    Call<MediaListBean> getMediaList();

    @GET("medias")
    Call<MediaListBean> listMedia();

    @GET("deleteUnuseMedia")
    Call<DeleteMediaBean> deleteUnusedMedia();

    @FormUrlEncoded
    @Streaming
    @POST("downloadMedia")
    Call<ResponseBody> downloadProgramData(@Field("id") String id, @Field("type") int type);

    // 网络
    @GET("getNetState")
    Call<IpStateBean> getEthState();

    @GET("setAutoIp")
    Call<BaseResponse> setEthDhcp();

    /**
     * Same request as setStaticIp.
     */
    @FormUrlEncoded
    @POST("setStaticIp")
    Call<BaseResponse> setEthStatic(@Field("ip") String ip, @Field("mask") String mask,
                                    @Field("gateWay") String gateWay);

    /**
     * Adds a dns field to the route setEthStatic uses. A null dns is left out of the form, which
     * makes the request match the three-field one.
     */
    @FormUrlEncoded
    @POST("setStaticIp")
    Call<BaseResponse> setEthStaticWithDns(@Field("ip") String ip, @Field("mask") String mask,
                                           @Field("gateWay") String gateWay, @Field("dns") String dns);

    @GET("getWifiNameList")
    Call<WifiNameBean> scanWifi();

    /**
     * Same request as setWifiOpen.
     */
    @FormUrlEncoded
    @POST("setWifiOpen")
    Call<BaseResponse> switchWifi(@Field("status") int status);

    /**
     * Same request as wifiConnect.
     */
    @FormUrlEncoded
    @POST("wifiConnect")
    Call<BaseResponse> setWifi(@Field("name") String name, @Field("password") String password);

    /**
     * Same request as setWifiApOpen.
     */
    @FormUrlEncoded
    @POST("setWifiApOpen")
    Call<BaseResponse> switchWifiAp(@Field("status") int status);

    /**
     * Same request as setWifiAp; channel is sent as decimal text.
     */
    @FormUrlEncoded
    @POST("setWifiAp")
    Call<BaseResponse> saveWifiAp(@Field("name") String name, @Field("password") String password, @Field("channel") int channel);

    /**
     * Same request as get4GDetail; the Detail4GBean arrives inside BaseResponse.
     */
    @GET("get4GDetail")
    Call<BaseResponse<Detail4GBean>> get4gState();

    // 云平台
    @GET("getKaresStatus")
    Call<CloudServerConfig> getCloudConfig();

    @FormUrlEncoded
    @POST("setKaresHost")
    Call<BaseResponse> setCloudHost(@Field("host") String host);

    @FormUrlEncoded
    @POST("setKaresOpen")
    Call<BaseResponse> setCloudEnabled(@Field("status") int status);

    @FormUrlEncoded
    @POST("setKaresOpen")
    Call<BaseResponse> setCloudStatus(@Field("status") int status);

    @GET("getCloudMsgType")
    Call<BaseResponse<Integer>> getKaresSettings();

    @FormUrlEncoded
    @POST("setCloudMsgType")
    Call<BaseResponse> setKaresMode(@Field("type") int type);

    // 继电器
    @GET("getMultiRelay")
    Call<StatusBean> getRelayStatus();

    /**
     * getRelayStatus, getSwitchStates and getMultiRelay all send this same GET.
     */
    @GET("getMultiRelay")
    Call<StatusBean> getSwitchStates();

    /**
     * Same request as setMultiRelay.
     */
    @FormUrlEncoded
    @POST("setMultiRelay")
    Call<BaseResponse> setRelayMask(@Field("status") int status);

    @FormUrlEncoded
    @POST("setPx30Relay")
    Call<BaseResponse> setPx30RelayMask(@Field("status") int status);

    /**
     * setPx30RelayMask, setPx30Mask and setPx30Relay all send this request.
     */
    @FormUrlEncoded
    @POST("setPx30Relay")
    Call<BaseResponse> setPx30Mask(@Field("status") int status);

    @GET("getRelayName")
    Call<BaseResponse<String[]>> getRelayNames();

    /**
     * getPx30RelayNames, getPx30Names and getPx30RelayName all send this request.
     */
    @GET("getPx30RelayName")
    Call<BaseResponse<String[]>> getPx30RelayNames();

    @GET("getPx30RelayName")
    Call<BaseResponse<String[]>> getPx30Names();

    // relayName is the whole name list as JSON
    @FormUrlEncoded
    @POST("setRelayName")
    Call<BaseResponse> setDeviceName(@Field("relayName") String relayName);

    /**
     * Same request as setDeviceName and setRelayName, despite the different name.
     */
    @FormUrlEncoded
    @POST("setRelayName")
    Call<BaseResponse> setRelayNames(@Field("relayName") String relayName);

    /**
     * setPx30DeviceName, setPx30Names and setPx30RelayName all post this route.
     */
    @FormUrlEncoded
    @POST("setPx30RelayName")
    Call<BaseResponse> setPx30DeviceName(@Field("relayName") String relayName);

    @FormUrlEncoded
    @POST("setPx30RelayName")
    Call<BaseResponse> setPx30Names(@Field("relayName") String relayName);

    // 传感器
    @GET("getAutoSensor")
    Call<StatusBean> getStatus();

    @POST("setAutoSensor")
    @FormUrlEncoded
    Call<BaseResponse> setSensorState(@Field("status") int status);

    /**
     * Despite its name this posts setAutoBright, the same request as setAutoBright, not
     * setAutoSensor.
     */
    @FormUrlEncoded
    @POST("setAutoBright")
    Call<BaseResponse> setSensorEnabled(@Field("status") int status);

    @GET("getSensorControlData")
    Call<CommonBean> getControlData();

    @FormUrlEncoded
    @POST("setTempControlData")
    Call<BaseResponse> setTempControl(@Field("tempData") String tempData);

    @FormUrlEncoded
    @POST("setWetControlData")
    Call<BaseResponse> setWetControl(@Field("wetData") String wetData);

    @FormUrlEncoded
    @POST("setPpmControlData")
    Call<BaseResponse> setPpmControl(@Field("ppmData") String ppmData);

    // the 12 levels of the brightness curve, as a JSON int array
    @GET("getBrightCurve")
    Call<BaseResponse<int[]>> getSensorData();

    /**
     * Despite its name this posts setBrightCurve, the same request as setBrightCurve;
     * getSensorData or getBrightCurve reads the curve back.
     */
    @FormUrlEncoded
    @POST("setBrightCurve")
    Call<BaseResponse> setRelayLevels(@Field("brightCurve") String brightCurve);

    // 输入源 / 分辨率
    @FormUrlEncoded
    @POST("getInputSourceCrop")
    Call<CollageBean> getCrop(@Field("inputSource") int inputSource);

    @FormUrlEncoded
    @POST("setInputSourceCrop")
    Call<BaseResponse> setCrop(@Field("status") int status, @Field("startX") int startX,
                               @Field("startY") int startY, @Field("width") int width, @Field("height") int height, @Field("inputSource") int inputSource);

    @FormUrlEncoded
    @POST("getHdmiScale")
    Call<CollageBean> getScale(@Field("inputSource") int inputSource);

    @FormUrlEncoded
    @POST("setHdmiScale")
    Call<BaseResponse> setScale(@Field("status") int status, @Field("startX") int startX,
                                @Field("startY") int startY, @Field("width") int width, @Field("height") int height, @Field("inputSource") int inputSource);

    /**
     * Java tells the two setScale overloads apart by argument count, so passing six ints picks the
     * full form.
     */
    @FormUrlEncoded
    @POST("setHdmiScale")
    Call<BaseResponse> setScale(@Field("status") int status, @Field("width") int width, @Field("height") int height);

    /**
     * Uses the getAutoCollage route, which no other method here names; unlike getEdid and the crop
     * getters, its CollageBean arrives inside BaseResponse.
     */
    @GET("getAutoCollage")
    Call<BaseResponse<CollageBean>> getCollageSetting();

    @FormUrlEncoded
    @POST("setAutoCollage")
    Call<BaseResponse> setCollage(@Field("status") int status, @Field("width") int width);

    // status -1 keeps the auto-collage switch as it is
    @FormUrlEncoded
    @POST("setAutoCollage")
    Call<BaseResponse> setScreenWidth(@Field("status") int status, @Field("width") int width);

    // 1-based start and size of the shown area
    @FormUrlEncoded
    @POST("setInterceptCrop")
    Call<BaseResponse> setScreenArea(@Field("hStart") int hStart, @Field("hEnd") int hEnd,
                                     @Field("vStart") int vStart, @Field("vEnd") int vEnd);

    /**
     * Two-argument overload that posts setEdid, unlike the three-argument setResolution below,
     * which posts changeResolution.
     */
    @FormUrlEncoded
    @POST("setEdid")
    Call<BaseResponse> setResolution(@Field("width") int width, @Field("height") int height);

    @FormUrlEncoded
    @POST("changeResolution")
    Call<BaseResponse> setResolution(@Field("width") int width, @Field("height") int height, @Field("hz") int hz);

    @FormUrlEncoded
    @POST("changeCount")
    Call<BaseResponse> setTestPattern(@Field("width") int width, @Field("height") int height, @Field("count") int count);

    @POST("txcScreenInfo")
    Call<BaseResponse> setScreenInfo(@Body Object body);

    // 端口 18081
    @Multipart
    @Streaming
    @POST("updateSystem")
    Call<BaseResponse> uploadZip(@Part MultipartBody.Part file);

    @Multipart
    @Streaming
    @POST("updateApk")
    Call<BaseResponse> uploadApk(@Part MultipartBody.Part file);

}
