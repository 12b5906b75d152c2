/*
 * Decodes a send card's status block into model, version, date, video, DDR3 and per-port readback
 * fields, and formats version and date strings from the stored bytes. Create copies bytes 0–11 as
 * they are and reads everything else as big-endian 32-bit words through getInt. Ports 0–3 sit in
 * the first 256 bytes. Ports 4–15 are read only from longer blocks, four ports to each further
 * 256-byte block. PxSendBusy checks only ports 0–3.
 */
package net.jalrotro.led.LedDataModel;

import app.text.TextBuilder;

import app.log.ByteFormatter;

// 发送卡状态信息
public class SendCardState extends GsonHelper {
    // 卡型号
    public byte    MainFunction;
    /**
     * The four model bytes are kept raw; AppVersion prints them as two characters, a letter and
     * digits.
     */
    public byte    SubFunction;
    public byte    MainSolution;
    public byte    SubSolution;

    // 程序版本
    public byte AppType;         // 程序类别
    public byte MainVersion;     // 主版本号
    public byte SubVersion;      // 副版本号
    public byte MiniVersion;     // 小版本号

    // 程序日期
    public byte Year;
    /**
     * Year to Hour are raw bytes 8–11 and are only formatted in AppDate and AppDateDec.
     */
    public byte Month;
    public byte Day;
    public byte Hour;

    // 视频源信息
    public boolean  VideoActive;       // 视频源存在标志
    /**
     * Width, height and frame rate are whole 32-bit words, so 1920 arrives as bytes 00 00 07 80.
     */
    public int      VideoWidth;        // 视频宽度
    public int      VideoHeight;       // 视频高度
    public int      VideoFps;          // 视频帧率
    public boolean  Ddr3C1Done;
    public boolean  Ddr3C3Done;
    public boolean  Ddr3Error;         // DDR3状态

    /**
     * Each port has four consecutive words: flag, CRC error, length and busy. Ports 0–3 start at
     * offset 48 and step by 16.
     */
    public boolean  P0BackFlag;        // 0口回读标志
    public boolean  P0BackCrcError;    // 0口回读CRC校验失败
    public int      P0BackLength;      // 0口当前回读长度
    public boolean  P0SendBusy;        // 0口数据发送标志

    public boolean  P1BackFlag;        // 1口回读标志
    public boolean  P1BackCrcError;    // 1口回读CRC校验失败
    public int      P1BackLength;      // 1口当前回读长度
    public boolean  P1SendBusy;        // 1口数据发送标志

    public boolean  P2BackFlag;        // 2口回读标志
    public boolean  P2BackCrcError;    // 2口回读CRC校验失败
    public int      P2BackLength;      // 2口当前回读长度
    public boolean  P2SendBusy;        // 2口数据发送标志

    public boolean  P3BackFlag;        // 3口回读标志
    public boolean  P3BackCrcError;    // 3口回读CRC校验失败
    public int      P3BackLength;      // 3口当前回读长度
    public boolean  P3SendBusy;        // 3口数据发送标志

    public boolean  P4BackFlag;        // 4口回读标志
    public boolean  P4BackCrcError;    // 4口回读CRC校验失败
    public int      P4BackLength;      // 4口当前回读长度
    public boolean  P4SendBusy;        // 4口数据发送标志

    public boolean  P5BackFlag;        // 5口回读标志
    public boolean  P5BackCrcError;    // 5口回读CRC校验失败
    public int      P5BackLength;      // 5口当前回读长度
    public boolean  P5SendBusy;        // 5口数据发送标志

    public boolean  P6BackFlag;        // 6口回读标志
    public boolean  P6BackCrcError;    // 6口回读CRC校验失败
    public int      P6BackLength;      // 6口当前回读长度
    public boolean  P6SendBusy;        // 6口数据发送标志

    public boolean  P7BackFlag;        // 7口回读标志
    public boolean  P7BackCrcError;    // 7口回读CRC校验失败
    public int      P7BackLength;      // 7口当前回读长度
    public boolean  P7SendBusy;        // 7口数据发送标志

    /**
     * Ports 4–15 stay false and 0 unless Create receives more than 256 bytes.
     */
    public boolean  P8BackFlag;        // 8口回读标志
    public boolean  P8BackCrcError;    // 8口回读CRC校验失败
    public int      P8BackLength;      // 8口当前回读长度
    public boolean  P8SendBusy;        // 8口数据发送标志

    public boolean  P9BackFlag;        // 9口回读标志
    public boolean  P9BackCrcError;    // 9口回读CRC校验失败
    public int      P9BackLength;      // 9口当前回读长度
    public boolean  P9SendBusy;        // 9口数据发送标志

    public boolean  P10BackFlag;       // 10口回读标志
    public boolean  P10BackCrcError;   // 10口回读CRC校验失败
    public int      P10BackLength;     // 10口当前回读长度
    public boolean  P10SendBusy;       // 10口数据发送标志

    public boolean  P11BackFlag;       // 11口回读标志
    public boolean  P11BackCrcError;   // 11口回读CRC校验失败
    public int      P11BackLength;     // 11口当前回读长度
    public boolean  P11SendBusy;       // 11口数据发送标志

    public boolean  P12BackFlag;       // 12口回读标志
    public boolean  P12BackCrcError;   // 12口回读CRC校验失败
    public int      P12BackLength;     // 12口当前回读长度
    public boolean  P12SendBusy;       // 12口数据发送标志

    public boolean  P13BackFlag;       // 13口回读标志
    public boolean  P13BackCrcError;   // 13口回读CRC校验失败
    public int      P13BackLength;     // 13口当前回读长度
    public boolean  P13SendBusy;       // 13口数据发送标志

    public boolean  P14BackFlag;       // 14口回读标志
    public boolean  P14BackCrcError;   // 14口回读CRC校验失败
    public int      P14BackLength;     // 14口当前回读长度
    public boolean  P14SendBusy;       // 14口数据发送标志

    public boolean  P15BackFlag;       // 15口回读标志
    public boolean  P15BackCrcError;   // 15口回读CRC校验失败
    public int      P15BackLength;     // 15口当前回读长度
    public boolean  P15SendBusy;       // 15口数据发送标志

    public static SendCardState Create(byte[] data) {
        SendCardState info = new SendCardState();

        // Null or fewer than 256 bytes returns an object with every field at its default, with no
        // partial decode.
        if (data == null || data.length < 256)
            return info;

        info.MainFunction = data[0];
        info.SubFunction = data[1];
        info.MainSolution = data[2];
        info.SubSolution = data[3];

        info.AppType = data[4];
        info.MainVersion = data[5];
        info.SubVersion = data[6];
        info.MiniVersion = data[7];

        info.Year = data[8];
        info.Month = data[9];
        info.Day = data[10];
        info.Hour = data[11];

        // Each flag is true only when its word equals exactly 1; any other value, including other
        // nonzero values, reads as false.
        info.VideoActive = getInt(data, 16) == 1;
        info.VideoWidth = getInt(data, 20);
        info.VideoHeight = getInt(data, 24);
        info.VideoFps = getInt(data, 28);

        info.Ddr3C1Done = getInt(data, 32) == 1;
        info.Ddr3C3Done = getInt(data, 36) == 1;
        info.Ddr3Error = getInt(data, 40) == 1;

        // Port 0 block: offsets 48, 52, 56 and 60 hold flag, CRC error, length and busy.
        info.P0BackFlag = getInt(data, 48) == 1;
        info.P0BackCrcError = getInt(data, 52) == 1;
        info.P0BackLength = getInt(data, 56);
        info.P0SendBusy = getInt(data, 60) == 1;

        info.P1BackFlag = getInt(data, 64) == 1;
        info.P1BackCrcError = getInt(data, 68) == 1;
        info.P1BackLength = getInt(data, 72);
        info.P1SendBusy = getInt(data, 76) == 1;

        info.P2BackFlag = getInt(data, 80) == 1;
        info.P2BackCrcError = getInt(data, 84) == 1;
        info.P2BackLength = getInt(data, 88);
        info.P2SendBusy = getInt(data, 92) == 1;

        info.P3BackFlag = getInt(data, 96) == 1;
        info.P3BackCrcError = getInt(data, 100) == 1;
        info.P3BackLength = getInt(data, 104);
        info.P3SendBusy = getInt(data, 108) == 1;

        // For port p above 3 the base offset is 256 × (p / 4) + 48 + 16 × (p % 4); port 9 gives
        // 512 + 48 + 16 = 576, its flag offset below. getInt returns 0 past the end, so a 300-byte
        // block passes this test yet leaves every later port at false or 0.
        if (data.length > 256) {
            info.P4BackFlag = getInt(data, 304) == 1;
            info.P4BackCrcError = getInt(data, 308) == 1;
            info.P4BackLength = getInt(data, 312);
            info.P4SendBusy = getInt(data, 316) == 1;

            info.P5BackFlag = getInt(data, 320) == 1;
            info.P5BackCrcError = getInt(data, 324) == 1;
            info.P5BackLength = getInt(data, 328);
            info.P5SendBusy = getInt(data, 332) == 1;

            info.P6BackFlag = getInt(data, 336) == 1;
            info.P6BackCrcError = getInt(data, 340) == 1;
            info.P6BackLength = getInt(data, 344);
            info.P6SendBusy = getInt(data, 348) == 1;

            info.P7BackFlag = getInt(data, 352) == 1;
            info.P7BackCrcError = getInt(data, 356) == 1;
            info.P7BackLength = getInt(data, 360);
            info.P7SendBusy = getInt(data, 364) == 1;

            // Ports 8–11 start at 560 = 512 + 48.
            info.P8BackFlag = getInt(data, 560) == 1;
            info.P8BackCrcError = getInt(data, 564) == 1;
            info.P8BackLength = getInt(data, 568);
            info.P8SendBusy = getInt(data, 572) == 1;

            info.P9BackFlag = getInt(data, 576) == 1;
            info.P9BackCrcError = getInt(data, 580) == 1;
            info.P9BackLength = getInt(data, 584);
            info.P9SendBusy = getInt(data, 588) == 1;

            info.P10BackFlag = getInt(data, 592) == 1;
            info.P10BackCrcError = getInt(data, 596) == 1;
            info.P10BackLength = getInt(data, 600);
            info.P10SendBusy = getInt(data, 604) == 1;

            info.P11BackFlag = getInt(data, 608) == 1;
            info.P11BackCrcError = getInt(data, 612) == 1;
            info.P11BackLength = getInt(data, 616);
            info.P11SendBusy = getInt(data, 620) == 1;

            // Ports 12–15 start at 816 = 768 + 48; the last word read ends at byte 880.
            info.P12BackFlag = getInt(data, 816) == 1;
            info.P12BackCrcError = getInt(data, 820) == 1;
            info.P12BackLength = getInt(data, 824);
            info.P12SendBusy = getInt(data, 828) == 1;

            info.P13BackFlag = getInt(data, 832) == 1;
            info.P13BackCrcError = getInt(data, 836) == 1;
            info.P13BackLength = getInt(data, 840);
            info.P13SendBusy = getInt(data, 844) == 1;

            info.P14BackFlag = getInt(data, 848) == 1;
            info.P14BackCrcError = getInt(data, 852) == 1;
            info.P14BackLength = getInt(data, 856);
            info.P14SendBusy = getInt(data, 860) == 1;

            info.P15BackFlag = getInt(data, 864) == 1;
            info.P15BackCrcError = getInt(data, 868) == 1;
            info.P15BackLength = getInt(data, 872);
            info.P15SendBusy = getInt(data, 876) == 1;
        }

        return info;
    }

    /**
     * Big-endian: each step shifts the value left one byte and ORs in the next, so 00 00 07 80
     * gives 1920, and a first byte of 0x80 or more gives a negative int. Returns 0 for a null
     * array or when fewer than four bytes remain at offset; this is how short blocks leave
     * Create's later fields at zero.
     */
    public static int getInt(byte[] data, int offset) {
        if (data == null || offset + 4 > data.length)
            return 0;

        int val = 0;
        val = (val << 8) | (data[offset + 0] & 0xFF);
        val = (val << 8) | (data[offset + 1] & 0xFF);
        val = (val << 8) | (data[offset + 2] & 0xFF);
        val = (val << 8) | (data[offset + 3] & 0xFF);

        return val;
    }

    /**
     * Same layout as ReceiveCardState's date: the four date bytes as digits, joined by dots and a
     * space, followed by ':00'.
     */
    public String AppDate() {
        return TextBuilder.start("").append(ByteFormatter.formatDigits(Year)).append(".").append(ByteFormatter.formatDigits(Month)).append(".").append(ByteFormatter.formatDigits(Day)).append(" ").append(ByteFormatter.formatDigits(Hour)).append(":00").toString();
    }

    public String AppDateDec() {
        return String.format(""
                , Year, Month, Day, Hour);
    }

    /**
     * Prints the model bytes as two characters, a letter and digits, then an underscore, AppType
     * as a character, MainVersion as digits, and SubVersion and MiniVersion as letters.
     */
    public String AppVersion() {
        return TextBuilder.start("").append((char) MainFunction).append((char) SubFunction).append(ByteFormatter.formatLetter(MainSolution)).append(ByteFormatter.formatDigits(SubSolution)).append("_").append((char) AppType).append(ByteFormatter.formatDigits(MainVersion)).append(ByteFormatter.formatLetter(SubVersion)).append(ByteFormatter.formatLetter(MiniVersion)).toString();
    }

    public String AppVersionDec() {
        // Shorter form: both solution bytes appear as digits, and the version part stops after
        // MainVersion.
        return (char) MainFunction + "" + (char) SubFunction + ByteFormatter.formatDigits(MainSolution) + ByteFormatter.formatDigits(SubSolution) + "_" + (char) AppType + ByteFormatter.formatDigits(MainVersion);
    }

    public boolean PxSendBusy() {
        // Only ports 0–3 count; ports 4–15 are not checked even when decoded.
        return P0SendBusy || P1SendBusy || P2SendBusy || P3SendBusy;
    }
}
