/*
 * Holds one display mapping entry and packs it into a 16-bit word; Clone copies all six fields
 * into a new instance.
 */
package net.jalrotro.led.LedDataModel;

// 显示效果映射表
public class cxy_display_table {
    public byte   port_sel;   // 端口序号。BIT0-BIT4
    public byte   ram_sel;    // 效果序号 0-15。BIT5-BIT8
    public byte   reg_sel;    // BIT9-BIT10
    public byte   transfer;   // 连续传输触发标志。BIT11
    public byte   port_end;   // 该映射表结束位。BIT12
    public byte   reserve;    // 保留。BIT13-BIT15

    // 克隆
    public cxy_display_table Clone() {
        cxy_display_table res = new cxy_display_table();
        res.port_sel = port_sel;
        res.ram_sel = ram_sel;
        res.reg_sel = reg_sel;
        res.transfer = transfer;
        res.port_end = port_end;
        res.reserve = reserve;
        return res;
    }

    /**
     * Masks each field to its width and shifts it into place (bits 0–4, 5–8, 9–10, 11, 12 and
     * 13–15), dropping any extra high bits. Port_sel 3, ram_sel 2 and port_end 1 give 3 + 64 +
     * 4096 = 4163 (0x1043). A reserve of 4 or more sets bit 15 and makes the short negative.
     */
    public short GetData(){
        return (short) (
                (port_sel & 0x1f) |
                        ((ram_sel & 0xf) << 5) |
                        ((reg_sel & 0x03) << 9) |
                        ((transfer & 0x01) << 11) |
                        ((port_end & 0x01) << 12) |
                        ((reserve & 0x07) << 13)
        );
    }
}
