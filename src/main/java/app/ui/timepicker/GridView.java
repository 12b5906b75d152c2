/*
 * Draws a grid of square cells that can be panned and zoomed, with a numbered header row and
 * column, and turns taps on body cells into an ordered list of picked points. After construction
 * only onTouchEvent changes the geometry. ACTION_DOWN snapshots the cell size and offsets,
 * two-finger moves either rescale cellSize or shift offsetX/offsetY, and a short single-finger tap
 * appends a Point and notifies the PointClickListener. onDraw reads the same fields, translates by
 * the offsets and paints cells, grid lines and labels at cellSize, so each change only needs
 * invalidate().
 */
package app.ui.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

import app.log.LogUtil;

public class GridView extends View {
    public int columns;
    public PointClickListener pointListener;
    public int rows;
    public int downX = 0;
    public int downY = 0;
    // 0 after down, -1 after the first single-finger move, 1 single-finger drag, 2 two-finger gesture
    public int touchState;
    // 0 undecided, 1 zoom, 2 pan
    public int gestureMode = 0;
    public boolean clickEnabled = true;
    /**
     * Picked cells as (column, row) with 1-based indices. List order is click order and supplies
     * the number drawn on each cell. A cell is never added twice.
     */
    public List<Point> points = new LinkedList<>();
    public Paint paint;
    public Scroller scroller;
    public int screenWidth;
    public long lastTouchTime;
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Side length in pixels of every cell, header cells included. While zooming it is kept between
     * minCellSize and maxCellSize.
     */
    public float cellSize;
    /**
     * Size of the whole grid including the header row and column, that is (rows + 1) by (columns +
     * 1) cells. It is recomputed whenever cellSize changes and is used to clamp panning.
     */
    public float contentHeight;
    public float contentWidth;
    /**
     * Canvas translation applied in onDraw. After a pan it is always 0 or negative, so the grid
     * moves left and up to reveal later cells.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Offsets captured at ACTION_DOWN. Pan offsets are computed from these rather than accumulated
     * event by event.
     */
    public float downOffsetX;
    public float downOffsetY;
    public float textSize;
    /**
     * Finger distance at the last gesture sample; 0 means no sample has been taken since the last
     * ACTION_DOWN.
     */
    public float lastSpan;
    public int touchSlop;
    /**
     * cellSize at ACTION_DOWN; zoom multiplies this by the span ratio.
     */
    public float startScale;
    /**
     * Zoom limits are static, so every instance shares them, and each constructor overwrites them
     * from its own screen width.
     */
    public static int maxCellSize;
    public static int minCellSize;
    /**
     * Subtracted from a tap's y before it is mapped to a row.
     */
    public int topPadding;

    public interface PointClickListener {
        public void onPointClick(int col, int row);
    }

    /**
     * Cell size and zoom limits come from the default display width, with integer division. A
     * 1080-pixel screen gives minCellSize 54, maxCellSize 135 and cellSize 72, so 10 columns give
     * a contentWidth of 72 × 11 = 792 and a textSize of 24. If the window manager or display is
     * unavailable, screenWidth stays 0 and every size is 0.
     */
    public GridView(Context context, int columnCount, int rowCount) {
        super(context, null);
        this.touchState = 0;
        this.lastTouchTime = 0L;
        this.lastTouchX = 0.0F;
        this.lastTouchY = 0.0F;
        this.lastSpan = 0.0F;
        this.touchSlop = 10;
        this.columns = columnCount;
        this.rows = rowCount;
        float density = getResources().getDisplayMetrics().density;
        this.scroller = new Scroller(context);
        ViewConfiguration.get(context).getScaledTouchSlop();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(displayMetrics);
                this.screenWidth = displayMetrics.widthPixels;
                int screenHeight = displayMetrics.heightPixels;
            }
        }

        minCellSize = this.screenWidth / 20;
        maxCellSize = this.screenWidth / 8;
        this.cellSize = this.screenWidth / 15;
        this.contentHeight = (this.cellSize * (this.rows + 1));
        this.contentWidth = (this.cellSize * (this.columns + 1));
        this.textSize = this.cellSize / 3.0F;
    }

    /**
     * Strokes rows + 2 horizontal and columns + 2 vertical lines from the origin, which bounds the
     * header row, the header column and every body cell. It leaves the paint black, and drawLabels
     * then uses that color for its text.
     */
    public void drawGrid(Canvas canvas) {
        canvas.save();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(2.0F);
        this.paint.setColor(Color.BLACK);

        float width = (this.cellSize * (this.columns + 1));
        float height = (this.cellSize * (this.rows + 1));
        float startX = 0.0F;
        float startY = 0.0F;

        for (int row = 0; row < this.rows + 2; ++row) {
            Path path = new Path();
            path.moveTo(startX, startY + row * this.cellSize);
            path.lineTo(startX + width, startY + row * this.cellSize);
            canvas.drawPath(path, this.paint);
        }

        for (int col = 0; col < this.columns + 2; ++col) {
            Path path = new Path();
            path.moveTo(startX + col * this.cellSize, startY);
            path.lineTo(startX + col * this.cellSize, startY + height);
            canvas.drawPath(path, this.paint);
        }

        canvas.restore();
    }

    /**
     * Writes 1..columns centred in the header row and 1..rows centred in the header column. It
     * sets no color, so it uses whatever color the paint last had. Because ascent is negative,
     * cellSize / 2 - (descent + ascent) / 2 puts the text's vertical middle on the cell's centre
     * line.
     */
    public void drawLabels(Canvas canvas) {
        canvas.save();
        this.paint.setTextSize(this.textSize);
        this.paint.setStyle(Paint.Style.FILL);

        for (int col = 1; col <= this.columns; ++col) {
            float textWidth = this.paint.measureText("" + col);
            float textX = col * this.cellSize + (this.cellSize - textWidth) / 2.0F;
            float textY = this.cellSize / 2.0F - (this.paint.descent() + this.paint.ascent()) / 2.0F;
            canvas.drawText("" + col, textX, textY, this.paint);
        }

        for (int row = 1; row <= this.rows; ++row) {
            float textWidth = this.paint.measureText("" + row);
            float textX = (this.cellSize - textWidth) / 2.0F;
            float textY = row * this.cellSize + this.cellSize / 2.0F - (this.paint.descent() + this.paint.ascent()) / 2.0F;
            canvas.drawText("" + row, textX, textY, this.paint);
        }

        canvas.restore();
    }

    /**
     * While the Scroller reports an unfinished animation, this moves the view's scroll position to
     * the Scroller's current point and invalidates, so the next frame repeats the step.
     */
    @Override
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Returns the view's own list field, so changes made through it show on the next draw.
     */
    public List<Point> getPoints() {
        return this.points;
    }

    /**
     * Order matters here. Cells are filled first so that grid lines and labels draw over them, and
     * drawGrid leaves the paint black for drawLabels. The header cells (row 0 and column 0) are
     * always filled, then each picked point is filled, and finally each point gets its 1-based
     * list position drawn in blue.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // The offsets are zero or negative, so this shifts the grid up and left.
        canvas.translate(this.offsetX, this.offsetY);
        drawCell(canvas, 0, 0);

        for (int col = 0; col < this.columns; ++col) {
            drawCell(canvas, col + 1, 0);
        }

        for (int row = 0; row < this.rows; ++row) {
            drawCell(canvas, 0, row + 1);
        }

        for (Point point : this.points) {
            drawCell(canvas, point.x, point.y);
        }

        drawGrid(canvas);
        drawLabels(canvas);

        for (int i = 0; i < this.points.size(); ++i) {
            Point point = this.points.get(i);
            drawLabel(canvas, point.x, point.y, String.valueOf(i + 1));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is compared unmasked, so only plain DOWN, MOVE and UP reach a case.
        // Pointer-down, pointer-up and other events match no case, yet every event is still
        // consumed by returning true.
        int action = event.getAction();
        boolean exists = false;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Once two fingers have been seen, the gesture stays a two-finger gesture until
                // the next ACTION_DOWN.
                if (this.touchState == 2) {
                    if (event.getPointerCount() == 2) {
                        if (this.gestureMode == 1) {
                            float x0 = event.getX(0);
                            float x1 = event.getX(1);
                            float y0 = event.getY(0);
                            float y1 = event.getY(1);
                            float x = x0 - x1;
                            float y = y0 - y1;
                            float span = (float) Math.sqrt(x * x + y * y);
                            // Zoom scales the size taken at ACTION_DOWN by the ratio of the
                            // current span to the span at the deciding sample. startScale 72,
                            // lastSpan 200 and span 300 give 108; span 500 would give 180, which
                            // is clamped to maxCellSize 135.
                            float scale = span / this.lastSpan;
                            this.cellSize = this.startScale * scale;
                            if (this.cellSize < (float) minCellSize) {
                                this.cellSize = (float) minCellSize;
                            } else if (this.cellSize > (float) maxCellSize) {
                                this.cellSize = (float) maxCellSize;
                            }

                            // Content size and text size follow the new cellSize; the offsets are
                            // left unchanged.
                            this.contentHeight = (this.cellSize * (this.rows + 1));
                            this.contentWidth = (this.cellSize * (this.columns + 1));
                            this.textSize = this.cellSize / 3.0F;
                            invalidate();
                        } else if (this.gestureMode == 2) {
                            float moveX = event.getX(0);
                            float moveY = event.getY(0);
                            // Pan distance is measured from the first finger's position at the
                            // deciding sample and added to the offsets captured at ACTION_DOWN.
                            float diffX = moveX - this.lastTouchX;
                            float diffY = moveY - this.lastTouchY;
                            this.offsetX = this.downOffsetX + diffX;
                            this.offsetY = this.downOffsetY + diffY;
                            int width = getWidth();
                            int height = getHeight();
                            // The offset is clamped so the grid never scrolls past its start and,
                            // when it is larger than the view, never past its end. A contentWidth
                            // of 792 in a 600-pixel view keeps offsetX within -192..0, and content
                            // that fits pins the offset at 0.
                            if (this.offsetX > 0.0F) {
                                this.offsetX = 0.0F;
                            }

                            if (this.contentWidth > width) {
                                if (this.offsetX < -(this.contentWidth - width)) {
                                    this.offsetX = -(this.contentWidth - width);
                                }
                            } else {
                                this.offsetX = 0.0F;
                            }

                            if (this.offsetY > 0.0F) {
                                this.offsetY = 0.0F;
                            }

                            if (this.contentHeight > height) {
                                if (this.offsetY < -(this.contentHeight - height)) {
                                    this.offsetY = -(this.contentHeight - height);
                                }
                            } else {
                                this.offsetY = 0.0F;
                            }

                            invalidate();
                            LogUtil.info("log_tag", "moveX  " + this.offsetX + "  moveY  " + this.offsetY);
                        } else if (System.currentTimeMillis() - this.lastTouchTime > 50L) {
                            // Decide between zoom and pan from how far the fingers moved versus how much their span changed
                            float x0 = event.getX(0);
                            float x1 = event.getX(1);
                            float y0 = event.getY(0);
                            float y1 = event.getY(1);
                            float x = x0 - x1;
                            float y = y0 - y1;
                            float dist = (float) Math.sqrt(x * x + y * y);
                            // The first sample after ACTION_DOWN only records the span. Later
                            // samples compare how far the first finger moved since the previous
                            // sample with the change in span. Moving 30 px while the span changes
                            // by 5 gives 30 > 10 and 20 > 5, so pan. Moving 4 px while the span
                            // changes by 20 gives 20 / 0.9 ≈ 22.2 > 4, so zoom. Otherwise the mode
                            // stays undecided.
                            if (this.lastSpan != 0.0F) {
                                float span = dist - this.lastSpan;
                                float dx = x0 - this.lastTouchX;
                                float dy = y0 - this.lastTouchY;
                                double moveDist = Math.sqrt(dx * dx + dy * dy);
                                if (moveDist > (double) this.touchSlop && moveDist / 1.5D > Math.abs(span)) {
                                    this.gestureMode = 2;
                                } else if (Math.abs(span) / 0.9D > moveDist) {
                                    this.gestureMode = 1;
                                }
                                LogUtil.debug("log_tag", "  move " + moveDist + "  finger " + Math.abs(span) + "  mode  0");
                            }

                            // Samples are taken only when more than 50 ms have passed since
                            // lastTouchTime. Each sample, read from pointer 0 through getX(),
                            // becomes the reference for the next comparison and, once a mode is
                            // set, for zoom and pan.
                            this.lastTouchTime = System.currentTimeMillis();
                            this.lastTouchX = event.getX();
                            this.lastTouchY = event.getY();
                            this.lastSpan = dist;
                        }
                    }
                } else if (this.touchState == 1) {
                    resetGesture();
                } else if (event.getPointerCount() == 2) {
                    // Two fingers arriving before a single-finger drag is confirmed (state 0 or
                    // -1) start a two-finger gesture.
                    LogUtil.error("log_tag", "ACTION_MOVE  double");
                    if (this.touchState == 0 || this.touchState == -1) {
                        this.touchState = 2;
                    }
                } else if (event.getPointerCount() == 1) {
                    // A single-finger move goes from 0 to -1, and only a second such move reaches
                    // 1. Checking -1 before 0 keeps one event from making both steps.
                    if (this.touchState == -1) {
                        this.touchState = 1;
                    }

                    if (this.touchState == 0) {
                        this.touchState = -1;
                    }

                    LogUtil.error("log_tag", "ACTION_MOVE  single");
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.error("log_tag", "ACTION_UP");
                int x = (int) event.getX();
                int y = (int) event.getY();
                // A tap is an UP within 10 px of the DOWN on both axes that is not part of a
                // two-finger gesture.
                if (this.touchState != 2) {
                    if (Math.abs(x - this.downX) < 10 && Math.abs(y - this.downY) < 10) {
                        // Uses the midpoint of DOWN and UP, then removes topPadding and the pan
                        // offset before dividing by cellSize, and truncation picks the cell. With
                        // cellSize 72, offsetX -100 and clickX 150, 250 / 72 ≈ 3.47 gives column
                        // 3. Row and column 0 are the headers and are ignored, as are indices
                        // beyond the grid.
                        int clickX = (this.downX + x) / 2;
                        int clickY = (this.downY + y) / 2 - this.topPadding;
                        if (this.clickEnabled) {
                            float cellY = (clickY - this.offsetY) / this.cellSize;
                            int row = (int) cellY;
                            float cellX = (clickX - this.offsetX) / this.cellSize;
                            int col = (int) cellX;
                            if (col != 0 && row != 0 && col <= this.columns && row <= this.rows) {
                                // A cell already in the list is ignored, with no redraw and no
                                // callback.
                                for (Point point : this.points) {
                                    if (point.x == col && point.y == row) {
                                        exists = true;
                                        break;
                                    }
                                }


                                if (!exists) {
                                    Point newPoint = new Point(col, row);
                                    this.points.add(newPoint);
                                    invalidate();
                                    // The listener is optional and is told only about newly added
                                    // cells, with 1-based indices.
                                    if (this.pointListener != null) {
                                        this.pointListener.onPointClick(col, row);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                LogUtil.error("log_tag", "ACTION_DOWN");
                // Resets the gesture state and snapshots size, offsets and position, which pan and
                // zoom measure from. Setting lastSpan to 0 marks that no span sample exists yet.
                this.touchState = 0;
                this.gestureMode = 0;
                this.startScale = this.cellSize;
                this.downOffsetX = this.offsetX;
                this.downOffsetY = this.offsetY;
                this.lastSpan = 0.0F;
                this.downX = (int) event.getX();
                this.downY = (int) event.getY();
                this.lastTouchTime = System.currentTimeMillis();
        }

        return true;
    }

    /**
     * When false, taps still end the gesture but add no points.
     */
    public void setEnableClick(boolean enabled) {
        this.clickEnabled = enabled;
    }

    public void setPointClick(PointClickListener clickListener) {
        this.pointListener = clickListener;
    }

    /**
     * Centres text in cell (col, row) in blue using the same positioning as drawLabels. onDraw
     * uses it for each point's sequence number.
     */
    public void drawLabel(Canvas canvas, int col, int row, String text) {
        canvas.save();
        this.paint.setTextSize(this.textSize);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.BLUE);
        float textWidth = this.paint.measureText(text);
        float textX = col * this.cellSize + (this.cellSize - textWidth) / 2.0F;
        float textY = row * this.cellSize + this.cellSize / 2.0F - (this.paint.descent() + this.paint.ascent()) / 2.0F;
        canvas.drawText(text, textX, textY, this.paint);
        canvas.restore();
    }

    /**
     * Paints the square at (colIndex, rowIndex) in green. Only the color is set, so it uses the
     * style the paint was last left with. In onDraw that is FILL, because drawLabels and drawLabel
     * set FILL and a new Paint starts as FILL.
     */
    public void drawCell(Canvas canvas, int colIndex, int rowIndex) {
        this.paint.setColor(Color.GREEN);
        float left = colIndex * this.cellSize;
        float top = rowIndex * this.cellSize;
        RectF rect = new RectF();
        rect.top = top;
        rect.left = left;
        rect.right = left + this.cellSize;
        rect.bottom = top + this.cellSize;
        canvas.drawRect(rect, this.paint);
    }

    public final void resetGesture() {

    }
}
