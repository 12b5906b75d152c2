/*
 * Implements a cloud client for one server protocol. Incoming JSON text is parsed in onMessage and
 * handed with its type to HaiKangBoxWorker.$method$, and the returned HaiKangResponse is stamped
 * with this client's token and sent back. Each send method builds a nested map and passes it to
 * sendToCloud; the map holds type and token, usually id and command_id, and a data or params map.
 * request is the one blocking call: it registers a callback in the callbacks array under a fresh
 * id, sends, and waits up to ten seconds for that callback to deliver the reply.
 */
package net.jalrotro.commander.server.cloudserver;

import androidx.annotation.Keep;

import app.cloud.cardinfo.DisplayController;
import app.cloud.socket.CloudClient;
import app.util.CommonUtils;
import app.log.LogUtil;
import app.util2.DeviceInfo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class HaiKangMsgHandler extends CloudClient {
    /**
     * Static lookup from numeric server result codes to their Chinese message texts, filled once
     * by the static block when the class loads.
     */
    public static final Map<Integer, String> CODE_MESSAGES = new HashMap<>();
    public Gson gson3;
    /**
     * Pending-reply slots indexed by request id. request fills a slot before sending and clears it
     * on timeout or error, and the slot's holder is invoked with the server's reply. An id outside
     * 0–255 makes the store in request throw ArrayIndexOutOfBoundsException.
     */
    public MessageController.ResponseCallback[] callbacks;

    static {
        CODE_MESSAGES.put(1, "操作成功");
        CODE_MESSAGES.put(100000001, "参数有误");
        CODE_MESSAGES.put(100000002, "无数据");
        CODE_MESSAGES.put(100000003, "操作失败");
        CODE_MESSAGES.put(100000004, "未检测到token信息(token)");
        CODE_MESSAGES.put(100000005, "未检测到签名信息(sign)");
        CODE_MESSAGES.put(100000006, "未检测到版本信息串(version)");
        CODE_MESSAGES.put(100000007, "未检测到时间戳信息(timestamp)");
        CODE_MESSAGES.put(100000008, "签名验证失败");
        CODE_MESSAGES.put(100000009, "重复请求");
        CODE_MESSAGES.put(1000000010, "权限拒绝");
        CODE_MESSAGES.put(1000000011, "页面没找到");
        CODE_MESSAGES.put(1000000012, "操作成功");
        CODE_MESSAGES.put(1000000013, "未登录");
        CODE_MESSAGES.put(1000000014, "登录时间失效过期");
        CODE_MESSAGES.put(1000000015, "您的账户已经在别处登录");
        CODE_MESSAGES.put(1000000016, "两次密码输入不对");
        CODE_MESSAGES.put(1000000017, "请先删除子级再操作");
        CODE_MESSAGES.put(1000000018, "上传失败");
        CODE_MESSAGES.put(1000000019, "模板对应的对象属性有误");
        CODE_MESSAGES.put(1000000020, "发布时间不能大于失效时间");
        CODE_MESSAGES.put(1000000021, "新建发布关联的播放单最多1个");
        CODE_MESSAGES.put(1000000022, "素材目录不存在");
        CODE_MESSAGES.put(1000000023, "请删除关联的设备/素材/节目/发布列表数据再操作");
        CODE_MESSAGES.put(1000000024, "未配置发布审核");
        CODE_MESSAGES.put(1000000025, "指令存在但还未执行");
        CODE_MESSAGES.put(999999995, "最多1条记录");
        CODE_MESSAGES.put(999999996, "不存在");
        CODE_MESSAGES.put(999999997, "已存在");
        CODE_MESSAGES.put(999999998, "验证码错误");
        CODE_MESSAGES.put(999999999, "未知错误");
    }

    public HaiKangMsgHandler(){
        gson3 = CommonUtils.getGson();
        callbacks = new MessageController.ResponseCallback[256];
    }

    @Override
    public void onMessage(String code) {
        // The whole message is read as a flat map of JSON elements so that type and _id can be
        // checked before any typed handling; malformed JSON makes Gson throw here.
        Map<String, JsonElement> map = gson3.fromJson(code, new TypeToken<Map<String, JsonElement>>() {
        }.getType());
        JsonElement typeElement = map.get("type");
        // A JSON null type is treated the same as a missing one, so both cases are logged and
        // dropped.
        String type = typeElement == null || typeElement.isJsonNull() ? null : typeElement.getAsString();
        if (type == null) {
            LogUtil.error(MessageController.TAG_NET, " type == null");
            return ;
        }
        // A message without _id is logged at debug level and ignored before any dispatch.
        if (map.get("_id") == null) {
            LogUtil.debug(MessageController.TAG_NET, " _id == null");
            return;
        }
        // Dispatch by type; a null result means there is no reply to send, and only an error is
        // logged.
        HaiKangResponse response = HaiKangBoxWorker.$method$(type, map);
        if (response == null) {
            LogUtil.error(MessageController.TAG_NET, " response == null type :" + type);
            return;
        }

        // The reply always carries this client's current token, overwriting whatever the worker
        // set.
        response.token = token;
        sendToCloud(response);
    }

    @Keep
    public static class HaiKangResponse {
        @Keep
        public String type;
        @Keep
        public int status;
        @Keep
        public String message;
        @Keep
        public String _id; // response _id
        @Keep
        public String token;
        @Keep
        public Object result;
        @Keep
        public long timestamp;
    }


    @Override
    public void sendCheckFileResult(int id, String commandId, boolean isCheckOk, String msg) {
        // The check result uses 1 for a valid file and 2 for an invalid one, nested under
        // data.status.
        int haikangCode = isCheckOk ? 1 : 2;
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "check_file_valid");
        map.put("token", token);
        map.put("command_id", commandId);
        Map<String, Object> data = new HashMap<>();
        data.put("status", haikangCode);
        data.put("message", msg);
        map.put("data", data);
        sendToCloud(map);
    }


    @Override
    public void sendStatus() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "status");
        map.put("token", token);
        map.put("state", DisplayController.getInstance().getDeviceStatusFlags());
        map.put("program_name", "无播放");
        // Status reports carry id -1 because they answer no request, and the program name is a
        // fixed "no playback" text.
        map.put("id", -1);
        Map<String, Object> map2 = new HashMap<>();
        // Seconds since the epoch by integer division, so 12345 ms becomes 12.
        map2.put("time", new Date().getTime() / 1000);
        map.put("params", map2);
        sendToCloud(map);
    }

    @Override
    public MessageController.MResponse request(Map<String, Object> params, String type) {
        // A one-shot latch blocks the calling thread until the reply callback runs on whichever
        // thread receives the reply.
        final CountDownLatch latch = new CountDownLatch(1);
        Map<String, Object> map = new HashMap<>();

        int nextId = CloudClient.nextId();
        map.put("id", nextId);

        map.put("type", type);
        // Only the login request carries the device serial number.
        if (type.equals("login")) {
            map.put("sn", DeviceInfo.serialNumber);
        }
        if (params != null) {
            map.put("params", params);
        }
        // The one-element array lets the lambda store the reply, because a lambda may only capture
        // effectively final locals.
        final MessageController.MResponse[] resultWrapper = new MessageController.MResponse[1];
        // The callback is registered before sending so that a fast reply already finds its slot.
        callbacks[nextId] = response -> {
            resultWrapper[0] = response;
            latch.countDown();
        };
        sendToCloud(map);

        try {
            // On timeout the slot is cleared and a TimeoutException is thrown into the catch
            // below, which logs it; an interrupt lands there too. In both cases the method returns
            // null, so callers must handle a null reply.
            boolean success = latch.await(10, TimeUnit.SECONDS);
            if (!success) {
                callbacks[nextId] = null;
                throw new TimeoutException(" cloud " + type + " request fail !!!! ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callbacks[nextId] = null;
        }
        return resultWrapper[0];
    }

    @Override
    public void sendHdmiStatus(int code) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "hdmi_status");
            map.put("token", token);
            Map<String, Object> map2 = new HashMap<>();
            map.put("data", map2);
            map2.put("status", code);
            sendToCloud(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendDownloadingIds(String[] ids) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "downloading");
        map.put("token", token);
        Map<String, Object> map2 = new HashMap<>();
        map.put("data", map2);
        // Status 4 marks the list of ids still being downloaded, sent under data.params.ids.
        map2.put("status", 4);
        Map<String, Object> map3 = new HashMap<>();
        map2.put("params", map3);
        map3.put("ids", ids);
        sendToCloud(map);
    }

    @Override
    public void sendDownloadProgress(int id, String commandId, float progress) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "download_apk_process");
        map.put("token", token);
        map.put("command_id", commandId);
        Map<String, Object> data = new HashMap<>();
        map.put("data", data);
        // Progress and the final result share the download_apk_process type and are told apart by
        // data.status: 1 for progress here, and 3 or 2 in sendDownloadResult.
        data.put("status", 1);
        Map<String, Object> map2 = new HashMap<>();
        data.put("params", map2);
        map2.put("downloaded", progress);
        sendToCloud(map);
    }

    @Override
    public void sendDownloadResult(int id, String commandId, boolean isOk, String msg) {
        // 成功为3 不成功为2
        int state = isOk ? 3 : 2;
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "download_apk_process");
        map.put("token", token);
        map.put("command_id", commandId);

        Map<String, Object> map2 = new HashMap<>();
        map2.put("status", state);
        map2.put("message", msg);
        map.put("data", map2);
        sendToCloud(map);
    }

    @Override
    public void sendUpdateStatus(int id, String commandId, int status, String msg, String web_uid) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "send_update_sys");
        map.put("token", token);

        // System-update messages also carry the device serial number and the caller's web_uid,
        // unlike the other send methods.
        map.put("sn", DeviceInfo.serialNumber);
        map.put("command_id", commandId);
        Map<String, Object> data = new HashMap<>();
        data.put("status", status);
        data.put("message", msg);
        data.put("web_uid", web_uid);
        map.put("data", data);
        sendToCloud(map);
    }


    @Override
    public void sendUpdateProgress(int id, String commandId, String web_uid, float progress) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "send_update_sys");
        map.put("token", token);

        map.put("sn", DeviceInfo.serialNumber);
        map.put("command_id", commandId);
        Map<String, Object> data = new HashMap<>();
        // Status 4 marks a progress report; the final outcome goes through sendUpdateStatus with
        // the caller's own status under the same send_update_sys type.
        data.put("status", 4);
        data.put("message", "下载进度");
        data.put("web_uid", web_uid);
        // 参数
        Map<String, Object> params = new HashMap<>();
        params.put("downloaded", progress);
        data.put("params", params);
        map.put("data", data);
        sendToCloud(map);
    }

}
