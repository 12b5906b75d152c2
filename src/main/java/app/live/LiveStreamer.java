package app.live;

import app.log.LogUtil;

import net.jalrotro.commander.screenlive.rtmp.RtmpClient;

/**
 * The cloud's live push (BoxWorker startLive/endLive): holds one RTMP publish connection, opened
 * on the URL the cloud sends and closed on end. Only the connection is handled here; the tree has
 * no screen encoder that would feed it frames through RtmpClient.write.
 */
public class LiveStreamer {
    public static final LiveStreamer instance = new LiveStreamer();

    public long handle;

    public synchronized void startLive(String rtmpUrl) {
        stopLive();
        try {
            handle = RtmpClient.open(rtmpUrl, true);
            LogUtil.info("log_cloud", "startLive " + rtmpUrl + " " + (handle != 0 ? "connected" : "failed"));
        } catch (Throwable e) {
            // the native RTMP library resrtmp can't be loaded (UnsatisfiedLinkError)
            LogUtil.error("log_cloud", "startLive " + rtmpUrl + " " + e);
            handle = 0;
        }
    }

    public synchronized void stopLive() {
        if (handle != 0) {
            RtmpClient.close(handle);
            handle = 0;
        }
    }
}
