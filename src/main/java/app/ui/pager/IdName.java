/*
 * Plain holder that pairs an int id with a name string; both fields are public and mutable.
 */
package app.ui.pager;

public class IdName {
    public int id;
    public String name;

    public IdName(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
