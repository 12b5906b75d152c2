/*
 * Builds 256-entry gamma lookup tables for several LED driver modes and packs them into byte
 * images. Each factory (Create and the CreateFor variants) picks a top output value for its mode
 * and generates two curves: a fixed gamma 2.2 curve in BaseTable and the requested gamma in
 * RealTable. It then runs AdjustBase so BaseTable never falls below RealTable, and for some modes
 * shifts both tables into the high bits of a 16-bit word. Restore rebuilds a table from a saved
 * instance's settings. The byte methods write the tables as little-endian words, several of them
 * repeating each entry four times.
 */
package net.jalrotro.led.LedDataModel;

import java.util.ArrayList;
import java.util.List;

public class GammaTableEx extends GsonHelper {
    /**
     * Set by each factory; RealMaxVal compares it against fixed strings, while Restore picks its
     * factory from its own mode argument instead.
     */
    public String Mode;
    public double Gamma;
    public int BitNum;
    public boolean ForceIncr;
    public boolean ColorRestore;
    /**
     * The top table value for most modes; for ICN2053 and ICND2163 it holds a 0..65535 scale
     * applied to a maximum derived from RefreshRate (see RealMaxVal).
     */
    public int MaxVal;
    public int RefreshRate;
    public int PwmOpt;
    public boolean Reverse;
    /**
     * Has 256 entries after any factory; after AdjustBase each entry is at least the matching
     * RealTable entry.
     */
    public List<Integer> BaseTable;
    public List<Integer> RealTable;
    public double K;
    /**
     * No factory sets this; only Restore carries it over to the rebuilt table.
     */
    public boolean Manual = false;
    public int DoubleFre;
    public int Bright;
    public int Contrast;
    public int BriRed;
    public int BriGreen;
    public int BriBlue;
    public int WidthTotal;
    public int GroupNum;
    public int MergeBit;
    public int gammaMode;
    public int gammaTableType;
    public int graylevel;

    /**
     * Optional per-channel tables read by RawDataHdrR/G/B; null falls back to RealTable, and a
     * non-null list needs at least 256 entries.
     */
    public List<Integer> realtable_r, realtable_g, realtable_b;

    /**
     * Both curves come from genCurveByBit, so entries are already shifted into the top bit_num
     * bits of 16; MaxVal keeps the unshifted top, e.g. 16383 for bit_num 14.
     */
    public static GammaTableEx Create(int bit_num, double gamma, double K, boolean color_restore, boolean force_incr) {
        GammaTableEx gamma_tab_e = new GammaTableEx();
        gamma_tab_e.Mode = "General";
        gamma_tab_e.BaseTable = genCurveByBit(bit_num, 2.2, K, force_incr);
        gamma_tab_e.RealTable = genCurveByBit(bit_num, gamma, K, force_incr);
        gamma_tab_e.AdjustBase();
        gamma_tab_e.Gamma = gamma;
        gamma_tab_e.BitNum = bit_num;
        gamma_tab_e.ForceIncr = force_incr;
        gamma_tab_e.ColorRestore = color_restore;
        gamma_tab_e.MaxVal = (1 << bit_num) - 1;
        gamma_tab_e.K = K;
        return gamma_tab_e;
    }

    public static GammaTableEx CreateForICN2053(int max_val, int refresh_rate, int pwm_opt, boolean reverse, double gamma, double K, boolean color_restore, boolean force_incr, int PWM) {
        // Integer steps, with the division first: refresh_rate 3840 and PWM 60 give 64, then
        // 64*128-1 = 8191; max_val 65535 then keeps 8191, while 32767 gives 4095.
        int max = refresh_rate / PWM * 128 - 1;
        max = max * max_val / 65535;
        GammaTableEx gamma_tab_e = new GammaTableEx();
        gamma_tab_e.Mode = "ICN2053";
        gamma_tab_e.BaseTable = genCurveByMax(max, 2.2, K, force_incr);
        gamma_tab_e.RealTable = genCurveByMax(max, gamma, K, force_incr);
        gamma_tab_e.AdjustBase();
        gamma_tab_e.Gamma = gamma;
        gamma_tab_e.BitNum = 16;
        gamma_tab_e.ForceIncr = force_incr;
        gamma_tab_e.ColorRestore = color_restore;
        gamma_tab_e.MaxVal = max_val;
        gamma_tab_e.RefreshRate = refresh_rate;
        gamma_tab_e.PwmOpt = pwm_opt;
        gamma_tab_e.Reverse = reverse;
        gamma_tab_e.K = K;
        return gamma_tab_e;
    }

    public static GammaTableEx CreateForICND2055(int group_num, int width_total, int bit_num, double gamma, double K, boolean color_restore, boolean force_incr) {
        // Top value is group_num*128-1, e.g. 511 for group_num 4; both curves use K = 1.0 whatever
        // K is passed, and the K field keeps its default 0.
        int max = group_num * 128 - 1;
        GammaTableEx gamma_tab_e = new GammaTableEx();
        gamma_tab_e.Mode = "ICND2055";
        gamma_tab_e.BaseTable = genCurveByMax(max, 2.2, 1.0, force_incr);
        gamma_tab_e.RealTable = genCurveByMax(max, gamma, 1.0, force_incr);
        gamma_tab_e.AdjustBase();
        gamma_tab_e.Gamma = gamma;
        gamma_tab_e.BitNum = 16;
        gamma_tab_e.ForceIncr = force_incr;
        gamma_tab_e.ColorRestore = color_restore;
        gamma_tab_e.GroupNum = group_num;
        gamma_tab_e.WidthTotal = width_total;
        gamma_tab_e.MaxVal = max;
        return gamma_tab_e;
    }

    public static GammaTableEx CreateForICND2110(double gamma, double K, int bit_num, boolean color_restore, boolean force_incr) {
        // Minus binds tighter than shift, so this is 1 << (16 - bit_num); bit_num 13 gives 8,
        // moving each 13-bit value to the top of a 16-bit word.
        int real_mask = (1 << 16 - bit_num);
        int max = (1 << bit_num) - 1;

        GammaTableEx gamma_tab_e = new GammaTableEx();
        gamma_tab_e.Mode = "ICND2110";
        gamma_tab_e.BaseTable = genCurveByMax(max, 2.2, K, force_incr);
        gamma_tab_e.RealTable = genCurveByMax(max, gamma, K, force_incr);
        // AdjustBase compares the unscaled values; multiplying both tables by the same factor
        // afterwards keeps BaseTable >= RealTable.
        gamma_tab_e.AdjustBase();

        // Scales in place, e.g. top value 8191 times 8 becomes 65528.
        for (int i = 0; i < gamma_tab_e.BaseTable.size(); i++) {
            gamma_tab_e.BaseTable.set(i, gamma_tab_e.BaseTable.get(i) * real_mask);
        }
        for (int i = 0; i < gamma_tab_e.RealTable.size(); i++) {
            gamma_tab_e.RealTable.set(i, gamma_tab_e.RealTable.get(i) * real_mask);
        }
        gamma_tab_e.Gamma = gamma;
        gamma_tab_e.BitNum = bit_num;
        gamma_tab_e.ForceIncr = force_incr;
        gamma_tab_e.ColorRestore = color_restore;
        gamma_tab_e.MaxVal = max;
        gamma_tab_e.K = K;
        return gamma_tab_e;
    }

    public static GammaTableEx CreateForICND2163(int max_val, int refresh_rate, int pwm_opt, boolean reverse, double gamma, double K, boolean color_restore, boolean force_incr, int PWM) {
        int max = refresh_rate / PWM * 128 - 1;
        max = max * max_val / 65535;

        GammaTableEx gamma_tab_e = new GammaTableEx();
        gamma_tab_e.Mode = "ICND2163";
        gamma_tab_e.BaseTable = genCurveByMax(max, 2.2, K, force_incr);
        gamma_tab_e.RealTable = genCurveByMax(max, gamma, K, force_incr);
        gamma_tab_e.AdjustBase();

        gamma_tab_e.Gamma = gamma;
        gamma_tab_e.BitNum = 16;
        gamma_tab_e.ForceIncr = force_incr;
        gamma_tab_e.ColorRestore = color_restore;
        gamma_tab_e.MaxVal = max_val;
        gamma_tab_e.RefreshRate = refresh_rate;
        gamma_tab_e.PwmOpt = pwm_opt;
        gamma_tab_e.Reverse = reverse;
        gamma_tab_e.K = K;
        return gamma_tab_e;
    }

    public static GammaTableEx CreateForMBI5153(double gamma, double K, int bit_num, boolean color_restore, boolean force_incr) {
        // With bit_num 14 this gives factor 4 and max 16383, so the scaled top is 65532 when K is
        // 1.
        int real_mask = (1 << 16 - bit_num);
        int max = (1 << bit_num) - 1;

        GammaTableEx gamma_tab_e = new GammaTableEx();
        gamma_tab_e.Mode = "MBI5153";
        gamma_tab_e.BaseTable = genCurveByMax(max, 2.2, K, force_incr);
        gamma_tab_e.RealTable = genCurveByMax(max, gamma, K, force_incr);
        gamma_tab_e.AdjustBase();

        for (int i = 0; i < gamma_tab_e.BaseTable.size(); i++) {
            gamma_tab_e.BaseTable.set(i, gamma_tab_e.BaseTable.get(i) * real_mask);
        }
        for (int i = 0; i < gamma_tab_e.RealTable.size(); i++) {
            gamma_tab_e.RealTable.set(i, gamma_tab_e.RealTable.get(i) * real_mask);
        }
        gamma_tab_e.Gamma = gamma;
        gamma_tab_e.BitNum = bit_num;
        gamma_tab_e.ForceIncr = force_incr;
        gamma_tab_e.ColorRestore = color_restore;
        gamma_tab_e.MaxVal = max;
        gamma_tab_e.K = K;
        return gamma_tab_e;
    }

    public static GammaTableEx CreateForSM16159S(double gamma, double K, int bit_num, boolean color_restore, boolean force_incr) {
        // Only 13 or 14 bits are kept; any other request, including 16, becomes 14.
        if (bit_num != 13) {
            bit_num = 14;
        }
        int real_mask = (1 << (16 - bit_num));
        int max = (1 << bit_num) - 1;

        GammaTableEx gamma_tab_e = new GammaTableEx();
        gamma_tab_e.Mode = "SM16159S";
        gamma_tab_e.BaseTable = genCurveByMax(max, 2.2, K, force_incr);
        gamma_tab_e.RealTable = genCurveByMax(max, gamma, K, force_incr);
        gamma_tab_e.AdjustBase();

        for (int i = 0; i < gamma_tab_e.BaseTable.size(); i++) {
            gamma_tab_e.BaseTable.set(i, gamma_tab_e.BaseTable.get(i) * real_mask);
        }
        for (int i = 0; i < gamma_tab_e.RealTable.size(); i++) {
            gamma_tab_e.RealTable.set(i, gamma_tab_e.RealTable.get(i) * real_mask);
        }
        gamma_tab_e.Gamma = gamma;
        gamma_tab_e.BitNum = bit_num;
        gamma_tab_e.ForceIncr = force_incr;
        gamma_tab_e.ColorRestore = color_restore;
        gamma_tab_e.MaxVal = max;
        gamma_tab_e.K = K;
        return gamma_tab_e;
    }


    public static GammaTableEx CreateForSUM2033(double gamma, double K, boolean color_restore, boolean force_incr, int bit_num){
        // No shift step here, so SUM2033 tables stay in the plain 0..2^bit_num-1 range.
        int max = (1 << bit_num) - 1;

        GammaTableEx gamma_tab_e = new GammaTableEx();
        gamma_tab_e.Mode = "SUM2033";
        gamma_tab_e.BaseTable = genCurveByMax(max, 2.2, K, force_incr);
        gamma_tab_e.RealTable = genCurveByMax(max, gamma, K, force_incr);
        gamma_tab_e.AdjustBase();

        gamma_tab_e.Gamma = gamma;
        gamma_tab_e.BitNum = bit_num;
        gamma_tab_e.ForceIncr = force_incr;
        gamma_tab_e.ColorRestore = color_restore;
        gamma_tab_e.MaxVal = max;
        gamma_tab_e.K = K;
        return gamma_tab_e;
    }

    public static GammaTableEx CreateForSUM2035(double gamma, double K, boolean color_restore, boolean force_incr, int bit_num){
        // Same unscaled range as SUM2033; only the Mode string differs.
        int max = (1 << bit_num) - 1;

        GammaTableEx gamma_tab_e = new GammaTableEx();
        gamma_tab_e.Mode = "SUM2035";
        gamma_tab_e.BaseTable = genCurveByMax(max, 2.2, K, force_incr);
        gamma_tab_e.RealTable = genCurveByMax(max, gamma, K, force_incr);
        gamma_tab_e.AdjustBase();

        gamma_tab_e.Gamma = gamma;
        gamma_tab_e.BitNum = bit_num;
        gamma_tab_e.ForceIncr = force_incr;
        gamma_tab_e.ColorRestore = color_restore;
        gamma_tab_e.MaxVal = max;
        gamma_tab_e.K = K;
        return gamma_tab_e;
    }


    public static GammaTableEx CreateForSM16259S(double gamma, double K, boolean color_restore, boolean force_incr) {
        // Uses the full 16-bit range with no shift, so BitNum is simply 16.
        int max = 65535;

        GammaTableEx gamma_tab_e = new GammaTableEx();
        gamma_tab_e.Mode = "SM16259S";
        gamma_tab_e.BaseTable = genCurveByMax(max, 2.2, K, force_incr);
        gamma_tab_e.RealTable = genCurveByMax(max, gamma, K, force_incr);
        gamma_tab_e.AdjustBase();

        gamma_tab_e.Gamma = gamma;
        gamma_tab_e.BitNum = 16;
        gamma_tab_e.ForceIncr = force_incr;
        gamma_tab_e.ColorRestore = color_restore;
        gamma_tab_e.MaxVal = max;
        gamma_tab_e.K = K;
        return gamma_tab_e;
    }

    /**
     * Rebuilds the tables through the factory for mode, so only the fields that factory sets, plus
     * Manual, reach the new object; Bright, Contrast, the per-channel tables and similar fields
     * are not copied. bit_num is used only for SUM2033/SUM2035, and PWM only for ICN2053/ICND2163.
     */
    public static GammaTableEx Restore(String mode, GammaTableEx gamma0, int bit_num, int PWM) {
        GammaTableEx gamma1;

        // With no saved table, the default 14-bit, gamma 2.8 table returns at once, which also
        // skips the Manual copy that reads gamma0.
        if (gamma0 == null) {
            return GammaTableEx.Create(14, 2.8, 1., true, true);
        } else {
            // Switches on the mode argument, not gamma0.Mode; a null mode makes the switch throw
            // NullPointerException, and an unknown string falls to Create with gamma0.BitNum.
            switch (mode) {
                case "ICN2053":
                    gamma1 = GammaTableEx.CreateForICN2053(gamma0.MaxVal, gamma0.RefreshRate, gamma0.PwmOpt,
                            gamma0.Reverse, gamma0.Gamma, gamma0.K, gamma0.ColorRestore, gamma0.ForceIncr, PWM);
                    break;
                case "ICND2163":
                    gamma1 = GammaTableEx.CreateForICND2163(gamma0.MaxVal, gamma0.RefreshRate, gamma0.PwmOpt,
                            gamma0.Reverse, gamma0.Gamma, gamma0.K, gamma0.ColorRestore, gamma0.ForceIncr, PWM);
                    break;
                case "MBI5153":
                    gamma1 = GammaTableEx.CreateForMBI5153(gamma0.Gamma, gamma0.K, gamma0.BitNum, gamma0.ColorRestore, gamma0.ForceIncr);
                    break;
                case "ICND2110":
                    gamma1 = GammaTableEx.CreateForICND2110(gamma0.Gamma, gamma0.K, gamma0.BitNum, gamma0.ColorRestore, gamma0.ForceIncr);
                    break;
                case "SM16159S":
                    gamma1 = GammaTableEx.CreateForSM16159S(gamma0.Gamma, gamma0.K, gamma0.BitNum, gamma0.ColorRestore, gamma0.ForceIncr);
                    break;
                case "SM16259S":
                    gamma1 = GammaTableEx.CreateForSM16259S(gamma0.Gamma, gamma0.K, gamma0.ColorRestore, gamma0.ForceIncr);
                    break;

                case "SUM2033":
                    gamma1 = GammaTableEx.CreateForSUM2033(gamma0.Gamma, gamma0.K, gamma0.ColorRestore, gamma0.ForceIncr,bit_num);
                    break;
                case "SUM2035":
                    gamma1 = GammaTableEx.CreateForSUM2035(gamma0.Gamma, gamma0.K, gamma0.ColorRestore, gamma0.ForceIncr,bit_num);
                    break;
                case "ICND2055":
                    gamma1 = GammaTableEx.CreateForICND2055(gamma0.GroupNum, gamma0.WidthTotal, gamma0.BitNum, gamma0.Gamma, gamma0.K, gamma0.ColorRestore, gamma0.ForceIncr);
                    break;
                default:
                    gamma1 = GammaTableEx.Create(gamma0.BitNum, gamma0.Gamma, gamma0.K, gamma0.ColorRestore, gamma0.ForceIncr);
                    break;
            }
        }
        gamma1.Manual = gamma0.Manual;
        return gamma1;
    }


    /**
     * Maps inputs 0..255 to integers that reach max*K at 255. With ForceIncr, the curve a*i^gamma
     * is replaced by the line i up to X, where the curve's slope a*gamma*i^(gamma-1) equals 1.
     * Above X the curve is lifted by A, the line-minus-curve gap at X, fading linearly to 0 at
     * 255, so the two pieces meet at X. Example: max 255, gamma 2, K 1 gives a = 1/255, X = 127.5,
     * A = 63.75, and i = 255 yields 255.
     */
    public static List<Integer> genCurveByMax(int max, double gamma, double K, boolean ForceIncr) {
        List<Integer> real_table = new ArrayList<>();
        double LastValue = max;
        double LastBit = 255;
        double C = Math.pow(LastBit, gamma);
        double a = (LastValue / C) * K;

        double B = 1;
        double X = Math.pow(B / (a * gamma), 1 / (gamma - 1));
        double A = B * X - Math.pow(X, gamma) * a;
        double tem = 0;
        if (ForceIncr) {
            for (int i = 0; i < 256; i++) {
                if (i > X) {
                    tem = (A * (1 - ((i - X) / (255 - X))) + Math.pow(i, gamma) * a);
                } else {
                    tem = B * i;
                }
                // The int cast truncates, so fractional results round down.
                real_table.add((int) tem);
            }
        } else {
            for (int i = 0; i < 256; i++) {
                // The plain curve (i/255)^gamma*max*K has no linear start, so low inputs can
                // repeat 0.
                real_table.add((int) ((Math.pow((double) i / 255., gamma) * LastValue * K)));
            }
        }
        return real_table;
    }

    /**
     * Builds the ideal curve in doubles, then walks it. Entry 0 is 0; each middle entry adds the
     * rounded ideal step when that step exceeds 1, and exactly 1 otherwise, so entries 1..254 rise
     * strictly. Entry 255 is the truncated ideal top, regardless of the running sum.
     */
    public static List<Integer> genCurveByMaxForDP(int max, double gamma, double K) {
        List<Double> buff = new ArrayList<>();
        List<Integer> real_table = new ArrayList<>();
        for (int i = 0; i < 256; i++) {
            buff.add(Math.pow((double) i / 255., gamma) * max * K);
        }
        for (int i = 0; i < 256; i++) {
            if (i == 0) {
                real_table.add(0);
            } else if (255 == i) {
                real_table.add((int) ((double)buff.get(i)));
            } else if (buff.get(i) - buff.get(i - 1) > 1) {
                real_table.add((int) Math.round(real_table.get(i - 1) + buff.get(i) - buff.get(i - 1)));
            } else {
                real_table.add(real_table.get(i - 1) + 1);
            }
        }
        return real_table;
    }

    /**
     * Same curve as genCurveByMax with max = 2^bit_num-1, with each entry then multiplied by
     * 2^(16-bit_num).
     */
    public static List<Integer> genCurveByBit(int bit_num, double gamma, double K, boolean ForceIncr) {
        List<Integer> real_table = new ArrayList<>();

        int real_mask = (1 << 16 - bit_num);
        int max = (1 << bit_num) - 1;

        double LastValue = max;
        double LastBit = 255;
        double C = Math.pow(LastBit, gamma);
        double a = (LastValue / C) * K;

        double B = 1;
        double X = Math.pow(B / (a * gamma), 1 / (gamma - 1));
        double A = B * X - Math.pow(X, gamma) * a;
        double tem = 0;
        if (ForceIncr) {
            for (int i = 0; i < 256; i++) {
                if (i > X) {
                    tem = (A * (1 - ((i - X) / (255 - X))) + Math.pow(i, gamma) * a);
                } else {
                    tem = B * i;
                }
                // The cast applies to tem before the multiply, so every entry is a multiple of
                // real_mask.
                real_table.add((int) tem * real_mask);
            }
        } else {
            for (int i = 0; i < 256; i++) {
                real_table.add((int) ((Math.pow((double) i / 255., gamma) * max * K)) * real_mask);
            }
        }
        return real_table;
    }

    /**
     * Produces 512 bytes: each RealTable entry as low byte then high byte; any bits above 16 are
     * dropped.
     */
    public byte[] BArchRawData() {
        byte[] reg_data = new byte[256 * 2];
        for (int i = 0; i < 256; i++) {
            reg_data[i * 2 + 0] = (byte) ((RealTable.get(i) >> 0) & 0xff);
            reg_data[i * 2 + 1] = (byte) ((RealTable.get(i) >> 8) & 0xff);
        }
        return reg_data;
    }

    /**
     * Produces 4096 bytes, 16 per input level: base and ratio as two little-endian words, written
     * four times in a row.
     */
    public byte[] RawDataHdr() {
        byte[] reg_data = new byte[1024 * 4];
        for (int i = 0; i < 256; i++) {
            int a = BaseTable.get(i);
            int c = RealTable.get(i);
            int r;
            if (a > 0) {
                // Ratio in units of 1/16384: start from the truncated quotient and step up until
                // base*ratio>>14 reaches real, which gives the ceiling. Example: base 100 and real
                // 50 give 819200/100 = 8192, and 100*8192>>14 = 50, so the ratio is 8192. Since
                // AdjustBase keeps real <= base, the ratio stays at most 16384.
                r = (c << 14) / a;
                while ((a * r) >> 14 < c) {
                    r++;
                }
                if (r > 0xffff) {
                    r = 0xffff;
                }
            } else {
                // A zero base, as at input 0, gets ratio 1 so no division by zero happens.
                r = 1;
            }

            for (int hdr = 0; hdr < 4; hdr++) {
                reg_data[(i * 4 * 4) + (hdr * 4 + 0)] = (byte) ((a >> 0) & 0xff);
                reg_data[(i * 4 * 4) + (hdr * 4 + 1)] = (byte) ((a >> 8) & 0xff);
                reg_data[(i * 4 * 4) + (hdr * 4 + 2)] = (byte) ((r >> 0) & 0xff);
                reg_data[(i * 4 * 4) + (hdr * 4 + 3)] = (byte) ((r >> 8) & 0xff);
            }
        }
        return reg_data;
    }


    /**
     * Produces 2048 bytes in which every one of the 256 x 4 slots holds bytes 0x00, 0x40. That is
     * little-endian 16384, the ratio RawData computes when real equals base.
     */
    public byte[] CoeDataHdr() {
        byte[] reg_data = new byte[1024 * 2];
        for (int i = 0; i < 256; i++) {
            int a = BaseTable.get(i);
            int c = RealTable.get(i);

            for (int hdr = 0; hdr < 4; hdr++) {
                reg_data[(i * 2 * 4) + (hdr * 2 + 0)] = (byte) 0x0000;
                reg_data[(i * 2 * 4) + (hdr * 2 + 1)] = (byte) 0x0040;
            }
        }
        return reg_data;
    }

    /**
     * Produces 2048 bytes: realtable_r when set, otherwise RealTable, with each value written as a
     * little-endian word four times; the G and B methods differ only in which list they read.
     */
    public byte[] RawDataHdrR() {
        byte[] reg_data = new byte[1024 * 2];
        List<Integer> realtable = (realtable_r == null) ? RealTable : realtable_r;
        for (int i = 0; i < 256; i++) {
            int c = realtable.get(i);
            for (int hdr = 0; hdr < 4; hdr++) {
                reg_data[(i * 2 * 4) + (hdr * 2 + 0)] = (byte) ((c >> 0) & 0xff);
                reg_data[(i * 2 * 4) + (hdr * 2 + 1)] = (byte) ((c >> 8) & 0xff);
            }
        }
        return reg_data;
    }

    public byte[] RawDataHdrG() {
        byte[] reg_data = new byte[1024 * 2];
        List<Integer> realtable = (realtable_g == null) ? RealTable : realtable_g;
        for (int i = 0; i < 256; i++) {
            int c = realtable.get(i);
            for (int hdr = 0; hdr < 4; hdr++) {
                reg_data[(i * 2 * 4) + (hdr * 2 + 0)] = (byte) ((c >> 0) & 0xff);
                reg_data[(i * 2 * 4) + (hdr * 2 + 1)] = (byte) ((c >> 8) & 0xff);
            }
        }
        return reg_data;
    }

    public byte[] RawDataHdrB() {
        byte[] reg_data = new byte[1024 * 2];
        List<Integer> realtable = (realtable_b == null) ? RealTable : realtable_b;
        for (int i = 0; i < 256; i++) {
            int c = realtable.get(i);
            for (int hdr = 0; hdr < 4; hdr++) {
                reg_data[(i * 2 * 4) + (hdr * 2 + 0)] = (byte) ((c >> 0) & 0xff);
                reg_data[(i * 2 * 4) + (hdr * 2 + 1)] = (byte) ((c >> 8) & 0xff);
            }
        }
        return reg_data;
    }

    /**
     * Produces 1280 bytes. The first 1024 hold base and ratio per level, computed as in RawDataHdr
     * but written once. Bytes 1024..1026 carry ColorRestore, BitNum-1 and ForceIncr, and the last
     * 253 bytes stay zero.
     */
    public byte[] RawData() {
        byte[] reg_data = new byte[256 * 5];

        for (int i = 0; i < 256; i++) {
            int a = BaseTable.get(i);
            int c = RealTable.get(i);
            int r;
            if (a > 0) {
                r = (c << 14) / a;
                while ((a * r) >> 14 < c) {
                    r++;
                }
                if (r > 0xffff) {
                    r = 0xffff;
                }
            } else {
                r = 1;
            }

            reg_data[i * 4 + 0] = (byte) ((a >> 0) & 0xff);
            reg_data[i * 4 + 1] = (byte) ((a >> 8) & 0xff);

            reg_data[i * 4 + 2] = (byte) ((r >> 0) & 0xff);
            reg_data[i * 4 + 3] = (byte) ((r >> 8) & 0xff);
        }

        reg_data[256 * 4 + 0] = (byte) (ColorRestore ? 1 : 0);
        // BitNum 14 is stored as 13.
        reg_data[256 * 4 + 1] = (byte) (BitNum - 1);
        reg_data[256 * 4 + 2] = (byte) (ForceIncr ? 1 : 0);

        return reg_data;
    }

    /**
     * Raises each BaseTable entry to at least its RealTable entry, so the byte methods' ratios
     * never exceed 16384; it does nothing unless both lists exist with exactly 256 entries.
     */
    public void AdjustBase() {
        if (BaseTable != null && BaseTable.size() == 256 && RealTable != null && RealTable.size() == 256) {
            for (int i = 0; i < 256; i++) {
                if (BaseTable.get(i) < RealTable.get(i)) {
                    BaseTable.set(i, RealTable.get(i));
                }
            }
        }
    }

    /**
     * Counts the bits of RealMaxVal()-1 by halving it down to 1: 16383 becomes 16382, which takes
     * 13 shifts, giving 14. RealMaxVal() must be at least 2, since 0 or a negative value never
     * shifts down to 1 and the loop would not end.
     */
    public int RealBitNum() {
        int max_val = RealMaxVal();
        max_val -= 1;
        int Bit = 1;
        while (max_val != 1) {
            Bit++;
            max_val >>= 1;
        }
        return Bit;
    }

    /**
     * For the ICN2053 group, the top value is rebuilt with PWM = RefreshRate/60; e.g. 3840 gives
     * 64, so (64*128-1)*MaxVal/65535 = 8191 for MaxVal 65535. ICND2163 uses 64 in place of 128,
     * and every other mode returns MaxVal as stored.
     */
    public int RealMaxVal() {
        if ("ICN2053".equals(Mode) || "ICND2053".equals(Mode) || "ICND2153".equals(Mode) || "ICND2153_three".equals(Mode) || "HX8055".equals(Mode)) {
            int PWM = RefreshRate / 60;
            return (PWM * 128 - 1) * MaxVal / 65535;
        } else if ("ICND2163".equals(Mode)) {
            int PWM = RefreshRate / 60;
            return (PWM * 64 - 1) * MaxVal / 65535;
        } else {
            return MaxVal;
        }
    }
}
