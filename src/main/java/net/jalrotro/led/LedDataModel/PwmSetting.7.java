package net.jalrotro.led.LedDataModel;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds per-chip parameter blocks from the named integers in Data. Each getDataFor method places
 * a value at a fixed offset and width in a byte array, and any byte no call writes stays zero.
 */
public class PwmSetting extends GsonHelper {


    /**
     * PortR and PortG choose which of the three register slots (0, 1 or 2) take the R and G
     * registers. B takes every slot that neither of them claims.
     */
    public byte PortG;
    public byte PortR;

    /**
     * Keys are the field names passed to fillData and GetVal. The SM16399 builder also writes into
     * this map.
     */
    public Map<String, Integer> Data = new HashMap<>();


    /**
     * The layout is 8 header bytes, then three 6-byte slots at 8, 14 and 20 holding Reg1..Reg3 of
     * one port each, then RegNum at 26.
     */
    private byte[] getDataForSM16169S() {
        byte[] data = new byte[256];

        fillData(data, "InitDelay", 0, 2);
        fillData(data, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(data, "GclkGroup", 4, 1);
        fillData(data, "ClkNum", 5, 2);
        fillData(data, "ChipNum", 7, 1);
        fillData(data, "RegNum", 26, 1);

        // PortR is tested before PortG, so if both equal the same slot, R wins it. If PortR=0 and
        // PortG=1, for example, slot 0 is R, slot 1 is G and slot 2 is B. If neither matches a
        // slot, B fills it, so B can appear in more than one slot.
        if (PortR == 0) {
            fillData(data, "PortRReg1", 8, 2);
            fillData(data, "PortRReg2", 10, 2);
            fillData(data, "PortRReg3", 12, 2);
        } else if (PortG == 0) {
            fillData(data, "PortGReg1", 8, 2);
            fillData(data, "PortGReg2", 10, 2);
            fillData(data, "PortGReg3", 12, 2);
        } else {
            fillData(data, "PortBReg1", 8, 2);
            fillData(data, "PortBReg2", 10, 2);
            fillData(data, "PortBReg3", 12, 2);
        }

        // This is the same selection as slot 0, for slot 1.
        if (PortR == 1) {
            fillData(data, "PortRReg1", 14, 2);
            fillData(data, "PortRReg2", 16, 2);
            fillData(data, "PortRReg3", 18, 2);
        } else if (PortG == 1) {
            fillData(data, "PortGReg1", 14, 2);
            fillData(data, "PortGReg2", 16, 2);
            fillData(data, "PortGReg3", 18, 2);
        } else {
            fillData(data, "PortBReg1", 14, 2);
            fillData(data, "PortBReg2", 16, 2);
            fillData(data, "PortBReg3", 18, 2);
        }

        // This is the same selection as slot 0, for slot 2. The slot ends at byte 25, just before
        // RegNum.
        if (PortR == 2) {
            fillData(data, "PortRReg1", 20, 2);
            fillData(data, "PortRReg2", 22, 2);
            fillData(data, "PortRReg3", 24, 2);
        } else if (PortG == 2) {
            fillData(data, "PortGReg1", 20, 2);
            fillData(data, "PortGReg2", 22, 2);
            fillData(data, "PortGReg3", 24, 2);
        } else {
            fillData(data, "PortBReg1", 20, 2);
            fillData(data, "PortBReg2", 22, 2);
            fillData(data, "PortBReg3", 24, 2);
        }
        // This runs after the port slots, so anything it writes over bytes 8..25 replaces the
        // register values.
        fillDataForAFrameWorkNEW(data);
        return data;
    }

    /**
     * This starts from the dual-latch layout. The fills below overwrite bytes 49, 50 and 89 of
     * that layout.
     */
    private byte[] getDataForSM16207S() {
        byte[] data = getDataForDualLatch();
        fillData(data, "ScanBit", 49, 1);
        fillData(data, "CycleMult1", 50, 1);
        fillData(data, "cfg_reg_bit_num", 89, 1);
        return data;
    }

    /**
     * This produces the same bytes as the SM16207S builder. Keep the two in step if either
     * changes.
     */
    private byte[] getDataForSM16227S() {
        byte[] data = getDataForDualLatch();
        fillData(data, "ScanBit", 49, 1);
        fillData(data, "CycleMult1", 50, 1);
        fillData(data, "cfg_reg_bit_num", 89, 1);
        return data;
    }

    /**
     * The fixed byte at 24 and the fills below all run after the dual-latch layout, so they take
     * precedence over whatever it put at those offsets.
     */
    private byte[] getDataForSM16237S() {
        byte[] data = getDataForDualLatch();
        data[24] = 4;
        fillData(data, "ODLevel", 25, 1);
        fillData(data, "ScanBit", 49, 1);
        fillData(data, "CycleMult1", 50, 1);

        // bit 15 of the first R-port register
        data[80] = (byte) getBit(GetVal("PortRReg1"), 15);

        fillData(data, "Start_od_reg", 83, 1);
        fillData(data, "Stop_od_reg", 84, 1);
        fillData(data, "Start_od_delay", 85, 2);
        fillData(data, "Stop_od_delay", 87, 2);
        fillData(data, "cfg_reg_bit_num", 89, 1);
        fillData(data, "Bit3Load", 90, 1);
        return data;
    }

    /**
     * Each slot here is 8 bytes (Reg1..Reg4), at 8, 16 and 24. The last slot ends at byte 31.
     */
    private byte[] getDataForSM16259S() {
        byte[] data = new byte[256];

        fillData(data, "InitDelay", 0, 2);
        fillData(data, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(data, "GclkGroup", 4, 1);
        fillData(data, "ClkNum", 5, 2);
        fillData(data, "ChipNum", 7, 1);

        // R takes priority over G for a shared slot, and B fills unclaimed slots, just as in the
        // SM16169S builder.
        if (PortR == 0) {
            fillData(data, "PortRReg1", 8, 2);
            fillData(data, "PortRReg2", 10, 2);
            fillData(data, "PortRReg3", 12, 2);
            fillData(data, "PortRReg4", 14, 2);
        } else if (PortG == 0) {
            fillData(data, "PortGReg1", 8, 2);
            fillData(data, "PortGReg2", 10, 2);
            fillData(data, "PortGReg3", 12, 2);
            fillData(data, "PortGReg4", 14, 2);
        } else {
            fillData(data, "PortBReg1", 8, 2);
            fillData(data, "PortBReg2", 10, 2);
            fillData(data, "PortBReg3", 12, 2);
            fillData(data, "PortBReg4", 14, 2);
        }


        if (PortR == 1) {
            fillData(data, "PortRReg1", 16, 2);
            fillData(data, "PortRReg2", 18, 2);
            fillData(data, "PortRReg3", 20, 2);
            fillData(data, "PortRReg4", 22, 2);
        } else if (PortG == 1) {
            fillData(data, "PortGReg1", 16, 2);
            fillData(data, "PortGReg2", 18, 2);
            fillData(data, "PortGReg3", 20, 2);
            fillData(data, "PortGReg4", 22, 2);
        } else {
            fillData(data, "PortBReg1", 16, 2);
            fillData(data, "PortBReg2", 18, 2);
            fillData(data, "PortBReg3", 20, 2);
            fillData(data, "PortBReg4", 22, 2);
        }

        if (PortR == 2) {
            fillData(data, "PortRReg1", 24, 2);
            fillData(data, "PortRReg2", 26, 2);
            fillData(data, "PortRReg3", 28, 2);
            fillData(data, "PortRReg4", 30, 2);
        } else if (PortG == 2) {
            fillData(data, "PortGReg1", 24, 2);
            fillData(data, "PortGReg2", 26, 2);
            fillData(data, "PortGReg3", 28, 2);
            fillData(data, "PortGReg4", 30, 2);
        } else {
            fillData(data, "PortBReg1", 24, 2);
            fillData(data, "PortBReg2", 26, 2);
            fillData(data, "PortBReg3", 28, 2);
            fillData(data, "PortBReg4", 30, 2);
        }
        fillDataForAFrameWorkNEW(data);
        // This is written after fillDataForAFrameWorkNEW, so if that call also sets byte 127, this
        // value wins.
        fillData(data, "cfg_other_para_num", 127, 1);
        return data;
    }

    /**
     * This uses a 2048-byte block with two groups, one at offsets 0..30 and one at 80..126. Bytes
     * 16..27 and 31..79 stay zero.
     */
    private byte[] getDataForSM16389() {
        byte[] data = new byte[2048];
        fillData(data, "ChipNum", 0, 1);
        fillData(data, "RegNum", 1, 1);
        fillData(data, "GroupNum", 2, 1);
        fillData(data, "ClockNum", 3, 2);
        fillData(data, "LineDelay", "LineDelayAdj", 5, 2);
        fillData(data, "FrameTime", 7, 3);
        fillData(data, "ReadAddr", 10, 1);
        fillData(data, "Reset", 11, 1);
        fillData(data, "OpenDetect", 12, 1);
        fillData(data, "DclkRem", 13, 3);
        fillData(data, "LineTime", 28, 1);
        fillData(data, "LinePos", 29, 1);
        fillData(data, "RefreshDBManual", 30, 1);

        fillData(data, "InitDelay", 80, 2);
        fillData(data, "LineDelayBarch", 82, 2);
        // The second write to offsets 82..83 is the one that remains.
        fillData(data, "LineDelayBarch", "LineDelayAdj", 82, 2);
        // GroupNum is written a second time here, so bytes 2 and 84 carry the same value. ChipNum
        // is duplicated the same way at bytes 0 and 88.
        fillData(data, "GroupNum", 84, 1);
        fillData(data, "GclkNum", 85, 2);
        fillData(data, "InitGclk", 87, 1);
        fillData(data, "ChipNum", 88, 1);
        fillData(data, "od_level", 89, 1);
        fillData(data, "RegNumBrach", 90, 1);
        fillData(data, "en_op_load", 91, 1);
        fillData(data, "Vsync_Load", 92, 1);
        fillData(data, "PreAct_Load", 93, 1);
        fillData(data, "Start_OD_Load", 94, 1);
        fillData(data, "Stop_OD_Load", 95, 1);
        fillData(data, "Data_Load", 96, 1);

        fillData(data, "Mode", 97, 1);
        fillData(data, "LastHigh", 98, 1);
        fillData(data, "LastLow", 99, 2);
        fillData(data, "LastT1", 101, 1);
        fillData(data, "LatDesplay", 102, 1);
        fillData(data, "GradientsH", 103, 1);
        fillData(data, "GradientsL", 104, 1);
        fillData(data, "ResetTime", 105, 3);

        fillData(data, "t1", 108, 1);
        fillData(data, "t2", 109, 1);
        fillData(data, "t3", 110, 2);
        fillData(data, "t4", 112, 2);
        fillData(data, "t5", 114, 2);
        fillData(data, "t6", 116, 1);
        fillData(data, "open_detect_en", 117, 1);
        fillData(data, "reset_load", 118, 1);

        fillData(data, "reg_total_num", 119, 1);
        fillData(data, "Start_od_reg", 120, 1);
        fillData(data, "Stop_od_reg", 121, 1);
        fillData(data, "Start_od_delay", 122, 2);
        fillData(data, "Stop_od_delay", 124, 2);
        fillData(data, "cfg_reg_bit_num", 126, 1);
        return data;
    }

    /**
     * This has the same layout as SM16389, plus byte 127, which is derived from PortRReg19.
     */
    private byte[] getDataForSM16399() {
        byte[] data = new byte[2048];
        fillData(data, "ChipNum", 0, 1);
        fillData(data, "RegNum", 1, 1);
        fillData(data, "GroupNum", 2, 1);
        fillData(data, "ClockNum", 3, 2);
        fillData(data, "LineDelay", "LineDelayAdj", 5, 2);
        fillData(data, "FrameTime", 7, 3);
        fillData(data, "ReadAddr", 10, 1);
        fillData(data, "Reset", 11, 1);
        fillData(data, "OpenDetect", 12, 1);
        fillData(data, "DclkRem", 13, 3);
        fillData(data, "LineTime", 28, 1);
        fillData(data, "LinePos", 29, 1);
        fillData(data, "RefreshDBManual", 30, 1);

        fillData(data, "InitDelay", 80, 2);
        fillData(data, "LineDelayBarch", 82, 2);
        fillData(data, "LineDelayBarch", "LineDelayAdj", 82, 2);
        fillData(data, "GroupNum", 84, 1);
        fillData(data, "GclkNum", 85, 2);
        fillData(data, "InitGclk", 87, 1);
        fillData(data, "ChipNum", 88, 1);
        fillData(data, "od_level", 89, 1);
        fillData(data, "RegNumBrach", 90, 1);
        fillData(data, "en_op_load", 91, 1);
        fillData(data, "Vsync_Load", 92, 1);
        fillData(data, "PreAct_Load", 93, 1);
        fillData(data, "Start_OD_Load", 94, 1);
        fillData(data, "Stop_OD_Load", 95, 1);
        fillData(data, "Data_Load", 96, 1);

        fillData(data, "Mode", 97, 1);
        fillData(data, "LastHigh", 98, 1);
        fillData(data, "LastLow", 99, 2);
        fillData(data, "LastT1", 101, 1);
        fillData(data, "LatDesplay", 102, 1);
        fillData(data, "GradientsH", 103, 1);
        fillData(data, "GradientsL", 104, 1);
        fillData(data, "ResetTime", 105, 3);

        fillData(data, "t1", 108, 1);
        fillData(data, "t2", 109, 1);
        fillData(data, "t3", 110, 2);
        fillData(data, "t4", 112, 2);
        fillData(data, "t5", 114, 2);
        fillData(data, "t6", 116, 1);
        fillData(data, "open_detect_en", 117, 1);
        fillData(data, "reset_load", 118, 1);

        fillData(data, "reg_total_num", 119, 1);
        fillData(data, "Start_od_reg", 120, 1);
        fillData(data, "Stop_od_reg", 121, 1);
        fillData(data, "Start_od_delay", 122, 2);
        fillData(data, "Stop_od_delay", 124, 2);
        fillData(data, "cfg_reg_bit_num", 126, 1);


        // bit 3 of PortRReg19 is stored as cfg_other_para_num
        int cff_bit = GetVal("PortRReg19");
        // This put has to come before the fill, because fillData reads the value back from Data by
        // name. It also replaces any cfg_other_para_num already in the map, and the new value
        // remains after this method returns.
        Data.put("cfg_other_para_num", getBit(cff_bit, 3));
        fillData(data, "cfg_other_para_num", 127, 1);
        return data;
    }

    private byte[] getDataForSUM2017() {
        byte[] data = getDataForDualLatch();
        // 0x80 is outside the signed byte range, so the cast stores it as -128. The bit pattern
        // sent is still 1000 0000.
        data[24] = (byte) 0x80;
        return data;
    }

    private byte[] getDataForSUM2017T() {
        byte[] data = getDataForDualLatch();
        data[24] = (byte) 0x80;
        return data;
    }

    private byte[] getDataForSUM2017TD() {
        byte[] data = getDataForDualLatch();
        // This byte replaces the one from the dual-latch layout, as in SUM2017 but with 2 instead
        // of 0x80.
        data[24] = 2;
        fillData(data, "ScanBit", 49, 1);
        fillData(data, "CycleMult1", 50, 1);
        fillData(data, "cfg_reg_bit_num", 89, 1);
        return data;
    }

    /**
     * This layout has one 2-byte register per slot, at 8, 10 and 12.
     */
    private byte[] getDataForSUM2028() {
        byte[] data = new byte[256];

        fillData(data, "InitDelay", 0, 2);
        fillData(data, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(data, "GclkGroup", 4, 1);
        fillData(data, "ClkNum", 5, 2);
        fillData(data, "ChipNum", 7, 1);

        if (PortR == 0) {
            fillData(data, "PortRReg1", 8, 2);
        } else if (PortG == 0) {
            fillData(data, "PortGReg1", 8, 2);
        } else {
            fillData(data, "PortBReg1", 8, 2);
        }

        if (PortR == 1) {
            fillData(data, "PortRReg1", 10, 2);
        } else if (PortG == 1) {
            fillData(data, "PortGReg1", 10, 2);
        } else {
            fillData(data, "PortBReg1", 10, 2);
        }

        if (PortR == 2) {
            fillData(data, "PortRReg1", 12, 2);
        } else if (PortG == 2) {
            fillData(data, "PortGReg1", 12, 2);
        } else {
            fillData(data, "PortBReg1", 12, 2);
        }

        fillDataForAFrameWorkNEW(data);
        // display_delay spans bytes 128..130. It is written last, so it overrides anything
        // fillDataForAFrameWorkNEW placed there.
        fillData(data, "display_delay", 128, 3);
        return data;
    }

    /**
     * Slots sit 6 bytes apart (8, 14, 20) but hold only Reg1 and Reg2. Bytes 12..13, 18..19 and
     * 24..25 therefore stay zero.
     */
    private byte[] getDataForSUM2032() {
        byte[] data = new byte[256];

        fillData(data, "InitDelay", 0, 2);
        fillData(data, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(data, "GclkGroup", 4, 1);
        fillData(data, "ClkNum", 5, 2);
        fillData(data, "ChipNum", 7, 1);

        // R takes priority over G, and B fills any slot that neither claims.
        if (PortR == 0) {
            fillData(data, "PortRReg1", 8, 2);
            fillData(data, "PortRReg2", 10, 2);
        } else if (PortG == 0) {
            fillData(data, "PortGReg1", 8, 2);
            fillData(data, "PortGReg2", 10, 2);
        } else {
            fillData(data, "PortBReg1", 8, 2);
            fillData(data, "PortBReg2", 10, 2);
        }

        if (PortR == 1) {
            fillData(data, "PortRReg1", 14, 2);
            fillData(data, "PortRReg2", 16, 2);
        } else if (PortG == 1) {
            fillData(data, "PortGReg1", 14, 2);
            fillData(data, "PortGReg2", 16, 2);
        } else {
            fillData(data, "PortBReg1", 14, 2);
            fillData(data, "PortBReg2", 16, 2);
        }

        if (PortR == 2) {
            fillData(data, "PortRReg1", 20, 2);
            fillData(data, "PortRReg2", 22, 2);
        } else if (PortG == 2) {
            fillData(data, "PortGReg1", 20, 2);
            fillData(data, "PortGReg2", 22, 2);
        } else {
            fillData(data, "PortBReg1", 20, 2);
            fillData(data, "PortBReg2", 22, 2);
        }

        fillDataForAFrameWorkNEW(data);
        return data;
    }

    private byte[] getDataForSUM2033() {
        byte[] data = new byte[256];

        fillData(data, "InitDelay", 0, 2);
        fillData(data, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(data, "GclkGroup", 4, 1);
        fillData(data, "ClkNum", 5, 2);
        fillData(data, "ChipNum", 7, 1);

        if (PortR == 0) {
            fillData(data, "PortRReg1", 8, 2);
            fillData(data, "PortRReg2", 10, 2);
            fillData(data, "PortRReg3", 12, 2);
        } else if (PortG == 0) {
            fillData(data, "PortGReg1", 8, 2);
            fillData(data, "PortGReg2", 10, 2);
            fillData(data, "PortGReg3", 12, 2);
        } else {
            fillData(data, "PortBReg1", 8, 2);
            fillData(data, "PortBReg2", 10, 2);
            fillData(data, "PortBReg3", 12, 2);
        }

        if (PortR == 1) {
            fillData(data, "PortRReg1", 14, 2);
            fillData(data, "PortRReg2", 16, 2);
            fillData(data, "PortRReg3", 18, 2);
        } else if (PortG == 1) {
            fillData(data, "PortGReg1", 14, 2);
            fillData(data, "PortGReg2", 16, 2);
            fillData(data, "PortGReg3", 18, 2);
        } else {
            fillData(data, "PortBReg1", 14, 2);
            fillData(data, "PortBReg2", 16, 2);
            fillData(data, "PortBReg3", 18, 2);
        }

        if (PortR == 2) {
            fillData(data, "PortRReg1", 20, 2);
            fillData(data, "PortRReg2", 22, 2);
            fillData(data, "PortRReg3", 24, 2);
        } else if (PortG == 2) {
            fillData(data, "PortGReg1", 20, 2);
            fillData(data, "PortGReg2", 22, 2);
            fillData(data, "PortGReg3", 24, 2);
        } else {
            fillData(data, "PortBReg1", 20, 2);
            fillData(data, "PortBReg2", 22, 2);
            fillData(data, "PortBReg3", 24, 2);
        }

        fillDataForAFrameWorkNEW(data);
        return data;
    }

}
