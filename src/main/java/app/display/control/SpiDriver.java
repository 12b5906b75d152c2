/*
 * Drives the SPI peripheral through the "spi" system service typed as com.spi.SpiManager. It
 * builds the same 8-byte-header frames as ExtSpiDriver's address mode: write flag 0xE5 or read
 * flag 0xAA, three address bytes, a 16-bit length high byte first, two offset bytes, then data.
 * There is no device-code mode, so the caller's last three address bytes are always used. Frame,
 * LED, display, network, audio, GPS and fastWrite calls use the service that the constructor
 * initialises; watchdog, relay, GPIO, writeData, readData, readBuffer and writeFrameRaw go to
 * SpiDispatch.
 */
package app.display.control;

import android.content.Context;
import android.text.TextUtils;

import com.spi.SpiManager;

import app.log.ByteArrayPool;
import app.log.ByteFormatter;
import app.log.LogUtil;

/**
 * @desc 通过com.spi.SpiManager系统服务读写SPI
 */
public class SpiDriver implements SpiDevice {
    public SpiManager spiManager;
    public static SpiDriver sharedInstance;

    public SpiDriver(Context context) {
        spiManager = (SpiManager) context.getSystemService("spi");
        spiManager.init(0);
    }

    /**
     * The payload starts at byte 8, and bytes 6–7 (the offset code) are not written here. The
     * pooled buffer goes back through release after spiManager.write returns.
     */
    @Override
    public void writeFrame(byte[] headerAndHardwareAddress, byte[] data) {
        byte[] sendData = ByteArrayPool.instance.obtain(8 + data.length);
        sendData[0] = (byte) 0xE5;//读写标志（0xe5写和0xaa读）

        sendData[1] = headerAndHardwareAddress[headerAndHardwareAddress.length - 3];//设备硬件地址高位
        sendData[2] = headerAndHardwareAddress[headerAndHardwareAddress.length - 2];//设备硬件地址中位
        sendData[3] = headerAndHardwareAddress[headerAndHardwareAddress.length - 1];//设备硬件地址低位;

        // A length of 300 (0x012C) puts 0x01 at byte 4 and 0x2C at byte 5; only the low 16 bits
        // survive.
        byte[] dataLenBytes = {(byte) data.length, (byte) (data.length >> 8)};
        sendData[4] = dataLenBytes[1];//数据量高位;
        sendData[5] = dataLenBytes[0];//数据量低位;

        //偏移码地址[0x00,0x00][0x00,0x00]
        //后面字节不定长度,全为数据字节
        System.arraycopy(data, 0, sendData, 8, data.length);


        spiManager.write(sendData, sendData.length, 0);

        ByteArrayPool.instance.release(sendData);

        ByteFormatter.trace();
        LogUtil.info("log_spi", "写入地址:" + null + "   写入长度  " + data.length + "    写入数据：" + null);
    }

    /**
     * Sends an 8-byte request whose bytes 6–7 stay zero in the new array, and reads exactly
     * byteLength bytes back into a fresh array.
     */
    @Override
    public byte[] readFrame(byte[] headerAndHardwareAddress, int byteLength) {

        byte[] sendData = new byte[8];
        sendData[0] = (byte) 0xAA;//读写标志（0xe5写和0xaa读）

        sendData[1] = headerAndHardwareAddress[headerAndHardwareAddress.length - 3];//设备硬件地址高位
        sendData[2] = headerAndHardwareAddress[headerAndHardwareAddress.length - 2];//设备硬件地址中位
        sendData[3] = headerAndHardwareAddress[headerAndHardwareAddress.length - 1];//设备硬件地址低位;

        byte[] dataLenBytes = {(byte) byteLength, (byte) (byteLength >> 8)};
        sendData[4] = dataLenBytes[1];//数据量高位;
        sendData[5] = dataLenBytes[0];//数据量低位;
        ///偏移码地址[0x00,0x00][0x00,0x00]

        byte[] backData = new byte[byteLength];
        spiManager.write_then_read(sendData, sendData.length, backData, byteLength, 0);

        ByteFormatter.trace();
        LogUtil.info("log_spi", "读取地址:" + null + "    读取数据：" + null);
        return backData;
    }

    @Override
    public void turnLedOn() {
        // The first argument is 1 here and 2 in ExtSpiDriver; the second argument is 1 in
        // turnLedOn and 0 in turnLedOff.
        spiManager.led_write(1, 1);
    }

    @Override
    public void turnLedOff() {
        spiManager.led_write(1, 0);
    }

    @Override
    public void writeLedText(String params, String text, String effect) {
        // A null or empty effect becomes "0". Effect "", params "p" and text "OK" give
        // "0,p,OK,1,74250000,148,88,36,4,44,5,0,0,0,0".
        String effectType = TextUtils.isEmpty(effect) ? "0" : effect;
        String ledtext = String.format("%s,%s,%s,1,74250000,148,88,36,4,44,5,0,0,0,0", effectType, params, text);
        byte[] buffer = ledtext.getBytes();
        spiManager.writeleddisplay(buffer, buffer.length, 0);
    }

    @Override
    public void writeAreaDisplay(int x, int y, int w, int h) {
        // x, y, w and h fill fields 6–9 of 14; (0, 0, 64, 32) gives
        // "0,0,0,0,0,0,0,64,32,0,0,0,0,0".
        String coords = String.format("0,0,0,0,0,%s,%s,%s,%s,0,0,0,0,0", x, y, w, h);
        byte[] buffer = coords.getBytes();
        spiManager.write_area_display(buffer, buffer.length, 0);
    }

    @Override
    public void resetNetwork() {
        spiManager.net_reset();
    }

    @Override
    public void configNetwork(int mode, String address, int port) {
        spiManager.net_config(mode, address, port);
    }

    @Override
    public void switchAudio(int audioType) {
        spiManager.audio_switch(audioType);
    }

    @Override
    public void setGpsTime(long timestamp) {
        spiManager.gps_settime(timestamp);
    }

    /**
     * This and the methods below forward to SpiDispatch, so they leave the hardware untouched and
     * readData and readBuffer return null.
     */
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

    /**
     * Six-byte header made of three address bytes and the last three bytes of timeStampAndValue,
     * with no flag or length field, so the frame is 6 + data.length bytes.
     */
    @Override
    public void fastWrite(byte[] headerAndHardwareAddress, byte[] timeStampAndValue, byte[] data) {
        byte[] sendData = new byte[6 + data.length];

        sendData[0] = headerAndHardwareAddress[headerAndHardwareAddress.length - 3];//设备硬件地址高位
        sendData[1] = headerAndHardwareAddress[headerAndHardwareAddress.length - 2];//设备硬件地址中位
        sendData[2] = headerAndHardwareAddress[headerAndHardwareAddress.length - 1];//设备硬件地址低位

        sendData[3] = timeStampAndValue[timeStampAndValue.length - 3];
        sendData[4] = timeStampAndValue[timeStampAndValue.length - 2];
        sendData[5] = timeStampAndValue[timeStampAndValue.length - 1];

        System.arraycopy(data, 0, sendData, 6, data.length);

        spiManager.fastwrite(sendData, sendData.length, 0);
    }
}
