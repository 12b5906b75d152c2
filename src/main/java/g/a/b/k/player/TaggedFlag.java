/*
 * Pairs an on/off flag with a text label, both public and mutable.
 */
package g.a.b.k.player;

public class TaggedFlag {
    public boolean enabled;

    public String label;

    public TaggedFlag(boolean enabled, String label) {
        this.enabled = enabled;
        this.label = label;
    }
}
