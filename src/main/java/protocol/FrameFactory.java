package protocol;

import app.cardlink.CommonUtils;
import protocol.frame.Frame;

/**
 * Turns the body of a card link packet into its frame; the first byte picks the frame kind.
 */
public class FrameFactory {
    public static Frame create(byte[] data) {
        return CommonUtils.createPacket(data);
    }
}
