package l.k.c;

import l.h_2;

public class e_2 implements l.j.c_2<Object, h_2> {
    /**
     * Instances hold no state; neither argument is kept.
     */
    public e_2(d_2 singleValue, l.k.b.b_2 producer) {

    }
}
