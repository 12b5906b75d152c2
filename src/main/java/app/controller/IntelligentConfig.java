/*
 * Runs a step-by-step setup wizard for an LED module on a receive card. One shared instance holds
 * the module parameters the user enters, and setStep moves to a wizard stage, fills the shared
 * cardConfig and sends base, scan and test-pattern data through the controller. setColumnMap and
 * setRowMap check LED positions the user picked against the module geometry and store the maps
 * derived from them. setRowMap relies on scanCount, which only a successful setColumnMap assigns.
 * sendModule packs the collected values into a ModuleInfo and sends it to the card as a full
 * configuration.
 */
package app.controller;

import led.sort.ByteUtils;
import app.text.TextBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalrotro.led.LedDataModel.ModuleConnectionInfo;
import net.jalrotro.led.LedDataModel.ModuleInfo;
import net.jalrotro.led.LedDataModel.ReceiveCardConfig;
import net.jalrotro.led.LedDataModel.ReceiveCardInfo;
import net.jalrotro.led.LedDataModel.Type;

public class IntelligentConfig {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile IntelligentConfig instance;
    public ReceiveCardController controller;

    public IntelligentConfig(ReceiveCardController controller2) {
        this.controller = controller2;
    }

    /**
     * The first call creates the instance, even with a null controller. Later calls swap in a
     * non-null controller, and a null argument keeps the current one.
     */
    public static IntelligentConfig getInstance(ReceiveCardController controller2) {
        if (instance == null) {
            synchronized (IntelligentConfig.class) {
                if (instance == null) {
                    instance = new IntelligentConfig(controller2);
                }
            }
        } else if (controller2 != null) {
            instance.controller = controller2;
        }
        return instance;
    }

    public String label = "";
    public ModuleInfo moduleInfo;
    /**
     * Reused by every step, so fields set by an earlier apply call stay in place until a later
     * step overwrites them.
     */
    public ReceiveCardConfig cardConfig = new ReceiveCardConfig();
    public int width;
    public String chipType;
    public int height;
    public int groupNum;
    public String decodeMode;
    public String groupMode;
    public boolean reverseGroup;
    public boolean dataPolarity;
    public boolean oePolarity;
    public int rowPerScan;
    public boolean sparseRows;
    public int hubType;
    public Type.IntelligentColor colorSlot0;
    public Type.IntelligentColor colorSlot1;
    public Type.IntelligentColor colorSlot2;
    public int patternCol;
    public int patternRow;
    public int patternPosX;
    /**
     * Chooses the solid color in the ColorMapping step: 0 gives PatternRgb 1, 1 gives 2, and any
     * other value gives 4.
     */
    public int colorIndex;
    public int firstPort;
    public Type.IntelligentStep step;
    public List<Integer> rowMap;
    public List<Integer> columnMap;
    /**
     * Rows between LEDs that share a scan line; only setColumnMap assigns it, and setRowMap
     * reduces entries modulo it.
     */
    public int scanCount;

    public List<String> getChipTypes() {
        return ReceiveCardConfig.GetChipTypeList();
    }

    /**
     * Appends the Slan decode modes to the list returned by GetDecodeModeList, skipping entries it
     * already holds, so base modes come first.
     */
    public List<String> getDecodeModes() {
        List<String> list = ReceiveCardConfig.GetDecodeModeList();
        List<String> modes = ReceiveCardConfig.GetDecodeModeListSlan();
        for (int i = 0; i < modes.size(); i++) {
            if (!list.contains(modes.get(i))) {
                list.add(modes.get(i));
            }
        }
        return list;
    }

    /**
     * Double-brace initialisation builds an anonymous ArrayList subclass holding a single mode.
     */
    public List<String> getScanModes() {
        return new ArrayList<String>() {
            {
                add("三线并行");
            }
        };
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Clones the built module and turns it into connection info for one module in a 1×1 layout,
     * right-to-left, with the port count taken from the app version prefix. It then makes card
     * info from that. It returns false if any conversion yields null, and otherwise returns the
     * controller's send result.
     */
    public boolean sendModule() {
        this.moduleInfo = (ModuleInfo) buildModuleInfo().Clone();
        ModuleInfo module = this.moduleInfo;
        if (module == null) {
            return false;
        }
        int portCount = ByteUtils.toPortCount(ReceiveCardController.getAppVersionPrefix());
        ModuleConnectionInfo conn = ByteUtils.buildConnectionInfo(module, 1, 1, Type.ModuleDirection.RightToLeft, 1, false, portCount);
        if (conn == null) {
            return false;
        }
        ReceiveCardInfo card = ByteUtils.toReceiveCardInfo(conn);
        if (card == null) {
            return false;
        }
        return this.controller.sendCardConfig(-1, 1, card);
    }

    /**
     * Should equal the number of valid positions passed to setColumnMap, e.g. width 64 and
     * rowPerScan 2 give 128.
     */
    public int getTotalLeds() {
        return this.width * this.rowPerScan;
    }

    /**
     * Sparse rows always report 16. Otherwise it divides height by groupNum, rounding up, then
     * divides by rowPerScan without rounding. Example: height 33, groupNum 2 gives 17, and
     * rowPerScan 2 then gives 8.
     */
    public int getScanNum() {
        if (this.sparseRows) {
            return 16;
        }
        int i = this.groupNum;
        if (i == 0 || this.rowPerScan == 0) {
            return 1;
        }
        return (this.height + i - 1) / i / this.rowPerScan;
    }

    public final void applyBaseConfig() {
        ReceiveCardConfig config = this.cardConfig;
        config.DataPolarity = this.dataPolarity ? 1 : (byte) 0;
        config.OePolarity = this.oePolarity ? 1 : (byte) 0;
        config.HubType = (byte) this.hubType;
        // Starts from the identity port order 0..31 each time, so an earlier swap never builds on
        // itself.
        for (int i = 0; i < 32; i++) {
            this.cardConfig.PortSel[i] = (byte) i;
        }
        Type.IntelligentStep intelligentStep = this.step;
        // firstPort must be below 32 to index PortSel; the BasicSetting and polarity steps always
        // keep the identity order.
        if ((intelligentStep == Type.IntelligentStep.ScanLine || intelligentStep == Type.IntelligentStep.ColumnInfo || intelligentStep == Type.IntelligentStep.RowInfo || intelligentStep == Type.IntelligentStep.Done) && this.firstPort != 0) {
            // Swap the first port with the selected one.
            byte[] portSel = this.cardConfig.PortSel;
            portSel[0] = (byte) this.firstPort;
            portSel[this.firstPort] = 0;
        }
        // Box data goes out before port data, both built from the same cardConfig.
        this.controller.sendBoxData(-1, 1, this.cardConfig);
        this.controller.sendPortData(-1, 1, this.cardConfig);
    }

    /**
     * Each step picks its test pattern from step. Steps not listed keep the old pattern fields,
     * yet the temporary data is still sent.
     */
    public final void applyPattern() {
        Type.IntelligentStep intelligentStep = this.step;
        if (intelligentStep == Type.IntelligentStep.DataPolarity) {
            this.cardConfig.PatternMode = (byte) Type.PatternMode.SOLID.getCode();
            // 7 is the bitwise OR of the 1, 2 and 4 that ColorMapping uses for single colors.
            this.cardConfig.PatternRgb = 7;
        } else if (intelligentStep == Type.IntelligentStep.OePolarity) {
            this.cardConfig.PatternMode = (byte) Type.PatternMode.SOLID.getCode();
            this.cardConfig.PatternRgb = 7;
        } else if (intelligentStep == Type.IntelligentStep.ScanLine) {
            this.cardConfig.PatternMode = (byte) Type.PatternMode.LINE.getCode();
        } else if (intelligentStep == Type.IntelligentStep.ColorMapping) {
            this.cardConfig.PatternMode = (byte) Type.PatternMode.SOLID.getCode();
            int i = this.colorIndex;
            if (i == 0) {
                this.cardConfig.PatternRgb = 1;
            } else if (i != 1) {
                this.cardConfig.PatternRgb = 4;
            } else {
                this.cardConfig.PatternRgb = 2;
            }
        } else if (intelligentStep == Type.IntelligentStep.ColumnInfo) {
            this.cardConfig.PatternMode = (byte) Type.PatternMode.COL.getCode();
            ReceiveCardConfig receiveCardConfig = this.cardConfig;
            // The byte cast wraps values above 127 before widening, e.g. 200 becomes -56.
            receiveCardConfig.PatternCol = (short) ((byte) this.patternCol);
            receiveCardConfig.PatternRow = (short) ((byte) this.patternRow);
            this.cardConfig.PatternPosX = (byte) this.patternPosX;
        } else if (intelligentStep == Type.IntelligentStep.RowInfo) {
            this.cardConfig.PatternMode = (byte) Type.PatternMode.ROW.getCode();
            ReceiveCardConfig receiveCardConfig2 = this.cardConfig;
            receiveCardConfig2.PatternCol = (short) ((byte) this.patternCol);
            receiveCardConfig2.PatternRow = (short) ((byte) this.patternRow);
            this.cardConfig.PatternPosX = (byte) this.patternPosX;
        } else if (intelligentStep == Type.IntelligentStep.Done) {
            this.cardConfig.PatternMode = (byte) Type.PatternMode.DONE.getCode();
        }
        this.controller.sendTempData(-1, 1, this.cardConfig);
    }

    public final void applyScanInfo() {
        int index = 0;
        if (this.step == Type.IntelligentStep.ScanLine) {
            // The scan-line test fills only the first 64 entries, reversing each block of 16: i=0
            // gives 15, i=15 gives 0, i=16 gives 31. The other 64 entries stay 0.
            this.cardConfig.ScanInfo = new short[128];
            for (int i = 0; i < 64; i++) {
                this.cardConfig.ScanInfo[i] = (short) (((i / 16) * 16) + 15 + (-(i % 16)));
            }
        } else {
            // Gives the same scan count setColumnMap computes for scanCount when rows are not
            // sparse.
            int scans = TextBuilder.ceilDiv(this.height, this.groupNum, 1, this.groupNum) / this.rowPerScan;
            // Rounds up to whole blocks of 16. For example, scans 20 gives count 2 and 12 padding
            // slots. count must stay at most 8 to fit the 128-entry array.
            int count = (scans + 15) / 16;
            int zeroCount = (count * 16) - scans;
            // Spread the padding slots round-robin over the 16-entry blocks; padded slots are marked -1.
            List<Integer> rowUsed = new ArrayList<>();
            for (int i2 = 0; i2 < count; i2++) {
                rowUsed.add(0);
            }
            int curr = 0;
            // With 12 slots over 2 blocks, each block gets 6. Each block then holds six -1 entries
            // followed by the next run of indices: 0..9 in the first block and 10..19 in the
            // second.
            while (zeroCount > 0) {
                rowUsed.set(curr, rowUsed.get(curr) + 1);
                zeroCount--;
                curr = (curr + 1) % count;
            }
            this.cardConfig.ScanInfo = new short[128];
            for (int i3 = 0; i3 < count; i3++) {
                for (int j = 0; j < 16; j++) {
                    int index2 = (i3 * 16) + j;
                    if (j < rowUsed.get(i3)) {
                        this.cardConfig.ScanInfo[index2] = -1;
                    } else {
                        this.cardConfig.ScanInfo[index2] = (short) index;
                        index++;
                    }
                }
            }
        }
        // The table is rebuilt even when offline, but it only reaches the card over a live pipe.
        if (this.controller.isPipeConnected()) {
            this.controller.sendScanData(-1, 1, this.cardConfig);
        }
    }

    /**
     * The scan count is derived through getScanNum, not stored. ColorMap packs the three slot
     * codes at bit offsets 0, 2 and 4, e.g. codes 2, 1 and 0 give 6. All three slots must be set.
     */
    public ModuleInfo buildModuleInfo() {
        ModuleInfo module = new ModuleInfo();
        module.ModuleWidth = this.width;
        module.ModuleHeight = this.height;
        module.GroupNum = this.groupNum;
        module.ChipType = this.chipType;
        module.DecodeMode = this.decodeMode;
        module.GroupMode = this.groupMode;
        module.ReverseGroup = this.reverseGroup;
        module.DataPolarity = this.dataPolarity;
        module.OePolarity = this.oePolarity;
        module.ScanNum = getScanNum();
        module.RowPerScan = this.rowPerScan;
        module.RowMap = this.rowMap;
        module.ColumnMap = this.columnMap;
        module.HubType = this.hubType;
        module.ColorMap = (byte) (this.colorSlot0.getCode() | (this.colorSlot1.getCode() << 2) | (this.colorSlot2.getCode() << 4));
        return module;
    }

    public final boolean isConnected() {
        if (this.controller == null) {
            return false;
        }
        return this.controller.isPipeConnected();
    }

    /**
     * Accepted only in the RowInfo step, with exactly getScanNum entries. With reverseGroup set,
     * each entry is shifted down by the group height before the range check, which sparse rows
     * skip. Duplicates are detected on the unshifted values.
     */
    public boolean setRowMap(List<Integer> rowMap2) {
        if (this.step != Type.IntelligentStep.RowInfo) {
            return false;
        }
        if (rowMap2.size() != getScanNum()) {
            return false;
        }
        List<Integer> listInts = new ArrayList<>();
        int scans = TextBuilder.ceilDiv(this.height, this.groupNum, 1, this.groupNum);
        for (Integer i : rowMap2) {
            int row = i;
            if (this.reverseGroup) {
                row -= scans;
            }
            if (!this.sparseRows && (row < 0 || row >= scans)) {
                return false;
            }
            if (listInts.indexOf(i) >= 0) {
                return false;
            }
            listInts.add(i);
        }
        // Rebuilt only after all entries pass, so a rejected list leaves the old map in place.
        // Example: group height 16 with reverseGroup, entry 20 becomes 4, and 4 % scanCount 8
        // stays 4.
        this.rowMap = new ArrayList();
        for (Integer i2 : rowMap2) {
            int row2 = i2;
            if (this.reverseGroup) {
                row2 -= scans;
            }
            this.rowMap.add(Integer.valueOf(row2 % this.scanCount));
        }
        return true;
    }

    /**
     * The step is stored before any apply call because each of them reads step; the method always
     * returns true.
     */
    public boolean setStep(Type.IntelligentStep step2) {
        this.step = step2;
        Type.IntelligentStep intelligentStep = this.step;
        if (intelligentStep == Type.IntelligentStep.BasicSetting) {
            // Basic settings send nothing to the card.
        } else if (intelligentStep == Type.IntelligentStep.DataPolarity) {
            applyBaseConfig();
            applyPattern();
        } else if (intelligentStep == Type.IntelligentStep.OePolarity) {
            applyBaseConfig();
            applyPattern();
        } else if (intelligentStep == Type.IntelligentStep.ScanLine) {
            if ("LS9929S".equals(this.chipType)) {
                applyScanInfo();
            }
            applyBaseConfig();
            applyPattern();
        } else if (intelligentStep == Type.IntelligentStep.ColorMapping) {
            // Resets the pattern position and starts at color index 0 before the first solid color
            // is sent.
            this.patternPosX = 0;
            this.patternRow = 1;
            this.patternCol = 0;
            this.colorIndex = 0;
            applyBaseConfig();
            applyPattern();
        } else if (intelligentStep == Type.IntelligentStep.ColumnInfo) {
            if (this.chipType.equals("LS9929S")) {
                applyScanInfo();
            }
            // Clears both maps so the column and row mapping start fresh.
            this.columnMap = null;
            this.rowMap = null;
            applyBaseConfig();
            applyPattern();
        } else if (intelligentStep == Type.IntelligentStep.RowInfo) {
            applyBaseConfig();
            applyPattern();
        } else if (intelligentStep == Type.IntelligentStep.Done) {
            applyBaseConfig();
            applyPattern();
        }
        return true;
    }

    /**
     * Resends the pattern right away; the index only changes the output while the step is
     * ColorMapping.
     */
    public boolean setColorIndex(int index) {
        this.colorIndex = index;
        applyPattern();
        return true;
    }

    /**
     * Positions with a negative coordinate are placeholders that become -1. Any other position
     * must lie inside the module, or the whole map is rejected.
     */
    public boolean setColumnMap(List<Type.LedPos> columnMap2) {
        if (this.step != Type.IntelligentStep.ColumnInfo) {
            return false;
        }
        List<Integer> rowUsed = new ArrayList<>();
        List<Type.LedPos> validPos = new ArrayList<>();
        for (Type.LedPos ledPos : columnMap2) {
            Type.LedPos p = ledPos;
            if (p.X >= 0 && p.Y >= 0) {
                if (p.X >= this.width || p.Y >= this.height) {
                    String.format("坐标(%d, %d)超出模组范围", Integer.valueOf(p.X + 1), Integer.valueOf(p.Y + 1));
                    return false;
                }
                validPos.add(new Type.LedPos(p));
                if (rowUsed.indexOf(Integer.valueOf(p.Y)) < 0) {
                    rowUsed.add(Integer.valueOf(p.Y));
                }
            }
        }
        // Unless rows are sparse, the LEDs must lie on exactly rowPerScan distinct rows, and their
        // count must equal getTotalLeds.
        if (!this.sparseRows && rowUsed.size() != this.rowPerScan) {
            String.format("所有LED只能出现在%s行内", Integer.valueOf(this.rowPerScan));
            return false;
        } else if (validPos.size() != getTotalLeds()) {
            String.format("LED数量应该为%s", Integer.valueOf(getTotalLeds()));
            return false;
        } else {
            this.scanCount = TextBuilder.ceilDiv(this.height, this.groupNum, 1, this.groupNum) / this.rowPerScan;
            if (this.sparseRows) {
                this.scanCount = TextBuilder.ceilDiv(getScanNum(), this.groupNum, 1, this.groupNum) / this.rowPerScan;
            }
            Collections.sort(rowUsed);
            // Rows must be evenly spaced by scanCount, e.g. rowPerScan 2 with scanCount 8 accepts
            // rows 3 and 11.
            for (int i = 0; i < this.rowPerScan - 1; i++) {
                if (!this.sparseRows && rowUsed.get(i + 1).intValue() - rowUsed.get(i).intValue() != this.scanCount) {
                    String.format("行间隔必须为{0}", new Object[]{Integer.valueOf(this.scanCount)});
                    return false;
                }
            }
            // Maps each used row to its rank in sorted order, so the lowest row becomes 0.
            Map<Integer, Integer> rowIndexMap = new HashMap<>();
            for (int i2 = 0; i2 < rowUsed.size(); i2++) {
                rowIndexMap.put(rowUsed.get(i2), Integer.valueOf(i2));
            }
            this.columnMap = new ArrayList();
            for (int i3 = 0; i3 < columnMap2.size(); i3++) {
                Type.LedPos p2 = columnMap2.get(i3);
                if (p2.X < 0 || p2.Y < 0) {
                    this.columnMap.add(-1);
                } else {
                    // Encodes a position as its row rank times width plus X, e.g. width 64, rank 1
                    // and X 5 give 69.
                    this.columnMap.add(Integer.valueOf((rowIndexMap.get(p2.Y).intValue() * this.width) + p2.X));
                }
            }
            // Pads with -1 to a multiple of 16 and then reverses, so the padding sits at the front
            // and the original order is inverted.
            while (this.columnMap.size() % 16 != 0) {
                this.columnMap.add(-1);
            }
            Collections.reverse(this.columnMap);
            // Two groups whose lowest used row lies in the lower half, e.g. row 16 of height 32,
            // set reverseGroup, which setRowMap then uses to shift entries.
            if (this.groupNum != 2 || rowUsed.get(0).intValue() < this.height / 2) {
                this.reverseGroup = false;
            } else {
                this.reverseGroup = true;
            }
            return true;
        }
    }
}
