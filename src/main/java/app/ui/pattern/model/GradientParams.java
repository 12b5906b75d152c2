/*
 * Settings for the sliding gradient in PatternView, plus its mapping from time to offset.
 */
package app.ui.pattern.model;

public class GradientParams {

    public boolean enabled;

    public boolean vertical;

    public boolean reverse;

    public int colorIndex;

    public int period;

    public int offsetAt(long timeKept) {
        int frame = 1000 / period; // 帧间隔时间毫秒数
        // With period 10, 1,000 ms gives 1000 / 100 - 25 = -15, returned as 15.
        int offset = (int) (timeKept % (frame * 255)) / frame - 25;
        return -offset;
    }

}
