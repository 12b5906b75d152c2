package app.text;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Executor;

import app.display.control.DisplayController;
import app.log.ToastUtil;

/**
 * Small helpers shared across the code: building strings, rounding-up division, single-key
 * preference writes, toasts from string resources and queued register writes.
 */
public final class TextBuilder {
    private TextBuilder() {
    }

    // ---- strings

    /** A builder that starts with the given text. */
    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    /** A builder holding first followed by second. */
    public static StringBuilder begin(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** text followed by the value's string form. */
    public static String concat(String text, Object value) {
        return text + value;
    }

    /** The three parts one after another, e.g. host, ":", port. */
    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    /** text with every occurrence of target replaced. */
    public static String replace(String text, String target, String replacement) {
        return text.replace(target, replacement);
    }

    // ---- rounding-up division

    /**
     * (value + divisor - one) / step; called as ceilDiv(value, divisor, 1, divisor) it is
     * value / divisor rounded up, e.g. ceilDiv(10, 4, 1, 4) = 3.
     */
    public static int ceilDiv(int value, int divisor, int one, int step) {
        return (value + divisor - one) / step;
    }

    // ---- one-key preference writes (applied in the background)

    public static void putInt(SharedPreferences preferences, String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void putString(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** A byte is stored as an int, so getInt reads it back. */
    public static void putByte(SharedPreferences preferences, String key, byte value) {
        preferences.edit().putInt(key, value).apply();
    }

    // ---- toasts

    /** Shows the string resource as a toast. */
    public static void showToast(int resId, Context context, int duration) {
        ToastUtil.showToast(context, context.getString(resId), duration);
    }

    // ---- register writes queued on the link's executor, so they run in order

    /**
     * Queues a register write. The arrays are copied now, so a caller may reuse and change its
     * register array for the next write before this one has run.
     */
    public static void postWrite(DisplayController link, byte[] register, byte[] data, Executor executor) {
        final byte[] registerCopy = register.clone();
        final byte[] dataCopy = data.clone();
        executor.execute(() -> link.writeRegister(registerCopy, dataCopy));
    }
}
