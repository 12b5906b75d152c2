/*
 * Fills the view with one of four test patterns chosen by mode: a solid colour ramp (0), a sliding
 * two-colour gradient (1), a line grid (2) and a numbered cell grid (3). setGradient and setGrid
 * switch the mode, restart the clock only when the mode changes, and prepare the single shared
 * Paint. Modes 0 and 3 are entered by setting the public fields directly. Animated branches
 * measure the time since startTime and call invalidate from draw, which keeps frames coming while
 * the animation stays on.
 */
package app.ui.pattern;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import app.ui.pattern.model.CellGrid;
import app.ui.pattern.model.ColorConfig;
import app.ui.pattern.model.GradientParams;
import app.ui.pattern.model.GridConfig;

public class PatternView extends View {

    public int mode = 0; // 0纯色，1渐变，2网格，3测试

    public ColorConfig colorConfig = new ColorConfig();

    public GradientParams gradient;
    public Paint paint;
    public GridConfig gridConfig;

    public CellGrid cellGrid = new CellGrid();

    /**
     * Origin of every animation phase; reapplying settings in the current mode keeps it, so the
     * pattern carries on without a jump.
     */
    public long startTime;

    public PatternView(Context context) {
        super(context);

        paint = new Paint();
    }

    /**
     * Skips View.draw entirely, so no background, onDraw, children or foreground are drawn; each
     * mode paints on its own.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void draw(Canvas canvas) {
        switch (mode) {
            case 0:// 0纯色
                // Animates when cycling or in DYNAMIC mode, as long as the speed is non-zero.
                if ((colorConfig.cycling || colorConfig.mode == colorConfig.DYNAMIC) && colorConfig.speed != 0) {
                    long timeKept = System.currentTimeMillis() - startTime;
                    // Example: speed 10 gives a 100 ms step and a 25,500 ms ramp. At 30,000 ms the
                    // brightness is 4,500 / 100 = 45, and DYNAMIC picks 30,000 / 25,500 = 1,
                    // green.
                    int frame = 1000 / colorConfig.speed;
                    long period = frame * 255;
                    int brightness = (int) (timeKept % period) / frame;
                    int colorMode = colorConfig.mode;
                    // 动态模式按周期依次切换红、绿、蓝、灰
                    paint.setColor(colorMode == ColorConfig.DYNAMIC
                            ? ColorConfig.colorFor((int) (timeKept / period % 4), brightness)
                            : ColorConfig.colorFor(colorMode, brightness));
                    invalidate();
                } else {
                    // Without animation, DYNAMIC shows red (mode 0) at the stored brightness.
                    paint.setColor(ColorConfig.colorFor(colorConfig.mode == ColorConfig.DYNAMIC ? 0 : colorConfig.mode,
                            colorConfig.brightness));
                }
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                break;
            case 1:// 1渐变
                // Only setGradient sets gradient, so it must run before this mode draws; a zero
                // period leaves the stripes still.
                if (gradient.enabled && gradient.period != 0) {
                    Matrix matrix = new Matrix();
                    if (gradient.vertical) {
                        // Moves only along the gradient axis over the repeating 256 px tile;
                        // period 10 walks the offset from 25 down to -229 over 25.5 s, then
                        // restarts.
                        matrix.setTranslate(0, gradient.offsetAt(System.currentTimeMillis() - startTime));
                    } else {
                        matrix.setTranslate(gradient.offsetAt(System.currentTimeMillis() - startTime), 0);
                    }
                    paint.getShader().setLocalMatrix(matrix);
                    invalidate();
                }
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                break;
            case 2:// 2网格
                int width = getWidth();
                int height = getHeight();
                int dx = 0;
                // Needs setGrid first, because gridConfig and the line colour are set there.
                // This is written back into gridConfig, keeping the period non-zero and the
                // loops advancing.
                if (gridConfig.spacing == 0) {
                    gridConfig.spacing = 1;
                }
                if (gridConfig.animated && gridConfig.speed != 0) {
                    long timeKept = System.currentTimeMillis() - startTime;
                    int period = gridConfig.spacing * (1000 / gridConfig.speed);
                    // Example: spacing 20 and speed 10 give 100 ms per pixel and a 2,000 ms
                    // period; at 2,350 ms every line shifts 3 px, wrapping after one spacing.
                    dx = (int) (timeKept % period) / (1000 / gridConfig.speed);
                    invalidate();
                }

                if  (gridConfig.horizontal) {
                    for (int i = dx; i < height; i += gridConfig.spacing) {
                        canvas.drawLine(0, i, width, i, paint);
                    }
                }

                if  (gridConfig.vertical) {
                    for (int i = dx; i < width; i += gridConfig.spacing) {
                        canvas.drawLine(i, 0, i, height, paint);
                    }
                }

                if (gridConfig.diagonalLeft) {
                    // Each line runs down-left from (i, 0), and the loop goes on while its bottom
                    // end is left of the right edge. Lines starting left of x 0 would lie wholly
                    // off-screen, so no backward loop is needed.
                    for (int i = dx; i - height < width; i += gridConfig.spacing) {
                        canvas.drawLine(i, 0, i - height, height, paint);
                    }
                }

                if (gridConfig.diagonalRight) {
                    for (int i = dx; i < width; i += gridConfig.spacing) {
                        canvas.drawLine(i, 0, i + height, height, paint);
                    }
                    // Down-right lines that start left of the view can still cross it, so this
                    // loop steps back from dx - spacing until x reaches -height.
                    for (int i = dx - gridConfig.spacing; i > -height; i -= gridConfig.spacing) {
                        canvas.drawLine(i, 0, i + height, height, paint);
                    }
                }
                break;
            case 3:
                int rows = cellGrid.rows, cols = cellGrid.columns;

                if (rows == 0) {
                    // Zero means fill: a 1080 px high view with 100 px cells gets 1080 / 100 + 1 =
                    // 11 rows; the cell size must then be non-zero.
                    rows = getHeight() / cellGrid.cellHeight + 1;
                }

                if (cols == 0) {
                    cols = getWidth() / cellGrid.cellWidth + 1;
                }

                int width1 = Math.min(getWidth(), cellGrid.cellWidth * cols);
                int height1 = Math.min(getHeight(), cellGrid.cellHeight * rows);

                for (int i = 0, top = 0; i < rows; i++, top += cellGrid.cellHeight) {
                    canvas.drawLine(0, top, width1, top, paint);
                }
                for (int i = 0, left = 0; i < cols; i++, left += cellGrid.cellWidth) {
                    canvas.drawLine(left, 0, left, height1, paint);
                }
                // Labels are 1-based row-column text with the baseline 14 px down and 5 px right
                // of each cell's corner.
                for (int i = 0, top = 14; i < rows; i++, top += cellGrid.cellHeight) {
                    for (int j = 0, left = 5; j < cols; j++, left += cellGrid.cellWidth) {
                        canvas.drawText(i + 1 + "-" + (j + 1), left, top, paint);
                    }
                }
                break;
        }
    }

    public void setGradient(GradientParams gradient) {
        this.gradient = gradient;
        if (mode != 1) {
            startTime = System.currentTimeMillis();
            mode = 1;
        }
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};
        // colorIndex picks red, green, blue or white, so only 0 to 3 are valid.
        int c1 = colors[gradient.colorIndex], c2 = Color.BLACK;
        // Without reverse the gradient runs from black to the colour; reverse runs from the colour
        // to black.
        if (!gradient.reverse) {
            int temp = c2;
            c2 = c1;
            c1 = temp;
        }
        Shader shader = new LinearGradient(0, 0, gradient.vertical ? 0 : 256, gradient.vertical ? 256 : 0,
                c1, c2, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        invalidate();
    }

    public void setGrid(GridConfig gridConfig) {
        if (mode != 2) {
            startTime = System.currentTimeMillis();
            mode = 2;
        }
        this.gridConfig = gridConfig;
        // Removes the gradient shader so the plain line colour shows.
        paint.setShader(null);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};
        paint.setColor(colors[gridConfig.colorIndex]);
        paint.setStrokeWidth(1);

        invalidate();
    }

}
