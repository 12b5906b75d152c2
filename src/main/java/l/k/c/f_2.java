package l.k.c;

import l.h_2;

public class f_2 implements l.j.c_2<Object, h_2> {
    /**
     * Instances hold no state; neither argument is kept.
     */
    public f_2(d_2 singleValue, l.e_2 scheduler) {

    }
}
