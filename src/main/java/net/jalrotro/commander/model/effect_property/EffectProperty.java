/*
 * Two int constants for effect types: 0 means none and 1 means border.
 */
package net.jalrotro.commander.model.effect_property;

public class EffectProperty {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_BORDER = 1;
}
