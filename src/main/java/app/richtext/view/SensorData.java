package app.richtext.view;

/**
 * Last values read from the sensors on the card links: temperature and humidity (one decimal),
 * brightness, PPM, the door state byte and the relay masks.
 */
public class SensorData {
    public static float temp;
    public static float wet;
    public static int bright;
    public static int ppm;
    public static byte door;
    /** Relay masks: the card's relays and the PX30 board's own. */
    public static byte relay;
    public static byte px30Relay;
}
