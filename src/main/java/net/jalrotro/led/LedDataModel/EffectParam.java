package net.jalrotro.led.LedDataModel;

/**
 * Fields are public and read directly by the EffectSetting classes, which clone the whole object
 * per candidate setting.
 */
public class EffectParam extends GsonHelper {

    public boolean Flag9866;

    public boolean EffectPriority;
    public boolean Flag5124;
    public boolean Flag2618;

    public boolean Flag2017; // 20 17芯片
    public boolean bHighRefreash; // 20 17高刷新模式
    public boolean IsNormalChipFirst; // 20a8 always 1 ,bit0-normal chip, bit1-20a8
    public boolean UseNewMode9929; // 20 a8 always 1
    public boolean UseNewModeDualLatch(){
        // The dual-latch mode is on only when d_new is exactly 5.
        return d_new == 5;
    }
    public boolean BHighlightPriority;

    public int DutyRatio;// 20A8占空比
    public int dEdge; // 二代20 17

    public int black; // 非显示用的消隐时间，单位bit
    public static final int CLOCK_CYCLE = 8;// 字节，8个时钟周期
    public int ScanBit;

    public byte fm_g;
    public double fm_e;
    public int fm_b0, fm_b1, fm_b2, fm_b3, fm_b4, fm_b5, fm_b6, fm_b7, fm_b8, fm_b9, fm_b10, fm_b11, fm_b12, fm_b13, fm_b14, fm_b15;

    public int gMult;// 灰度拓展倍数
    public int FpsMult; // 刷新率倍数

    public int repreatTimes; //负载帧重复次数

    public int LineTime;
    public int LineBreak; // 换行数据偏移量，bit
    public int LinePos() {
        // Converts the bit offset into 8-bit clock steps, plus one; e.g. LineBreak 20 gives 20 / 8
        // = 2, then 3.
        return LineBreak / CLOCK_CYCLE + 1;
    }
    public int GreyBit; //灰度
    public int MinOE; //最小亮度
    public int PreOeWidth;
    public int PreOePos() {
        // Width is scaled by SclkFreq; e.g. width 3 at SclkFreq 2 gives 6. LoadPos follows the
        // same rule.
        return PreOeWidth * SclkFreq;
    }
    public int LoadWidth;
    public int LoadPos() {
        return LoadWidth * SclkFreq;
    }
    public int LatchPos;
    public int spot;
    public int SclkFreq; //SCLK频率
    public int regNum;
    public int SclkPhase;

    public int Flag5124Mode; //5124 模式

    public int InputFps; // 输入流刷新率
    public int FrameRate;  //刷新率 * 刷新率倍数 = 输出芯片刷新率

    public int d_auto;
    /**
     * EffectParam.UseNewModeDualLatch checks this against 5.
     */
    public int d_new; //非0index位置

    public int DehostLen;
    public int DehostDelay;

    public boolean bOpenDetectEN; //开短路检测信号，20B5专用

    /* 26/19系扩展寄存器字 */
    public int cf_len;         //配置字宽度 12/13
    public int cf_row;         //多行模式 0/1
    public int cf_grey;        //反转灰度展宽/梯形展宽 0/1
    public int cf_index;       //灰度展宽使用的index ；
    public int cy_adj;         //行干扰调整 0/1/2/3
    public int cy2028; // 控制行周期 (18+10拼接)
    public int mcy2028; // 控制行周期 拼接in2 第20 bit
    public int cpd2028; // 控制周期调整 (18+10拼接)

    public int dg_row;         //多行开灯 0/1/2/3/4
    public int dg_col;         //多列开灯 0/1/2/3/4
    public int dg_final;       //结尾开灯 0/1/2/3/4/5/6/7

}
