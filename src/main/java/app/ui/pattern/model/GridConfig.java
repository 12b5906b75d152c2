package app.ui.pattern.model;

/**
 * Line grid of PatternView's grid mode: which line families to draw, their spacing in px, the
 * colour (0 red, 1 green, 2 blue, 3 white) and, when animated, the speed the lines move at.
 */
public class GridConfig {

    public boolean horizontal;

    public boolean vertical;

    public boolean diagonalLeft;

    public boolean diagonalRight;

    public int spacing;

    public int colorIndex;

    public boolean animated;

    public int speed;

}
