package net.jalrotro.commander.server.cloudserver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.log.LogUtil;
import app.resources.TextSink;
import app.cloud.socket.CloudMqttReconnectTask;
import app.device.info.DeviceInfo;

import java.util.Objects;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class CloudMqttService extends Service implements TextSink {

    public  static MqttAndroidClient mqttClient;

    public String serverUri = System.getProperty("commander.mqtt.uri", "tcp://203.0.113.10:1883");
    public String username = "<MQTT_USERNAME>";
    public String password = "<MQTT_PASSWORD>";
    public String clientId = DeviceInfo.getInstance().device.getDeviceId();

    public MqttConnectOptions connectOptions;


    public MessageController messageController;

    public IMqttActionListener connectCallback = new IMqttActionListener() {

        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            LogUtil.info("log_cloud", "连接成功 ");
            try {
                mqttClient.subscribe("to_client",2);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            exception.printStackTrace();
            LogUtil.error("log_cloud", "连接失败 ");
            Thread thread = new Thread() {
                @Override
                public void run() {
                    /**重连等待时间为30s*/
                    long reconnectTimeInterval = 30 * 1000;
                    try {
                        Thread.sleep(reconnectTimeInterval);
                        reconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        }
    };

    public MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            LogUtil.info("log_cloud", "连接断开 ");
            reconnect();
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            LogUtil.info("log_cloud", "收到消息： " + new String(message.getPayload()));
            notifyMessageController(new String(message.getPayload()));
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {

        }
    };

    public void reconnect() {
        this.connect();
    }

    public void notifyMessageController(String message) {
        try {
            messageController.onMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof CloudMqttService;
    }

    @Override
    public int hashCode() {
        return Objects.hash(CloudMqttService.class);
    }

    @Override
    public void onDestroy() {
        try {
            mqttClient.disconnect();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.error("log_tag", "onStartCommand  onStartCommand ");
        mqttClient = new MqttAndroidClient(this, serverUri, clientId);
        mqttClient.setCallback(mqttCallback);

        connectOptions = new MqttConnectOptions();
        connectOptions.setCleanSession(true);
        connectOptions.setConnectionTimeout(10);
        connectOptions.setKeepAliveInterval(20);


        /**设置用户名*/
        connectOptions.setUserName(username);
        /**设置密码*/
        connectOptions.setPassword(password.toCharArray());

        boolean canConnect = true;
        String willMessage = "{\"disconnected\":\""+clientId+"\"}";
        if (!willMessage.equals("")){
            try {
                connectOptions.setWill("to_server",willMessage.getBytes(),2,false);
            } catch (Exception e) {
                e.printStackTrace();
                canConnect = false;
                connectCallback.onFailure(null, e);
            }
        }
        if (canConnect){
            this.connect();
        }
        messageController = MessageController.getInstance();
        messageController.addListener(this);
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void write(String msg) {
        try {
            mqttClient.publish("to_server", msg.getBytes(),2,false);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
    }

    public final void connect() {
        if (!mqttClient.isConnected()) {
            //验证网络连接情况
            boolean canConnect = true;
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                LogUtil.info("log_cloud", "当前网络名称：" + networkInfo.getTypeName());
            } else {
                LogUtil.info("log_cloud", "没有可用网络");
                // Reconnects may run on a worker thread without a looper
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new CloudMqttReconnectTask(this), 3000);
                canConnect = false;
            }
            if (canConnect){
                try {
                    mqttClient.connect(connectOptions, null, connectCallback);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
