package net.jalrotro.led.LedDataModel;

import java.util.HashMap;
import java.util.Map;

/*
 * Builds the register byte arrays for several LED driver chip types from the stored PWM values.
 */
public class PwmSetting extends GsonHelper {
    /**
     * Slot index (0, 1 or 2) that receives the R key set in the slot-mapped layouts; PortG does
     * the same for G. A slot named by neither takes the B keys, and R wins when PortR and PortG
     * name the same slot.
     */
    public byte PortG;
    public byte PortR;
    /**
     * Register values by key name. Entries read through Data.get(...) must exist, because unboxing
     * a missing key throws NullPointerException. Two builders also write cfg_other_para_num back
     * here, so a build changes the stored map.
     */
    public Map<String, Integer> Data = new HashMap<>();

    /**
     * DP5135 layout: the dual-latch base plus currents, gains and open-detect settings from byte
     * 37 on.
     */
    private byte[] getDataForDP5135() {
        byte[] dat = getDataForDualLatch();
        // The base never writes byte 24, so each variant sets its own mode byte here.
        dat[24] = (byte) 0x80;
        fillData(dat, "IoutR", 37, 2);
        fillData(dat, "IoutG", 39, 2);
        fillData(dat, "IoutB", 41, 2);
        fillData(dat, "IgainR", 43, 2);
        fillData(dat, "IgainG", 45, 2);
        fillData(dat, "IgainB", 47, 2);
        fillData(dat, "ScanBit", 49, 1);

        fillData(dat, "CycleMult1", 50, 1);
        // Bit 0 of byte 80 is bit 7 of PortRReg2; bit 1 is set when getBits(PortRReg2, 0, 7) is
        // non-zero. The shift binds tighter than |, so the flag lands in bit 1.
        dat[80] = (byte) (getBit(GetVal("PortRReg2"), 7) | (getBits(GetVal("PortRReg2"), 0, 7) != 0 ? 1 : 0) << 1);
        fillData(dat, "Start_od_reg", 83, 1);
        fillData(dat, "Stop_od_reg", 84, 1);
        fillData(dat, "Start_od_delay", 85, 2);
        fillData(dat, "Stop_od_delay", 87, 2);
        fillData(dat, "cfg_reg_bit_num", 89, 1);
        fillData(dat, "Bit3Load", 90, 1);
        // Must come before the fillData at 91, which reads this key back from Data. It also
        // replaces any value already stored under the key.
        Data.put("cfg_other_para_num", getBits(GetVal("PortRReg2"), 0, 7));
        fillData(dat, "cfg_other_para_num", 91, 1);
        return dat;
    }

    private byte[] getDataForDP5220X() {
        byte[] dat = getDataForDualLatch();
        fillData(dat, "ScanBit", 49, 1);
        fillData(dat, "CycleMult1", 50, 1);
        fillData(dat, "cfg_reg_bit_num", 89, 1);
        return dat;
    }

    /**
     * Standalone 2048-byte layout that does not use the dual-latch base. ChipNum and GroupNum
     * appear twice, in the header (0, 2) and again in the block from byte 80 (88, 84).
     */
    private byte[] getDataForDP5525() {
        byte[] dat = new byte[2048];

        fillData(dat, "ChipNum", 0, 1);
        fillData(dat, "RegNum", 1, 1);
        fillData(dat, "GroupNum", 2, 1);
        fillData(dat, "ClockNum", 3, 2);
        fillData(dat, "LineDelay", "LineDelayAdj", 5, 2);
        fillData(dat, "FrameTime", 7, 3);
        fillData(dat, "ReadAddr", 10, 1);
        fillData(dat, "Reset", 11, 1);
        fillData(dat, "OpenDetect", 12, 1);
        fillData(dat, "DclkRem", 13, 3);
        fillData(dat, "PwmMode", 16, 1);
        fillData(dat, "IoutR", 17, 2);
        fillData(dat, "IoutG", 19, 2);
        fillData(dat, "IoutB", 21, 2);
        fillData(dat, "IgainR", 23, 2);
        fillData(dat, "IgainG", 25, 2);
        fillData(dat, "IgainB", 27, 2);
        // From byte 1024, four bytes per register: R, G and B values truncated to their low 8
        // bits, then the register number. Reg2 fills 1024..1027, and each following register adds
        // 4.
        dat[1024] = Data.get("PortRReg2").byteValue();
        dat[1025] = Data.get("PortGReg2").byteValue();
        dat[1026] = Data.get("PortBReg2").byteValue();
        dat[1027] = 2;
        dat[1028] = Data.get("PortRReg3").byteValue();
        dat[1029] = Data.get("PortGReg3").byteValue();
        dat[1030] = Data.get("PortBReg3").byteValue();
        dat[1031] = 3;
        dat[1032] = Data.get("PortRReg4").byteValue();
        dat[1033] = Data.get("PortGReg4").byteValue();
        dat[1034] = Data.get("PortBReg4").byteValue();
        dat[1035] = 4;
        dat[1036] = Data.get("PortRReg5").byteValue();
        dat[1037] = Data.get("PortGReg5").byteValue();
        dat[1038] = Data.get("PortBReg5").byteValue();
        dat[1039] = 5;
        dat[1040] = Data.get("PortRReg6").byteValue();
        dat[1041] = Data.get("PortGReg6").byteValue();
        dat[1042] = Data.get("PortBReg6").byteValue();
        dat[1043] = 6;
        dat[1044] = Data.get("PortRReg7").byteValue();
        dat[1045] = Data.get("PortGReg7").byteValue();
        dat[1046] = Data.get("PortBReg7").byteValue();
        dat[1047] = 7;
        dat[1048] = Data.get("PortRReg8").byteValue();
        dat[1049] = Data.get("PortGReg8").byteValue();
        dat[1050] = Data.get("PortBReg8").byteValue();
        dat[1051] = 8;
        dat[1052] = Data.get("PortRReg9").byteValue();
        dat[1053] = Data.get("PortGReg9").byteValue();
        dat[1054] = Data.get("PortBReg9").byteValue();
        dat[1055] = 9;
        dat[1056] = Data.get("PortRRegA").byteValue();
        dat[1057] = Data.get("PortGRegA").byteValue();
        dat[1058] = Data.get("PortBRegA").byteValue();
        dat[1059] = 10;
        dat[1060] = Data.get("PortRRegB").byteValue();
        dat[1061] = Data.get("PortGRegB").byteValue();
        dat[1062] = Data.get("PortBRegB").byteValue();
        dat[1063] = 11;
        dat[1064] = Data.get("PortRRegC").byteValue();
        dat[1065] = Data.get("PortGRegC").byteValue();
        dat[1066] = Data.get("PortBRegC").byteValue();
        dat[1067] = 12;
        dat[1068] = Data.get("PortRRegD").byteValue();
        dat[1069] = Data.get("PortGRegD").byteValue();
        dat[1070] = Data.get("PortBRegD").byteValue();
        dat[1071] = 13;
        // Register suffixes read as hex, so A..D are tagged 10..13 and Reg11 is tagged 17.
        dat[1072] = Data.get("PortRReg11").byteValue();
        dat[1073] = Data.get("PortGReg11").byteValue();
        dat[1074] = Data.get("PortBReg11").byteValue();
        dat[1075] = 17;

        fillData(dat, "InitDelay", 80, 2);
        fillData(dat, "LineDelayBarch", 82, 2);
        fillData(dat, "LineDelayBarch", "LineDelayAdj", 82, 2);
        fillData(dat, "GroupNum", 84, 1);
        fillData(dat, "GclkNum", 85, 2);
        fillData(dat, "InitGclk", 87, 1);
        fillData(dat, "ChipNum", 88, 1);
        fillData(dat, "od_level", 89, 1);
        fillData(dat, "RegNumBrach", 90, 1);
        fillData(dat, "en_op_load", 91, 1);
        fillData(dat, "Vsync_Load", 92, 1);
        fillData(dat, "PreAct_Load", 93, 1);
        fillData(dat, "Start_OD_Load", 94, 1);
        fillData(dat, "Stop_OD_Load", 95, 1);
        fillData(dat, "Data_Load", 96, 1);
        fillData(dat, "Mode", 97, 1);
        fillData(dat, "LastHigh", 98, 1);
        fillData(dat, "LastLow", 99, 2);
        fillData(dat, "LastT1", 101, 1);
        fillData(dat, "LatDesplay", 102, 1);
        fillData(dat, "GradientsH", 103, 1);
        fillData(dat, "GradientsL", 104, 1);
        fillData(dat, "ResetTime", 105, 3);
        fillData(dat, "t1", 108, 1);
        fillData(dat, "t2", 109, 1);
        fillData(dat, "t3", 110, 2);
        fillData(dat, "t4", 112, 2);
        fillData(dat, "t5", 114, 2);
        fillData(dat, "t6", 116, 1);
        fillData(dat, "open_detect_en", 117, 1);
        fillData(dat, "reset_load", 118, 1);
        fillData(dat, "reg_total_num", 119, 1);
        fillData(dat, "Start_od_reg", 120, 1);
        fillData(dat, "Stop_od_reg", 121, 1);
        fillData(dat, "Start_od_delay", 122, 2);
        fillData(dat, "Stop_od_delay", 124, 2);
        fillData(dat, "cfg_reg_bit_num", 126, 1);
        // Keeps only the bits of PortRRegC above bit 5; for example, 0xC0 (192) gives 3. The put
        // must precede the fill at 127.
        Data.put("cfg_other_para_num", Data.get("PortRRegC")>>6);
        fillData(dat, "cfg_other_para_num", 127, 1);

        return dat;
    }

    /**
     * Shared 256-byte layout for the dual-latch chips. It writes bytes 0..23 only, and everything
     * else stays zero until a variant fills it.
     */
    private byte[] getDataForDualLatch() {
        byte[] dat = new byte[256];
        fillData(dat, "RegNum", 0, 1);
        fillData(dat, "Reg1Load", 1, 1);
        fillData(dat, "Reg2Load", 2, 1);
        fillData(dat, "Bit1Load", 3, 1);
        fillData(dat, "Bit2Load", 4, 1);
        // Three slots of 4 bytes (Reg1, Reg2) at 5, 9 and 13, each filled from the R, G or B keys
        // chosen through PortR and PortG.
        if (PortR == 0) {
            fillData(dat, "PortRReg1", 5, 2);
            fillData(dat, "PortRReg2", 7, 2);
        } else if (PortG == 0) {
            fillData(dat, "PortGReg1", 5, 2);
            fillData(dat, "PortGReg2", 7, 2);
        } else {
            fillData(dat, "PortBReg1", 5, 2);
            fillData(dat, "PortBReg2", 7, 2);
        }
        if (PortR == 1) {
            fillData(dat, "PortRReg1", 9, 2);
            fillData(dat, "PortRReg2", 11, 2);
        } else if (PortG == 1) {
            fillData(dat, "PortGReg1", 9, 2);
            fillData(dat, "PortGReg2", 11, 2);
        } else {
            fillData(dat, "PortBReg1", 9, 2);
            fillData(dat, "PortBReg2", 11, 2);
        }
        if (PortR == 2) {
            fillData(dat, "PortRReg1", 13, 2);
            fillData(dat, "PortRReg2", 15, 2);
        } else if (PortG == 2) {
            fillData(dat, "PortGReg1", 13, 2);
            fillData(dat, "PortGReg2", 15, 2);
        } else {
            fillData(dat, "PortBReg1", 13, 2);
            fillData(dat, "PortBReg2", 15, 2);
        }
        fillData(dat, "CycleMult", 17, 1);
        fillData(dat, "ShiftLen", 18, 2);
        fillData(dat, "LinePos", 20, 2);
        fillData(dat, "BlankCycle", 22, 2);
        return dat;
    }

    private byte[] getDataForF6648() {
        byte[] dat = getDataForDualLatch();
        // Cast to byte keeps the low 8 bits, so only the two low bits of F6648Mode survive; for
        // example, mode 2 gives 0x80. A missing key throws on unboxing.
        dat[24] = (byte) (Data.get("F6648Mode") << 6);
        fillData(dat, "ScanBit", 49, 1);

        fillData(dat, "CycleMult1", 50, 1);
        fillData(dat, "cfg_reg_bit_num", 89, 1);
        return dat;
    }

    /**
     * Own 1280-byte layout. It repeats the dual-latch header but puts Reg2/Reg3 in the port slots
     * instead of Reg1/Reg2.
     */
    private byte[] getDataForFM6047() {
        byte[] dat = new byte[1280];
        fillData(dat, "RegNum", 0, 1);
        fillData(dat, "Reg1Load", 1, 1);
        fillData(dat, "Reg2Load", 2, 1);
        fillData(dat, "Bit1Load", 3, 1);
        fillData(dat, "Bit2Load", 4, 1);

        // Each slot also carries Reg4, stored in a second group of 2-byte fields at 26, 28 and 30
        // that follows the same slot order.
        if (PortR == 0) {
            fillData(dat, "PortRReg2", 5, 2);
            fillData(dat, "PortRReg3", 7, 2);
            fillData(dat, "PortRReg4", 26, 2);
        } else if (PortG == 0) {
            fillData(dat, "PortGReg2", 5, 2);
            fillData(dat, "PortGReg3", 7, 2);
            fillData(dat, "PortGReg4", 26, 2);
        } else {
            fillData(dat, "PortBReg2", 5, 2);
            fillData(dat, "PortBReg3", 7, 2);
            fillData(dat, "PortBReg4", 26, 2);
        }
        if (PortR == 1) {
            fillData(dat, "PortRReg2", 9, 2);
            fillData(dat, "PortRReg3", 11, 2);
            fillData(dat, "PortRReg4", 28, 2);
        } else if (PortG == 1) {
            fillData(dat, "PortGReg2", 9, 2);
            fillData(dat, "PortGReg3", 11, 2);
            fillData(dat, "PortGReg4", 28, 2);
        } else {
            fillData(dat, "PortBReg2", 9, 2);
            fillData(dat, "PortBReg3", 11, 2);
            fillData(dat, "PortBReg4", 28, 2);
        }
        if (PortR == 2) {
            fillData(dat, "PortRReg2", 13, 2);
            fillData(dat, "PortRReg3", 15, 2);
            fillData(dat, "PortRReg4", 30, 2);
        } else if (PortG == 2) {
            fillData(dat, "PortGReg2", 13, 2);
            fillData(dat, "PortGReg3", 15, 2);
            fillData(dat, "PortGReg4", 30, 2);
        } else {
            fillData(dat, "PortBReg2", 13, 2);
            fillData(dat, "PortBReg3", 15, 2);
            fillData(dat, "PortBReg4", 30, 2);
        }
        fillData(dat, "CycleMult", 17, 1);
        fillData(dat, "ShiftLen", 18, 2);
        fillData(dat, "LinePos", 20, 2);
        fillData(dat, "BlankCycle", 22, 2);
        // Same mode byte as FM6127.
        dat[24] = 0x20;
        fillData(dat, "Reg3Load", 32, 1);
        fillData(dat, "Port0DetReg1", 33, 2);
        fillData(dat, "Port1DetReg1", 35, 2);
        fillData(dat, "Port2DetReg1", 37, 2);
        fillData(dat, "ScanBit", 49, 1);

        fillData(dat, "CycleMult1", 50, 1);
        // Reads PortBReg4 directly, whatever PortR and PortG select.
        int bit = getBit(GetVal("PortBReg4"),14);
        // When fre_double_en is 1, the value passes through setBit(bit, 1, 1) before the cast.
        dat[80] = (byte) (GetVal("fre_double_en") == 1? setBit(bit,1,1):bit);
        fillData(dat, "Start_od_reg", 83, 1);
        fillData(dat, "Stop_od_reg", 84, 1);
        fillData(dat, "Start_od_delay", 85, 2);
        fillData(dat, "Stop_od_delay", 87, 2);
        fillData(dat, "cfg_reg_bit_num", 89, 1);
        fillData(dat, "Bit3Load", 90, 1);
        return dat;
    }

    private byte[] getDataForFM6126() {
        byte[] dat = getDataForDualLatch();

        fillData(dat, "ScanBit", 49, 1);

        fillData(dat, "CycleMult1", 50, 1);
        fillData(dat, "cfg_reg_bit_num", 89, 1);
        return dat;
    }

    /**
     * Dual-latch base plus a Reg3 block. Unlike FM6047, bytes 26..31 here hold R, G and B in fixed
     * order, not slot order.
     */
    private byte[] getDataForFM6127() {
        byte[] dat = getDataForDualLatch();
        dat[24] = 0x20;
        fillData(dat, "PortRReg3", 26, 2);
        fillData(dat, "PortGReg3", 28, 2);
        fillData(dat, "PortBReg3", 30, 2);
        fillData(dat, "Reg3Load", 32, 1);
        fillData(dat, "Port0DetReg1", 33, 2);
        fillData(dat, "Port1DetReg1", 35, 2);
        fillData(dat, "Port2DetReg1", 37, 2);
        fillData(dat, "ScanBit", 49, 1);

        fillData(dat, "CycleMult1", 50, 1);
        // Byte 80 takes bit 14 of PortBReg3 only.
        dat[80] = (byte) getBit(GetVal("PortBReg3"),14);
        fillData(dat, "Start_od_reg", 83, 1);
        fillData(dat, "Stop_od_reg", 84, 1);
        fillData(dat, "Start_od_delay", 85, 2);
        fillData(dat, "Stop_od_delay", 87, 2);
        fillData(dat, "cfg_reg_bit_num", 89, 1);
        fillData(dat, "Bit3Load", 90, 1);
        return dat;
    }

    /**
     * Standalone 1024-byte layout: a header at 0..30 (bytes 6..19 left zero) and a register table
     * from byte 512.
     */
    private byte[] getDataForFM6128() {
        byte[] dat = new byte[1024];
        fillData(dat, "RegNum", 0, 1);
        fillData(dat, "CycleIndex", 1, 1);
        fillData(dat, "ScanCycle", 2, 2);
        fillData(dat, "ShiftLen", 4, 2);
        fillData(dat, "OeRow1Num", 20, 3);
        fillData(dat, "OeLowNum", 23, 1);
        fillData(dat, "OeHigh", 24, 1);
        fillData(dat, "OeLow", 25, 1);
        fillData(dat, "line_delay", 26, 2);
        fillData(dat, "OutTime", 28, 1);
        fillData(dat, "Other1", 29, 1);
        fillData(dat, "Other2", 30, 1);

        // Six bytes per register, R, G and B at 2 bytes each; RegN starts at 512 + (N-1)*6, so
        // Reg11 begins at 572 and Reg18 ends at 619.
        fillData(dat, "PortRReg1", 512, 2);
        fillData(dat, "PortGReg1", 514, 2);
        fillData(dat, "PortBReg1", 516, 2);
        fillData(dat, "PortRReg2", 518, 2);
        fillData(dat, "PortGReg2", 520, 2);
        fillData(dat, "PortBReg2", 522, 2);
        fillData(dat, "PortRReg3", 524, 2);
        fillData(dat, "PortGReg3", 526, 2);
        fillData(dat, "PortBReg3", 528, 2);
        fillData(dat, "PortRReg4", 530, 2);
        fillData(dat, "PortGReg4", 532, 2);
        fillData(dat, "PortBReg4", 534, 2);
        fillData(dat, "PortRReg5", 536, 2);
        fillData(dat, "PortGReg5", 538, 2);
        fillData(dat, "PortBReg5", 540, 2);
        fillData(dat, "PortRReg6", 542, 2);
        fillData(dat, "PortGReg6", 544, 2);
        fillData(dat, "PortBReg6", 546, 2);
        fillData(dat, "PortRReg7", 548, 2);
        fillData(dat, "PortGReg7", 550, 2);
        fillData(dat, "PortBReg7", 552, 2);
        fillData(dat, "PortRReg8", 554, 2);
        fillData(dat, "PortGReg8", 556, 2);
        fillData(dat, "PortBReg8", 558, 2);
        fillData(dat, "PortRReg9", 560, 2);
        fillData(dat, "PortGReg9", 562, 2);
        fillData(dat, "PortBReg9", 564, 2);
        fillData(dat, "PortRReg10", 566, 2);
        fillData(dat, "PortGReg10", 568, 2);
        fillData(dat, "PortBReg10", 570, 2);

        fillData(dat, "PortRReg11", 572, 2);
        fillData(dat, "PortGReg11", 574, 2);
        fillData(dat, "PortBReg11", 576, 2);
        fillData(dat, "PortRReg12", 578, 2);
        fillData(dat, "PortGReg12", 580, 2);
        fillData(dat, "PortBReg12", 582, 2);
        fillData(dat, "PortRReg13", 584, 2);
        fillData(dat, "PortGReg13", 586, 2);
        fillData(dat, "PortBReg13", 588, 2);
        fillData(dat, "PortRReg14", 590, 2);
        fillData(dat, "PortGReg14", 592, 2);
        fillData(dat, "PortBReg14", 594, 2);
        fillData(dat, "PortRReg15", 596, 2);
        fillData(dat, "PortGReg15", 598, 2);
        fillData(dat, "PortBReg15", 600, 2);
        fillData(dat, "PortRReg16", 602, 2);
        fillData(dat, "PortGReg16", 604, 2);
        fillData(dat, "PortBReg16", 606, 2);
        fillData(dat, "PortRReg17", 608, 2);
        fillData(dat, "PortGReg17", 610, 2);
        fillData(dat, "PortBReg17", 612, 2);
        fillData(dat, "PortRReg18", 614, 2);
        fillData(dat, "PortGReg18", 616, 2);
        fillData(dat, "PortBReg18", 618, 2);

        return dat;
    }

}
