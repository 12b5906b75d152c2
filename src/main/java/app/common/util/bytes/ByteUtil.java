package app.common.util.bytes;

/**
 * Bit and byte helpers for building chip register words.
 */
public final class ByteUtil {

    /** The low eight bits of value. */
    public static byte transformInt(int value) {
        return (byte) value;
    }

    public static byte transformByte(byte value) {
        return value;
    }

    /**
     * Puts (value & mask) into base at bit shift, clearing those bits first. For example
     * insertBits(0x2980, 3, 5, 7) gives 0x29A8.
     */
    public static int insertBits(int base, int shift, int value, int mask) {
        return (base & ~(mask << shift)) | ((value & mask) << shift);
    }
}
