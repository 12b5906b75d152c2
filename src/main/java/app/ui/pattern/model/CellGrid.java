/*
 * Cell size and row and column counts for the numbered grid; zero counts fill the view.
 */
package app.ui.pattern.model;

public class CellGrid {

    public int rows;

    public int columns;

    public int cellWidth;

    public int cellHeight;

}
