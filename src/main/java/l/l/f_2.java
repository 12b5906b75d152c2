/*
 * Abstract base type with no members, so it imposes no behaviour.
 */
package l.l;

public abstract class f_2 {


}
