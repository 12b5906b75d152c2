/*
 * Sends the same flag, address and length SPI frames through the TvManager factory manager instead
 * of an SPI system service, using one lazily created instance. Frame writes and reads are its only
 * hardware paths. Exceptions from those factory calls are caught and logged rather than thrown.
 * The LED, network, audio and GPS methods are empty, and the remaining operations forward to
 * SpiDispatch.
 */
package app.display.control;

import com.mstar.android.tvapi.common.TvManager;

import app.log.ByteFormatter;
import app.log.LogUtil;

/**
 * @desc : 通过TvManager工厂接口读写SPI
 */
public class TvSpiDriver implements SpiDevice {

    public static TvSpiDriver instance;
    /**
     * Creates the instance on the first call and returns the same one afterwards; the field is
     * public, so it can also be read or replaced directly.
     */
    public static TvSpiDriver getInstance() {
        if (instance == null) {
            instance = new TvSpiDriver();
        }
        return instance;
    }

    /**
     * Written at offset 0 of write frames; R4BYTE marks read requests in the same position.
     */
    private static final byte W4BYTE = (byte) 0xE5;//写

    private static final byte R4BYTE = (byte) 0xAA;//读

    @Override
    public void writeFrame(byte[] headerAndHardwareAddress, byte[] data) {
        // Fresh array of 8 + data.length bytes, so bytes 6–7 (the offset code) are zero; 10 data
        // bytes give an 18-byte frame.
        byte [] bytes = new byte[8 + data.length];

        bytes[0] = W4BYTE;//读写标志（0xe5写和0xaa读）

        bytes[1] = headerAndHardwareAddress[headerAndHardwareAddress.length - 3];//设备硬件地址高位
        bytes[2] = headerAndHardwareAddress[headerAndHardwareAddress.length - 2];//设备硬件地址中位
        bytes[3] = headerAndHardwareAddress[headerAndHardwareAddress.length - 1];//设备硬件地址低位

        byte[] datas = {(byte) data.length, (byte) (data.length >> 8)};

        bytes[4] = datas[1];//数据量高位;
        bytes[5] = datas[0];//数据量低位;

        //偏移码地址[0x00,0x00][0x00,0x00]
        //后面字节不定长度,全为数据字节

        System.arraycopy(data, 0, bytes, 8, data.length);

        // A failure is logged at error level, and the method then carries on to the trace and info
        // log as it does on success.
        try {
            TvManager.getInstance().getFactoryManager().writeBytesToSPI(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("log_spi", "writeBytesToSPI  error   " + e.getMessage());
        }
        ByteFormatter.trace();
        LogUtil.info("log_spi", "写入地址:" + null + "   写入长度  " + data.length + "    写入数据：" + null);
    }

    @Override
    public byte[] readFrame(byte[] headerAndHardwareAddress, int byteLength) {
        byte[] byte_temp = new byte[8];
        // Holds byteLength zero bytes and is returned unchanged if the factory call throws, so a
        // failed read comes back as all-zero data of the requested size.
        byte[] byte_data = new byte[byteLength];

        byte_temp[0] = R4BYTE;//读写标志（0xe5写和0xaa读）

        byte_temp[1] = headerAndHardwareAddress[headerAndHardwareAddress.length - 3];//设备硬件地址高位
        byte_temp[2] = headerAndHardwareAddress[headerAndHardwareAddress.length - 2];//设备硬件地址中位
        byte_temp[3] = headerAndHardwareAddress[headerAndHardwareAddress.length - 1];//设备硬件地址低位;

        byte[] datas = {(byte) byteLength, (byte) (byteLength >> 8)};
        byte_temp[4] = datas[1];//数据量高位;
        byte_temp[5] = datas[0];//数据量低位;

        try {
            // On success, the array returned by spiWriteThenReadBytes replaces the zeroed one, so
            // the result's length comes from that call. byteLength is cast to short, which turns
            // counts above 32767 negative.
            byte_data = TvManager.getInstance().getFactoryManager().spiWriteThenReadBytes(byte_temp, (short)byteLength);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("log_spi", "writeBytesToSPI  error   " + e.getMessage());
        }
        ByteFormatter.trace();
        LogUtil.info("log_spi", "读取地址:" + null + "    读取数据：" + null);
        return byte_data;
    }

    /**
     * turnLedOn, turnLedOff, resetNetwork, configNetwork, switchAudio and setGpsTime are empty, so
     * these calls do nothing on this backend.
     */
    @Override
    public void turnLedOn() {

    }

    @Override
    public void turnLedOff() {

    }

    /**
     * This and the methods below forward to SpiDispatch, whose versions do nothing; readData and
     * readBuffer therefore return null.
     */
    @Override
    public void writeLedText(String params, String text, String effect) {
        SpiDispatch.writeLedText(this, params, text, effect);
    }

    @Override
    public void writeAreaDisplay(int x, int y, int w, int h) {
        SpiDispatch.writeAreaDisplay(this, x, y, w, h);
    }

    @Override
    public void resetNetwork() {

    }

    @Override
    public void configNetwork(int mode, String ip, int port) {

    }

    @Override
    public void switchAudio(int audioType) {

    }

    @Override
    public void setGpsTime(long timestamp) {

    }

    @Override
    public void feedWatchdog() {
        SpiDispatch.feedWatchdog(this);
    }

    @Override
    public void setRelay(int index, int isOn) {
        SpiDispatch.setRelay(this, index, isOn);
    }

    @Override
    public void writeData(byte[] headerAndHardwareAddress, byte[] data) {
        SpiDispatch.writeData(this, headerAndHardwareAddress, data);
    }

    @Override
    public byte[] readData(byte[] headerAndHardwareAddress, int byteLength) {
        return SpiDispatch.readData(this, headerAndHardwareAddress, byteLength);
    }

    @Override
    public void writeGpio(int index, int isOn) {
        SpiDispatch.writeGpio(this, index, isOn);
    }

    @Override
    public byte[] readBuffer(byte[] headerAndHardwareAddress, int byteLength) {
        return SpiDispatch.readBuffer(this, headerAndHardwareAddress, byteLength);
    }

    @Override
    public void writeFrameRaw(byte[] headerAndHardwareAddress, byte[] data) {
        SpiDispatch.writeFrameRaw(this, headerAndHardwareAddress, data);
    }

    @Override
    public void fastWrite(byte[] headerAndHardwareAddress, byte[] timeStampAndValue, byte[] data) {
        SpiDispatch.fastWrite(this, headerAndHardwareAddress, timeStampAndValue, data);
    }
}
