/*
 * Holds a byte array in a public field, storing the given reference as is.
 */
package app.data;

public class ByteBlock {
    public byte[] data;

    public ByteBlock(byte[] bytes) {
        this.data = bytes;
    }
}
