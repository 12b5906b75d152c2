/*
 * A PagedFrame that also carries a spare 319-byte buffer, one page packet in size.
 */
package protocol.frame;

public class BlockFrame extends PagedFrame {
    public byte[] buffer = new byte[319];

    public BlockFrame(byte[] raw) {
        super(raw);
    }
}
