/*
 * Drives an SPI peripheral through the Android system service registered as "spi", wrapping each
 * register read or write in an 8-byte header followed by data. When Consts.useDeviceCode is set,
 * writeFrame and readFrame hand off to the device-code variants, which put a 4-byte code from the
 * shared static deviceCode array in the header instead of a 3-byte hardware address. Otherwise the
 * address is the last three bytes of the caller's array. The constructor sets up spiManager, which
 * the calls that reach hardware then use. Display, network, audio, GPS, watchdog, relay and GPIO
 * calls go straight to the service.
 */
package app.display.control;

import android.content.Context;
import android.spi.SpiManager;
import android.text.TextUtils;

import app.log.ByteArrayPool;
import app.log.ByteFormatter;
import app.log.LogUtil;

import java.util.Arrays;

import net.jalrotro.baseutil.consts.Consts;

/**
 * @desc 通过android.spi.SpiManager系统服务读写SPI，支持设备码寻址
 */
public class ExtSpiDriver implements SpiDevice {

    public SpiManager spiManager;
    public static ExtSpiDriver sharedInstance;
    /**
     * Four-byte code sent in device-code mode. Its first three bytes are fixed. readWithDeviceCode
     * and writeWithDeviceCode overwrite byte 3 with 1, 2 or 3 when the caller's address matches a
     * known address, so the array keeps the last value chosen.
     */
    public static byte[] deviceCode = new byte[]{(byte) 0xff, (byte) 0xff, (byte)0xff, 0};

    /**
     * Binds to the "spi" system service and initialises it with 0 here, so every later spiManager
     * call in this class runs on an initialised service.
     */
    public ExtSpiDriver(Context context) {
        spiManager = (SpiManager) context.getSystemService("spi");
        spiManager.init(0);
    }

    /**
     * Write frame layout: byte 0 is the write flag 0xE5, bytes 1–3 are the last three bytes of
     * headerAndHardwareAddress, and bytes 4–5 hold the payload length, high byte first. Bytes 6–7
     * are the offset code, and the payload starts at byte 8. With Consts.useDeviceCode set, the
     * device-code layout is used instead and this method sends nothing itself.
     */
    @Override
    public void writeFrame(byte[] headerAndHardwareAddress, byte[] data) {
        if(Consts.useDeviceCode){
            writeWithDeviceCode(headerAndHardwareAddress, data);
            return;
        }

        // Borrowed from ByteArrayPool and handed back by release once spiManager.write has
        // returned, so the buffer must not be kept after that.
        byte[] sendData = ByteArrayPool.instance.obtain(8 + data.length);
        sendData[0] = (byte) 0xE5;//读写标志（0xe5写和0xaa读）

        // Needs at least three address bytes; a shorter array throws
        // ArrayIndexOutOfBoundsException. Any leading header bytes before the last three are
        // ignored.
        sendData[1] = headerAndHardwareAddress[headerAndHardwareAddress.length - 3];//设备硬件地址高位
        sendData[2] = headerAndHardwareAddress[headerAndHardwareAddress.length - 2];//设备硬件地址中位
        sendData[3] = headerAndHardwareAddress[headerAndHardwareAddress.length - 1];//设备硬件地址低位;

        // Only the low 16 bits of the length are encoded, high byte first. 300 bytes (0x012C)
        // gives sendData[4] = 0x01 and sendData[5] = 0x2C, while 65536 would encode as 0, 0.
        byte[] dataLenBytes = {(byte) data.length, (byte) (data.length >> 8)};
        sendData[4] = dataLenBytes[1];//数据量高位;
        sendData[5] = dataLenBytes[0];//数据量低位;

        //偏移码地址[0x00,0x00][0x00,0x00]
        //后面字节不定长度,全为数据字节
        System.arraycopy(data, 0, sendData, 8, data.length);

        // The last argument is 0 here; writeData sends the same layout with 1.
        spiManager.write(sendData, sendData.length, 0);

        ByteArrayPool.instance.release(sendData);

        ByteFormatter.trace();
        LogUtil.debug("log_spi", "写入地址:" + null + "   写入长度  " + data.length + "    写入数据：" + null);
    }

    /**
     * Sends an 8-byte read request: flag 0xAA, three address bytes, the requested length high byte
     * first, and two zero offset bytes. It then reads back byteLength bytes into a fresh array and
     * returns it. In device-code mode, readWithDeviceCode builds the request instead.
     */
    @Override
    public byte[] readFrame(byte[] headerAndHardwareAddress, int byteLength) {
        if(Consts.useDeviceCode){
            return readWithDeviceCode(headerAndHardwareAddress, byteLength);
        }

        // A fresh array, so bytes 6 and 7 (the offset code) stay zero without being set.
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
        // Response bytes are written into backData, sized to exactly byteLength. The last argument
        // is 0 here and 1 in readData.
        spiManager.write_then_read(sendData, sendData.length, backData, byteLength, 0);

        ByteFormatter.trace();
        LogUtil.debug("log_spi", "读取地址:" + null + "    读取数据：" + null);
        return backData;
    }

    /**
     * Maps the three known read addresses in Consts.SpiAddress to deviceCode with its last byte
     * set to 1, 2 or 3. It then sends flag 0xAA, the four code bytes at 1–4, the length high byte
     * first at 5–6, and byte 7 as zero. An address matching none of them is sent as given and must
     * have at least four bytes, of which the first four are copied.
     */
    public byte[] readWithDeviceCode(byte[] headerAndHardwareAddress, int byteLength) {
        if(Arrays.equals(headerAndHardwareAddress, Consts.SpiAddress.read1)){
            // This points at the static array rather than a copy, so setting byte 3 also changes
            // deviceCode for every later call.
            headerAndHardwareAddress = deviceCode;
            headerAndHardwareAddress[3] = 1;
        }else if(Arrays.equals(headerAndHardwareAddress, Consts.SpiAddress.read2)){
            headerAndHardwareAddress = deviceCode;
            headerAndHardwareAddress[3] = 2;
        }else if(Arrays.equals(headerAndHardwareAddress, Consts.SpiAddress.read3)){
            headerAndHardwareAddress = deviceCode;
            headerAndHardwareAddress[3] = 3;
        }

        byte[] sendData = new byte[8];
        sendData[0] = (byte) 0xAA;//读写标志（0xe5写和0xaa读）

        // 4字节设备码
        System.arraycopy(headerAndHardwareAddress, 0, sendData, 1, 4);

        byte[] dataLenBytes = {(byte) byteLength, (byte) (byteLength >> 8)};
        sendData[5] = dataLenBytes[1];//数据量高位;
        sendData[6] = dataLenBytes[0];//数据量低位;

        byte[] backData = new byte[byteLength];
        spiManager.write_then_read(sendData, sendData.length, backData, byteLength, 0);

        ByteFormatter.trace();
        LogUtil.debug("log_spi", "读取地址:" + null + "    读取数据：" + null);
        return backData;
    }

    @Override
    public void turnLedOn() {
        // The first argument is 2 here and 1 in SpiDriver; the second argument is 1 in turnLedOn
        // and 0 in turnLedOff.
        spiManager.led_write(2, 1);
    }

    @Override
    public void turnLedOff() {
        spiManager.led_write(2, 0);
    }

    @Override
    public void writeLedText(String params, String text, String effect) {
        // A null or empty effect falls back to "0", so the first field of the command string is
        // never blank.
        String effectType = TextUtils.isEmpty(effect) ? "0" : effect;
        // Comma-separated command: effect, params and text, then a fixed parameter tail. For
        // example, effect null, params "a" and text "Hi" give
        // "0,a,Hi,1,74250000,148,88,36,4,44,5,0,0,0,0".
        String ledtext = String.format("%s,%s,%s,1,74250000,148,88,36,4,44,5,0,0,0,0", effectType, params, text);
        // getBytes() uses the platform default charset, so the text reaches the service in that
        // encoding.
        byte[] buffer = ledtext.getBytes();
        spiManager.writeleddisplay(buffer, buffer.length, 0);
    }

    @Override
    public void writeAreaDisplay(int x, int y, int w, int h) {
        // The rectangle fills fields 6 to 9 of a 14-field list whose other fields are zero. x=10,
        // y=20, w=128, h=64 gives "0,0,0,0,0,10,20,128,64,0,0,0,0,0".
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
     * SpiDriver and TvSpiDriver send feedWatchdog, setRelay, writeGpio, writeData and readData to
     * SpiDispatch, which does nothing with them; this class calls spiManager for each instead.
     */
    @Override
    public void feedWatchdog() {
        spiManager.set_watchdog_reset();
    }

    @Override
    public void setRelay(int index, int isOn) {
        spiManager.relay_write(index, isOn);
    }

    @Override
    public void writeGpio(int index, int isOn) {
        spiManager.fun_gpio_write(index, isOn);
    }

    /**
     * Builds the same frame as the hardware-address path of writeFrame, but ignores
     * Consts.useDeviceCode, passes 1 as the write's last argument and logs at info level.
     */
    @Override
    public void writeData(byte[] headerAndHardwareAddress, byte[] data) {
        byte[] sendData = ByteArrayPool.instance.obtain(8 + data.length);
        sendData[0] = (byte) 0xE5;//读写标志（0xe5写和0xaa读）

        sendData[1] = headerAndHardwareAddress[headerAndHardwareAddress.length - 3];//设备硬件地址高位
        sendData[2] = headerAndHardwareAddress[headerAndHardwareAddress.length - 2];//设备硬件地址中位
        sendData[3] = headerAndHardwareAddress[headerAndHardwareAddress.length - 1];//设备硬件地址低位

        // encodeLength returns the low byte first, so index 1 goes to byte 4 to keep the length
        // high byte first on the wire.
        byte[] dataLens = encodeLength(data.length);
        sendData[4] = dataLens[1];//数据量高位
        sendData[5] = dataLens[0];//数据量低位

        //偏移码地址[0x00,0x00][0x00,0x00]
        //后面字节不定长度,全为数据字节
        System.arraycopy(data, 0, sendData, 8, data.length);

        spiManager.write(sendData, sendData.length, 1);
        ByteArrayPool.instance.release(sendData);

        ByteFormatter.trace();
        LogUtil.info("log_spi", "写入地址:" + null + "   写入长度  " + data.length + "    写入数据：" + null);
    }

    /**
     * Compact frame with no flag or length field: three address bytes, then the last three bytes
     * of timeStampAndValue, then data from byte 6. Both arrays need at least three bytes; 2 data
     * bytes give an 8-byte frame.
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

    /**
     * Returns the low 16 bits of length as {low, high}; 0x1234 gives {0x34, 0x12}, and higher bits
     * are dropped.
     */
    public static byte[] encodeLength(int length) {
        return new byte[]{(byte) length, (byte) (length >> 8)};
    }

    /**
     * Device-code counterpart of writeFrame. A known write address from Consts.SpiAddress becomes
     * deviceCode with its last byte set to 1, 2 or 3; anything else is used as is. The frame is
     * the write flag, the code at bytes 1–4, the payload length high byte first at 5–6, and the
     * payload from byte 8.
     */
    public void writeWithDeviceCode(byte[] headerAndHardwareAddress, byte[] data) {
        if(Arrays.equals(headerAndHardwareAddress, Consts.SpiAddress.write1)){
            headerAndHardwareAddress = deviceCode;
            headerAndHardwareAddress[3] = 1;
        }else if(Arrays.equals(headerAndHardwareAddress, Consts.SpiAddress.write2)){
            headerAndHardwareAddress = deviceCode;
            headerAndHardwareAddress[3] = 2;
        }else if(Arrays.equals(headerAndHardwareAddress, Consts.SpiAddress.write3)){
            headerAndHardwareAddress = deviceCode;
            headerAndHardwareAddress[3] = 3;
        }

        // Guards the four-byte copy below: an unmatched address that is not exactly four bytes
        // long returns without sending or logging anything.
        if(headerAndHardwareAddress.length != 4){
            return;
        }

        byte[] sendData = ByteArrayPool.instance.obtain(8 + data.length);
        sendData[0] = (byte) 0xE5;//读写标志（0xe5写和0xaa读）

        // 4字节设备码
        System.arraycopy(headerAndHardwareAddress, 0, sendData, 1, 4);

        byte[] dataLenBytes = {(byte) data.length, (byte) (data.length >> 8)};
        sendData[5] = dataLenBytes[1];//数据量高位;
        sendData[6] = dataLenBytes[0];//数据量低位;

        //后面字节不定长度,全为数据字节
        System.arraycopy(data, 0, sendData, 8, data.length);

        spiManager.write(sendData, sendData.length, 0);

        ByteArrayPool.instance.release(sendData);

        ByteFormatter.trace();
        LogUtil.debug("log_spi", "写入地址:" + null + "   写入长度  " + data.length + "    写入数据：" + null);
    }

    /**
     * readBuffer and writeFrameRaw go to SpiDispatch, whose versions do nothing, so readBuffer
     * returns null here.
     */
    @Override
    public byte[] readBuffer(byte[] headerAndHardwareAddress, int byteLength) {
        return SpiDispatch.readBuffer(this, headerAndHardwareAddress, byteLength);
    }

    @Override
    public void writeFrameRaw(byte[] headerAndHardwareAddress, byte[] data) {
        SpiDispatch.writeFrameRaw(this, headerAndHardwareAddress, data);
    }

    /**
     * Sends the same request as the hardware-address path of readFrame, but ignores
     * Consts.useDeviceCode, passes 1 as the last write_then_read argument and logs at info level.
     */
    @Override
    public byte[] readData(byte[] headerAndHardwareAddress, int byteLength) {
        byte[] sendData = new byte[8];
        sendData[0] = (byte) 0xAA;//读写标志（0xe5写和0xaa读）

        sendData[1] = headerAndHardwareAddress[headerAndHardwareAddress.length - 3];//设备硬件地址高位
        sendData[2] = headerAndHardwareAddress[headerAndHardwareAddress.length - 2];//设备硬件地址中位
        sendData[3] = headerAndHardwareAddress[headerAndHardwareAddress.length - 1];//设备硬件地址低位;

        byte[] datalenBytes = encodeLength(byteLength);
        sendData[4] = datalenBytes[1];//数据量高位;
        sendData[5] = datalenBytes[0];//数据量低位;

        ///偏移码地址[0x00,0x00][0x00,0x00]

        byte[] backData = new byte[byteLength];
        spiManager.write_then_read(sendData, sendData.length, backData, byteLength, 1);

        ByteFormatter.trace();
        LogUtil.info("log_spi", "读取地址:" + null + "    读取数据：" + null);
        return backData;
    }
}
