/*
 * Declares the operations shared by ExtSpiDriver, SpiDriver and TvSpiDriver. These are addressed
 * frame reads and writes, which take the target from the last bytes of headerAndHardwareAddress,
 * plus LED, display, network, audio, GPS time, watchdog, relay and GPIO controls.
 */
package app.display.control;

/**
 * @desc : SPI设备接口
 */
public interface SpiDevice {
    void writeFrame(byte[] headerAndHardwareAddress, byte[] data);

    byte[] readFrame(byte[] headerAndHardwareAddress, int byteLength);

    void turnLedOn();

    void turnLedOff();

    void writeLedText(String params, String text, String effect);

    void writeAreaDisplay(int x, int y, int w, int h);

    void resetNetwork();

    void configNetwork(int mode, String ip, int port);

    void switchAudio(int audioType);

    void setGpsTime(long timestamp);

    void feedWatchdog();

    void setRelay(int index, int isOn);

    void writeData(byte[] headerAndHardwareAddress, byte[] data);

    byte[] readData(byte[] headerAndHardwareAddress, int byteLength);

    void writeGpio(int index, int isOn);

    void writeFrameRaw(byte[] headerAndHardwareAddress, byte[] data);

    byte[] readBuffer(byte[] headerAndHardwareAddress, int byteLength);
    /**
     * The implementations call the second array timeStampAndValue and read only its last three
     * bytes.
     */
    void fastWrite(byte[] headerAndHardwareAddress, byte[] sendDatas, byte[] data);
}
