/*
 * A thin Java bridge to native RTMP functions; open returns a handle that write, getIpAddr and
 * close then take.
 */
package net.jalrotro.commander.screenlive.rtmp;

/**
 * RTMP 直播发布接口
 */

public class RtmpClient {
    static {
        System.loadLibrary("resrtmp");
    }
    /**
     * @return rtmp 会话句柄
     */
    public static native long open(String url, boolean isPublishMode);

    public static native int write(long handle, byte[] data, int size, int type, int ts);

    public static native String getIpAddr(long handle);

    public static native int close(long handle);
}
