/*
 * Holds where one box sits on a port: its top-left X/Y, module size and counts, port and sub id,
 * wiring direction and offset lists. The two Create factories fill it either from a
 * ModuleConnectionInfo or from explicit values. Size comes from SettingWidth/SettingHeight when
 * they are non-zero, else from module count times module size, and feeds W/H, Right/Bottom and the
 * hit tests. RealX/RealY shift the origin for right-to-left or bottom-to-up boxes.
 */
package net.jalrotro.led.LedDataModel;

import java.util.List;

public class BoxNode {
    public int X;
    public int Y;
    public int ModuleWidth;
    public int ModuleHeight;
    public int ModuleCol;
    public int ModuleRow;
    public int PortId;
    public int SubId;
    // 特指模组的方向
    public Type.ModuleDirection Direction;
    public int MaxCol;
    public int MaxRow;
    // 组码数
    public int GroupNum;
    // 扇区数
    public int SectorNum;

    public List<Short> OffsetList;
    public List<Short> OffsetMap;

    public int SettingWidth;
    public int SettingHeight;

    public int ScreenCol;  // 箱体座标（列）
    public int ScreenRow;  // 箱体座标（行）
    public int ScreenPosCol;  // 二维图中的箱体座标（列）
    public int ScreenPosRow;  // 二维图中的箱体座标（行）

    public boolean UseRealPos; // 用于计算座标

    /**
     * Copies sizes, counts, direction, group and sector numbers from moduleInfo. The offset lists
     * are assigned by reference, so the box shares them with moduleInfo. The set size is reset to
     * 0, so W/H fall back to module counts.
     */
    public static BoxNode Create(int port,int subId, int x, int y, ModuleConnectionInfo moduleInfo, boolean bRealPos) {
        BoxNode ret = new BoxNode();
        ret.X = x;
        ret.Y = y;
        ret.ModuleWidth = moduleInfo.ModuleWidth();
        ret.ModuleHeight = moduleInfo.ModuleHeight();
        ret.ModuleCol = moduleInfo.RealModuleCol();
        ret.ModuleRow = moduleInfo.RealModuleRow();

        ret.PortId = port;
        ret.SubId = subId;
        ret.Direction = moduleInfo.ModuleDirection_2;
        ret.MaxCol = moduleInfo.ModuleCol;
        ret.MaxRow = moduleInfo.ModuleRow;;
        ret.GroupNum = moduleInfo.ModuleInfo.GroupNum;
        ret.SectorNum = moduleInfo.SectorCount;
        ret.OffsetList = moduleInfo.OffsetList;
        ret.OffsetMap = moduleInfo.OffsetMap;
        ret.SettingWidth = 0;
        ret.SettingHeight = 0;
        ret.UseRealPos = bRealPos;
        return ret;
    }

    /**
     * Unlike the other factory, this leaves OffsetList and OffsetMap null,
     * SettingWidth/SettingHeight 0 and UseRealPos false.
     */
    public static BoxNode Create(int x, int y, int moduleWidth, int moduleHeight, int moduleCol, int moduleRow,
                                 int port,int subId,Type.ModuleDirection direction,int maxCol,int maxRow,
                                 int groupNum,int sectorNum) {
        BoxNode ret = new BoxNode();
        ret.X = x;
        ret.Y = y;
        ret.ModuleWidth = moduleWidth;
        ret.ModuleHeight = moduleHeight;
        ret.ModuleCol = moduleCol;
        ret.ModuleRow = moduleRow;

        ret.PortId = port;
        ret.SubId = subId;
        ret.Direction = direction;
        ret.MaxCol = maxCol;
        ret.MaxRow = maxRow;;
        ret.GroupNum = groupNum;
        ret.SectorNum = sectorNum;
        return ret;
    }

    /**
     * For a right-to-left box not using the real position, moves X left by the unused width. With
     * MaxCol 4, ModuleCol 3, ModuleWidth 64 and X 500, the result is 500-(4-3)*64 = 436. With
     * SettingWidth 200 it is 500-(256-200) = 444, and a SettingWidth above 256 leaves X unchanged.
     */
    public int RealX() {
        if (!UseRealPos && Direction == Type.ModuleDirection.RightToLeft) {
            if (SettingWidth != 0) {
                if (SettingWidth <= MaxCol * ModuleWidth)
                    return X - (MaxCol * ModuleWidth - SettingWidth);
                else
                    return X;
            } else {
                return X - (MaxCol - ModuleCol) * ModuleWidth;
            }
        } else {
            return X;
        }
    }

    /**
     * Same rule as RealX on the vertical axis, applied only to BottomToUp boxes.
     */
    public int RealY() {
        if (!UseRealPos && Direction == Type.ModuleDirection.BottomToUp) {
            if (SettingHeight != 0) {
                if (SettingHeight <= MaxRow * ModuleHeight)
                    return Y - (MaxRow * ModuleHeight - SettingHeight);
                else
                    return Y;
            } else {
                return Y - (MaxRow - ModuleRow) * ModuleHeight;
            }
        } else {
            return Y;
        }
    }

    public int Right() {
        return X + W();
    }

    public int Bottom() {
        return Y + H();
    }

    public int W() {
        return SettingWidth == 0 ? ModuleCol * ModuleWidth : SettingWidth;
    }

    public int H() {
        return SettingHeight == 0 ? ModuleRow * ModuleHeight : SettingHeight;
    }

    public int RealW() {
        return MaxCol * ModuleWidth;
    }

    public int RealH() {
        return MaxRow * ModuleHeight;
    }

    public void MoveBy(int x, int y) {
        X += x;
        Y += y;
    }

    /**
     * Half-open test: points on the left and top edges hit, points on the right and bottom edges
     * do not.
     */
    public boolean IsUnderPos(int x, int y) {
        return x >= X && x < X + W() && y >= Y && y < Y + H();
    }

    /**
     * Inclusive overlap test, so a box that only touches the rectangle's edge counts as inside.
     */
    public boolean IsInsideRect(int left, int top, int right, int bottom) {
        boolean fx = Right() >= left && X <= right;
        boolean fy = Bottom() >= top && Y <= bottom;
        return fx && fy;
    }
}
