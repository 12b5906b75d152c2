/*
 * Groups the shared enums and small holder classes for the LED model. These are one-byte packet
 * type codes; numeric codes for display state, pattern, colour and setup step; and plain holders
 * for position, address with data, and pipe packets.
 */
package net.jalrotro.led.LedDataModel;

public class Type {

    // 控制用数据包类型
    public enum PacketType {
        // 基础
        Processor((byte)0x01),   // 主芯片
        RxcInfo((byte)0x20),     // 接收卡信息
        WriteTxc((byte)0x21),    // Flash(USB)写指令
        ReadTxc((byte)0x22),     // Flash(USB)读指令
        SaveTxc((byte)0x25),     // Flash(USB)保存
        EraseTxcFlash((byte)0x26), // Flash(USB)擦除
        WriteTxcFlash((byte)0x27), // Flash(USB)写Flash
        ReadTxcFlash((byte)0x28),  // Flash(USB)读Flash

        // 传输。
        WriteRxc((byte)0x61),    // Flash(USB|Net)写指令
        ReadRxc((byte)0x62),     // Flash(USB|Net)读指令
        WriteMulti((byte)0x63),  // Flash(USB|Net)写指令(多端)
        ReadMulti((byte)0x64);   // Flash(USB|Net)读指令(多端)


        /**
         * Each constant carries its one-byte code, so ReadRxc is 0x62; getCode returns the same
         * value.
         */
        public byte code;

        PacketType(byte code){
            this.code=code;
        }

        public byte getCode() {
            return code;
        }
    }

    // 管道数据包类型
    public static class PipePacket{
        /**
         * The fields are set independently; len is not derived from data.
         */
        public int len;
        public byte type;
        public byte tag;
        public byte[] data;
    }

    // 显示状态
    public enum DispState{
        NORMAL(0),  // 正常状态
        LOCK(1),    // 锁定
        BLACK(2);  // 黑屏

        /**
         * Codes 0–2 follow declaration order, so code and ordinal() agree here.
         */
        public int code;
        DispState(int code){
            this.code=code;
        }
        public int getCode() {
            return code;
        }
    }

    // 模式
    public enum PatternMode {
        /**
         * NONE at 0 and DONE at 5 bound the four pattern codes 1–4.
         */
        NONE(0),
        SOLID(1),  // 实心
        LINE(2),   // 线
        COL(3),    // 列
        ROW(4),    // 行
        DONE(5);

        public int code;
        PatternMode(int code){
            this.code=code;
        }
        public int getCode() {
            return code;
        }
    }

    // 智能设置颜色
    public enum IntelligentColor {
        Red(0),   // 红
        Green(1),  // 绿
        Blue(2),   // 蓝
        Black(3);   // 灭

        public int code;
        IntelligentColor(int code){
            this.code=code;
        }
        public int getCode() {
            return code;
        }
    }


    // 智能设置各步骤

    public enum IntelligentStep{
        /**
         * Step codes are numbered 0–7 in declaration order, with Done last at 7.
         */
        BasicSetting(0),  // 指基本设置
        DataPolarity(1),
        OePolarity(2),
        ScanLine(3),
        ColorMapping(4),
        ColumnInfo(5),
        RowInfo(6),
        Done(7);


        public int code;
        IntelligentStep(int code){
            this.code=code;
        }
        public int getCode() {
            return code;
        }
    }


    // 模组扫描方向结构
    public enum ModuleDirection {
        /**
         * This enum and the ones below it have no explicit codes and carry only ordinal(), so
         * reordering their constants changes any value derived from it.
         */
        LeftToRight,
        RightToLeft,
        TopToBottom,
        BottomToUp
    }

    // 模组位置
    public static class LedPos{
        public int X; // 独屏/箱体内 模组位置
        public int Y; // 独屏/箱体内 模组位置

        public LedPos(){
            X = 0;
            Y = 0;
        }

        public LedPos(int x ,int y){
            X = x;
            Y = y;
        }

        /**
         * Copies X and Y from another position; a null argument throws NullPointerException.
         */
        public LedPos(LedPos ledPos){
            X = ledPos.X;
            Y = ledPos.Y;
        }
    }

    // 地址与数据
    public static class DataModel{
        /**
         * Pairs an address with the bytes that belong to it.
         */
        public int addr;
        public byte[] data;
    }

    // 模组类型
    public enum ModuleType{
        normal,
        serial,
        irregular
    }


    // Flash容量
    public enum FlashType{
        card_none,
        card_normal,
        card_32M_2,
        card_64M_1,
        card_64M_2,
        card_128M_1,
        card_128M_1_1,
        card_64M_3,
        card_H7s_ddr3,
        card_H8s_64M_6
    }


    // RXC ADDR OPERATOR
    public enum RXC_ADDR_OPERATOR
    {
        operator_config,
        operator_callbackex,
        operator_callbackirr,
        operator_callback_factory
    }
}
