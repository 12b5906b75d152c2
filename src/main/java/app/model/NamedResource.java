package app.model;

/**
 * The constructor ignores its arguments; instances hold no state.
 */
public class NamedResource {
    public NamedResource(int id, String str) {
    }
}
