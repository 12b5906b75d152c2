/*
 * Talks to sensors on one of two UARTs at 9600 baud, polling a brightness sensor and a
 * temperature/humidity sensor in turn. The replies go to SensorData and SensorController. readData
 * raises a GPIO line (3 for port 1, 4 for port 2) while writing the request and drops it 8 ms
 * after the flush, then waits 550 ms and reads whatever arrived. start loops readData on the
 * single-thread executor until stopRead, and readOnce tries up to three times when no loop runs.
 * The class-wide lock keeps instances on both ports from exchanging at the same time.
 */
package net.jalrotro.commander.server.serialport.util;

import android_serialport_api.SerialPort;

import app.serial.FrameBuilder;

import app.log.LogUtil;
import app.log.ByteFormatter;
import app.richtext.view.SensorData;
import app.display.control.DisplayController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jalrotro.baseutil.consts.Consts;

public class Px30SerialConnection {

    public final InputStream in;
    public final OutputStream out;
    public final SerialPort mSerialPort;

    public static final byte[] brightByte = new byte[]{};
    public static final byte[] tempWetByte = new byte[]{};
    public static final byte[] doorByte = new byte[]{};
    public static final byte[] ppmByte = new byte[]{};

    public volatile boolean run;
    public ExecutorService mExecutor;

    /**
     * Selects the request for the next readData; it moves 1, 2, 1, … after every exchange, whether
     * or not a reply came.
     */
    public int curSensor = SENSOR_BRIGHT;
    public static final int SENSOR_BRIGHT = 1;
    public static final int SENSOR_TEMP = 2;

    public final int type;

    public static final int SERIAL_PORT_1 = 1;
    public static final int SERIAL_PORT_2 = 2;

    {
        // One worker thread, so tasks from receive and start run one after the other, never side
        // by side.
        mExecutor = Executors.newFixedThreadPool(1);
    }

    public Px30SerialConnection(int type) throws IOException {

        this.type = type;

        // Any type other than SERIAL_PORT_1 selects PORT_2.
        String uartId = (type == SERIAL_PORT_1) ? Consts.Uart.PORT_1 : Consts.Uart.PORT_2;
        mSerialPort = new SerialPort(new File("/dev/" + uartId), 9600, 0);
        in = mSerialPort.getInputStream();
        out = mSerialPort.getOutputStream();
    }


    /**
     * 接收
     */
    public void receive() {

        // Reads 8-byte blocks without end; a read error only prints the trace and the loop
        // continues.
        mExecutor.execute(() -> {
            while (true) {
                byte[] data = new byte[8];
                try {
                    LogUtil.error("log_tag", " available " + in.available());

                    FrameBuilder.readFully(in, data);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                LogUtil.info("log_tag", "query data :  " + ByteFormatter.flush());
            }
        });
    }

    /**
     * 连续读数
     */
    public void start() {

        // A second call while the loop runs adds no second loop.
        if (run) return;
        run = true;

        mExecutor.execute(() -> {
            while (run) {
                readData();
            }
        });
    }

    private boolean readData() {

        try {

            // The pause happens outside the lock, so the other port can exchange meanwhile.
            Thread.sleep(430);
            synchronized (Px30SerialConnection.class) {

                if (type == SERIAL_PORT_1) {
                    DisplayController.getInstance().backend.writeGpio(3, 1);
                } else {
                    DisplayController.getInstance().backend.writeGpio(4, 1);
                }

                // Drops stale bytes, so the count taken after the wait covers only the reply to
                // this request.
                int available = in.available();
                in.skip(available);

                if (curSensor == SENSOR_BRIGHT) {
                    out.write(brightByte);
                } else if (curSensor == SENSOR_TEMP) {
                    out.write(tempWetByte);
                }

                out.flush();

                Thread.sleep(8);
                if (type == SERIAL_PORT_1) {
                    DisplayController.getInstance().backend.writeGpio(3, 0);
                } else {
                    DisplayController.getInstance().backend.writeGpio(4, 0);
                }

                // Replies are gathered by a fixed wait rather than framing; whatever has arrived
                // after 550 ms is treated as one frame, and a reply cut by the wait fails the
                // length check in handleData.
                Thread.sleep(550);

                int num = in.available();
                // No reply marks the current sensor absent in SensorExistJudge but still advances
                // to the next sensor.
                if (num == 0) {

                    LogUtil.warn("log_tag", "read no data!!!" + curSensor);

                    if (curSensor == SENSOR_TEMP) {
                        SensorExistJudge.setTempCount(false);
                    } else if (curSensor == SENSOR_BRIGHT) {
                        SensorExistJudge.setBrightCount(false);
                    }

                    curSensor++;

                    if (curSensor > SENSOR_TEMP) {
                        curSensor = SENSOR_BRIGHT;
                    }

                    return false;
                } else {
                    byte[] data = new byte[num];
                    FrameBuilder.readFully(in, data);

                    // The sensor counts as present once any bytes arrive, even if handleData
                    // rejects the frame.
                    handleData(curSensor, data);

                    if (curSensor == SENSOR_TEMP) {
                        SensorExistJudge.setTempCount(true);
                    } else if (curSensor == SENSOR_BRIGHT) {
                        SensorExistJudge.setBrightCount(true);
                    }

                    curSensor++;

                    if (curSensor > SENSOR_TEMP) {
                        curSensor = SENSOR_BRIGHT;
                    }
                }
            }

            // True means a reply was read; false covers both no reply and an exception.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void handleData(int sensorFlag, byte[] data) {

        LogUtil.info("log_tag", "query data :  " + ByteFormatter.flush());

        if (sensorFlag == SENSOR_BRIGHT) {
            // Brightness is a big-endian value in bytes 5 and 6, e.g. 0x01 0x2C gives 300.
            if (data.length != 8 || (data[0] & 0xff) != 0xEA || (data[1] & 0xff) != 0x99) {
                return;
            }

            int val = ((data[5] & 0xff) << 8) + (data[6] & 0xff);
            SensorData.bright = val;
            SensorController.computeBright(val);
        } else if (sensorFlag == SENSOR_TEMP) {
            // Both readings are tenths in big-endian pairs, e.g. bytes 3-4 of 0x00 0xFA give 25.0.
            if (data.length != 9 || (data[0] & 0xff) != 0x01 || (data[1] & 0xff) != 0x03) {
                return;
            }

            float temp = (((data[3] & 0xff) << 8) + (data[4] & 0xff)) / 10.0f;
            float wet = (((data[5] & 0xff) << 8) + (data[6] & 0xff)) / 10.0f;
            SensorData.temp = temp;
            SensorData.wet = wet;
            SensorController.computeTempWet(temp, wet);
            // Relay state is refreshed only after a valid temperature reply.
            SensorController.setRelay();
        }

    }

    public void stopRead() {
        run = false;
    }

    /**
     * 读一次
     */
    public void readOnce() {

        if (run) return;

        int retry = 0;
        // Each failed attempt also advances curSensor, so the retries alternate between the two
        // sensors rather than repeating one.
        do {
            if (readData()) break;
        } while (++retry < 3);
    }


    /**
     * Low byte first, e.g. 0x1234 gives {0x34, 0x12}; bits above 16 are dropped.
     */
    public static byte[] intToBytes(int i) {
        byte[] result = new byte[2];
        result[1] = (byte) ((i >> 8) & 0xFF);
        result[0] = (byte) (i & 0xFF);
        return result;
    }

    /**
     * Null or empty input returns null; otherwise lowercase two-digit hex joined by ", ", e.g. {1,
     * -1} gives "01, ff" once the trailing separator is deleted.
     */
    public static String byte2String(byte[] byteArray) {
        StringBuilder hexString = new StringBuilder();

        if (null == byteArray || byteArray.length <= 0) {
            return null;
        }

        for (int i = 0; i < byteArray.length; i++) {
            int v = byteArray[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                hexString.append(0);
            }
            hexString.append(hv + ", ");
        }
        hexString.delete(hexString.length() - 2, hexString.length());
        return hexString.toString();
    }

    /**
     * Modbus CRC-16: reflected polynomial 0xA001 and start value 0xFFFF, returned low byte first
     * through intToBytes.
     */
    public static byte[] getCrc16(byte[] bytes) {
        int crc = 0xFFFF; //16位,用作CRC的数值,初始值全部为1
        int polynomial = 0xA001;
        int i, j;
        int len = bytes.length;
        for (i = 0; i < len; i++) {
            // 转uint8为了防止符号位引起数值不正确
            crc = ((crc & 0xFF00) | (crc & 0x00FF) ^ (bytes[i] & 0xFF));
            for (j = 0; j < 8; j++) {
                if ((crc & 0x0001) > 0) {
                    crc = crc >> 1;
                    crc = crc ^ polynomial;
                } else
                    crc = crc >> 1;
            }
        }
        return intToBytes(crc);//取真实的CRC校验码
    }
}
