/*
 * Describes one cabinet built from a grid of ModuleRow by ModuleCol modules, and derives the
 * values sent to the card from that grid, the wrapped ModuleInfo, SectorCount and the direction in
 * ModuleDirection_2. These values are geometry, chain length, port count, scan-mode codes, output
 * masks and reorder lists. Almost every derived value first asks IsLandscape(). In landscape the
 * module's width and height are used as stored. Otherwise they swap roles, and the chain runs
 * along rows instead of columns. ModuleInfo must be set before any method that reads it, and
 * SectorCount must be nonzero wherever it is a divisor.
 */
package net.jalrotro.led.LedDataModel;

import app.text.TextBuilder;

import java.util.ArrayList;
import java.util.List;

public class ModuleConnectionInfo extends GsonHelper {
    public int ModuleRow;
    public int ModuleCol;
    /**
     * Divisor for chain length and OutMask, so zero makes those methods throw ArithmeticException.
     */
    public int SectorCount;
    /**
     * Count of modules left out by the Real* sizes, taken from columns in landscape and from rows
     * in portrait.
     */
    public int RedundantNumber;
    public int ModuleDirectionInt;
    public int Reg1Fm7239,Reg2_1Fm7239,Reg2_2Fm7239,Reg2_3Fm7239,Reg2_4Fm7239,Reg3Fm7239,Reg4Fm7239;
    public short DecodeParam0,DecodeParam1,DecodeParam2;

    public byte RckNum;
    public int SettingWidth, SettingHeight;
    public List<Integer> PortList,defHubList;
    public Boolean UseGroupMap;             // 是否使用组合模组
    public List<Integer> GroupMap;
    public List<Short> OffsetMap;
    public List<Short> OffsetList;
    /**
     * When non-null, ReorderList returns this list as it stands, even if NeedReorder() is false.
     */
    public List<Integer> CustomReorder;

    public ModuleInfo ModuleInfo;
    /**
     * Decides IsLandscape(); any value other than LeftToRight or RightToLeft, null included,
     * counts as portrait.
     */
    public Type.ModuleDirection ModuleDirection_2;

    public boolean IsLandscape() {
        return ModuleDirection_2 == Type.ModuleDirection.LeftToRight || ModuleDirection_2 == Type.ModuleDirection.RightToLeft;
    }

    /**
     * Chain-length ceilings: 1024 on V6 hardware, 512 when scan or port count is at most 16,
     * otherwise 256.
     */
    public boolean IsLegal(boolean isHardwareV6) {
        if (isHardwareV6) return ChainLength() <= 1024;
        if (ScanNum() <= 16) return ChainLength() <= 512;
        if (PortNum() <= 16) return ChainLength() <= 512;
        return ChainLength() <= 256;
    }


    // 箱体扫描数
    public int ScanNum() { return this.ModuleInfo.ScanNum; }
    public int GroupNum() { return this.ModuleInfo.GroupNum; }
    public int HubType() { return this.ModuleInfo.HubType; }
    public int FM7239Type() { return this.ModuleInfo.FM7239Type; }
    // 输出组合: 掩码
    public int OutMask() {
        // Builds a 32-bit mask with no reorder giving 0. In landscape, bit i is set when (i /
        // SectorCount) is odd, so SectorCount 2 sets bits 2,3,6,7,… giving 0xCCCCCCCC. In portrait
        // every odd bit is set, giving 0xAAAAAAAA.
        if (!this.NeedReorder()) return 0;
        int mask = 0;
        if (IsLandscape()) {
            for (int i = 0; i < 32; i++) {
                if (i / SectorCount % 2 == 1) mask |= 1 << i;
            }
        } else {
            for (int i = 0; i < 32; i++) {
                if (i % 2 == 1) mask |= 1 << i;
            }
        }
        return mask;
    }
    public byte G607OutOrder() { return ModuleInfo.G607OutOrder; }

    public byte BlockMax() { return (byte)(SectorCount - 1); }
    public boolean NeedReorder() {
        // Reads the raw ModuleInfo.ModuleHeight, not the orientation-swapped ModuleHeight().
        return (ModuleInfo.GroupNum == 2) && (ModuleInfo.ModuleHeight % 2 == 1);
    }
    // 组合输出重排
    public List<Integer> ReorderList() {
        if (CustomReorder != null) return CustomReorder;
        // Lists pixel indices, leaving one empty slot after each module. For example
        // ModuleHeight() 3 and ModuleRow 2 give 0,1,2,4,5,6. Returns null when no reorder is
        // needed.
        if (NeedReorder()) {
            List<Integer> reorderList = new ArrayList<Integer>();
            if (IsLandscape())
                for (int i = 0; i < ModuleRow; i++) {
                    for (int j = 0; j < ModuleHeight(); j++) {
                        reorderList.add((ModuleHeight() + 1) * i + j);
                    }
                }
            else {
                for (int i = 0; i < ModuleCol; i++) {
                    for (int j = 0; j < ModuleWidth(); j++) {
                        reorderList.add((ModuleWidth() + 1) * i + j);
                    }
                }
            }
            return reorderList;
        }
        return  null;
    }

    public boolean IsPwm() { return ModuleInfo.SystemType() == 1; }
    // 发送宽度
    public int SendWidth() {
        // Portrait width is ModuleCol*GroupNum rounded up to a multiple of 2 (PWM) or 8, times
        // ScanNum*RowPerScan, plus 384. For example 3 columns by 2 groups is 6, rounded to 8,
        // times 16*1 = 128, plus 384 = 512.
        return IsLandscape() ?
                ModuleCol * ModuleInfo.ModuleWidth + 48 * 8 :
                    (IsPwm() ?
                            ((ModuleCol * ModuleInfo.GroupNum + 1) / 2 * 2) * ScanNum() * ModuleInfo.RowPerScan + 48 * 8:
                            ((ModuleCol * ModuleInfo.GroupNum + 7) / 8 * 8) * ScanNum() * ModuleInfo.RowPerScan + 48 * 8);
    }

    /**
     * Byte casts keep only the low 8 bits; ColLoop is ceil(ModuleCol*GroupNum / 8).
     */
    public byte ColPort() { return (byte)(ModuleCol * ModuleInfo.GroupNum); }
    public byte ColStep() { return (byte)(ModuleInfo.ScanNum * ModuleInfo.RowPerScan); }
    public byte ColLoop() { return (byte)((ModuleCol * ModuleInfo.GroupNum + 7) / 8); }

    // PortHeight, 扫描方式
    public byte PortHeight() { return (byte)((ModuleInfo.ScanWayOfColumn) ? 4: ModuleInfo.ScanNum * ModuleInfo.RowPerScan); }
    public boolean ScanWayOfColumn() { return ModuleInfo.ScanWayOfColumn; }
    public int ChainLength() {
        // Modules along the chain axis are grouped into SectorCount sectors, rounded up, then
        // multiplied by one module's chain length. For example ModuleCol 5, SectorCount 2 and 64
        // per module give 3*64 = 192.
        return IsLandscape() ?
                (ModuleCol + SectorCount - 1) / SectorCount * ModuleInfo.ChainLength() :
                (ModuleRow + SectorCount - 1) / SectorCount * ModuleInfo.ChainLength();
    }

    public int ChainLengthEx() {
        // Same sector grouping as ChainLength, but the result is tripled when the group mode is
        // three-LED.
        int nFold = ReceiveCardConfig.IsThreeLED(ModuleInfo.GroupMode)? 3: 1;
        return IsLandscape() ?
            ModuleInfo.ChainLength() * TextBuilder.ceilDiv(ModuleCol, SectorCount, 1, SectorCount) * nFold :
            ModuleInfo.ChainLength() * TextBuilder.ceilDiv(ModuleRow, SectorCount, 1, SectorCount) * nFold;
    }

    // 端口数
    public int PortNum() {
        return IsLandscape() ?
                ModuleRow * SectorCount * ModuleInfo.GroupNum :
                ModuleCol * SectorCount * ModuleInfo.GroupNum;
    }
    /**
     * Portrait swaps the module's width and height, so a column of the cabinet spans ModuleHeight
     * pixels.
     */
    public int BoxHeight() { return IsLandscape() ? ModuleRow * ModuleInfo.ModuleHeight: ModuleRow * ModuleInfo.ModuleWidth; }
    public int BoxWidth() { return IsLandscape() ? ModuleCol * ModuleInfo.ModuleWidth: ModuleCol * ModuleInfo.ModuleHeight; }
    public int RealBoxHeight() { return IsLandscape() ? ModuleRow * ModuleInfo.ModuleHeight: (ModuleRow - RedundantNumber) * ModuleInfo.ModuleWidth; }
    public int RealBoxWidth() { return IsLandscape() ? (ModuleCol - RedundantNumber) * ModuleInfo.ModuleWidth: ModuleCol * ModuleInfo.ModuleHeight; }
    public int RealModuleRow() { return IsLandscape() ? ModuleRow: (ModuleRow - RedundantNumber); }
    public int RealModuleCol() { return IsLandscape() ? (ModuleCol - RedundantNumber): ModuleCol ; }
    public int ModuleHeight() { return IsLandscape() ? ModuleInfo.ModuleHeight: ModuleInfo.ModuleWidth; }
    public int ModuleWidth() { return IsLandscape() ? ModuleInfo.ModuleWidth: ModuleInfo.ModuleHeight; }
    /**
     * Landscape gives 0. TopToBottom gives 1 when input is from the right and 2 otherwise; other
     * portrait directions give the reverse.
     */
    public byte BoxDir() { return IsLandscape() ? (byte) 0: (ModuleDirection_2 == Type.ModuleDirection.TopToBottom ? (ModuleInfo.FromRight()? (byte)1: (byte)2) : (ModuleInfo.FromRight() ? (byte)2: (byte)1)); }

    /**
     * In direction 2, with ModuleHeight mod GroupNum equal to 1, each module is counted with one
     * padding column. For example height 5 and 4 columns give 6*4-2 = 22. Otherwise the value is
     * BoxWidth()-1.
     */
    public short LastCol() { return (BoxDir() == 2 && (ModuleInfo.ModuleHeight % ModuleInfo.GroupNum == 1)) ?
            (short)((ModuleInfo.ModuleHeight +1) * ModuleCol - 1 - 1):
            (short)(BoxWidth() - 1); }

    public int ScanMode() {
        // Non-PWM codes: scan ≤8 with chain >512 gives 4. Scan ≤16 gives 7 only for three-LED with
        // chain ≤256, else 0. Scan ≤32 gives 1 or 2 split at chain 256. Above 32 it gives 6 or 5
        // split at chain 128.
        if (!IsPwm()) {
            if (ScanNum() <= 16) {
                    return (ScanNum() <= 8 && ChainLength() > 512) ? 4: // 8扫>512点
                            ((ChainLength() > 256 || !ReceiveCardConfig.IsThreeLED(ModuleInfo.GroupMode)) ? 0: 7);
            } else {
                return (ScanNum() <= 32) ?
                        ((ChainLength() <= 256)? 1: 2):
                        ((ChainLength() <= 128)? 6: 5);
            }
        }
        // PWM codes are checked in order, so a chain over 512 gives 5 whatever the scan count.
        if (ChainLength() > 512) return 5;                                         // 大于512
        if (ScanNum() <= 16) return 0;                                             // <= 16,返回0
        if (ScanNum() > 32) return (ChainLength() <= 128) ? 4: 3;
        if (ChainLength() > 256) return 2;
        return (ReceiveCardConfig.IsThreeLED(ModuleInfo.GroupMode) && ChainLength() <=128) ? 6: 1;
    }

    public int ScanModeSlan() {
        // Gives 0 up to scan 16, 1 up to 32, and above that 2 for chains ≤128, else 3.
        if (ScanNum() <= 16) return 0;
        return ScanNum() > 32 ?  (ChainLength() <= 128? 2: 3): 1;
    }

    // 发送的虚拟行数，点批快扫
    public byte VportNum() {
        // Each sector's rows are padded to a multiple of 8 except the last, then the total is
        // padded as computed and rounded up to 8. For example nRow 3 and SectorCount 2 give nLen
        // 11, 22%3=1 so +2, 13, rounded to 16.
        int nRow = ModuleCol * ModuleInfo.GroupNum;
        int n = (nRow + 7) / 8 * 8;
        int nLen = n * (SectorCount - 1) + nRow;
        return (byte) ((nLen + (3 - SectorCount * nLen % 3) % 3 + 7) / 8 * 8);
    }

    // 虚拟行掩码, 末段补齐到3的倍数
    public int VportMask() {
        int nRow = ModuleCol * ModuleInfo.GroupNum;
        int n = (nRow+ 7) / 8 * 8;
        int nRslt = 0;
        // Sets the first nRow bits of each 8-aligned sector block.
        for (int j = 0; j < SectorCount; j++)
            for (int k = 0; k < nRow; k++)
                nRslt |=  1 << (k + j * n);

        // Adds (3 - nRow*SectorCount%3)%3 padding bits right after the last sector's rows. For
        // example nRow 5 and SectorCount 1 set bits 0-4 plus bit 5, giving 0x3F.
        for (int k = 0; k < (3 - nRow * SectorCount % 3) % 3; k++)
            nRslt |=  1 << (k + (SectorCount -1) * n + nRow);

        return nRslt;
    }
}
