package net.jalrotro.commander.server.serialport.util;

import app.cloud.cardinfo.DisplayController;
import app.lorritro.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Automatic brightness from the light sensor. The curve holds 12 screen brightness values
 * (percent) for 12 equal steps of the sensor range; readings are averaged in groups of
 * SAMPLES and the screen is set when the brightness for the average changes.
 */
public class BrightController {
    public static final int SAMPLES = 10;
    /** Readings are 16-bit values. */
    public static final int SENSOR_MAX = 0xFFFF;
    public static final int POINTS = 12;

    private static BrightController instance;
    private static int[] brightCurve;

    private final List<Integer> readings = new ArrayList<>();
    private int lastBrightness = -1;

    public static synchronized BrightController instance() {
        if (instance == null) {
            instance = new BrightController();
        }
        return instance;
    }

    public static synchronized void setBrightCurve(int[] curve) {
        if (curve != null && curve.length == POINTS) {
            brightCurve = curve.clone();
        }
    }

    /** Drops the collected readings and takes the curve stored in the settings again. */
    public synchronized void reset() {
        readings.clear();
        lastBrightness = -1;
        int[] stored = PreferenceStore.getInstance().getBrightCurve();
        if (stored != null && stored.length == POINTS) {
            brightCurve = stored;
        }
    }

    public synchronized void addBright(int value) {
        readings.add(value);
        if (readings.size() < SAMPLES) {
            return;
        }
        long sum = 0;
        for (int v : readings) {
            sum += v;
        }
        readings.clear();
        int brightness = brightnessFor((int) (sum / SAMPLES));
        if (brightness != lastBrightness) {
            lastBrightness = brightness;
            DisplayController.getInstance().setBrightness(brightness);
        }
    }

    public static synchronized int brightnessFor(int value) {
        int level = Math.max(0, Math.min(POINTS - 1, (int) ((long) value * POINTS / (SENSOR_MAX + 1))));
        if (brightCurve == null) {
            return level * 100 / (POINTS - 1);
        }
        return Math.max(0, Math.min(100, brightCurve[level]));
    }
}
