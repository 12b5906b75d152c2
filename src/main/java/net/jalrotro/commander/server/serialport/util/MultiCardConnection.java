/*
 * Polls a multi-function card through SetupManager's block exchange and spreads the returned
 * buffer into SensorData and SensorController. Each offset in addr starts a slot whose first byte
 * tags its type (1 temperature and humidity, 2 brightness, 3 ppm), followed by big-endian 16-bit
 * values. Door and relay are both taken from offset 113. startReadMulti loops on
 * sensorReadExecutor about once a second until stopReadMulti clears run. readOnce does a single
 * exchange only while that loop is off.
 */
package net.jalrotro.commander.server.serialport.util;

import app.richtext.view.SensorData;
import app.cardlink.SetupManager;
import protocol.frame.BlockFrame;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultiCardConnection {

    /**
     * Slots read up to four bytes after their tag, so data must hold at least 143 bytes (138+4 is
     * the last index).
     */
    public static final int[] addr = new int[]{122, 128, 133, 138};
    /**
     * Volatile so the polling loop sees the false written by stopReadMulti.
     */
    public static volatile boolean run;
    public static byte[] multiData;

    public static ExecutorService sensorReadExecutor = Executors.newSingleThreadExecutor();

    public static void handleData(byte[] data) {

        if (data == null) return;
        boolean tempValid = false;
        boolean brightValid = false;

        int val = 0;
        float temp;
        float wet;
        // Several slots of one type each call the compute method, and the last one wins in
        // SensorData.
        for (int byteIndex : addr) {
            if (data[byteIndex] == 0x01) {
                // E.g. bytes 0x01, 0x0F after the tag give (1<<8)+15 = 271, stored as 27.1.
                val = ((data[byteIndex + 1] & 0xff) << 8) + (data[byteIndex + 2] & 0xff);
                temp = val / 10.0f;
                val = ((data[byteIndex + 3] & 0xff) << 8) + (data[byteIndex + 4] & 0xff);
                wet = val / 10.0f;

                SensorData.temp = temp;
                SensorData.wet = wet;
                SensorController.computeTempWet(temp, wet);

                tempValid = true;
            } else if (data[byteIndex] == 0x02) {
                brightValid = true;
                val = ((data[byteIndex + 1] & 0xff) << 8) + (data[byteIndex + 2] & 0xff);
                SensorData.bright = val;
                SensorController.computeBright(val);
            } else if (data[byteIndex] == 0x03) {
                val = ((data[byteIndex + 1] & 0xff) << 8) + (data[byteIndex + 2] & 0xff);
                SensorData.ppm = val;
                SensorController.computePpm(val);
            }
        }

        // Existence flags are set once per buffer, after all slots; ppm slots set none.
        SensorExistJudge.setTempCount(tempValid);
        SensorExistJudge.setBrightCount(brightValid);

        SensorData.door = data[113];
        SensorData.relay = data[113]; // the card's relay byte, as DisplayController.getRelayFlags reads it
        SensorController.setRelay();
    }

    public static void readOnce() {
        // Does nothing while the polling loop is active.
        if (run) return;
        multiData = SetupManager.getInstance().exchange(new BlockFrame(SetupManager.buffer));
        handleData(multiData);
    }

    public static void startReadMulti() {
        if (run) {
            return;
        }
        run = true;
        sensorReadExecutor.submit(() -> {
            while (run) {
                try {
                    Thread.sleep(1000);

                    multiData = SetupManager.getInstance().exchange(new BlockFrame(SetupManager.buffer));
                    handleData(multiData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void stopReadMulti() {
        run = false;
    }
}
