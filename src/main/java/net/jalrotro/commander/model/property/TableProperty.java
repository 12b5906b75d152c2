/*
 * Describes a table element: column widths, row heights, merged spans, scroll settings and a list
 * of cells, each a CellInfo holding its text and style in grid units. Each CellInfo owns a
 * transient helper with pixel bounds, paints and a StaticLayout. update() turns the cell's grid
 * position into pixel bounds from lists of edge positions and rebuilds the layout when those
 * bounds change. Setters that affect line breaking also rebuild the layout, and style setters push
 * their values straight into the paints. Drawing tests the cell against a clip rectangle, then
 * paints the background and the text, offset by dx and dy.
 */
package net.jalrotro.commander.model.property;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.google.gson.annotations.SerializedName;

import app.util2.TypefaceCache;

import java.io.Serializable;
import java.util.List;

public class TableProperty extends MediaProperty {

   /**
    * Description 表格属性
    */
    public int[] columnWidth; // 列宽
    public int[] rowHeight; // 行高

    public List<CellInfo> cellInfos; // 单元格信息

    public boolean loop; // 是否循环

    /**
     * stayTime starts at 10000 and scrollSpeed at 1; every other field keeps its Java default, so
     * the arrays and lists are null until set.
     */
    public long stayTime = 10000;
    public int scrollDirection; // 滚动方向

    public List<TableSpan> spans;

    public int scrollSpeed = 1; //滚动速度

    public int bordColor; // 边框颜色


    public TableProperty(){
        super();
    }

    public int getBordColor() {
        return bordColor;
    }

    public List<CellInfo> getCellInfos() {
        return cellInfos;
    }

    public int[] getColumnWidth() {
        return columnWidth;
    }

    public int[] getRowHeight() {
        return rowHeight;
    }

    public int getScrollDirection() {
        return scrollDirection;
    }

    public int getScrollSpeed() {
        return scrollSpeed;
    }

    public List<TableSpan> getSpans() {
        return spans;
    }

    public long getStayTime() {
        return stayTime;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setBordColor(int bordColor) {
        this.bordColor = bordColor;
    }

    public void setCellInfos(List<CellInfo> cellInfos) {
        this.cellInfos = cellInfos;
    }

    public void setColumnWidth(int[] columnWidth) {
        this.columnWidth = columnWidth;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setRowHeight(int[] rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void setScrollDirection(int scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public void setSpans(List<TableSpan> spans) {
        this.spans = spans;
    }

    public void setStayTime(long stayTime) {
        this.stayTime = stayTime;
    }

    public static class TableSpan implements Serializable {
        public int x;
        public int y;
        public int width;
        public int height;

        public TableSpan() {

        }

        /**
         * Converts edge coordinates to an origin and a size: create(1, 2, 4, 5) gives x 1, y 2,
         * width 3, height 3. Nothing checks that right and bottom are not below left and top, so
         * negative sizes pass through.
         */
        public static TableSpan create(int left, int top, int right, int bottom) {
            return new TableSpan(left, top, right - left, bottom - top);
        }

        public TableSpan(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * 单元格
     */
    public static class CellInfo implements Serializable {


        /**
         * x and y are grid indices, stored in JSON as cellColumn and cellRow; width and height are
         * transient, so neither Gson nor Java serialization carries them.
         */
        @SerializedName("cellColumn")
        public int x; // 起始x
        @SerializedName("cellRow")
        public int y; // 起始Y
        public transient int width; // 宽度
        public transient int height; // 高度

        public String enName;

        public String getText() {
            return text;
        }

        public String text; // 文本消息 可能有多行
        public int textColor = Color.WHITE;
        public int textSize = 14; // px
        public int align;
        public int bgColor;
        public boolean autoLine;
        public boolean underLine;

        public boolean isItalic;
        public boolean isBold;

        /**
         * Transient, so Java deserialization leaves this null; init() and update() recreate it,
         * but the setters and the draw methods use it without a null check.
         */
        public transient CellInfoHelper cellInfoHelp = new CellInfoHelper();

        public CellInfo() {
            this(0, 0);
        }

        public CellInfo(int x, int y) {
            this(x, y, 1, 1);
        }

        /**
         * Field initializers run before this body, so the helper already exists when the setters
         * copy colour and size into the paint; text is still null here, so each buildLayout call
         * leaves the layout null.
         */
        public CellInfo(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;

            setTextColor(Color.WHITE);
            setTextSize(14);
            // 垂直居中 (128) | 水平居中 (4)
            setAlign(132);

        }

        public int getAlign() {
            return align;
        }

        public int getBgColor() {
            return bgColor;
        }

        public String getEnName() {
            return enName;
        }

        public int getHeight() {
            return height;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getTextSize() {
            return textSize;
        }

        public int getWidth() {
            return width;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        /**
         * Recreates the helper if needed, then copies color, size, background, underline, italic,
         * bold and typeface from the fields into the paints.
         */
        public void init() {
            if (cellInfoHelp == null) {
                cellInfoHelp = new CellInfoHelper();
            }

            // init() changes the paints but does not rebuild the layout, and update() rebuilds
            // only when the bounds change, so init() has to run before update() first sets the
            // bounds for a new text size to shape the layout.
            cellInfoHelp.textPaint.setColor(textColor);
            cellInfoHelp.textPaint.setTextSize(textSize);
            cellInfoHelp.bgPaint.setColor(bgColor);
            cellInfoHelp.textPaint.setUnderlineText(underLine);
            cellInfoHelp.textPaint.setTextSkewX(isItalic ? -0.3F : 0.0F);
            cellInfoHelp.textPaint.setFakeBoldText(isBold);
            if (enName != null) {
                cellInfoHelp.textPaint.setTypeface(TypefaceCache.getInstance().getTypeface(enName));
            }
        }

        public boolean isAutoLine() {
            return autoLine;
        }

        public boolean isBold() {
            return isBold;
        }

        public boolean isItalic() {
            return isItalic;
        }

        public boolean isUnderLine() {
            return underLine;
        }

        /**
         * Converts width and height to right and bottom edges and tests for overlap with the
         * cell's pixel bounds; the test is strict, so touching edges do not count.
         */
        public boolean needDraw(int itemLeft, int itemTop, int itemWidth, int itemHeight) {
            return cellInfoHelp.bounds.intersects(itemLeft, itemTop, itemLeft + itemWidth,
                    itemTop + itemHeight);
        }

        /**
         * Each change of align rebuilds the layout because the horizontal bits choose the layout
         * alignment; the vertical bits are read only at draw time.
         */
        public void setAlign(int align) {
            this.align = align;
            cellInfoHelp.buildLayout();
        }

        public void setAutoLine(boolean autoLine) {
            this.autoLine = autoLine;
            cellInfoHelp.buildLayout();
        }

        public void setBgColor(int bgColor) {
            this.bgColor = bgColor;
            cellInfoHelp.bgPaint.setColor(bgColor);
        }

        public void setBold(boolean bold) {
            isBold = bold;
            cellInfoHelp.textPaint.setFakeBoldText(bold);
        }

        public void setEnName(String enName) {
            this.enName = enName;
            Typeface typeface = TypefaceCache.getInstance().getTypeface(enName);
            cellInfoHelp.textPaint.setTypeface(typeface);
        }

        // 保留垂直对齐位 (0xe0)
        public void setHAlign(int halign) {
            // For example, with align 132, setHAlign(2) keeps the 128 and stores 130, which is
            // right-aligned and vertically centred.
            setAlign(halign | (align & 0xe0));
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setItalic(boolean italic) {
            isItalic = italic;
            cellInfoHelp.textPaint.setTextSkewX(isItalic ? -0.3F : 0.0F);
        }

        public void setText(String text) {
            this.text = text;
            cellInfoHelp.buildLayout();
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
            cellInfoHelp.textPaint.setColor(textColor);
        }

        public void setTextSize(int textSize) {
            // A new text size changes line widths, so the layout is rebuilt; the colour, bold,
            // italic and underline setters only touch the paint.
            this.textSize = textSize;
            cellInfoHelp.textPaint.setTextSize(textSize);
            cellInfoHelp.buildLayout();
        }

        public void setUnderLine(boolean underLine) {
            this.underLine = underLine;
            cellInfoHelp.textPaint.setUnderlineText(underLine);
        }

        // 保留水平对齐位 (7)
        public void setVAlign(int valign) {
            // For example, with align 132, setVAlign(64) keeps the 4 and stores 68, which is
            // bottom-aligned and horizontally centred.
            setAlign(valign | (align & 7));
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public void update(List<Integer> columns, List<Integer> rows) {
            if (cellInfoHelp == null) {
                cellInfoHelp = new CellInfoHelper();
            }

            // The lists hold pixel edges indexed by grid line. With columns [0, 100, 250, 400], x
            // 1 and width 2 give left 100 and right 400. The lists need at least x + width + 1 and
            // y + height + 1 entries, or get throws.
            int left = columns.get(x);
            int right = columns.get(x + width);
            int top = rows.get(y);
            int bottom = rows.get(y + height);

            // Skips the rebuild when the bounds are unchanged, so repeated calls with the same
            // edges cost no layout work.
            if (cellInfoHelp.bounds.left == left && cellInfoHelp.bounds.right == right && cellInfoHelp.bounds.top == top
                    && cellInfoHelp.bounds.bottom == bottom) {
                return;
            }
            cellInfoHelp.bounds.set(left, top, right, bottom);
            cellInfoHelp.buildLayout();
        }

        /**
         * Being an inner class, the helper reads the enclosing cell's text, align and autoLine
         * directly when it builds the layout.
         */
        public class CellInfoHelper {
            public Rect bounds = new Rect();
            public TextPaint textPaint = new TextPaint();
            public Paint bgPaint = new Paint();

            public StaticLayout layout;

            public CellInfoHelper() {
                bgPaint.setStyle(Paint.Style.FILL);
            }

            /**
             * Null or empty text clears any earlier layout and returns early. The wrap
             * width is the bounds width, so bounds must already be set by update().
             */
            public void buildLayout() {
                if (text == null || text.length() == 0) {
                    layout = null;
                    return;
                }
                // Any low-bit value other than 2 or 4, including 1, 0 and combinations such as 3,
                // falls back to ALIGN_NORMAL.
                Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
                // 水平对齐位：1 左，2 右，4 居中
                switch (align & 7) {
                    case 1:

                        break;
                    case 2:
                        alignment = Layout.Alignment.ALIGN_OPPOSITE;
                        break;
                    case 4:
                        alignment = Layout.Alignment.ALIGN_CENTER;
                        break;
                }
                // From API 23 the builder caps the layout at 1000 lines with autoLine and at 1
                // without it; the older constructor takes no line cap, so there autoLine has no
                // effect and text wraps at the bounds width.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, bounds.width())
                            .setMaxLines(autoLine ? 1000 : 1)
                            .setAlignment(alignment).build();
                } else {
                    layout = new StaticLayout(text, 0, text.length(), textPaint, bounds.width(), alignment, 1, 0, false);
                }

            }
        }

        public void draw(int dx, int dy, Rect clip, boolean fullCover, Canvas canvas) {
            if (text == null || cellInfoHelp.layout == null) {
                return;
            }
            if (!needDraw(fullCover, clip, cellInfoHelp.bounds)) {
                return;
            }
            // For example, bounds height 50 and layout height 20 give an offset of 15 when centred
            // and 30 at the bottom. A layout taller than the cell makes the offset negative and
            // lifts the text. Any other vertical bits keep 0, which is the top.
            int vAlignOffset = 0;
            // 垂直对齐位：128 居中，64 底部
            switch (align & 0xe0) {
                case 128:
                    vAlignOffset = (cellInfoHelp.bounds.height() - cellInfoHelp.layout.getHeight()) / 2;
                    break;
                case 64:
                    vAlignOffset = cellInfoHelp.bounds.height() - cellInfoHelp.layout.getHeight();
                    break;
            }
            // The clip is given in translated coordinates, and subtracting vAlignOffset undoes the
            // offset, so it covers exactly the cell and any text beyond the cell is cut. save and
            // restore keep the translation and clip from reaching later drawing.
            canvas.save();
            canvas.translate(dx + cellInfoHelp.bounds.left, dy + cellInfoHelp.bounds.top + vAlignOffset);
            canvas.clipRect(0, -vAlignOffset, cellInfoHelp.bounds.width(),
                    cellInfoHelp.bounds.height() - vAlignOffset);
            cellInfoHelp.layout.draw(canvas);
            canvas.restore();

        }

        public void drawBg(int dx, int dy, Rect clip, boolean fullCover, Canvas canvas) {
            // A zero alpha byte means no fill, so a cell whose bgColor was never set draws
            // nothing; assigning the field directly changes this test but not bgPaint.
            if ((bgColor & 0xff000000) == 0) {
                return;
            }
            if (!needDraw(fullCover, clip, cellInfoHelp.bounds)) {
                return;
            }
            canvas.drawRect(dx + cellInfoHelp.bounds.left, dy + cellInfoHelp.bounds.top,
                    dx + cellInfoHelp.bounds.right, dy + cellInfoHelp.bounds.bottom, cellInfoHelp.bgPaint);
        }

        /**
         * With fullCover the cell must lie fully inside the clip vertically and overlap it
         * horizontally: clip (0, 0, 100, 100) accepts bounds (80, 10, 150, 60) but rejects (10,
         * 80, 50, 120), whose bottom passes 100. Without fullCover any strict overlap counts.
         */
        public static boolean needDraw(boolean fullCover, Rect clip, Rect bounds) {
            if (fullCover) {
                if (clip.contains(bounds)) {
                    return true;
                }
                if (clip.top <= bounds.top
                        && clip.bottom >= bounds.bottom && !(bounds.left >= clip.right || clip.left >= bounds.right)) {
                    return true;
                }
                return false;
            } else {
                if (clip.contains(bounds)) {
                    return true;
                }
                if (Rect.intersects(clip, bounds)) {
                    return true;
                }
                return false;
            }
        }

        /**
         * These overloads use the plain overlap test, with fullCover false.
         */
        public void draw(int dx, int dy, Rect clip, Canvas canvas) {
            draw(dx, dy, clip, false, canvas);
        }

        public void drawBg(int dx, int dy, Rect clip, Canvas canvas) {
            drawBg(dx, dy, clip, false, canvas);
        }


    }

}
