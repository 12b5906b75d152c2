package net.jalrotro.led.LedDataModel;

import java.util.HashMap;
import java.util.Map;

// Builders that pack the per-chip register settings for each supported driver model
// into a 256-byte buffer.
public class PwmSetting extends GsonHelper {


    /**
     * PortR and PortG pick the slot, 0, 1 or 2, that receives the red and green registers in the
     * MBI5xxx layouts. The MBI63xx builders ignore them.
     */
    public byte PortR;
    public byte PortG;
    /**
     * Register values keyed by name. The builders also write derived keys back into this map, so
     * it is both input and output.
     */
    public Map<String, Integer> Data = new HashMap<>();

    /**
     * Layout: timing fields in bytes 0 to 7, then three color slots of three 2-byte registers at 8
     * to 25, then LastHigh at 26. fillDataForAFrameWorkNEW then adds its share. Bytes that no call
     * writes stay zero from the new array.
     */
    private byte[] getDataForMBI5153() {
        byte[] d = new byte[256];
        fillData(d, "InitDelay", 0, 2);
        fillData(d, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(d, "GclkGroup", 4, 1);
        fillData(d, "ClkNum", 5, 2);
        fillData(d, "ChipNum", 7, 1);
        // Slot rule: the slots at bytes 8, 14 and 20 each take the red registers if PortR names
        // that slot. Otherwise they take green if PortG names it, and blue if neither does. Blue
        // has no index of its own and fills any slot left over. If PortR equals PortG, red wins
        // that slot and blue fills both others. A value outside 0 to 2 leaves that color out.
        if (PortR == 0) {
            fillData(d, "PortRReg1", 8, 2);
            fillData(d, "PortRReg2", 10, 2);
            fillData(d, "PortRReg3", 12, 2);
        } else if (PortG == 0) {
            fillData(d, "PortGReg1", 8, 2);
            fillData(d, "PortGReg2", 10, 2);
            fillData(d, "PortGReg3", 12, 2);
        } else {
            fillData(d, "PortBReg1", 8, 2);
            fillData(d, "PortBReg2", 10, 2);
            fillData(d, "PortBReg3", 12, 2);
        }
        if (PortR == 1) {
            fillData(d, "PortRReg1", 14, 2);
            fillData(d, "PortRReg2", 16, 2);
            fillData(d, "PortRReg3", 18, 2);
        } else if (PortG == 1) {
            fillData(d, "PortGReg1", 14, 2);
            fillData(d, "PortGReg2", 16, 2);
            fillData(d, "PortGReg3", 18, 2);
        } else {
            fillData(d, "PortBReg1", 14, 2);
            fillData(d, "PortBReg2", 16, 2);
            fillData(d, "PortBReg3", 18, 2);
        }
        if (PortR == 2) {
            fillData(d, "PortRReg1", 20, 2);
            fillData(d, "PortRReg2", 22, 2);
            fillData(d, "PortRReg3", 24, 2);
        } else if (PortG == 2) {
            fillData(d, "PortGReg1", 20, 2);
            fillData(d, "PortGReg2", 22, 2);
            fillData(d, "PortGReg3", 24, 2);
        } else {
            fillData(d, "PortBReg1", 20, 2);
            fillData(d, "PortBReg2", 22, 2);
            fillData(d, "PortBReg3", 24, 2);
        }

        fillData(d, "LastHigh", 26, 1);

        fillDataForAFrameWorkNEW(d);
        return d;
    }

    /**
     * Extends the 5153 layout with a mode byte at 27 and registers 4 to 6 per slot at 28 to 45.
     * RegNum, the gradients, LastLow and a 3-byte ResetTime follow, ending at byte 53.
     */
    private byte[] getDataForMBI5253() {
        byte[] d = new byte[256];
        fillData(d, "InitDelay", 0, 2);
        fillData(d, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(d, "GclkGroup", 4, 1);
        fillData(d, "ClkNum", 5, 2);
        fillData(d, "ChipNum", 7, 1);
        if (PortR == 0) {
            fillData(d, "PortRReg1", 8, 2);
            fillData(d, "PortRReg2", 10, 2);
            fillData(d, "PortRReg3", 12, 2);
        } else if (PortG == 0) {
            fillData(d, "PortGReg1", 8, 2);
            fillData(d, "PortGReg2", 10, 2);
            fillData(d, "PortGReg3", 12, 2);
        } else {
            fillData(d, "PortBReg1", 8, 2);
            fillData(d, "PortBReg2", 10, 2);
            fillData(d, "PortBReg3", 12, 2);
        }
        if (PortR == 1) {
            fillData(d, "PortRReg1", 14, 2);
            fillData(d, "PortRReg2", 16, 2);
            fillData(d, "PortRReg3", 18, 2);
        } else if (PortG == 1) {
            fillData(d, "PortGReg1", 14, 2);
            fillData(d, "PortGReg2", 16, 2);
            fillData(d, "PortGReg3", 18, 2);
        } else {
            fillData(d, "PortBReg1", 14, 2);
            fillData(d, "PortBReg2", 16, 2);
            fillData(d, "PortBReg3", 18, 2);
        }
        if (PortR == 2) {
            fillData(d, "PortRReg1", 20, 2);
            fillData(d, "PortRReg2", 22, 2);
            fillData(d, "PortRReg3", 24, 2);
        } else if (PortG == 2) {
            fillData(d, "PortGReg1", 20, 2);
            fillData(d, "PortGReg2", 22, 2);
            fillData(d, "PortGReg3", 24, 2);
        } else {
            fillData(d, "PortBReg1", 20, 2);
            fillData(d, "PortBReg2", 22, 2);
            fillData(d, "PortBReg3", 24, 2);
        }

        fillData(d, "LastHigh", 26, 1);
        // An absent key gives 0. A present value is cut to its low 8 bits by the byte cast, e.g.
        // 0x1A5 stores 0xA5.
        d[27] = (byte) (Data.containsKey("Mbi5253Mode") ? Data.get("Mbi5253Mode") : 0);

        // Same slot rule and the same PortR and PortG as the first three blocks. Registers 4 to 6
        // of a color therefore sit 20 bytes after its registers 1 to 3 (8 to 28, 14 to 34, 20 to
        // 40).
        if (PortR == 0) {
            fillData(d, "PortRReg4", 28, 2);
            fillData(d, "PortRReg5", 30, 2);
            fillData(d, "PortRReg6", 32, 2);
        } else if (PortG == 0) {
            fillData(d, "PortGReg4", 28, 2);
            fillData(d, "PortGReg5", 30, 2);
            fillData(d, "PortGReg6", 32, 2);
        } else {
            fillData(d, "PortBReg4", 28, 2);
            fillData(d, "PortBReg5", 30, 2);
            fillData(d, "PortBReg6", 32, 2);
        }
        if (PortR == 1) {
            fillData(d, "PortRReg4", 34, 2);
            fillData(d, "PortRReg5", 36, 2);
            fillData(d, "PortRReg6", 38, 2);
        } else if (PortG == 1) {
            fillData(d, "PortGReg4", 34, 2);
            fillData(d, "PortGReg5", 36, 2);
            fillData(d, "PortGReg6", 38, 2);
        } else {
            fillData(d, "PortBReg4", 34, 2);
            fillData(d, "PortBReg5", 36, 2);
            fillData(d, "PortBReg6", 38, 2);
        }
        if (PortR == 2) {
            fillData(d, "PortRReg4", 40, 2);
            fillData(d, "PortRReg5", 42, 2);
            fillData(d, "PortRReg6", 44, 2);
        } else if (PortG == 2) {
            fillData(d, "PortGReg4", 40, 2);
            fillData(d, "PortGReg5", 42, 2);
            fillData(d, "PortGReg6", 44, 2);
        } else {
            fillData(d, "PortBReg4", 40, 2);
            fillData(d, "PortBReg5", 42, 2);
            fillData(d, "PortBReg6", 44, 2);
        }

        fillData(d, "RegNum", 46, 1);

        fillData(d, "GradientsH", 47, 1);
        fillData(d, "GradientsL", 48, 1);

        fillData(d, "LastLow", 49, 2);
        fillData(d, "ResetTime", 51, 3);

        // Always taken from the blue registers, whichever slot blue occupies. It is put into Data
        // before fillDataForAFrameWorkNEW, so anything that call reads from Data sees this build's
        // value. Building therefore changes Data.
        this.Data.put("open_detect_en", getBit(GetVal("PortBReg1"), 13));

        fillDataForAFrameWorkNEW(d);
        return d;
    }

    /**
     * Same offsets and keys as getDataForMBI5253, including the Mbi5253Mode byte and
     * open_detect_en.
     */
    private byte[] getDataForMBI5254() {
        byte[] d = new byte[256];
        fillData(d, "InitDelay", 0, 2);
        fillData(d, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(d, "GclkGroup", 4, 1);
        fillData(d, "ClkNum", 5, 2);
        fillData(d, "ChipNum", 7, 1);
        if (PortR == 0) {
            fillData(d, "PortRReg1", 8, 2);
            fillData(d, "PortRReg2", 10, 2);
            fillData(d, "PortRReg3", 12, 2);
        } else if (PortG == 0) {
            fillData(d, "PortGReg1", 8, 2);
            fillData(d, "PortGReg2", 10, 2);
            fillData(d, "PortGReg3", 12, 2);
        } else {
            fillData(d, "PortBReg1", 8, 2);
            fillData(d, "PortBReg2", 10, 2);
            fillData(d, "PortBReg3", 12, 2);
        }
        if (PortR == 1) {
            fillData(d, "PortRReg1", 14, 2);
            fillData(d, "PortRReg2", 16, 2);
            fillData(d, "PortRReg3", 18, 2);
        } else if (PortG == 1) {
            fillData(d, "PortGReg1", 14, 2);
            fillData(d, "PortGReg2", 16, 2);
            fillData(d, "PortGReg3", 18, 2);
        } else {
            fillData(d, "PortBReg1", 14, 2);
            fillData(d, "PortBReg2", 16, 2);
            fillData(d, "PortBReg3", 18, 2);
        }
        if (PortR == 2) {
            fillData(d, "PortRReg1", 20, 2);
            fillData(d, "PortRReg2", 22, 2);
            fillData(d, "PortRReg3", 24, 2);
        } else if (PortG == 2) {
            fillData(d, "PortGReg1", 20, 2);
            fillData(d, "PortGReg2", 22, 2);
            fillData(d, "PortGReg3", 24, 2);
        } else {
            fillData(d, "PortBReg1", 20, 2);
            fillData(d, "PortBReg2", 22, 2);
            fillData(d, "PortBReg3", 24, 2);
        }

        fillData(d, "LastHigh", 26, 1);
        d[27] = (byte) (Data.containsKey("Mbi5253Mode") ? Data.get("Mbi5253Mode") : 0);

        if (PortR == 0) {
            fillData(d, "PortRReg4", 28, 2);
            fillData(d, "PortRReg5", 30, 2);
            fillData(d, "PortRReg6", 32, 2);
        } else if (PortG == 0) {
            fillData(d, "PortGReg4", 28, 2);
            fillData(d, "PortGReg5", 30, 2);
            fillData(d, "PortGReg6", 32, 2);
        } else {
            fillData(d, "PortBReg4", 28, 2);
            fillData(d, "PortBReg5", 30, 2);
            fillData(d, "PortBReg6", 32, 2);
        }
        if (PortR == 1) {
            fillData(d, "PortRReg4", 34, 2);
            fillData(d, "PortRReg5", 36, 2);
            fillData(d, "PortRReg6", 38, 2);
        } else if (PortG == 1) {
            fillData(d, "PortGReg4", 34, 2);
            fillData(d, "PortGReg5", 36, 2);
            fillData(d, "PortGReg6", 38, 2);
        } else {
            fillData(d, "PortBReg4", 34, 2);
            fillData(d, "PortBReg5", 36, 2);
            fillData(d, "PortBReg6", 38, 2);
        }
        if (PortR == 2) {
            fillData(d, "PortRReg4", 40, 2);
            fillData(d, "PortRReg5", 42, 2);
            fillData(d, "PortRReg6", 44, 2);
        } else if (PortG == 2) {
            fillData(d, "PortGReg4", 40, 2);
            fillData(d, "PortGReg5", 42, 2);
            fillData(d, "PortGReg6", 44, 2);
        } else {
            fillData(d, "PortBReg4", 40, 2);
            fillData(d, "PortBReg5", 42, 2);
            fillData(d, "PortBReg6", 44, 2);
        }

        fillData(d, "RegNum", 46, 1);

        fillData(d, "GradientsH", 47, 1);
        fillData(d, "GradientsL", 48, 1);

        fillData(d, "LastLow", 49, 2);
        fillData(d, "ResetTime", 51, 3);

        this.Data.put("open_detect_en", getBit(GetVal("PortBReg1"), 13));

        fillDataForAFrameWorkNEW(d);


        return d;
    }

    /**
     * Same offsets and keys as getDataForMBI5253, including the Mbi5253Mode byte and
     * open_detect_en.
     */
    private byte[] getDataForMBI5264() {
        byte[] d = new byte[256];
        fillData(d, "InitDelay", 0, 2);
        fillData(d, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(d, "GclkGroup", 4, 1);
        fillData(d, "ClkNum", 5, 2);
        fillData(d, "ChipNum", 7, 1);

        if (PortR == 0) {
            fillData(d, "PortRReg1", 8, 2);
            fillData(d, "PortRReg2", 10, 2);
            fillData(d, "PortRReg3", 12, 2);
        } else if (PortG == 0) {
            fillData(d, "PortGReg1", 8, 2);
            fillData(d, "PortGReg2", 10, 2);
            fillData(d, "PortGReg3", 12, 2);
        } else {
            fillData(d, "PortBReg1", 8, 2);
            fillData(d, "PortBReg2", 10, 2);
            fillData(d, "PortBReg3", 12, 2);
        }
        if (PortR == 1) {
            fillData(d, "PortRReg1", 14, 2);
            fillData(d, "PortRReg2", 16, 2);
            fillData(d, "PortRReg3", 18, 2);
        } else if (PortG == 1) {
            fillData(d, "PortGReg1", 14, 2);
            fillData(d, "PortGReg2", 16, 2);
            fillData(d, "PortGReg3", 18, 2);
        } else {
            fillData(d, "PortBReg1", 14, 2);
            fillData(d, "PortBReg2", 16, 2);
            fillData(d, "PortBReg3", 18, 2);
        }
        if (PortR == 2) {
            fillData(d, "PortRReg1", 20, 2);
            fillData(d, "PortRReg2", 22, 2);
            fillData(d, "PortRReg3", 24, 2);
        } else if (PortG == 2) {
            fillData(d, "PortGReg1", 20, 2);
            fillData(d, "PortGReg2", 22, 2);
            fillData(d, "PortGReg3", 24, 2);
        } else {
            fillData(d, "PortBReg1", 20, 2);
            fillData(d, "PortBReg2", 22, 2);
            fillData(d, "PortBReg3", 24, 2);
        }

        fillData(d, "LastHigh", 26, 1);
        d[27] = (byte) (Data.containsKey("Mbi5253Mode") ? Data.get("Mbi5253Mode") : 0);
        if (PortR == 0) {
            fillData(d, "PortRReg4", 28, 2);
            fillData(d, "PortRReg5", 30, 2);
            fillData(d, "PortRReg6", 32, 2);
        } else if (PortG == 0) {
            fillData(d, "PortGReg4", 28, 2);
            fillData(d, "PortGReg5", 30, 2);
            fillData(d, "PortGReg6", 32, 2);
        } else {
            fillData(d, "PortBReg4", 28, 2);
            fillData(d, "PortBReg5", 30, 2);
            fillData(d, "PortBReg6", 32, 2);
        }
        if (PortR == 1) {
            fillData(d, "PortRReg4", 34, 2);
            fillData(d, "PortRReg5", 36, 2);
            fillData(d, "PortRReg6", 38, 2);
        } else if (PortG == 1) {
            fillData(d, "PortGReg4", 34, 2);
            fillData(d, "PortGReg5", 36, 2);
            fillData(d, "PortGReg6", 38, 2);
        } else {
            fillData(d, "PortBReg4", 34, 2);
            fillData(d, "PortBReg5", 36, 2);
            fillData(d, "PortBReg6", 38, 2);
        }
        if (PortR == 2) {
            fillData(d, "PortRReg4", 40, 2);
            fillData(d, "PortRReg5", 42, 2);
            fillData(d, "PortRReg6", 44, 2);
        } else if (PortG == 2) {
            fillData(d, "PortGReg4", 40, 2);
            fillData(d, "PortGReg5", 42, 2);
            fillData(d, "PortGReg6", 44, 2);
        } else {
            fillData(d, "PortBReg4", 40, 2);
            fillData(d, "PortBReg5", 42, 2);
            fillData(d, "PortBReg6", 44, 2);
        }

        fillData(d, "RegNum", 46, 1);

        fillData(d, "GradientsH", 47, 1);
        fillData(d, "GradientsL", 48, 1);

        fillData(d, "LastLow", 49, 2);
        fillData(d, "ResetTime", 51, 3);

        Data.put("open_detect_en", getBit(GetVal("PortBReg1"), 13));

        fillDataForAFrameWorkNEW(d);

        return d;
    }


    private byte[] getDataForMBI5353() {
        // Bits 5 and 15 of GenerReg2 select the Start_OD_Load value
        int mode = (Data.get("GenerReg2") >> 5) & 1;
        int c2 = (Data.get("GenerReg2") >> 15) & 1;
        // Worked: GenerReg2 = 0x0020 gives mode 1 and Start_OD_Load 9. 0x8000 gives mode 0, c2 1
        // and 13. 0x0000 sets nothing, so a value left from an earlier build stays in Data.
        // GenerReg2 must be present, or the unboxing throws NullPointerException.
        if (mode == 1) {
            Data.put("Start_OD_Load", 9);
        }
        if (mode == 0 && c2 == 1) {
            Data.put("Start_OD_Load", 13);
        }

        // Start_OD_Load is set before the base layout is built, so fillDataForAFrameWorkNEW,
        // called inside it, runs with the updated Data.
        byte[] d = getDataForMBI5153();

        // Written after the base build, so these six bytes replace whatever occupies 27 to 32,
        // including anything fillDataForAFrameWorkNEW put there. The 5153 fields themselves end at
        // LastHigh in byte 26.
        fillData(d, "GenerReg1", 27, 2);
        fillData(d, "GenerReg2", 29, 2);
        fillData(d, "GenerReg3", 31, 2);

        return d;
    }


    /**
     * Fifteen red registers packed back to back from byte 0 through 29. There is no timing header,
     * no slot mapping and no fillDataForAFrameWorkNEW pass.
     */
    private byte[] getDataForMBI6322() {
        byte[] d = new byte[256];

        fillData(d, "PortRReg1", 0, 2);
        fillData(d, "PortRReg2", 2, 2);
        fillData(d, "PortRReg3", 4, 2);
        fillData(d, "PortRReg4", 6, 2);
        fillData(d, "PortRReg5", 8, 2);
        fillData(d, "PortRReg6", 10, 2);
        fillData(d, "PortRReg7", 12, 2);
        fillData(d, "PortRReg8", 14, 2);
        fillData(d, "PortRReg9", 16, 2);
        fillData(d, "PortRReg10", 18, 2);
        fillData(d, "PortRReg11", 20, 2);
        fillData(d, "PortRReg12", 22, 2);
        fillData(d, "PortRReg13", 24, 2);
        fillData(d, "PortRReg14", 26, 2);
        fillData(d, "PortRReg15", 28, 2);
        return d;
    }

    /**
     * Unlike the MBI5xxx layouts, ChipNum here takes 2 bytes, which moves RegNum to byte 9 and the
     * registers to bytes 10 through 39. LineDelay is written without LineDelayAdj, and there is no
     * fillDataForAFrameWorkNEW pass.
     */
    private byte[] getDataForMBI6328() {
        byte[] d = new byte[256];
        fillData_V1minusV2(d, "InitDelay", "InitDelay_reduce", 0, 2);
        fillData(d, "LineDelay", 2, 2);
        fillData(d, "GclkGroup", 4, 1);
        fillData(d, "ClkNum", 5, 2);

        fillData(d, "ChipNum", 7, 2);

        fillData(d, "RegNum", 9, 1);

        fillData(d, "PortRReg1", 10, 2);
        fillData(d, "PortRReg2", 12, 2);
        fillData(d, "PortRReg3", 14, 2);
        fillData(d, "PortRReg4", 16, 2);
        fillData(d, "PortRReg5", 18, 2);
        fillData(d, "PortRReg6", 20, 2);
        fillData(d, "PortRReg7", 22, 2);
        fillData(d, "PortRReg8", 24, 2);
        fillData(d, "PortRReg9", 26, 2);
        fillData(d, "PortRReg10", 28, 2);
        fillData(d, "PortRReg11", 30, 2);
        fillData(d, "PortRReg12", 32, 2);
        fillData(d, "PortRReg13", 34, 2);
        fillData(d, "PortRReg14", 36, 2);
        fillData(d, "PortRReg15", 38, 2);
        return d;
    }

    /**
     * Sixteen red registers packed back to back from byte 0 through 31, with no header and no slot
     * mapping.
     */
    private byte[] getDataForMBI6334() {
        byte[] d = new byte[256];

        fillData(d, "PortRReg1", 0, 2);
        fillData(d, "PortRReg2", 2, 2);
        fillData(d, "PortRReg3", 4, 2);
        fillData(d, "PortRReg4", 6, 2);
        fillData(d, "PortRReg5", 8, 2);
        fillData(d, "PortRReg6", 10, 2);
        fillData(d, "PortRReg7", 12, 2);
        fillData(d, "PortRReg8", 14, 2);

        fillData(d, "PortRReg9", 16, 2);
        fillData(d, "PortRReg10", 18, 2);
        fillData(d, "PortRReg11", 20, 2);
        fillData(d, "PortRReg12", 22, 2);
        fillData(d, "PortRReg13", 24, 2);
        fillData(d, "PortRReg14", 26, 2);
        fillData(d, "PortRReg15", 28, 2);
        fillData(d, "PortRReg16", 30, 2);
        return d;
    }
}
