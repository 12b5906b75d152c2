/*
 * Holds a byte array in a public field, storing the given reference as is.
 */
package app.data;

public class BytePayload {
    public byte[] data;

    public BytePayload(byte[] bytes) {
        this.data = bytes;
    }
}
