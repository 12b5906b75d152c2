/*
 * Static counterparts of the SpiDevice operations, each taking the device as its first argument.
 * Drivers forward here the calls they do not carry out through hardware. Every void method returns
 * without touching the device or its arguments.
 */
package app.display.control;

/**
 * @desc : SpiDevice接口方法的默认空实现
 */
public final class SpiDispatch {
    public static void turnLedOn(SpiDevice device) {
    }

    public static void turnLedOff(SpiDevice device) {
    }

    public static void writeLedText(SpiDevice device, String params, String text, String effect) {
    }

    public static void writeAreaDisplay(SpiDevice device, int x, int y, int w, int h) {
    }

    public static void resetNetwork(SpiDevice device) {
    }

    public static void configNetwork(SpiDevice device, int mode, String ip, int port) {
    }

    public static void switchAudio(SpiDevice device, int audioType) {
    }

    public static void setGpsTime(SpiDevice device, long timestamp) {
    }

    public static void feedWatchdog(SpiDevice device) {
    }

    public static void setRelay(SpiDevice device, int index, int isOn) {
    }

    public static void writeData(SpiDevice device, byte[] headerAndHardwareAddress, byte[] data) {
    }

    /**
     * readData and readBuffer both return null rather than an empty array, so a driver that
     * forwards to them hands null to its caller. That caller has to check before indexing the
     * result.
     */
    public static byte[] readData(SpiDevice device, byte[] headerAndHardwareAddress, int byteLength) {
        return null;
    }

    public static void writeGpio(SpiDevice device, int index, int isOn) {
    }

    public static void writeFrameRaw(SpiDevice device, byte[] headerAndHardwareAddress, byte[] data) {
    }

    public static byte[] readBuffer(SpiDevice device, byte[] headerAndHardwareAddress, int byteLength) {
        return null;
    }

    public static void fastWrite(SpiDevice device, byte[] headerAndHardwareAddress,byte[] timeStampAndValue, byte[] data) {
    }

}
