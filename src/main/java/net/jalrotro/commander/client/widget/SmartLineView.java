/*
 * An Android view that draws a grid of cols by rows cells, framed by a header band one third of a
 * cell thick, and lets the user place numbered cards in cells by tapping. onTouchEvent uses
 * touchState to tell taps, one-finger pans and two-finger gestures apart. Pans move
 * offsetX/offsetY, pinches change cellSize, and taps add a card or toggle its selection. Cards
 * live in boxList in insertion order, and undo/redo move the last one to and from redoList.
 * shiftCards keeps each card's offsetX/offsetY consistent with the sizes of the cards before it in
 * its row and column. Before any card can be selected, the host must call setGrid, setWidth and
 * setEtHeight.
 */
package net.jalrotro.commander.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Scroller;

import app.log.LogUtil;

import app.text.TextBuilder;

import java.util.LinkedList;
import java.util.List;

import net.jalrotro.commander.client.R;

/**
 * Every field is public and mutable, so a host can read or write the layout state directly; onDraw
 * rebuilds the whole picture from these fields on each invalidate().
 */
public class SmartLineView extends View {


    /**
     * Zoom limits for cellSize, set to one eighth and one half of the screen width. They are
     * static, so every construction overwrites them for all instances.
     */
    public static int minCardSize;
    public static int maxCardSize;

    /**
     * Driven only through computeScroll, which scrolls the view to the scroller's position while
     * an animation runs.
     */
    public Scroller scroller;
    /**
     * Pixel position of ACTION_DOWN; it is reset when a pan starts, so the pan begins from where
     * dragging was detected.
     */
    public int downX = 0;
    public int downY = 0;
    public int cols = 1;
    public int rows = 1;
    /**
     * Size given to newly placed cards; setCardWidth/setCardHeight update it, and adjustCard
     * compares it with the base size.
     */
    public int cardWidth;
    public int cardHeight;
    /**
     * Size a cell has when it holds no card, used as each empty cell's contribution in card
     * offsets and as the reference for size differences in shiftCards.
     */
    public int baseCardWidth;
    public int baseCardHeight;
    /**
     * -8 on ACTION_DOWN, raised by one on each single-finger move until it reaches 0; the next
     * single-finger move makes it 1 (pan). Two fingers while it is 0 or below make it 2. Any other
     * value on ACTION_UP counts as a tap.
     */
    public int touchState = 0;
    /**
     * Two-finger sub-mode: 0 undecided, 1 pinch zoom, 2 two-finger drag; reset on each
     * ACTION_DOWN.
     */
    public int scaleMode = 0;
    /**
     * Subtracted from the tap's y before the row is computed.
     */
    public int topOffset;
    /**
     * Port given to the next card; values 0 to 3 each have their own running counter.
     */
    public int portNum = 0;

    /**
     * Per-port counters that give each new card its portIndex; values start at 1 and are reset
     * only by clearBoxes.
     */
    public int port0Count = 0;
    public int port1Count = 0;
    public int port2Count = 0;
    public int port3Count = 0;
    public Paint paint;
    /**
     * Insertion order matters: undo removes the last card, and onDraw chains arrows between cards
     * in this order.
     */
    public List<Card> boxList = new LinkedList<>();
    /**
     * Cards removed by undo, most recent last; cleared when a new card is placed.
     */
    public List<Card> redoList = new LinkedList<>();
    public int screenWidth;
    /**
     * Pixel extent of grid plus header at the current cellSize, used to clamp panning. For
     * example, 8 columns at cellSize 180 give 8*180+60 = 1500.
     */
    public float contentWidth;
    public float contentHeight;
    /**
     * Time of the last two-finger sample; gesture classification samples no more often than every
     * 50 ms.
     */
    public long lastMoveTime = 0L;
    public float lastX = 0.0F;
    public float lastY = 0.0F;
    /**
     * Finger spacing at the previous two-finger sample; 0 means no sample yet, so the first sample
     * only records it.
     */
    public float lastSpacing = 0.0F;
    /**
     * cellSize at ACTION_DOWN; pinch zoom scales from this value, not from the last frame's size.
     */
    public float pinchBaseSize;
    /**
     * Pan offset applied to the canvas; kept at or below 0 so the grid's top-left corner never
     * moves right of or below the view's edge.
     */
    public float offsetX;
    public float offsetY;
    public float startOffsetX;
    public float startOffsetY;
    /**
     * Pixel size of one grid cell; the header band is cellSize/3 thick and textSize follows as
     * cellSize/8.
     */
    public float cellSize;
    public float textSize;

    /**
     * Minimum pixel travel of the first pointer before a two-finger move can be classified as a
     * drag.
     */
    public int touchSlop = 10;

    /**
     * Granularity that adjustCard checks card sizes against; the % test divides by these, so they
     * must be nonzero before a card is placed.
     */
    public int unitWidth;
    public int unitHeight;
    public EditText widthEditText;
    public EditText heightEditText;

    /**
     * Sizes cells from the default display's width. If the window manager or display is
     * unavailable, screenWidth stays 0 and so do the zoom limits and cellSize.
     */
    public SmartLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;

        DisplayMetrics outMetrics;

        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        configuration.getScaledTouchSlop();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            outMetrics = new DisplayMetrics();
            Display display = manager.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(outMetrics);
                screenWidth = outMetrics.widthPixels;
                int screenHeight = outMetrics.heightPixels;
            }
        }
        // For a 1080-pixel-wide screen: min 135, max 540, cellSize 1080/6 = 180 and textSize 22.5.
        minCardSize = screenWidth / 8;
        maxCardSize = screenWidth / 2;

        cellSize = screenWidth / 6;
        textSize = cellSize / 8;
    }

    /**
     * Sets grid size and card sizes but keeps existing cards; the base card size is reset to the
     * given card size here, so later size differences are measured against it.
     */
    public void setGrid(int cols, int rows, int cardWidth, int cardHeight, int unitWidth, int unitHeight) {
        this.cols = cols;
        this.rows = rows;
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.baseCardWidth = cardWidth;
        this.baseCardHeight = cardHeight;
        this.unitWidth = unitWidth;
        this.unitHeight = unitHeight;

        // Header band plus cols cells, e.g. 6 cols at cellSize 180 gives 1140.
        contentWidth = cols * cellSize + cellSize / 3;
        contentHeight = rows * cellSize + cellSize / 3;

        invalidate();
    }

    /**
     * Re-adds the most recently undone card at the end of boxList and reapplies its size
     * difference to the cards after it in its row and column, mirroring undo.
     */
    public void redo() {
        if (redoList.size() > 0) {
            Card card = redoList.remove(redoList.size() - 1);
            boxList.add(card);
            shiftCards(card, card.width - baseCardWidth, card.height - baseCardHeight);

            invalidate();
        }
    }

    /**
     * Also resets the port counters, so numbering restarts at 1 for every port.
     */
    public void clearBoxes() {

        redoList.clear();
        boxList.clear();

        port0Count = 0;
        port1Count = 0;
        port2Count = 0;
        port3Count = 0;

        invalidate();
    }

    /**
     * Called by the framework during drawing; while the scroller is running, each call scrolls to
     * its current position and requests another frame.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            int currY = scroller.getCurrY();
            scrollTo(currX, currY);
            invalidate();
        }
    }

    /**
     * Returns the live list, so changes by the caller affect what is drawn and what undo removes.
     */
    public List<Card> getBoxList() {
        return boxList;
    }

    /**
     * Draw order matters: header fills, then card fills, then grid lines over them, then labels
     * and card text, then arrows on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // The translation is applied outside save/restore, so the pan offset applies to everything
        // drawn in this frame.
        canvas.translate(offsetX, offsetY);


        canvas.save();
        paint.setColor(0xffb5daff);
        paint.setStyle(Paint.Style.FILL);

        // Corner square of the header, cellSize/3 on each side, followed by one header cell per
        // column across the top and one per row down the left.
        RectF rectF = new RectF();
        rectF.top = 0;
        rectF.left = 0;
        rectF.right = rectF.bottom = cellSize / 3;
        canvas.drawRect(rectF, paint);

        for (int i = 1; i < cols + 1; i++) {
            float l = (i - 1) * cellSize + cellSize / 3;
            rectF = new RectF();
            rectF.top = 0;
            rectF.left = l;
            rectF.right = l + cellSize;
            rectF.bottom = cellSize / 3;
            canvas.drawRect(rectF, paint);
        }

        for (int i = 1; i < rows + 1; i++) {
            float t = (i - 1) * cellSize + cellSize / 3;
            rectF = new RectF();
            rectF.top = t;
            rectF.left = 0;
            rectF.right = cellSize / 3;
            rectF.bottom = t + cellSize;
            canvas.drawRect(rectF, paint);
        }

        canvas.restore();
        for (Card card : boxList) {
            drawCard(canvas, card);
        }

        drawGrid(canvas);

        drawLabels(canvas);
        for (int i = 0; i < boxList.size(); i++) {
            drawCardText(canvas, boxList.get(i));
        }

        // Port 0 cards form one arrow chain and all other ports share a second chain; each arrow
        // runs from the previous card of the same chain to the current one, so the first card of
        // each chain gets none.
        Card lastP0 = null, lastOP0 = null;

        for (Card card : boxList) {
            if (card.port == 0) {
                drawArrow(canvas, lastP0, card);
                lastP0 = card;
            } else {
                drawArrow(canvas, lastOP0, card);
                lastOP0 = card;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Always returns true so the view keeps receiving the rest of the gesture; only DOWN, UP and
     * MOVE are handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                LogUtil.debug("log_tag", "ACTION_DOWN");

                // Starting below zero gives a tap eight single-finger move events of tolerance
                // before it becomes a pan.
                touchState = -8;
                scaleMode = 0;
                pinchBaseSize = cellSize;

                startOffsetX = offsetX;
                startOffsetY = offsetY;

                lastSpacing = 0;
                downX = (int) event.getX();
                downY = (int) event.getY();

                lastMoveTime = System.currentTimeMillis();


                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();

                // A gesture that never became a pan (1) or two-finger gesture (2) is treated as a
                // tap at the ACTION_DOWN position.
                if (touchState != 2 && touchState != 1) {
                    // 起点
                    int startX = downX;
                    // Converts to grid coordinates by removing the header offset and pan offset.
                    float startY = downY - topOffset - offsetY;

                    // Truncation maps the header to 0. With cellSize 180 and no pan, x = 30 gives
                    // (30-60)/180+1 = 0.83, so 0 (ignored), and x = 250 gives 2.06, so column 2.
                    int upColumn = (int) ((startX - offsetX - cellSize / 3) / cellSize + 1);
                    int upRow = (int) ((startY - cellSize / 3) / cellSize + 1);

                    // Taps on the header or past the last column or row do nothing.
                    if (upColumn != 0 && upRow != 0 && upColumn <= cols && upRow <= rows) {

                        boolean hasBox = false;

                        for (Card card : boxList) {
                            if (card.column == upColumn && card.row == upRow) {
                                hasBox = true;
                            }
                        }

                        // Only the first card found in the cell is toggled.
                        if (hasBox) {
                            Card removeBox = null;
                            for (Card card : boxList) {
                                if (card.column == upColumn && card.row == upRow) {
                                    removeBox = card;
                                    break;
                                }
                            }

                            if (removeBox != null) {
                                removeBox.selected = !removeBox.selected;
                                // The fields are rewritten only when they differ, so an equal
                                // value already typed stays untouched. setWidth and setEtHeight
                                // must have been called before a card can be selected, and
                                // text that is not a valid integer is rewritten too.
                                if (removeBox.selected) {
                                    if (differs(widthEditText, removeBox.width)) {
                                        widthEditText.setText(String.valueOf(removeBox.width));
                                    }
                                    if (differs(heightEditText, removeBox.height)) {
                                        heightEditText.setText(String.valueOf(removeBox.height));
                                    }
                                }
                                invalidate();
                            }
                        } else {
                            // Builds the new card's position: cards to the left in the same row
                            // add their actual widths and the remaining empty cells add
                            // baseCardWidth. With base 100, a tap in column 4 and one card of
                            // width 150 in column 2 give 150 + (4-1-1)*100 = 350.
                            int shiftCount = 0;

                            int shiftX = 0;
                            for (Card card : boxList) {
                                if (upColumn > card.column && upRow == card.row) {
                                    shiftCount++;
                                    shiftX += card.width;
                                }
                            }
                            int originX = shiftX + (upColumn - shiftCount - 1) * baseCardWidth;
                            shiftCount = 0;
                            int shiftY = 0;
                            for (Card card : boxList) {
                                if (upRow > card.row && upColumn == card.column) {
                                    shiftCount++;
                                    shiftY += card.height;
                                }
                            }
                            // Same computation vertically, using heights of cards above in the
                            // same column.
                            int originY = shiftY + (upRow - shiftCount - 1) * baseCardHeight;

                            // Port numbers outside 0 to 3 get portIndex 0 and touch no counter.
                            int port;
                            if (portNum == 0) {
                                port0Count++;
                                port = port0Count;
                            } else if (portNum == 1) {
                                port1Count++;
                                port = port1Count;
                            } else if (portNum == 2) {
                                port2Count++;
                                port = port2Count;
                            } else if (portNum == 3) {
                                port3Count++;
                                port = port3Count;
                            } else {
                                port = 0;
                            }
                            // The new card takes the current cardWidth/cardHeight, not the base
                            // size, and adjustCard classifies it from those same values.
                            Card card = new Card(upColumn, upRow, portNum, port, cardWidth, cardHeight, originX, originY);
                            adjustCard(card);
                            boxList.add(card);

                            // Placing a card invalidates any undone history.
                            redoList.clear();

                            // Deselects every card, including the new one, so edits in the size
                            // fields do not apply to earlier selections.
                            for (Card card1 : boxList) {
                                card1.selected = false;
                            }

                            // Pushes the cards after the new one in its row and column by how much
                            // it differs from the base size.
                            shiftCards(card, card.width - baseCardWidth, card.height - baseCardHeight);

                            invalidate();
                        }
                    }
                }

                LogUtil.debug("log_tag", "ACTION_UP  " + touchState + "  " + Math.abs(upX - downX) + "  " + Math.abs(upY - downY));

                break;

            case MotionEvent.ACTION_MOVE:
                // Two-finger handling runs only after touchState became 2; once scaleMode is 2
                // this branch does nothing more until the next ACTION_DOWN.
                if (touchState == 2) {
                    if (event.getPointerCount() == 2) {
                        if (scaleMode == 1) {
                            float ptr1X = event.getX(0);
                            float ptr2X = event.getX(1);
                            float ptr1Y = event.getY(0);
                            float ptr2Y = event.getY(1);
                            // Ratio of current spacing to the spacing at the sample that chose
                            // zoom, applied to the size at ACTION_DOWN. A spread from 300 to 450
                            // pixels gives 1.5, so 180 becomes 270.
                            float incr = (float) Math.sqrt((ptr2X - ptr1X) * (ptr2X - ptr1X) + (ptr2Y - ptr1Y) * (ptr2Y - ptr1Y)) / lastSpacing;
                            cellSize = pinchBaseSize * incr;
                            // Clamped to the static limits, so with a 1080-pixel screen cellSize
                            // stays within 135 to 540.
                            if (cellSize < minCardSize) {
                                cellSize = minCardSize;
                            } else if (cellSize > maxCardSize) {
                                cellSize = maxCardSize;
                            }

                            contentWidth = cols * cellSize + cellSize / 3;
                            contentHeight = rows * cellSize + cellSize / 3;

                            textSize = cellSize / 8;

                            invalidate();
                        } else if (scaleMode != 2 && System.currentTimeMillis() - lastMoveTime > 50) {
                            float ptr1X = event.getX(0);
                            float ptr2X = event.getX(1);
                            float ptr1Y = event.getY(0);
                            float ptr2Y = event.getY(1);
                            float newSpacing = (float) Math.sqrt((ptr2X - ptr1X) * (ptr2X - ptr1X) + (ptr2Y - ptr1Y) * (ptr2Y - ptr1Y));
                            // For example, pointer travel 30 with spacing change 5 gives drag (30
                            // > 10 and 20 > 5). Travel 12 with change 40 gives zoom (44.4 > 12).
                            // Values matching neither leave the mode undecided.
                            if (lastSpacing != 0) {
                                float delta = Math.abs(newSpacing - lastSpacing);

                                float speedDx = ptr1X - lastX;
                                float speedDy = ptr1Y - lastY;

                                double fingerDistance = Math.sqrt(speedDx * speedDx + speedDy * speedDy);

                                // Classify the gesture: 2 = two-finger drag, 1 = pinch zoom
                                if (fingerDistance > touchSlop && (fingerDistance / 1.5) > delta) {
                                    scaleMode = 2;
                                } else if ((delta) / 0.9 > fingerDistance) {
                                    scaleMode = 1;
                                }

                                LogUtil.debug("log_tag", "  move " + fingerDistance + "  finger " + delta + "  mode  " + 0);
                            }

                            // lastX/lastY hold the first pointer's position, the one
                            // fingerDistance measures.
                            lastMoveTime = System.currentTimeMillis();
                            lastX = event.getX();
                            lastY = event.getY();
                            lastSpacing = newSpacing;
                        }
                    }
                } else if (touchState == 1) {
                    float moveX = event.getX();
                    float moveY = event.getY();

                    float dx = moveX - downX;
                    float dy = moveY - downY;

                    offsetX = startOffsetX + dx;
                    offsetY = startOffsetY + dy;

                    int screenWidth = getWidth();
                    int screenHeight = getHeight();

                    // The offset lies in [-(content - view size), 0], or is 0 when the content
                    // fits. Content width 1500 in a 1080-wide view allows -420 to 0.
                    if (offsetX > 0) {
                        offsetX = 0;
                    }
                    if (contentWidth > screenWidth) {
                        if (offsetX < -(contentWidth - screenWidth)) {
                            offsetX = -(contentWidth - screenWidth);
                        }
                    } else {
                        offsetX = 0;
                    }

                    if (offsetY > 0) {
                        offsetY = 0;
                    }

                    if (contentHeight > screenHeight) {
                        if (offsetY < -(contentHeight - screenHeight)) {
                            offsetY = -(contentHeight - screenHeight);
                        }
                    } else {
                        offsetY = 0;
                    }

                    invalidate();

                    LogUtil.info("log_tag", "moveX  " + offsetX + "  moveY  " + offsetY);


                } else {
                    // Neither pan nor two-finger state yet; decides which one this gesture is.
                    if (event.getPointerCount() == 2) {
                        LogUtil.debug("log_tag", "ACTION_MOVE  double");

                        // Two fingers switch to the two-finger state only before a pan has begun.
                        if (touchState <= 0) {
                            touchState = 2;
                        }

                    } else if (event.getPointerCount() == 1) {

                        // Reaching 0 after the eight tolerated moves starts the pan and re-anchors
                        // downX/downY, so the content does not jump by the distance already moved.
                        if (touchState == 0) {
                            touchState = 1;

                            downX = (int) event.getX();
                            downY = (int) event.getY();
                        } else {
                            touchState = touchState + 1;
                        }

                        LogUtil.debug("log_tag", "ACTION_MOVE  single " + " " + touchState);
                    }
                }

                break;
        }

        return true;
    }

    public void setWidth(EditText widthEditText) {
        this.widthEditText = widthEditText;
    }

    public void setEtHeight(EditText heightEditText) {
        this.heightEditText = heightEditText;
    }

    /**
     * Returns true when the field is empty, does not parse as an int, or holds another number;
     * "120" against 120 gives false.
     */
    private static boolean differs(EditText editText, int value) {
        if (TextUtils.isEmpty(editText.getText())) {
            return true;
        }
        try {
            return Integer.parseInt(editText.getText().toString()) != value;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Sets the size for new cards and resizes only the selected cards.
     */
    public void setCardHeight(int height) {

        cardHeight = height;

        for (Card card : boxList) {
            if (card.selected) {
                if (card.height != height) {
                    // The shift uses the old height, so it must run before card.height is
                    // overwritten; cards below in the same column move by the difference.
                    shiftCards(card, 0, height - card.height);
                    card.height = height;
                    adjustCard(card);
                }
            }
        }
        invalidate();
    }

    /**
     * Horizontal counterpart of setCardHeight: cards to the right in the same row are shifted
     * before the width is overwritten.
     */
    public void setCardWidth(int width) {

        cardWidth = width;

        for (Card card : boxList) {
            if (card.selected) {
                if (card.width != width) {
                    shiftCards(card, width - card.width, 0);
                    card.width = width;
                    adjustCard(card);
                }
            }
        }
        invalidate();

    }

    /**
     * Changing the column count discards all cards and resets numbering.
     */
    public void setCol(int cols) {
        this.cols = cols;

        contentWidth = cols * cellSize + cellSize / 3;

        clearBoxes();

        invalidate();
    }

    public void setRow(int rows) {
        this.rows = rows;

        contentHeight = rows * cellSize + cellSize / 3;

        clearBoxes();

        invalidate();
    }

    /**
     * Centers each number in its header cell; subtracting (ascent+descent)/2 from the center gives
     * a baseline that centers the glyphs vertically.
     */
    public void drawLabels(Canvas canvas) {

        canvas.save();
        paint.setTextSize(textSize);
        paint.setColor(0xff1a8bff);
        paint.setStyle(Paint.Style.FILL);

        for (int i = 1; i <= cols; i++) {
            float x = (i - 1) * cellSize + cellSize / 3 + (cellSize - paint.measureText(i + "")) / 2;
            float y = cellSize / 6 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(i + "", x, y, paint);
        }

        for (int i = 1; i <= rows; i++) {
            float x = (cellSize / 3 - paint.measureText(i + "")) / 2;
            float y = (i - 1) * cellSize + cellSize / 3 + cellSize / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(i + "", x, y, paint);
        }
        canvas.restore();
    }

    public void setPortNum(int portNum) {
        this.portNum = portNum;
    }

    /**
     * Removes the most recently added card and takes its size difference back out of the cards
     * after it; the card is removed first, so shiftCards does not see it.
     */
    public void undo() {
        if (boxList.size() > 0) {
            Card card = boxList.remove(boxList.size() - 1);
            redoList.add(card);

            shiftCards(card, baseCardWidth - card.width, baseCardHeight - card.height);

            invalidate();
        }
    }

    /**
     * Draws the outer top and left edges, the header separators and one line at every cell
     * boundary, all at stroke width 2.
     */
    public void drawGrid(Canvas canvas) {
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xff7abcff);

        // Recomputed locally from the current cellSize rather than read from the fields.
        float contentWidth = cols * cellSize + cellSize / 3;
        float contentHeight = rows * cellSize + cellSize / 3;

        // 从左上角到右上角
        Path topPath = new Path();
        topPath.moveTo(0 + 0, 0 + 0);
        topPath.lineTo(contentWidth, 0);
        canvas.drawPath(topPath, paint);

        // 左侧线：从左上角向下
        Path leftPoint = new Path();
        leftPoint.moveTo(0, 0 + 0);
        leftPoint.lineTo(0, contentHeight);
        canvas.drawPath(leftPoint, paint);

        // 大框架上横向分隔线
        Path topLine = new Path();
        topLine.moveTo(0, 0 + cellSize / 3);
        topLine.lineTo(contentWidth, 0 + cellSize / 3);
        canvas.drawPath(topLine, paint);

        // i runs from 1 to rows+1, giving rows+1 horizontal lines from the header's lower edge to
        // the bottom of the grid.
        for (int i = 1; i < rows + 2; i++) {
            Path path = new Path();
            path.moveTo(0 + 0, 0 + (i - 1) * cellSize + cellSize / 3);
            path.lineTo(contentWidth, 0 + (i - 1) * cellSize + cellSize / 3);
            canvas.drawPath(path, paint);
        }

        // 大框架上纵向分隔线
        Path leftLine = new Path();
        leftLine.moveTo(0 + cellSize / 3, 0);
        leftLine.lineTo(0 + cellSize / 3, contentHeight);
        canvas.drawPath(leftLine, paint);

        for (int i = 1; i < cols + 2; i++) {
            Path path = new Path();
            path.moveTo(0 + (i - 1) * cellSize + cellSize / 3, 0);
            path.lineTo(0 + (i - 1) * cellSize + cellSize / 3, contentHeight);
            canvas.drawPath(path, paint);
        }

        canvas.restore();
    }

    /**
     * Draws four centered lines in the card's cell: the port line, the card_c string with
     * portIndex, and the width and height.
     */
    public void drawCardText(Canvas canvas, Card card) {
        canvas.save();
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);

        String port;
        String sb = getContext().getString(R.string.card_c) + card.portIndex;
        String widthText = getContext().getString(R.string.width) + card.width;
        String heightText = getContext().getString(R.string.height) + card.height;

        paint.setColor(0xffffffff);

        // Ports are shown one-based, so port 0 appears as 1.
        port = getContext().getString(R.string.wlan_p) + (card.port + 1);

        float x = (card.column - 1) * cellSize + cellSize / 3 + (cellSize - paint.measureText(port)) / 2;
        // Baselines sit at 1.5, 3.17, 4.83 and 6.5 text heights below the cell top. With textSize
        // = cellSize/8, the last is at 0.81 of the cell, so all four lines fit inside it.
        float y = (card.row - 1) * cellSize + cellSize / 3 + textSize * 1.5f - (paint.ascent() + paint.descent()) / 2;
        canvas.drawText(port, x, y, paint);

        x = (card.column - 1) * cellSize + cellSize / 3 + (cellSize - paint.measureText(sb)) / 2;
        y = (card.row - 1) * cellSize + cellSize / 3 + textSize * 3.17f - (paint.ascent() + paint.descent()) / 2;

        canvas.drawText(sb, x, y, paint);

        x = (card.column - 1) * cellSize + cellSize / 3 + (cellSize - paint.measureText(widthText)) / 2;
        y = (card.row - 1) * cellSize + cellSize / 3 + textSize * 4.83f - (paint.ascent() + paint.descent()) / 2;

        canvas.drawText(widthText, x, y, paint);

        x = (card.column - 1) * cellSize + cellSize / 3 + (cellSize - paint.measureText(heightText)) / 2;
        y = (card.row - 1) * cellSize + cellSize / 3 + textSize * 6.5f - (paint.ascent() + paint.descent()) / 2;
        canvas.drawText(heightText, x, y, paint);

        canvas.restore();
    }

    /**
     * Draws a line between the centers of two cards' cells with a filled triangular head at the
     * end card; with no start card nothing is drawn.
     */
    public final void drawArrow(Canvas canvas, Card startP, Card endP) {
        if (startP == null)
            return;

        // 起点
        float startX = startP.column - 1;
        float startY = startP.row - 1;

        // Cell center: skip the header band, then (index)*cellSize, then half a cell.
        startX = startX * cellSize + cellSize / 3 + cellSize / 2;
        startY = startY * cellSize + cellSize / 3 + cellSize / 2;

        // 终点
        float endX = endP.column - 1;
        float endY = endP.row - 1;

        endX = endX * cellSize + cellSize / 3 + cellSize / 2;
        endY = endY * cellSize + cellSize / 3 + cellSize / 2;

        paint.setStrokeWidth(textSize / 8);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x88000000);

        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        canvas.drawPath(path, paint);

        // Head points lie at ±26 degrees from the reversed line direction. For a rightward arrow
        // (0 degrees) they fall at 206 and 154 degrees, which with textSize 22.5 (length 15) puts
        // them at about (-13.5, -6.6) and (-13.5, +6.6) from the tip.
        double degree = (Math.atan2(endY - startY, endX - startX)) * 180.0 / Math.PI;

        double degree1 = (degree + 26 + 180) * Math.PI / 180.0;

        double degree2 = (degree - 26 + 180) * Math.PI / 180.0;

        double il = textSize / 1.5f;

        double ql = il * Math.cos(degree1);
        double pl = il * Math.sin(degree1);

        double tl = il * Math.cos(degree2);
        double ei = il * Math.sin(degree2);

        // 绘制箭头
        float x = (float) ql + endX;
        float y = (float) pl + endY;

        float z = (float) tl + endX;
        float p = (float) ei + endY;

        // Leaves the shared paint with stroke width 2 and FILL style, which later drawing in the
        // frame inherits unless it sets its own.
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);

        // 箭头
        Path arrowPath = new Path();
        arrowPath.moveTo(endX, endY);
        arrowPath.lineTo(x, y);
        arrowPath.lineTo(z, p);
        arrowPath.close();
        canvas.drawPath(arrowPath, paint);

        LogUtil.debug("log_tag", endX + "  " + endY + " --- " + x + "  " + y + " --- " + z + "  " + p + " --- ");

    }

    /**
     * Fills the whole cell whatever the card's width and height; selection overrides the port
     * color. An unselected card with a port outside 0 to 3 uses whatever color the paint last had.
     */
    public void drawCard(Canvas canvas, Card card) {

        if (card.selected) {
            paint.setColor(0xffff0000);
        } else {
            if (card.port == 0) {
                paint.setColor(0xff1a8bff);
            } else if (card.port == 1) {
                paint.setColor(0xff00c1b6);
            } else if (card.port == 2) {
                paint.setColor(0xff888bff);
            } else if (card.port == 3) {
                paint.setColor(0xffccc1b6);
            }
        }

        float startX = (card.column - 1) * cellSize + cellSize / 3;
        float startY = (card.row - 1) * cellSize + cellSize / 3;

        RectF rectF = new RectF();
        rectF.top = startY;
        rectF.left = startX;
        rectF.right = startX + cellSize;
        rectF.bottom = startY + cellSize;
        canvas.drawRect(rectF, paint);
    }

    /**
     * Classifies using the view's current cardWidth/cardHeight, not the card's fields. A size that
     * is not a multiple of its unit, or is larger than the base size, marks the card unaligned and
     * records the raw sizes. Otherwise it stores the ceilDiv results. With unit 50 and base 200,
     * 150x200 is aligned, while 170 wide is not.
     */
    public final void adjustCard(Card card) {

        int size = cardWidth;
        int alignedWidth = TextBuilder.ceilDiv(size, unitWidth, 1, unitWidth);
        size = cardHeight;
        int alignedHeight = TextBuilder.ceilDiv(size, unitHeight, 1, unitHeight);
        boolean aligned;
        int rawWidth = 0, rawHeight = 0;

        // Only one pair of fields is written per call, so the other pair keeps whatever an earlier
        // call stored.
        if (cardWidth % unitWidth != 0 || cardHeight % unitHeight != 0 || cardWidth > baseCardWidth || cardHeight > baseCardHeight) {
            aligned = false;
            rawWidth = cardWidth;
            rawHeight = cardHeight;
        } else {
            aligned = true;
        }

        card.aligned = aligned;
        if (aligned) {
            card.alignedWidth = alignedWidth;
            card.alignedHeight = alignedHeight;
        } else {
            card.rawWidth = rawWidth;
            card.rawHeight = rawHeight;
        }
    }

    /**
     * Adds xShift to every card to the right in the same row and yShift to every card below in the
     * same column; the given card itself is not moved. With base width 100, a 150-wide card in
     * column 2 shifts columns 3 and up by 50.
     */
    public final void shiftCards(Card card, int xShift, int yShift) {
        if (xShift != 0) {
            for (int i = 0; i < boxList.size(); i++) {
                Card card1 = boxList.get(i);
                if (card1.column > card.column && card1.row == card.row) {
                    card1.offsetX = card1.offsetX + xShift;
                }
            }
        }
        if (yShift != 0) {
            for (int i = 0; i < boxList.size(); i++) {
                Card card1 = boxList.get(i);
                if (card1.row > card.row && card1.column == card.column) {
                    card1.offsetY = card1.offsetY + yShift;
                }
            }
        }
    }


    /**
     * One placed card. column and row are 1-based and decide where it is drawn; width and height
     * are the values shown as text.
     */
    public static class Card {
        public int column;
        public int row;
        public int width;
        public int height;
        /**
         * Position in the same units as width and height, the sum of the sizes before it in its
         * row or column, not screen pixels.
         */
        public int offsetX;
        public int offsetY;
        public int rawWidth;
        public int rawHeight;
        public boolean aligned;
        public boolean selected;
        public int alignedWidth;
        public int alignedHeight;

        public int port;
        public int portIndex;

        public Card(int column, int row, int port, int portIndex, int width, int height, int offsetX, int offsetY) {
            this.column = column;
            this.row = row;
            this.port = port;
            this.portIndex = portIndex;
            this.width = width;
            this.height = height;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

    }
}
