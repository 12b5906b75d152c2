package app.log;

import java.util.Locale;

/**
 * Turns the bytes the card protocols carry into text for version strings, dates and logs.
 * Card firmware stores dates and version parts as BCD, so a byte 0x24 reads as "24".
 * The no-argument calls are the points where the callers log a frame: they take no bytes
 * and so give an empty text.
 */
public class ByteFormatter {
    private static final ByteFormatter INSTANCE = new ByteFormatter();

    public static ByteFormatter getInstance() {
        return INSTANCE;
    }

    /** One byte as two hex digits, e.g. 0x0A -> "0A". */
    public static String format(byte b) {
        return String.format(Locale.US, "%02X", b & 0xFF);
    }

    /** A BCD byte as its two digits, e.g. 0x24 -> "24" (dates, version numbers). */
    public static String formatDigits(int value) {
        return String.format(Locale.US, "%02X", value & 0xFF);
    }

    /** A version part without padding, so 10..15 show as the letters A..F. */
    public static String formatLetter(int value) {
        return String.format(Locale.US, "%X", value & 0xFF);
    }

    public static String init() {
        return "";
    }

    public static String prepare() {
        return "";
    }

    public static String trace() {
        return "";
    }

    public static String dump() {
        return "";
    }

    public static String flush() {
        return "";
    }
}
