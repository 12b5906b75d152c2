package app.resources;

/**
 * Receives the text messages that arrive from the cloud (WebSocket or MQTT).
 */
public interface CloudListener {
    void onMessage(String msg);
}
