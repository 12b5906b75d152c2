/*
 * Base for protocol frames: raw holds the received bytes, and build fills out with the reply.
 */
package protocol.frame;

public abstract class Frame {
    public int mode = 1;
    public byte[] raw;
    public byte[] out;

    public Frame(byte[] raw) {
        this.raw = raw;
    }

    public int getLength() {
        return (raw[3] & 0xff) << 8 | (raw[2] & 0xff);
    }

    public abstract void build(byte[] payload);
}
