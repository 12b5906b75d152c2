package app.cloud.socket;

import app.util.CommonUtils;

import app.log.LogUtil;
import app.cloud.cardinfo.DisplayController;
import app.queue.CloudDownloadQueue;
import app.util2.DeviceInfo;

import com.google.gson.internal.Primitives;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import net.jalrotro.commander.model.cloud.CloudDownload;
import net.jalrotro.commander.server.cloudserver.BoxWorker;
import net.jalrotro.commander.server.cloudserver.MessageController;

/**
 * handle message between box and the cloud server
 */
public class CloudMessageHandler extends CloudClient {
    public static final Map<Integer, String> messageTexts = new HashMap<>();

    static {
        messageTexts.put(1, "操作成功");
        messageTexts.put(100000001, "参数有误");
        messageTexts.put(100000002, "无数据");
        messageTexts.put(100000003, "操作失败");
        messageTexts.put(100000004, "未检测到token信息(token)");
        messageTexts.put(100000005, "未检测到签名信息(sign)");
        messageTexts.put(100000006, "未检测到版本信息串(version)");
        messageTexts.put(100000007, "未检测到时间戳信息(timestamp)");
        messageTexts.put(100000008, "签名验证失败");
        messageTexts.put(100000009, "重复请求");
        messageTexts.put(1000000010, "权限拒绝");
        messageTexts.put(1000000011, "页面没找到");
        messageTexts.put(1000000012, "操作成功");
        messageTexts.put(1000000013, "未登录");
        messageTexts.put(1000000014, "登录时间失效过期");
        messageTexts.put(1000000015, "您的账户已经在别处登录");
        messageTexts.put(1000000016, "两次密码输入不对");
        messageTexts.put(1000000017, "请先删除子级再操作");
        messageTexts.put(1000000018, "上传失败");
        messageTexts.put(1000000019, "模板对应的对象属性有误");
        messageTexts.put(1000000020, "发布时间不能大于失效时间");
        messageTexts.put(1000000021, "新建发布关联的播放单最多1个");
        messageTexts.put(1000000022, "素材目录不存在");
        messageTexts.put(1000000023, "请删除关联的设备/素材/节目/发布列表数据再操作");
        messageTexts.put(1000000024, "未配置发布审核");
        messageTexts.put(1000000025, "指令存在但还未执行");
        messageTexts.put(999999995, "最多1条记录");
        messageTexts.put(999999996, "不存在");
        messageTexts.put(999999997, "已存在");
        messageTexts.put(999999998, "验证码错误");
        messageTexts.put(999999999, "未知错误");
    }

    public MessageController.ResponseCallback[] callbacks = new MessageController.ResponseCallback[256];

    public Gson gson2 = CommonUtils.getGson();

    @Override
    public void onMessage(String message) {
        Object o = gson2.fromJson(message, (Type) MessageController.MResponse.class);
        MessageController.MResponse object = (MessageController.MResponse) Primitives.wrap(MessageController.MResponse.class).cast(o);
        if (object.type == null) {
            // 未知消息
            return;
        }
        if (object.status != null) {
            if (object.status == 1000000014) {
                // 需要登录
                login();
                return;
            }
            if (object.id == null) {
                object.id = -1;
            }
            dispatchResponse(object.id, object);
        } else {
            if (object.id == null) {
                object.id = 0;
            }
            // 正常请求
            handleRequest(object.id, object.type, object);
        }
    }

    /**
     * handle a normal message from the cloud server
     *
     * @param id       send id
     * @param type     msg type
     * @param response message
     */
    private void handleRequest(int id, String type, MessageController.MResponse response) {
        LogUtil.info("log_cloud", "cloud request type " + type);
        Object result = BoxWorker.$method$(type, response);
        if (result == null) {
            // 未知的命令
            return;
        }
        // 返回数据
        Map<String, Object> callback = new HashMap<>();
        if (response.data != null && response.data.isJsonObject()) {
            Map<String, JsonElement> data = response.data.getAsJsonObject().asMap();
            JsonElement mResponse = data.get("web_uid");
            if (mResponse != null) {
                callback.put("web_uid", mResponse.getAsString());
            }
        }
        callback.put("id", id);
        callback.put("type", type);
        callback.put("token", token);
        callback.put("data", result);
        callback.put("groupName", response.groupName);
        callback.put("command_id", response.command_id);
        sendToCloud(callback);
        switch (type) {
            case "open_device":
                // 开机
                break;
            case "close_device":
                // 关机
                break;
            case "sleep_control":
                break;
            case "wakeup_control":
                break;
            case "restart_control":
                break;
            case "play_control":
                break;
            case "stop_control":
                break;
            case "onscreen_control":
                break;
            case "offscreen_control":
                break;
        }
    }

    @Override
    public void sendCheckFileResult(int id, String command_id, boolean validity, String error_msg) {
        int status = validity ? 1 : 2;
        Map<String, Object> callback = new HashMap<>();
        callback.put("id", id);
        callback.put("type", "check_file_valid");
        callback.put("token", token);
        callback.put("command_id", command_id);
        Map<String, Object> data = new HashMap<>();
        data.put("status", status);
        data.put("message", error_msg);
        callback.put("data", data);
        sendToCloud(callback);
    }

    /**
     * 发送状态
     */
    @Override
    public void sendStatus() {
        Map<String, Object> dataMap = new HashMap<>();
        // token是登录时服务端返回的,是发消息的凭证
        dataMap.put("type", "status");
        dataMap.put("token", token);
        dataMap.put("state", DisplayController.getInstance().getDeviceStatusFlags());
        dataMap.put("program_name", "无播放");
        dataMap.put("id", -1);
        Map<String, Object> params = new HashMap<>();
        params.put("time", new Date().getTime() / 1000L);
        dataMap.put("params", params);
        sendToCloud(dataMap);
        Vector<CloudDownload> ds = CloudDownloadQueue.getInstance().pendingDownloads;
        Vector<CloudDownload> dsReady = CloudDownloadQueue.getInstance().readyDownloads;
        if (!ds.isEmpty() && dsReady.isEmpty()) {
            // 有正在下载, 且没有准备下载
            String[] ids = new String[ds.size()];
            for (int i = 0; i < ds.size(); i++) {
                ids[i] = String.valueOf(ds.get(i).getId());
            }
            sendDownloadingIds(ids);

            CloudDownloadQueue queue = CloudDownloadQueue.getInstance();
            if (!queue.locked) {
                queue.readyDownloads.addAll(queue.pendingDownloads);
            }
        }
    }

    /**
     * 分发消息
     *
     * @param id       请求id
     * @param response 响应
     */
    public void dispatchResponse(int id, MessageController.MResponse response) {
        if (id <= 0xFF && id >= 0) {
            MessageController.ResponseCallback each = callbacks[id];
            if (each != null) {
                synchronized (callbacks) {
                    each.onResponse(response);
                    callbacks[id] = null;
                }
            }
        }
    }

    /**
     * 请求云平台数据
     *
     * @param params 参数
     * @param type   请求类型
     * @return 结果, 超过10s后返回null
     */
    @Override
    public MessageController.MResponse request(Map<String, Object> params, String type) {
        final CountDownLatch latch = new CountDownLatch(1);
        Map<String, Object> map = new HashMap<>();

        int id = CloudMessageHandler.nextId();
        map.put("id", id);
        map.put("type", type);
        if (type.equals("login")) {
            map.put("sn", DeviceInfo.serialNumber);
        }
        if (params != null) {
            map.put("params", params);
        }
        MessageController.ResultHolder<MessageController.MResponse> resultHolder = new MessageController.ResultHolder<>();
        callbacks[id] = response -> {
            resultHolder.value = response;
            latch.countDown();
        };
        sendToCloud(map);

        try {
            boolean success = latch.await(10, TimeUnit.SECONDS);
            if (!success) {
                callbacks[id] = null;
                throw new TimeoutException(" cloud " + type + " request fail !!!! ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callbacks[id] = null;
        }
        return resultHolder.value;
    }

    @Override
    public void sendHdmiStatus(int status) {
        try {
            Map<String, Object> dataMap = new HashMap<>();

            dataMap.put("type", "hdmi_status");
            dataMap.put("token", token);

            Map<String, Object> status_map = new HashMap<>();
            dataMap.put("data", status_map);
            status_map.put("status", status);

            sendToCloud(dataMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendDownloadingIds(String[] ids) {
        Map<String, Object> dataMap = new HashMap<>();

        dataMap.put("type", "downloading");
        dataMap.put("token", token);

        Map<String, Object> data_map = new HashMap<>();
        dataMap.put("data", data_map);
        data_map.put("status", 4);

        Map<String, Object> params_map = new HashMap<>();
        data_map.put("params", params_map);

        params_map.put("ids", ids);

        sendToCloud(dataMap);
    }

    @Override
    public void sendDownloadProgress(int id, String command_id, float downloaded) {
        Map<String, Object> dataMap = new HashMap<>();

        dataMap.put("id", id);
        dataMap.put("type", "download_apk_process");
        dataMap.put("token", token);
        dataMap.put("command_id", command_id);

        Map<String, Object> data_map = new HashMap<>();
        dataMap.put("data", data_map);
        data_map.put("status", 1);

        Map<String, Object> params_map = new HashMap<>();
        data_map.put("params", params_map);
        params_map.put("downloaded", downloaded);

        sendToCloud(dataMap);
    }

    @Override
    public void sendDownloadResult(int id, String command_id, boolean err, String msg) {
        Map<String, Object> dataMap = new HashMap<>();

        int status = err ? 3 : 2;
        dataMap.put("id", id);
        dataMap.put("type", "download_apk_process");
        dataMap.put("token", token);
        dataMap.put("command_id", command_id);

        Map<String, Object> data_map = new HashMap<>();
        dataMap.put("data", data_map);
        data_map.put("status", status);
        data_map.put("message", msg);

        sendToCloud(dataMap);
    }

    @Override
    public void sendUpdateStatus(int id, String command_id, int status, String message, String web_uid) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("id", id);
        dataMap.put("type", "send_update_sys");
        dataMap.put("token", token);
        dataMap.put("sn", DeviceInfo.serialNumber);
        dataMap.put("command_id", command_id);

        Map<String, Object> data_map = new HashMap<>();
        data_map.put("status", status);
        data_map.put("message", message);
        data_map.put("web_uid", web_uid);
        dataMap.put("data", data_map);

        sendToCloud(dataMap);
    }

    @Override
    public void sendUpdateProgress(int id, String command_id, String web_uid, float downloaded) {
        Map<String, Object> dataMap = new HashMap<>();

        dataMap.put("id", id);
        dataMap.put("type", "send_update_sys");
        dataMap.put("token", token);
        dataMap.put("sn", DeviceInfo.serialNumber);
        dataMap.put("command_id", command_id);

        Map<String, Object> data_map = new HashMap<>();
        data_map.put("status", 4);
        data_map.put("message", "下载进度");
        data_map.put("web_uid", web_uid);

        Map<String, Object> params_map = new HashMap<>();
        data_map.put("params", params_map);
        params_map.put("downloaded", downloaded);
        dataMap.put("data", data_map);

        sendToCloud(dataMap);
    }
}
