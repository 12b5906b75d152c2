/*
 * Enumerates the transition animations, each pairing an AnimAbs subclass with a string resource id
 * for its name. NONE and RANDOM carry no class; the others are created by reflection through
 * getAnim or anim, with RANDOM replaced by a randomly chosen concrete entry. Both creators return
 * null for NONE and whenever instantiation fails.
 */
package net.jalrotro.commander.anim;

import app.resources.StringResources;

import java.util.Random;

/**
 * NONE and RANDOM must remain the first two constants, because the random pick skips exactly the
 * first two ordinals.
 */
public enum Anim {
    NONE(null,
            StringResources.NONE),
    RANDOM(null,
            StringResources.RANDOM),
    BAI_YE_CHUANG(AnimBaiYeChuang.class,
            StringResources.BAI_YE_CHUANG),
    CA_CHU(AnimCaChu.class,
            StringResources.CA_CHU),
    CA_CHU_DOWN(AnimCaChuDown.class,
            StringResources.CA_CHU_DOWN),
    CA_CHU_LEFT(AnimCaChuLeft.class,
            StringResources.CA_CHU_LEFT),
    CA_CHU_RIGHT(AnimCaChuRight.class,
            StringResources.CA_CHU_RIGHT),
    HE_ZHUANG(AnimHeZhuang.class,
            StringResources.HE_ZHUANG),
    HE_ZHUANG_KUOZHAN(AnimHeZhuangKuoZhan.class,
            StringResources.HE_ZHUANG_KUOZHAN),
    JIE_TI(AnimJieTi.class,
            StringResources.JIE_TI),
    LING_XING(AnimLingXing.class,
            StringResources.LING_XING),
    LING_XING_KUO_ZHAN(AnimLingXingKuoZhan.class,
            StringResources.LING_XING_KUOZHAN),
    LUN_ZI(AnimLunZi.class,
            StringResources.LUN_ZI),
    PI_LIE(AnimPiLie.class,
            StringResources.PI_LIE),
    PI_LIE_UP_DOWN(AnimPiLieUpDown.class,
            StringResources.PI_LIE_UP_DOWN),
    PI_LIE_OPEN(AnimPiLieOpen.class,
            StringResources.PI_LIE_OPEN),
    PI_LIE_UP_DOWN_OPEN(AnimPiLieUpDownOpen.class,
            StringResources.PI_LIE_UP_DOWN_OPEN),
    QIE_RU(AnimQieRu.class,
            StringResources.QIE_RU),
    QIE_CHU(AnimQieChu.class,
            StringResources.QIE_RU_DOWN),
    QIE_LEFT(AnimZuoQie.class,
            StringResources.QIE_RU_LEFT),
    QIE_RIGHT(AnimYouQie.class,
            StringResources.QIE_RU_RITH),
    QI_PAN(AnimQiPan.class,
            StringResources.QI_PAN),
    SHAN_XIANG_ZHAN_KAI(AnimShanXingZhanKai.class,
            StringResources.SHAN_XIANG_ZHAN_KAI),
    XIANG_NEI_RONG_JIE(AnimXiangNeiRongJie.class,
            StringResources.XIANG_NEI_RONG_JIE),
    YUAN_XING(AnimYuanXing.class,
            StringResources.YUAN_XING),
    YUAN_XING_KUO_ZHAN(AnimYuanXingKuoZhan.class,
            StringResources.YUAN_XING_KUO_ZHAN);
    /**
     * Null for NONE and RANDOM, which the constructor leaves unset.
     */
    public Class animClass;
    public int id;

    /**
     * The id is always stored; the class only when one is given.
     */
    Anim(Class<? extends AnimAbs> clazz, int id) {
        this.id = id;
        if (clazz == null) {
            return;
        }
        animClass = clazz;
    }

    public static AnimAbs getAnim(Anim anim) {
        if (anim == RANDOM) {
            Random random = new Random();
            // The index runs from 2 to values().length - 1; with 26 constants, nextInt(24) + 2
            // yields 2 to 25, never NONE or RANDOM.
            int nextInt = random.nextInt(Anim.values().length - 2) + 2;
            anim = Anim.values()[nextInt];
        }
        // Checked after the random pick, which never yields NONE; the argument must not be null.
        if (anim == NONE) return null;
        try {
            // newInstance needs a public no-argument constructor; either reflection failure is
            // printed and null is returned.
            return (AnimAbs) anim.getClazz().newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Instance form of getAnim with the same random rule, but NONE is tested before RANDOM and the
     * class is read from animClass directly.
     */
    public AnimAbs anim() {
        if (this == NONE) return null;
        Class clazz = animClass;
        if (this == RANDOM) {
            Random random = new Random();
            int nextInt = random.nextInt(Anim.values().length - 2) + 2;
            clazz = Anim.values()[nextInt].animClass;
        }
        try {
            return (AnimAbs) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Class getClazz() {
        return animClass;
    }

    public int getId() {
        return id;
    }
}
