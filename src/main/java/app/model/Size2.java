package app.model;

/**
 * The constructor ignores width and height; instances hold no state.
 */
public class Size2 {
    public Size2(int width, int height) {
    }
}
