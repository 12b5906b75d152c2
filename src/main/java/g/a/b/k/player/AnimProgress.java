/*
 * Times one entry transition. start creates it with a start time set in the future, and
 * getProgress maps elapsed time onto 0 to 1 for PlayerFrame's drawing. finished is true from start
 * until PlayerFrame sets it false once the transition is done.
 */
package g.a.b.k.player;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.anim.AnimAbs;

public class AnimProgress {
    public AnimAbs anim;
    public long startTime=0L;
    public boolean finished;

    public AnimProgress() {
        super();
    }

    public float getProgress() {
        long currTime = System.currentTimeMillis();
        // Without an animation and with fade on, progress rises over one second past startTime.
        // With fade off, it jumps from 0 to 1 once more than 100 ms have passed.
        if (anim == null) {
            if (Consts.fadeTransition) {
                float maxAlpha1 = (currTime - startTime) / 1000f;
                if(maxAlpha1 > 1f){
                    maxAlpha1 = 1f;
                }
                if(maxAlpha1 < 0f){
                    maxAlpha1 = 0f;
                }
                return maxAlpha1;
            } else {
                long span1 = currTime - startTime;
                if(span1 > 100L){
                    return 1f;
                } else {
                    return 0f;
                }
            }
        }
        float maxAlpha = (currTime - startTime) / anim.totalPaintTime;
        if (maxAlpha > 1f) {
            maxAlpha = 1f;
        }
        if (maxAlpha < 0f) {
            maxAlpha = 0f;
        }
        return maxAlpha;
    }

    public static AnimProgress start(AnimAbs anim, int w, int h, int type) {
        AnimProgress animState = new AnimProgress();
        animState.anim = anim;
        if (anim != null) {
            anim.setSize(w, h);
        }
        animState.finished = true;
        animState.startTime = System.currentTimeMillis();
        // Example: type 1 starts 850 ms from now, so with fade the child is fully shown 1850 ms
        // after start.
        if (type == 1) {
            animState.startTime += 850L;
        } else if (type == 2) {
            animState.startTime += 800L;
        } else {
            animState.startTime += 800L;
        }
        return animState;
    }
}
