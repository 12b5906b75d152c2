package net.jalrotro.led.LedDataModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds register values by name in Data plus the colour-to-slot mapping. Each getDataFor method
 * builds one fixed-size byte image from them, and offsets it does not write stay zero.
 */
public class PwmSetting extends GsonHelper {

    public Map<String, Integer> Data = new HashMap<>();
    /**
     * Slot index of each colour, 0..2. The slot-based builders read only PortR and PortG, while
     * getDataForICND2055 also uses PortB as a byte-lane shift.
     */
    public byte PortR;
    public byte PortG;
    public byte PortB;

    private byte[] getDataForICN2053() {
        byte[] array = new byte[256];
        fillData(array,"InitDelay", 0, 2);
        fillData(array,"LineDelay",  "LineDelayAdj", 2, 2);
        fillData(array,"GclkGroup", 4, 1);
        fillData(array,"ChipNum", 5, 1);

        // There are three slots. Slot 0 covers bytes 6-13 plus Reg5 at 34, slot 1 covers 14-21
        // plus 36, and slot 2 covers 22-29 plus 38. A slot takes the red registers if PortR
        // matches, else green if PortG matches, else blue. PortB is never read here, so blue fills
        // every slot that R and G do not claim. If PortR equals PortG, green gets no slot and blue
        // is written twice.
        if (PortR == 0) {
            fillData(array,"PortRReg1", 6, 2);
            fillData(array,"PortRReg2", 8, 2);
            fillData(array,"PortRReg3", 10, 2);
            fillData(array,"PortRReg4", 12, 2);
            fillData(array,"PortRReg5", 34, 2);
        } else {
            if (PortG == 0) {
                fillData(array,"PortGReg1", 6, 2);
                fillData(array,"PortGReg2", 8, 2);
                fillData(array,"PortGReg3", 10, 2);
                fillData(array,"PortGReg4", 12, 2);
                fillData(array,  "PortGReg5", 34, 2);
            } else {
                fillData(array,"PortBReg1", 6, 2);
                fillData(array,"PortBReg2", 8, 2);
                fillData(array,"PortBReg3", 10, 2);
                fillData(array,"PortBReg4", 12, 2);
                fillData(array,"PortBReg5", 34, 2);
            }
        }

        if (PortR == 1) {
            fillData(array,"PortRReg1", 14, 2);
            fillData(array,"PortRReg2", 16, 2);
            fillData(array,"PortRReg3", 18, 2);
            fillData(array,"PortRReg4", 20, 2);
            fillData(array,"PortRReg5", 36, 2);
        } else {
            if (PortG == 1) {
                fillData(array,"PortGReg1", 14, 2);
                fillData(array,"PortGReg2", 16, 2);
                fillData(array,"PortGReg3", 18, 2);
                fillData(array,"PortGReg4", 20, 2);
                fillData(array,"PortGReg5", 36, 2);
            } else {
                fillData(array,"PortBReg1", 14, 2);
                fillData(array,"PortBReg2", 16, 2);
                fillData(array,"PortBReg3", 18, 2);
                fillData(array,"PortBReg4", 20, 2);
                fillData(array,"PortBReg5", 36, 2);
            }
        }
        if (PortR == 2) {
            fillData(array,"PortRReg1", 22, 2);
            fillData(array,"PortRReg2", 24, 2);
            fillData(array,"PortRReg3", 26, 2);
            fillData(array,"PortRReg4", 28, 2);
            fillData(array,"PortRReg5", 38, 2);
        } else {
            if (PortG == 2) {
                fillData(array,"PortGReg1", 22, 2);
                fillData(array,"PortGReg2", 24, 2);
                fillData(array,"PortGReg3", 26, 2);
                fillData(array,"PortGReg4", 28, 2);
                fillData(array,"PortGReg5", 38, 2);
            } else {
                fillData(array,"PortBReg1", 22, 2);
                fillData(array,"PortBReg2", 24, 2);
                fillData(array,"PortBReg3", 26, 2);
                fillData(array,"PortBReg4", 28, 2);
                fillData(array,"PortBReg5", 38, 2);
            }
        }
        fillData(array,"InitGclk", 30, 1);
        fillData(array,"OpenDetect", 31, 1);
        fillData(array,"ClkNum", 32, 2);

        // Replaces any existing open_detect_en with getBit(PortBReg1, 14), whatever the port
        // mapping. It is set before fillDataForAFrameWorkNEW, so that call sees it if it reads
        // Data.
        Data.put("open_detect_en", getBit(GetVal("PortBReg1"), 14));
        fillDataForAFrameWorkNEW(array);
        return array;
    }

    private byte[] getDataForICND2046() {
        byte[] array = getDataForDualLatch();
        // Overrides byte 24 of the dual-latch image; getDataForICND2047 is identical apart from
        // writing 72 here. The array from getDataForDualLatch must be at least 91 bytes long for
        // the writes below.
        array[24] = 8;

        fillData(array,"ScanBit", 49, 1);
        fillData(array,"CycleMult1", 50, 1);

        // Byte 80 takes getBit(PortRReg2, 11) directly, replacing any earlier value at that
        // offset.
        array[80] = (byte) getBit(GetVal("PortRReg2"), 11);
        fillData(array,"Start_od_reg", 83, 1);
        fillData(array,"Stop_od_reg", 84, 1);
        fillData(array,"Start_od_delay", 85, 2);
        fillData(array,"Stop_od_delay", 87, 2);
        fillData(array,"cfg_reg_bit_num", 89, 1);
        fillData(array,"Bit3Load", 90, 1);
        return array;
    }

    private byte[] getDataForICND2047() {
        byte[] array = getDataForDualLatch();
        array[24] = 72;

        fillData(array,"ScanBit", 49, 1);
        fillData(array,"CycleMult1", 50, 1);

        array[80] = (byte) getBit(GetVal("PortRReg2"), 11);
        fillData(array,"Start_od_reg", 83, 1);
        fillData(array,"Stop_od_reg", 84, 1);
        fillData(array,"Start_od_delay", 85, 2);
        fillData(array,"Stop_od_delay", 87, 2);
        fillData(array,"cfg_reg_bit_num", 89, 1);
        fillData(array,"Bit3Load", 90, 1);
        return array;
    }

    private byte[] getDataForICND2055() {
        // Header fields take bytes 0-30 and 80-126, and CONFIG registers start at 1024, so this
        // image needs the larger 2048-byte size.
        byte[] array = new byte[2048];
        fillData(array,"ChipNum", 0, 1);
        fillData(array,"RegNum", 1, 1);
        fillData(array,"GroupNum", 2, 1);
        fillData(array,"ClockNum", 3, 2);
        fillData(array,"LineDelay", "LineDelayAdj", 5, 2);
        fillData(array,"FrameTime", 7, 3);
        fillData(array, "ReadAddr", 10, 1);
        fillData(array, "Reset", 11, 1);
        fillData(array,"OpenDetect", 12, 1);
        fillData(array,"DclkRem", 13, 3);
        fillData(array,"LineTime", 28, 1);
        fillData(array,"LinePos", 29, 1);
        fillData(array,"RefreshDBManual", 30, 1);

        int regNum = GetVal("RegNum");
        // Each CONFIGi takes 4 bytes from offset 1024. A RegNum above 256 runs past the 2048-byte
        // array and throws ArrayIndexOutOfBoundsException. Zero or negative writes no CONFIG
        // entry.
        for(int i = 0; i < regNum; i++) {
            String configKey = "CONFIG" + i;
            int regAddress = (i * 4) + 1024;
            // configValue's top byte stays in bits 24-31, while its bytes at bits 16, 8 and 0 move
            // to byte lane PortR, PortG and PortB. With PortR=0, PortG=1 and PortB=2, 0x11223344
            // becomes 0x11443322. Ports are expected to be distinct and in 0..2. A repeated lane
            // ORs two bytes together, and lane 3 mixes into the top byte.
            int configValue = GetVal(configKey);
            // Move the colour bytes to the positions given by the port mapping
            int packedValue =
                    ( ((configValue >> 24) & 0xff) << 24 ) |
                    ( ((configValue >> 16) & 0xff) << ( PortR * 8 )) |
                    (( (configValue >> 8) & 0xff) << (PortG * 8 )) |
                    (( (configValue) & 0xff) << (PortB * 8 ));

            // Written low byte first, so 0x11443322 lands as 22 33 44 11 at 1024 + 4*i.
            int regOffset = regAddress;
            int regsize = 4;
            while(regsize > 0) {
                array[regOffset] = (byte) packedValue;
                regOffset++;
                regsize--;
                packedValue >>= 8;
            }
        }

        fillData(array,"InitDelay", 80, 2);
        fillData(array,"LineDelayBarch", 82, 2);
        fillData(array,"LineDelayBarch", "LineDelayAdj", 82, 2);
        fillData(array,"GroupNum", 84, 1);
        fillData(array,"GclkNum", 85, 2);
        fillData(array,"InitGclk", 87, 1);
        fillData(array,"ChipNum", 88, 1);
        fillData(array,"od_level", 89, 1);

        fillData(array, "RegNumBrach", 90, 1);
        fillData(array, "en_op_load", 91, 1);
        fillData(array, "Vsync_Load", 92, 1);
        fillData(array, "PreAct_Load", 93, 1);
        fillData(array, "Start_OD_Load", 94, 1);
        fillData(array, "Stop_OD_Load", 95, 1);
        fillData(array, "Data_Load", 96, 1);
        fillData(array, "Mode", 97, 1);
        fillData(array, "LastHigh", 98, 1);
        fillData(array, "LastLow", 99, 2);
        fillData(array, "LastT1", 101, 1);
        fillData(array, "LatDesplay", 102, 1);
        fillData(array, "GradientsH", 103, 1);
        fillData(array, "GradientsL", 104, 1);
        fillData(array, "ResetTime", 105, 3);
        fillData(array, "t1", 108, 1);
        fillData(array, "t2", 109, 1);
        fillData(array, "t3", 110, 2);
        fillData(array, "t4", 112, 2);
        fillData(array, "t5", 114, 2);
        fillData(array, "t6", 116, 1);
        fillData(array, "open_detect_en", 117, 1);
        fillData(array, "reset_load", 118, 1);
        fillData(array, "reg_total_num", 119, 1);
        fillData(array, "Start_od_reg", 120, 1);
        fillData(array, "Stop_od_reg", 121, 1);
        fillData(array, "Start_od_delay", 122, 2);
        fillData(array, "Stop_od_delay", 124, 2);
        fillData(array, "cfg_reg_bit_num", 126, 1);
        return array;
    }

    private byte[] getDataForICND2076() {
        byte[] array = new byte[2048];
        fillData(array,"ChipNum", 0, 1);
        fillData(array,"RegNum", 1, 1);
        fillData(array,"GroupNum", 2, 1);
        fillData(array,"ClockNum", 3, 2);
        fillData(array,"LineDelay", "LineDelayAdj", 5, 2);
        fillData(array,"FrameTime", 7, 3);
        fillData(array, "ReadAddr", 10, 1);
        fillData(array, "Reset", 11, 1);
        fillData(array,"OpenDetect", 12, 1);
        fillData(array,"DclkRem", 13, 3);
        // REGn starts at 1024 + 8n and REGn_1 three bytes after it, so bytes 6 and 7 of each
        // 8-byte stride stay zero. For example, REG1 fills 1032-1034 and REG1_1 fills 1035-1037.
        fillData(array,"REG0", 1024, 3);
        fillData(array,"REG0_1", 1027, 3);
        fillData(array,"REG1", 1032, 3);
        fillData(array,"REG1_1", 1035, 3);
        fillData(array,"REG2", 1040, 3);
        fillData(array,"REG2_1", 1043, 3);
        fillData(array,"REG3", 1048, 3);
        fillData(array,"REG3_1", 1051, 3);
        fillData(array,"REG4", 1056, 3);
        fillData(array,"REG4_1", 1059, 3);
        fillData(array,"REG5", 1064, 3);
        fillData(array,"REG5_1", 1067, 3);
        fillData(array,"REG6", 1072, 3);
        fillData(array,"REG6_1", 1075, 3);
        fillData(array,"REG7", 1080, 3);
        fillData(array,"REG7_1", 1083, 3);
        fillData(array,"REG8", 1088, 3);
        fillData(array,"REG8_1", 1091, 3);
        fillData(array,"REG9", 1096, 3);
        fillData(array,"REG9_1", 1099, 3);
        fillData(array,"REG10", 1104, 3);
        fillData(array,"REG10_1", 1107, 3);
        return array;
    }

    private byte[] getDataForICND2110() {
        byte[] array = new byte[256];
        fillData(array,"ChipNum", 0, 1);

        // Same slot choice as getDataForICN2053, but each slot holds only Reg1, at 1, 3 and 5.
        // Bytes 7-9 stay zero.
        if (PortR == 0) {
            fillData(array,"PortRReg1", 1, 2);
        } else {
            if (PortG == 0) {
                fillData(array,"PortGReg1", 1, 2);
            } else {
                fillData(array,"PortBReg1", 1, 2);
            }
        }
        if (PortR == 1) {
            fillData(array,"PortRReg1", 3, 2);
        } else {
            if (PortG == 1) {
                fillData(array,"PortGReg1", 3, 2);
            } else {
                fillData(array,"PortBReg1", 3, 2);
            }
        }
        if (PortR == 2) {
            fillData(array,"PortRReg1", 5, 2);
        } else {
            if (PortG == 2) {
                fillData(array,"PortGReg1", 5, 2);
            } else {
                fillData(array,"PortBReg1", 5, 2);
            }
        }
        fillData(array,"RegNum", 10, 1);

        fillDataForAFrameWorkNEW(array);
        return array;
    }

    private byte[] getDataForICND2112() {
        byte[] array = new byte[256];
        fillData(array,"ChipNum", 0, 1);
        fillData(array,"GroupNum", 19, 1);

        // Slot k (0..2) holds Reg0-Reg2 at 1 + 6k, 2 bytes each, using the same R, then G, then B
        // choice. GroupNum follows at 19.
        if (PortR == 0) {
            fillData(array,"PortRReg0", 1, 2);
            fillData(array,"PortRReg1", 3, 2);
            fillData(array,"PortRReg2", 5, 2);
        } else {
            if (PortG == 0) {
                fillData(array,"PortGReg0", 1, 2);
                fillData(array,"PortGReg1", 3, 2);
                fillData(array,"PortGReg2", 5, 2);
            } else {
                fillData(array,"PortBReg0", 1, 2);
                fillData(array,"PortBReg1", 3, 2);
                fillData(array,"PortBReg2", 5, 2);
            }
        }

        if (PortR == 1) {
            fillData(array,"PortRReg0", 7, 2);
            fillData(array,"PortRReg1", 9, 2);
            fillData(array,"PortRReg2", 11, 2);
        } else {
            if (PortG == 1) {
                fillData(array,"PortGReg0", 7, 2);
                fillData(array,"PortGReg1", 9, 2);
                fillData(array,"PortGReg2", 11, 2);
            } else {
                fillData(array,"PortBReg0", 7, 2);
                fillData(array,"PortBReg1", 9, 2);
                fillData(array,"PortBReg2", 11, 2);
            }
        }

        if (PortR == 2) {
            fillData(array,"PortRReg0", 13, 2);
            fillData(array,"PortRReg1", 15, 2);
            fillData(array,"PortRReg2", 17, 2);
        } else {
            if (PortG == 2) {
                fillData(array,"PortGReg0", 13, 2);
                fillData(array,"PortGReg1", 15, 2);
                fillData(array,"PortGReg2", 17, 2);
            } else {
                fillData(array,"PortBReg0", 13, 2);
                fillData(array,"PortBReg1", 15, 2);
                fillData(array,"PortBReg2", 17, 2);
            }
        }

        fillDataForAFrameWorkNEW(array);
        return array;
    }

    private byte[] getDataForICND2163() {
        byte[] array = new byte[256];
        fillData(array,"InitDelay", 0, 2);
        fillData(array,"LineDelay", "LineDelayAdj", 2, 2);
        fillData(array,"GclkGroup", 4, 1);
        fillData(array,"ChipNum", 5, 1);


        // Same slot layout as getDataForICN2053. Bytes 31-32 hold GclkNum here instead of
        // OpenDetect and ClkNum, and open_detect_en is not set.
        if (PortR == 0) {
            fillData(array,"PortRReg1", 6, 2);
            fillData(array,"PortRReg2", 8, 2);
            fillData(array,"PortRReg3", 10, 2);
            fillData(array,"PortRReg4", 12, 2);
            fillData(array,"PortRReg5", 34, 2);
        } else if (PortG == 0) {
            fillData(array,"PortGReg1", 6, 2);
            fillData(array,"PortGReg2", 8, 2);
            fillData(array,"PortGReg3", 10, 2);
            fillData(array,"PortGReg4", 12, 2);
            fillData(array,"PortGReg5", 34, 2);
        } else {
            fillData(array,"PortBReg1", 6, 2);
            fillData(array,"PortBReg2", 8, 2);
            fillData(array,"PortBReg3", 10, 2);
            fillData(array,"PortBReg4", 12, 2);
            fillData(array,"PortBReg5", 34, 2);
        }

        if (PortR == 1) {
            fillData(array,"PortRReg1", 14, 2);
            fillData(array,"PortRReg2", 16, 2);
            fillData(array,"PortRReg3", 18, 2);
            fillData(array,"PortRReg4", 20, 2);
            fillData(array,"PortRReg5", 36, 2);
        } else if (PortG == 1) {
            fillData(array,"PortGReg1", 14, 2);
            fillData(array,"PortGReg2", 16, 2);
            fillData(array,"PortGReg3", 18, 2);
            fillData(array,"PortGReg4", 20, 2);
            fillData(array,"PortGReg5", 36, 2);
        } else {
            fillData(array,"PortBReg1", 14, 2);
            fillData(array,"PortBReg2", 16, 2);
            fillData(array,"PortBReg3", 18, 2);
            fillData(array,"PortBReg4", 20, 2);
            fillData(array,"PortBReg5", 36, 2);
        }

        if (PortR == 2) {
            fillData(array,"PortRReg1", 22, 2);
            fillData(array,"PortRReg2", 24, 2);
            fillData(array,"PortRReg3", 26, 2);
            fillData(array,"PortRReg4", 28, 2);
            fillData(array,"PortRReg5", 38, 2);
        } else if (PortG == 2) {
            fillData(array,"PortGReg1", 22, 2);
            fillData(array,"PortGReg2", 24, 2);
            fillData(array,"PortGReg3", 26, 2);
            fillData(array,"PortGReg4", 28, 2);
            fillData(array,"PortGReg5", 38, 2);
        } else  {
            fillData(array,"PortBReg1", 22, 2);
            fillData(array,"PortBReg2", 24, 2);
            fillData(array,"PortBReg3", 26, 2);
            fillData(array,"PortBReg4", 28, 2);
            fillData(array,"PortBReg5", 38, 2);
        }

        fillData(array,"InitGclk", 30, 1);
        fillData(array,"GclkNum", 31, 2);
        fillDataForAFrameWorkNEW(array);
        return array;
    }

    private byte[] getDataForICND2200() {
        byte[] array = new byte[256];
        // Byte 0 stays zero. Registers run in reverse, with REGn at 62 - 2n, so REG30 sits at 2
        // and REG0 at 62.
        fillData(array,"ChipNum", 1, 1);
        fillData(array,"REG30", 2, 2);
        fillData(array,"REG29", 4, 2);
        fillData(array,"REG28", 6, 2);
        fillData(array,"REG27", 8, 2);
        fillData(array,"REG26", 10, 2);
        fillData(array,"REG25", 12, 2);
        fillData(array,"REG24", 14, 2);
        fillData(array,"REG23", 16, 2);
        fillData(array,"REG22", 18, 2);
        fillData(array,"REG21", 20, 2);
        fillData(array,"REG20", 22, 2);
        fillData(array,"REG19", 24, 2);
        fillData(array,"REG18", 26, 2);
        fillData(array,"REG17", 28, 2);
        fillData(array,"REG16", 30, 2);
        fillData(array,"REG15", 32, 2);
        fillData(array,"REG14", 34, 2);
        fillData(array,"REG13", 36, 2);
        fillData(array,"REG12", 38, 2);
        fillData(array,"REG11", 40, 2);
        fillData(array,"REG10", 42, 2);
        fillData(array,"REG9", 44, 2);
        fillData(array,"REG8", 46, 2);
        fillData(array,"REG7", 48, 2);
        fillData(array,"REG6", 50, 2);
        fillData(array,"REG5", 52, 2);
        fillData(array,"REG4", 54, 2);
        fillData(array,"REG3", 56, 2);
        fillData(array,"REG2", 58, 2);
        fillData(array,"REG1", 60, 2);
        fillData(array,"REG0", 62, 2);
        fillData(array,"MaxGroupNum", 64, 2);
        return array;
    }

    private byte[] getDataForLS9929S() {
        byte[] array = new byte[256];
        fillData(array,"RepMax", 0, 1);
        fillData(array,"SubMax", 1, 1);
        fillData(array,"BitMax", 2, 1);
        fillData(array,"InitDelay", 3, 2);
        fillData(array,"BlockTime", 5, 2);
        fillData(array,"ChipNum", 7, 1);
        return array;
    }

    private byte[] getDataForLS9961S() {
        byte[] array = new byte[256];
        fillData(array,"RepMax", 0, 1);
        fillData(array,"SubMax", 1, 1);
        fillData(array,"BitMax", 2, 1);
        // Bytes 3-6 stay zero; ChipNum sits at 7 as in getDataForLS9929S.
        fillData(array,"ChipNum", 7, 1);
        return array;
    }

    private byte[] getDataForMBI5124() {
        byte[] array = getDataForDualLatch();
        // Byte 24 is 1 here, against 8 and 72 in the ICND2046 and ICND2047 images. Bytes 80-88 are
        // left as getDataForDualLatch built them.
        array[24] = 1;

        fillData(array,"ScanBit", 49, 1);
        fillData(array,"CycleMult1", 50, 1);
        fillData(array,"cfg_reg_bit_num", 89, 1);
        return array;
    }

}
