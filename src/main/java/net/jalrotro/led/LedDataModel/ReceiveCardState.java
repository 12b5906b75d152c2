/*
 * Decodes a receive card's status block of at least 114 bytes into counters, clock, version, date,
 * ID and lock fields. Init reads fixed byte offsets, with the counters stored little-endian. A
 * null or too-short block leaves every field unchanged. ToUInt32 is a big-endian helper used for
 * the card number.
 */
package net.jalrotro.led.LedDataModel;

import app.text.TextBuilder;

import app.log.ByteFormatter;

import java.util.Arrays;

public class ReceiveCardState extends GsonHelper {

    public int     CrcErrorNum;          // Crc校验错误数
    public int     PacketNum;            // 接收数据包数
    public int     LengthErrorNum;       // 数据错误数
    public int     AddrErrorNum;         // 地址错误数
    public String  Phy0Clock;            // PHY时钟
    public String  Phy1Clock;            // PHY时钟
    public String  AppVersion;           // 程序版本号
    public String  RxcType;              // 网卡类型
    public String  AppDate;              // 程序日期(ymd);
    public String  ExpectedCrc;          // 期望CRC
    public String  ReadCrc;              // 读取CRC
    public String  RxcID;                // 接收卡唯一编号
    public String  AppDateDec;           // 程序日期，十进制(Ymd)
    public int     PllResetNum;          // PLL重启次数
    public int     PhyResetNum;          // PHY重启次数
    public boolean LockEnabled; // Lock使能
    public boolean LockWorking; // 等待解除锁定状态

    public void Init(byte[] data) {
        // Index 113 is the last byte read, so 114 bytes is the minimum. A null or shorter block
        // returns without touching any field, so values from an earlier call remain.
        if (data == null || data.length <= 113)
            return;

        // Little-endian 16-bit count: bytes 0x34, 0x12 give 0x1234 = 4660.
        CrcErrorNum = (((data[0] & 0xff) << 0) + ((data[1] & 0xff) << 8));
        // Little-endian 32-bit count; a last byte of 0x80 or more makes the int negative.
        PacketNum = (((data[2] & 0xff) << 0) + ((data[3] & 0xff) << 8) + ((data[4] & 0xff) << 16) + ((data[5] & 0xff) << 24));
        LengthErrorNum = data[6] & 0xff;
        AddrErrorNum = data[7] & 0xff;

        Phy0Clock = GetPhyClock(data[48]);
        Phy1Clock = GetPhyClock(data[49]);
        // Builds the version from bytes 64–71: two raw characters, a letter and digits, an
        // underscore, then a character, two digit groups and a letter.
        AppVersion = TextBuilder.start("").append((char) data[64]).append((char) data[65]).append(ByteFormatter.formatLetter(data[66])).append(ByteFormatter.formatDigits(data[67])).append("_").append((char) data[68]).append(ByteFormatter.formatDigits(data[69])).append(ByteFormatter.formatDigits(data[70])).append(ByteFormatter.formatLetter(data[71])).toString();
        // Repeats the first two characters of AppVersion.
        RxcType = TextBuilder.start("").append((char) data[64]).append((char) data[65]).toString();
        AppDate = TextBuilder.start("").append(ByteFormatter.formatDigits(data[72])).append(".").append(ByteFormatter.formatDigits(data[73])).append(".").append(ByteFormatter.formatDigits(data[74])).append(" ").append(ByteFormatter.formatDigits(data[75])).append(":00").toString();
        ExpectedCrc = String.format("", data[76], data[77], data[78], data[79]);
        ReadCrc = String.format("", data[80], data[81], data[82], data[83]);

        // 编号字节全为0xff时视为无效
        if (Arrays.equals(Arrays.copyOfRange(data, 88, 92), new byte[]{(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff})) {
            RxcID = "";
        } else {
            RxcID = String.format("", data[84], data[85], data[86], data[87], ToUInt32(data, 88));
        }

        AppDateDec = String.format("", data[72], data[73], data[74], data[75]);
        // Unsigned single bytes, so these counts range 0–255.
        PllResetNum = data[98] & 0xff;
        PhyResetNum = data[99] & 0xff;
        // Only the exact value 1 counts as true; any other byte reads as false.
        LockEnabled = data[112] == 1;
        LockWorking = data[113] == 1;
    }

    public static String GetPhyClock(byte b) {
        switch (b) {
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            default:
                return "";
        }
    }

    /**
     * Big-endian unsigned read of four bytes starting at index. Masking the first byte with 0xffL
     * keeps the result positive: 0x80 0x00 0x00 0x01 gives 2147483649, not a negative int. Throws
     * if fewer than four bytes follow index.
     */
    public static long ToUInt32(byte[] data, int index) {
        return ((data[index] & 0xffL) << 24 | (data[index + 1] & 0xff) << 16 | (data[index + 2] & 0xff) << 8 | (data[index + 3] & 0xff));
    }
}
