package net.jalrotro.led.LedDataModel;

import led.sort.ByteUtils;

/**
 * The sending card's configuration block at 0xAB0000, as ReceiveCardController reads and writes
 * its parts: the output region at 0x0100 (x, y, width, height; 4 bytes each, high byte first),
 * the display state at 0x1137 (0 normal, 0x04 lock, 0x08 black), contrast at 0x113A and
 * brightness at 0x113B. A new config is the full-HD region at 0,0 in normal state at full
 * brightness and contrast.
 */
public class SendCardConfig extends GsonHelper {
    public static final int REGION_OFFSET = 0x0100;
    public static final int DISP_STATE_OFFSET = 0x1137;
    public static final int CONTRAST_OFFSET = 0x113A;
    public static final int BRIGHTNESS_OFFSET = 0x113B;
    public static final int SIZE = 0x1200;

    public int RegionX = 0;
    public int RegionY = 0;
    public int RegionWidth = 1920;
    public int RegionHeight = 1080;
    public byte DispState = 0;
    public byte Contrast = (byte) 0xFF;
    public byte Brightness = (byte) 0xFF;

    public byte[] ToBytes() {
        byte[] data = new byte[SIZE];
        int offset = ByteUtils.writeInt(data, REGION_OFFSET, RegionX);
        offset = ByteUtils.writeInt(data, offset, RegionY);
        offset = ByteUtils.writeInt(data, offset, RegionWidth);
        ByteUtils.writeInt(data, offset, RegionHeight);
        data[DISP_STATE_OFFSET] = DispState;
        data[CONTRAST_OFFSET] = Contrast;
        data[BRIGHTNESS_OFFSET] = Brightness;
        return data;
    }
}
