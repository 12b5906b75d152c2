package app.cloud.socket;

import app.util.CommonUtils;

import android.content.SharedPreferences;

import app.log.LogUtil;
import app.resources.TextSink;
import app.queue.CloudDownloadQueue;
import app.lorritro.PreferenceStore;
import app.util2.DeviceInfo;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import net.jalrotro.commander.model.cloud.CloudDownload;
import net.jalrotro.commander.server.cloudserver.MessageController;

/**
 * Client used to communicate with the cloud server
 */
public abstract class CloudClient {
    public Set<TextSink> connections = new HashSet<>();

    public Gson gson = CommonUtils.getGson();

    public static byte sequence = 0;

    public String token;

    public synchronized static int nextId() {
        int b = sequence++ & 255;
        if (b == 0) {
            b = sequence++ & 255;
        }
        return b;
    }

    public void login() {
        if (PreferenceStore.getInstance().getCloudMsgHandlerType() == 2) {
            return;
        }
        LogUtil.warn("log_cloud", "cloud login");
        Map<String, String> params = new HashMap<>();
        params.put("sn", DeviceInfo.serialNumber);

        ObservableOnSubscribe<MessageController.MResponse> source = e -> {
            MessageController.MResponse response = request(null, "login");
            if (response != null && response.status != null && response.status == 1) {
                e.onNext(response);
                e.onComplete();
            } else {
                if (response == null) {
                    e.onError(new Exception("response is null"));
                } else {
                    e.onError(new Exception("error status " + response.status));
                }
            }
        };
        Observable<MessageController.MResponse> observable = Observable.create(source).subscribeOn(Schedulers.io());
        observable.observeOn(Schedulers.io()).subscribe(response -> {
            Map<String, String> data = CommonUtils.getGson().fromJson(response.data, new TokenMapType().getType());
            token = data.get("token");
            SharedPreferences.Editor editor = PreferenceStore.getInstance().preferences.edit();
            editor.putInt("CLOUD_REBOOT_COUNT", 0).apply();
            LogUtil.info("log_cloud", response.toString());
            Vector<CloudDownload> ds = CloudDownloadQueue.getInstance().pendingDownloads;
            if (ds.isEmpty()) {
                sendDownloadingIds(new String[0]);
            } else {
                String[] ids = new String[ds.size()];
                for (int i = 0; i < ds.size(); i++) {
                    if (ds.get(i).getId() == 0) {
                        ids[i] = ds.get(i).getCommand_id();
                    } else {
                        ids[i] = String.valueOf(ds.get(i).getId());
                    }
                }
                sendDownloadingIds(ids);
                CloudDownloadQueue queue = CloudDownloadQueue.getInstance();
                if (!queue.locked) {
                    queue.readyDownloads.addAll(queue.pendingDownloads);
                }
            }
        }, throwable -> {
            for (TextSink connection : connections) {
                connection.close();
            }
            System.out.println(throwable);
            throwable.printStackTrace();
        });
    }

    public void sendToCloud(Object cloudObject) {
        try {
            String json = gson.toJson(cloudObject);
            // the token is a credential and stays out of the log
            String logged = token == null || token.isEmpty() ? json : json.replace(token, "***");
            LogUtil.info("log_cloud", "sendToCloud:" + logged);
            for (TextSink connection : connections) {
                connection.write(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onMessage(String message);

    public abstract MessageController.MResponse request(Map<String, Object> map, String type);

    public abstract void sendStatus();

    public abstract void sendHdmiStatus(int status);

    public abstract void sendDownloadingIds(String[] ids);

    public abstract void sendDownloadProgress(int id, String command_id, float downloaded);

    public abstract void sendDownloadResult(int result, String cmd_id, boolean err, String msg);

    public abstract void sendUpdateStatus(int result, String cmd_id, int status, String msg, String web_uid);

    public abstract void sendUpdateProgress(int result, String cmd_id, String msg, float downloaded);

    public abstract void sendCheckFileResult(int id, String command_id, boolean validity, String error_msg);
}
