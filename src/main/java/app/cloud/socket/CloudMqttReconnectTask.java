package app.cloud.socket;

import net.jalrotro.commander.server.cloudserver.CloudMqttService;

public class CloudMqttReconnectTask implements Runnable {
    public final CloudMqttService service;

    public CloudMqttReconnectTask(CloudMqttService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.reconnect();
    }
}
