/*
 * Lays out and draws styled text segments parsed from a property's HTML content. The text can stay
 * still, scroll horizontally or vertically with optional looping copies, or show as timed pages
 * with an enter animation. applyProperty copies settings and calls parseContent, which fills
 * sourceSegments. layoutSegments then clones those into segments and gives each an offset, line
 * metrics and page breaks. onSizeChanged repeats parsing and layout on every real size change and
 * then starts the scroll. onDraw runs each frame: it shades the paint by time, draws the segments
 * at the scroll offsets, advances those offsets and reports the end of a run through notifyFinish.
 * Layout needs contentWidth and contentHeight, and only onSizeChanged sets them.
 */
package app.richtext.view;

import app.log.LogUtil;
import app.util.CommonUtils;
import app.util2.TextElement;
import app.util2.TextStyle2;
import app.util2.TypefaceCache;
import app.util2.Vector3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.jalrotro.commander.anim.Anim;
import net.jalrotro.commander.anim.AnimAbs;
import net.jalrotro.commander.model.property.RichTextProperty;
import net.jalrotro.commander.model.property.TextProperty;

/**
 * 富文本控件
 */
public class RichTextView extends View {

    /**
     * Page transition used only in paged mode (scrollDirection 5). layoutSegments creates it with
     * the view size, and onDraw passes it a ratio from 0 to 1 during each transition.
     */
    public AnimAbs animation;

    /**
     * Length in ms of a page transition. applyProperty substitutes 2000 when the property gives 0.
     * While elapsed is at most this value, onDraw draws both the previous and the current page.
     */
    public long enterTime;
    /**
     * Ab段轮播页的开始指针
     */
    public int pageStart = 0;
    /**
     * Ab段中pageStart的上一个状态
     */
    public int prevPageStart = 0;
    /**
     * Ab段中激活的页编号
     */
    public int pageIndex = 0;
    /**
     * 轮播时间
     */
    public int turnPageTime = 5000;
    /**
     * 分页断点
     */
    public List<Integer> lineBreaks = new ArrayList<>();

    /**
     * 字间距
     */
    public float letterSpace = 0.0f;
    /**
     * Chosen page animation. In layoutSegments, null or NONE falls back to QIE_RU. With RANDOM,
     * onDraw builds a new animation at every page turn.
     */
    public Anim anim;

    public FinishListener finishListener;

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /** Told once, when the text has run: static text after 10 s, other text at the end of a scroll or of its pages. */
    public interface FinishListener {
        void finish();
    }

    /**
     * pending is set before the callback runs, so later calls return early and the listener runs
     * at most once until pending is cleared. With no listener the method returns without setting
     * pending, so a listener set afterwards can still be told.
     */
    public final void notifyFinish() {
        if (pending || finishListener == null) {
            return;
        }
        pending = true;
        finishListener.finish();
    }

    /**
     * Space in pixels between the end of a scrolled run and its looping copy. applyProperty scales
     * it, and parseContent replaces 0 with the first segment's text size. When rightAligned is
     * true, layoutSegments overwrites it with availableWidth - maxLineWidth.
     */
    public float gap = 0f;

    public int offsetY = 0;
    /**
     * In layoutSegments, 2 shifts each line so it ends at the right edge and 4 centres it. Other
     * values leave lines at x 0 unless the segment style's localName is "right" or "center".
     */
    public int hAlign = 4;
    /**
     * Only used in modes 0, 1 and 2: 64 moves the text block to the bottom of the view, 128
     * centres it vertically, and other values keep it at the top.
     */
    public int vAlign = 64;
    public boolean loop = true;

    public int scrollLoops;
    /**
     * Selects motion by the code paths: 0 static, 1 scrollX grows, 2 scrollX shrinks, 3 scrollY
     * grows, 4 scrollY shrinks, 5 timed pages. Values 0, 3, 4 and 5 wrap lines at contentWidth; 1
     * and 2 break lines only at line-break segments.
     */
    public int scrollDirection = 0;
    public float scrollSpeed = 1.0f;
    /**
     * Values below 1 leave the paint shader untouched. Values 1 to 8 pick a time-driven shader in
     * setPaintShader, and any larger value keeps that method's default moving gradient.
     */
    public int shaderStyle;
    public float lineSpace;
    /**
     * Width passed to applyProperty; fitsView and the rightAligned gap are measured against it,
     * while wrapping uses contentWidth.
     */
    public int availableWidth;

    // 已经计算切分好的绘制段列表，渲染循环使用
    public List<TextElement> segments = new ArrayList<>();

    // 上次的Style, 用于对比
    public TextStyle2 lastStyle = null;

    // 解析Html后的原始segment列表, 每次排版从这里拷贝
    public List<TextElement> sourceSegments = new ArrayList<>();
    /**
     * Set by parseContent when looping horizontal text plus 50 px is narrower than the width. The
     * run is then repeated across the width, and layoutSegments sets gap so the looping copy
     * follows at the end of availableWidth.
     */
    public boolean rightAligned; //是否合并显示
    /**
     * True when the widest line is no wider than availableWidth. It selects which wrap rule
     * horizontal looping uses in onDraw.
     */
    public boolean fitsView;
    public float maxLineWidth = 0f;
    /**
     * 所有文字的高度和
     */
    public float totalHeight = 0f;
    /**
     * Size last handled by onSizeChanged; a repeat of the same size skips reparsing and layout.
     */
    public int lastWidth, lastHeight;
    public float contentWidth = 0f;
    public float contentHeight = 0f;
    /**
     * scrollX is the horizontal draw offset of the main copy. loopOffsetX is the offset of the
     * trailing looping copy, and -100000 means no copy exists yet, so it is neither drawn nor
     * advanced.
     */
    public float scrollX = 0f, loopOffsetX = -100000f;
    /**
     * For vertical looping, short text can have up to two extra copies at loopOffsetY1 and
     * loopOffsetY2, with the same -100000 marker for "none".
     */
    public float scrollY = 0f, loopOffsetY1 = -100000f, loopOffsetY2 = -100000f;
    public boolean pending;
    /**
     * onDraw draws and advances nothing until startScroll sets this.
     */
    public boolean started = false;
    /**
     * Pixels added to or removed from the scroll offset per drawn frame, set by applyScrollStep.
     */
    public float scrollStep;

    public TextPaint textPaint = null;
    public RichTextProperty property;

    /**
     * In paged mode, time of the last page turn; 0 means unset, and the first onDraw fills it in.
     */
    public long lastFrameTime = 0; // 翻页计时的起始时间

    /**
     * Only the paint is created here; content and settings arrive through applyProperty.
     */
    public RichTextView(Context context) {
        super(context);
        textPaint = new TextPaint();
    }

    /**
     * time is a position in ms within onDraw's 10 s cycle. Styles 1 to 6 slide a mirrored gradient
     * of the fixed colour table along x, y or the diagonal, one content extent long. The offset is
     * step*(extent/500) or step*(extent/125), so the 125 variants move four times as fast.
     * Example: contentWidth 1000, time 4000 gives step 200; style 1 runs the gradient from 400 to
     * 1400. Styles 7 and 8 instead paint one solid colour that cycles.
     */
    private void setPaintShader(long time) {
        if (shaderStyle < 1) {
            return;
        }
        int SPEED = 20;
        // One step per 20 ms, so steps run from 0 to 499 across the 10 s cycle.
        long step = time / SPEED;
        int[] colors = new int[]{-1035455, -40436, -154056, -8603123, -12923175, -15897919, -5614138, -15897919,
                -12923175, -8603123, -154056, -40436, -1035455};  //此数组为每个状态的颜色值
        // Default gradient: 13 colours * 128 / 20 = 83.2 px long, starting at step*83.2 truncated;
        // for example, step 10 starts at 832.
        float gradientLength = colors.length * 128 / 20.0f;
        float start = (int) (step * gradientLength);
        LinearGradient linearGradient = new LinearGradient(
                start, 0,
                gradientLength + start, 0, colors, null,
                Shader.TileMode.MIRROR);

        // Horizontal gradient one contentWidth long that shifts by contentWidth/500 per step;
        // MIRROR tiling fills the area outside it.
        if (shaderStyle == 1) {
            linearGradient = new LinearGradient((int) (step * (contentWidth / 500f)),
                    0,
                    (int) (step * (contentWidth / 500f)) + contentWidth, 0, colors, null, Shader.TileMode.MIRROR);
        }

        // Same as style 1 but shifting by contentWidth/125 per step, four times faster.
        if (shaderStyle == 2) {
            linearGradient = new LinearGradient((int) (step * (contentWidth / 125f)),
                    0,
                    (int) (step * (contentWidth / 125f)) + contentWidth, 0, colors, null, Shader.TileMode.MIRROR);
        }

        // Vertical gradient one contentHeight long, moving down by contentHeight/500 per step;
        // style 4 below moves at /125.
        if (shaderStyle == 3) {
            linearGradient = new LinearGradient(0,
                    (int) (step * (contentHeight / 500f)),
                    0,
                    (int) (step * (contentHeight / 500f)) + contentHeight, colors, null, Shader.TileMode.MIRROR);
        }

        if (shaderStyle == 4) {
            linearGradient = new LinearGradient(0,
                    (int) (step * (contentHeight / 125f)),
                    0,
                    (int) (step * (contentHeight / 125f)) + contentHeight, colors, null, Shader.TileMode.MIRROR);
        }

        // Diagonal gradient spanning the content rectangle, moving along both axes at once; style
        // 6 does the same at /125.
        if (shaderStyle == 5) {
            linearGradient = new LinearGradient((int) (step * (contentWidth / 500f)),
                    (int) (step * (contentHeight / 500f)),
                    (int) (step * (contentWidth / 500f)) + contentWidth,
                    (int) (step * (contentHeight / 500f)) + contentHeight, colors, null, Shader.TileMode.MIRROR);
        }

        if (shaderStyle == 6) {
            linearGradient = new LinearGradient((int) (step * (contentWidth / 125f)),
                    (int) (step * (contentHeight / 125f)),
                    (int) (step * (contentWidth / 125f)) + contentWidth,
                    (int) (step * (contentHeight / 125f)) + contentHeight, colors, null, Shader.TileMode.MIRROR);
        }

        // Solid colour that fades in three phases of 1111 ms: red into green, green into blue,
        // then blue into red. The rising channel is (time % 1111) * 256/1111. Example: time 555
        // gives phase 0, g = (int)(555*0.2304) = 127, r = 128, b = 0.
        if (shaderStyle == 7) {
            long TOTAL_TIME = 1111;
            int r = 0, g = 0, b = 0;
            float speed = 256f / TOTAL_TIME;
            long n = time / TOTAL_TIME;
            int base = 0xFF000000;

            if (n % 3 == 0) {
                b = 0;
                g = (int) (time % TOTAL_TIME * speed);
                r = 255 - g;
            } else if (n % 3 == 1) {
                r = 0;
                b = (int) (time % TOTAL_TIME * speed);
                g = 255 - b;
            } else if (n % 3 == 2) {
                g = 0;
                r = (int) (time % TOTAL_TIME * speed);
                b = 255 - r;
            }
            // The three channels occupy separate bytes, so adding them to base equals OR-ing them,
            // and base makes the colour fully opaque. The rising channel stays at most 255 because
            // time % TOTAL_TIME is at most TOTAL_TIME - 1.
            int color = (r << 16) + base + (g << 8) + b;
            // A gradient with identical end colours and zero length paints the whole text in that
            // one colour.
            linearGradient = new LinearGradient(0, 0, 0, 0, color, color, Shader.TileMode.MIRROR);
        }
        // Same fade as style 7 with 111 ms phases, so it changes ten times as fast.
        if (shaderStyle == 8) {
            long TOTAL_TIME = 111;
            int r = 0, g = 0, b = 0;
            float speed = 256f / TOTAL_TIME;
            long n = time / TOTAL_TIME;
            int base = 0xFF000000;

            if (n % 3 == 0) {
                b = 0;
                g = (int) (time % TOTAL_TIME * speed);
                r = 255 - g;
            } else if (n % 3 == 1) {
                r = 0;
                b = (int) (time % TOTAL_TIME * speed);
                g = 255 - b;
            } else if (n % 3 == 2) {
                g = 0;
                r = (int) (time % TOTAL_TIME * speed);
                b = 255 - r;
            }
            int color = (r << 16) + base + (g << 8) + b;
            linearGradient = new LinearGradient(0, 0, 0, 0, color, color, Shader.TileMode.MIRROR);
        }
        // Once set, the shader decides the text colour over the paint colour; drawSegment removes
        // it only while filling backgrounds.
        textPaint.setShader(linearGradient);
    }


    // 设置文字内容
    public void applyProperty(RichTextProperty richTextProperty, int maxWidth) {
        // Order matters: scale is read before gap and letterSpace are multiplied by it, and
        // scrollDirection, loop, gap and letterSpace must be set before parseContent reads them. A
        // null property throws, but only after the property field has been assigned. Null content
        // returns with only availableWidth and property updated.
        this.availableWidth = maxWidth;
        property = richTextProperty;
        if (property == null) {
            throw new NullPointerException();
        }
        if (property.getContent() == null) {
            // Null content leaves every other setting and the previous segments in place.
            return;
        }
        long time = System.currentTimeMillis();
        LogUtil.warn("log_tag", "parseTime  " + (System.currentTimeMillis() - time));
        // 总体缩放系数
        scale = richTextProperty.getScale();
        // 改变背景色
        setBackgroundColor(richTextProperty.getBackgroundColor());
        textPaint.setColor(richTextProperty.getTextColor());
        // Layout works on the full contentWidth and contentHeight and never reads padding.
        setPadding(0, 0, 0, 0);
        this.scrollSpeed = richTextProperty.getScrollSpeed();
        this.shaderStyle = richTextProperty.getShaderStyle();
        this.scrollDirection = richTextProperty.getScrollDirection();
        this.gap = richTextProperty.getGap() * scale;
        this.offsetY = richTextProperty.getOffsetY();
        this.vAlign = richTextProperty.getValign();
        this.hAlign = richTextProperty.getHalign();
        this.loop = richTextProperty.isLoop();
        this.letterSpace = richTextProperty.getLetterSpace() * scale;
        this.turnPageTime = richTextProperty.getTurnPageTime();
        this.anim = richTextProperty.getAnim();
        // An enter time of 0 means "use the default" of 2000 ms.
        this.enterTime = richTextProperty.getEnterTime() == 0L ? 2000L : richTextProperty.getEnterTime();
        // Unlike gap and letterSpace, lineSpace is not multiplied by scale.
        this.lineSpace = property.getLineSpace();

        // parseContent refills sourceSegments. layoutSegments returns at once while no size is
        // known; onSizeChanged later parses and lays out again with the real width.
        parseContent(maxWidth);

        // 切分每段的位置
        layoutSegments();
        // 应用滚动频率
        applyScrollStep(richTextProperty);
    }

    /**
     * Multiplier for style text sizes, gap and letterSpace; 1 leaves sizes as parsed.
     */
    public float scale = 1f;


    /**
     * Sets only typeface, scaled size and bold so layout and parseContent can measure text. Colour
     * and skew are left alone, because measuring does not need them.
     */
    public final void applyFont(TextStyle2 style) {
        {
            // 设置字体.
            Typeface typeface = TypefaceCache.getInstance().getTypeface(style.enName);
            textPaint.setTypeface(typeface);
            textPaint.setTextSize(style.textSize * scale);

            if (style.isBold) {
                textPaint.setFakeBoldText(true);
            }
        }
    }

    /**
     * Rebuilds segments from clones of sourceSegments and gives each one an offset: x from the
     * running row width, y from its line, plus the shared line metrics from layoutLine. In modes
     * 0, 3, 4 and 5, rows wrap at contentWidth and are aligned at once. In modes 1 and 2, rows end
     * only at line-break segments and are aligned after the widest line is known. Afterwards it
     * applies vertical alignment and offsetY, sets the starting scroll offset and, in paged mode,
     * builds the page animation. It is skipped while either content size is 0.
     */
    public void layoutSegments() {
        if (contentWidth == 0f || contentHeight == 0f) return;

        // Page breaks are appended during the pass below, so the old ones must go first.
        lineBreaks.clear();
        segments.clear();
        // The steps below add to offsets with translateX, += and translate, so each layout starts
        // from fresh clones of sourceSegments rather than from the previous segments.
        for (TextElement e : sourceSegments) {
            TextElement sp = e.clone();
            segments.add(sp);
        }

        LogUtil.debug("log_tag", "initTextParams  w " + contentWidth + "  h  " + contentHeight);

        // 重置排版结果和滚动位置
        maxLineWidth = 0f;
        totalHeight = 0f;
        scrollX = 0f;
        scrollY = 0f;
        pageStart = 0;
        prevPageStart = 0;
        pageIndex = 0;
        // -100000 marks "no looping copy", so onDraw draws only the main copy until a wrap creates
        // one.
        loopOffsetX = -100000f;
        loopOffsetY2 = -100000f;
        loopOffsetY1 = -100000f;

        {
            // LinkedHashMap keeps the breaks in line order, which the deferred alignment pass
            // relies on when it shifts each range [previous key, key).
            Map<Integer, Float> centerAlignLog = new LinkedHashMap<>(); // 横向滚动时需要对齐的行, 记录换行位置和行宽
            // The top passed to layoutLine is latestBottom + row_ascent, the baseline position of
            // the row. After the row is placed, latestBottom moves on by row_height + lineSpace.
            float latestBottom = 0f;
            float row_height = 0f;       // descent + leading
            float row_full_height = 0f;  // ascent + descent + leading
            float rowRight = 0f;
            // Index of the first segment of the current row; layoutLine and shiftSegmentsX work on
            // [segments_start_index, segments_index).
            int segments_start_index = 0;
            float row_ascent = 0f;
            float row_leading = 0f;
            // Descent plus leading of the tallest font accepted into the rows. The vertical
            // alignment margin adds it back.
            float prev_descent = 0f;
            TextStyle2 lastStyle = null;
            for (int segments_index = 0; segments_index < segments.size(); segments_index++) {
                TextElement span = segments.get(segments_index);
                String s = span.text;
                // Segments that are exactly "\r" or "\n" take the line-break branch below.
                if (!s.equals("\r") && !s.equals("\n")) {
                    // Metrics are fetched again only when the style object changes (a reference
                    // comparison) or at the start of a row.
                    if (span.style != lastStyle || row_full_height == 0f) {
                        // 重新解析字号,用于计算行高.
                        applyFont(span.style);
                        lastStyle = span.style;

                        // Metrics are rounded up; ascent is negative, so for example ascent -23.4
                        // gives ceil -23 and lineTopTop 23.
                        int lineLeading = (int) Math.ceil(textPaint.getFontMetrics().leading);
                        int lineAscent = (int) Math.ceil(textPaint.getFontMetrics().ascent);
                        int lineBottom = (int) Math.ceil(textPaint.getFontMetrics().descent);
                        int lineTopTop = -lineAscent;
                        float currentHeight = lineTopTop + lineLeading + lineBottom;
                        // Row metrics only grow, to the tallest font seen so far in the row.
                        if (row_full_height < currentHeight) {
                            float width = textPaint.measureText(s);
                            // 会换行的字不参与本行行高计算
                            if ((scrollDirection != 3 && scrollDirection != 4 &&
                                    scrollDirection != 0 && scrollDirection != 5) ||
                                    width + rowRight <= contentWidth) {
                                row_ascent = lineTopTop;
                                row_leading = lineLeading;
                                row_full_height = currentHeight;
                                prev_descent = lineBottom + lineLeading;
                                row_height = prev_descent;
                            }
                        }
                    }
                    // Adds the running row position to the clone's x.
                    span.offset.translateX(rowRight);
                    // 计算这个Span的长度
                    float textWidth = textPaint.measureText(s);
                    rowRight = textWidth + letterSpace + rowRight;
                    // angle holds the segment's advance including letterSpace. Drawing uses it for
                    // culling and for background and underline widths.
                    span.angle = letterSpace + textWidth;
                    // 累加完以后, 判断line的长度有无超过Content界; 如果超过则换行.
                    if (scrollDirection == 3 || scrollDirection == 4 || scrollDirection == 0 || scrollDirection == 5) {
                        // The trailing letterSpace of the last segment does not count toward
                        // overflow.
                        if (rowRight - letterSpace > contentWidth) {
                            // 不含当前字的行宽
                            float lineWidth = rowRight - (letterSpace + textWidth);

                            // 计算居中和右对齐的起始位置.
                            float shiftX;
                            // Example: contentWidth 300, lineWidth 262, letterSpace 2 give a used
                            // width of 260, so right alignment shifts by 40 and centring by 20.
                            // The style's localName is checked before hAlign.
                            if ("right".equals((span.style.localName)) || hAlign == 2) {
                                shiftX = contentWidth - (lineWidth - letterSpace);
                            } else if ("center".equals((span.style.localName)) || hAlign == 4) {
                                shiftX = (contentWidth - (lineWidth - letterSpace)) / 2;
                            } else {
                                shiftX = 0f;
                            }
                            maxLineWidth = Math.max(maxLineWidth, lineWidth - letterSpace);

                            // 当前字作为新行的第一个字
                            span.offset.x = 0f;
                            rowRight = textWidth + letterSpace;

                            // Paged mode: if this row would end below contentHeight, a page break
                            // is recorded at its first segment and the row restarts at the top of
                            // a new page. Each lineBreaks entry is the exclusive end of one page
                            // and the start of the next.
                            if (scrollDirection == 5 && latestBottom + row_ascent + row_height > contentHeight) {
                                lineBreaks.add(segments_start_index);
                                latestBottom = 0f;
                            }

                            float top = latestBottom + row_ascent;
                            // Positions the finished row, which excludes the current segment;
                            // shiftX aligns it horizontally.
                            layoutLine(segments_start_index, segments_index, shiftX, top, row_ascent, row_height, row_leading);
                            latestBottom = row_height + lineSpace + top;

                            // The paint still holds the current segment's font, so the new row's
                            // metrics start from it.
                            int lineLeading = (int) Math.ceil(textPaint.getFontMetrics().leading);
                            int lineAscent = (int) Math.ceil(textPaint.getFontMetrics().ascent);
                            row_height = (int) Math.ceil(textPaint.getFontMetrics().descent) + lineLeading;
                            row_ascent = -lineAscent;
                            row_full_height = row_ascent + row_height;
                            row_leading = lineLeading;
                            // 上次行起始字符串
                            segments_start_index = segments_index;
                        }
                    }
                } else {
                    // Horizontal modes only record the line width here; the shift waits until
                    // maxLineWidth is final.
                    if (scrollDirection != 0 && scrollDirection != 3 && scrollDirection != 4 && scrollDirection != 5) {
                        // 横向滚动, 等最大行宽算出后再对齐
                        if (hAlign == 2 || hAlign == 4) {
                            centerAlignLog.put(segments_index, rowRight - letterSpace);
                        }
                    } else {
                        // 平移上行坐标, 靠左平移为0.
                        float shiftX;
                        // A "left" localName forces x 0 whatever hAlign says; in the wrap case
                        // above, localName is only checked for right and center.
                        if ("left".equals((span.style.localName))) {
                            shiftX = 0f;
                        } else if ("right".equals((span.style.localName)) || hAlign == 2) {
                            shiftX = contentWidth - (rowRight - letterSpace);
                        } else if ("center".equals((span.style.localName)) || hAlign == 4) {
                            shiftX = (contentWidth - (rowRight - letterSpace)) / 2;
                        } else {
                            shiftX = 0f;
                        }
                        shiftSegmentsX(segments_start_index, segments_index, shiftX);
                    }

                    // 如果是个空行, 用换行符的字体计算行高.
                    if (row_full_height == 0f) {
                        if (!span.style.equals(lastStyle)) {
                            applyFont(span.style);
                            lastStyle = span.style;
                        }
                        int lineLeading = (int) Math.ceil(textPaint.getFontMetrics().leading);
                        int lineAscent = (int) Math.ceil(textPaint.getFontMetrics().ascent);
                        row_height = (int) Math.ceil(textPaint.getFontMetrics().descent) + lineLeading;
                        row_leading = lineLeading;
                        row_ascent = -lineAscent;
                    }
                    maxLineWidth = Math.max(maxLineWidth, rowRight - letterSpace);
                    // 强制靠屏幕右边显示(循环滚动的时候)
                    if (rightAligned) {
                        // Makes the looping copy start exactly at availableWidth after the widest
                        // line ends.
                        gap = availableWidth - maxLineWidth;
                    }

                    if (scrollDirection == 5 && latestBottom + row_ascent + row_height > contentHeight) {
                        lineBreaks.add(segments_start_index);
                        latestBottom = 0f;
                    }

                    // 新换行.
                    float top = latestBottom + row_ascent;
                    // Shift 0 because alignment was already applied or is deferred. The break
                    // segment itself starts the next row's range.
                    layoutLine(segments_start_index, segments_index, 0f, top, row_ascent, row_height, row_leading);
                    latestBottom = row_height + lineSpace + top;

                    // 上次行起始字符串
                    segments_start_index = segments_index;
                    // A zero height forces the next text segment to reload its metrics.
                    row_full_height = 0f;
                    rowRight = 0f;
                }
            }

            // Closes the last page for paged mode.
            lineBreaks.add(segments.size() - 1);
            // Deferred alignment for horizontal modes, measured against maxLineWidth rather than
            // contentWidth. Example: maxLineWidth 500, line width 300 and hAlign 4 give a shift of
            // 100.
            if (scrollDirection == 1 || scrollDirection == 2) {
                // 加上居中或右对齐偏移.
                {
                    int lastIndex = 0;
                    for (Map.Entry<Integer, Float> entry : centerAlignLog.entrySet()) {
                        float shiftX = hAlign == 2 ? maxLineWidth - entry.getValue()
                                : hAlign == 4 ? (maxLineWidth - entry.getValue()) / 2 : 0f;
                        shiftSegmentsX(lastIndex, entry.getKey(), shiftX);
                        lastIndex = entry.getKey();
                    }
                }
            }
            // Bottom of the last line plus its descent and leading.
            totalHeight = latestBottom + row_height;
            // 靠下或居中显示时的顶部偏移
            float margin = 0;
            // Vertical scroll and paged modes place the text through scrollY instead. Example:
            // contentHeight 400, totalHeight 300, prev_descent 10 give margin 110 for bottom
            // alignment and 55 for centring.
            if (scrollDirection == 0 || scrollDirection == 1 || scrollDirection == 2) {
                if (vAlign == 64) {
                    margin = contentHeight - totalHeight + prev_descent;
                } else if (vAlign == 128) {
                    margin = (contentHeight - totalHeight + prev_descent) / 2f;
                }
            }
            // offsetY is added on top of the alignment margin for every mode.
            float offsetTop = margin + offsetY;
            if (offsetTop != 0) {
                for (TextElement span : segments) {
                    span.offset.translate(0f, offsetTop);
                }
            }
        }

        // Starting positions: mode 1 puts the text fully left of the view, mode 2 just past its
        // right edge, mode 3 just above it and mode 4 just below it.
        if (scrollDirection == 0) {
            scrollX = 0f;
            scrollY = 0f;
        } else if (scrollDirection == 1) {
            scrollX = -maxLineWidth;
        } else if (scrollDirection == 2) {
            scrollX = contentWidth;
        } else if (scrollDirection == 3) {
            scrollY = -totalHeight;
        } else if (scrollDirection == 4) {
            scrollY = contentHeight;
        } else if (scrollDirection == 5) {
            scrollY = 0f;
        }
        fitsView = maxLineWidth <= availableWidth;

        if (scrollDirection == 5) {
            // The animation is sized from the view's current width and height, so layout after a
            // size change picks up the new size.
            if(this.anim == null || this.anim == Anim.NONE){
                this.animation = Anim.QIE_RU.anim();
            }else {
                this.animation =  this.anim.anim();
            }
            this.animation.setDuration(this.enterTime);
            this.animation.setSize(getWidth(), getHeight());
        }

        invalidate();
    }

    /**
     * Makes onDraw start drawing and advancing. In static mode, a delayed notifyFinish is posted
     * for 10 s later; every call posts another one, and pending lets only the first reach the
     * listener.
     */
    public void startScroll() {
        started = true;
        invalidate();
        if (scrollDirection == 0) {
            postDelayed(this::notifyFinish, 10000);
        }
    }


    public int getCurrentTextColor() {
        // Reads the property's colour rather than the paint's, so it does not reflect setTextColor
        // or per-style colours.
        return getProperty().getTextColor();
    }

    public Paint getPaint() {
        return textPaint;
    }

    public TextProperty getProperty() {
        return this.property;
    }

    /**
     * Runs each frame; every animating branch calls invalidate to request the next one. Paged mode
     * draws only the current page, plus the previous one during the transition, and turns pages
     * every turnPageTime ms. Other modes draw every segment and any looping copies, with
     * drawSegment skipping those far off screen, then move the scroll offsets by scrollStep. A
     * wrap against the direction of travel counts as the end of a run.
     */
    @Override
    public void onDraw(Canvas canvas) {
        long time = System.currentTimeMillis();
        // The first frame starts the page timer.
        if (lastFrameTime == 0) {
            lastFrameTime = time;
        }
        // 距离上次翻页的时间
        float elapsed = time - lastFrameTime;

        // setPaintShader runs every frame, so shaders are rebuilt per frame on a 10 s repeating
        // clock.
        long repeatStep = time % 10000;
        setPaintShader(repeatStep);

        if (scrollDirection == 5) {
            if(started) {
                // 是否需要下一页
                if (elapsed > turnPageTime) {
                    lastFrameTime = time;
                    prevPageStart = pageStart;        // 上个开始指针
                    pageStart = lineBreaks.get(pageIndex);
                    pageIndex++;
                    if (pageIndex >= lineBreaks.size()) {
                        pageStart = pageIndex = 0;
                        notifyFinish();
                    }
                    // RANDOM draws a fresh animation for every turn, sized and timed like the
                    // first.
                    if (this.anim == Anim.RANDOM) {
                        this.animation = this.anim.anim();
                        this.animation.setDuration(this.enterTime);
                        this.animation.setSize(getWidth(), getHeight());
                    }
                    // The transition starts from ratio 0 on the turning frame.
                    elapsed = 0;
                }

                // The old page [prevPageStart, pageStart) is drawn with handleCanvas(..., false)
                // and the new page with true. Each is inside its own save/restore so one page's
                // transform does not reach the other.
                if (elapsed <= enterTime) {
                    // 上一页
                    float ratio = elapsed / enterTime;
                    canvas.save();
                    animation.handleCanvas(canvas, ratio, false);
                    for (int segments_index = prevPageStart; segments_index < pageStart; segments_index++){
                        TextElement span = segments.get(segments_index);
                        if (!span.style.equals(lastStyle)) {
                            applyStyle(span.style);
                            lastStyle = span.style;
                        }
                        // A page's first segment paints its own background, since its predecessor
                        // belongs to another page. Its last segment skips the next segment's
                        // background, which belongs to the next page.
                        if (segments_index == prevPageStart) {
                            drawSegmentEdge(canvas, segments_index, span, scrollX, scrollY, true, true);
                        } else if (segments_index == pageStart - 1) {
                            drawSegmentEdge(canvas, segments_index, span, scrollX, scrollY, false, false);
                        } else {
                            drawSegment(canvas, segments_index, span, scrollX, scrollY);
                        }
                    }

                    canvas.restore();
                    // 当前页
                    canvas.save();
                    animation.handleCanvas(canvas, ratio, true);
                    for (int segments_index = pageStart; segments_index < lineBreaks.get(pageIndex); segments_index++) {
                        TextElement span = segments.get(segments_index);
                        if (!span.style.equals(lastStyle)) {
                            applyStyle(span.style);
                            lastStyle = span.style;
                        }
                        if (segments_index == pageStart) {
                            drawSegmentEdge(canvas, segments_index, span, scrollX, scrollY, true, true);
                        } else if (segments_index == lineBreaks.get(pageIndex) - 1) {
                            drawSegmentEdge(canvas, segments_index, span, scrollX, scrollY, false, false);
                        } else {
                            drawSegment(canvas, segments_index, span, scrollX, scrollY);
                        }
                    }
                    canvas.restore();
                } else {
                    // 正常渲染
                    for (int segments_index = pageStart; segments_index < lineBreaks.get(pageIndex); segments_index++) {
                        TextElement span = segments.get(segments_index);
                        if (!span.style.equals(lastStyle)) {
                            applyStyle(span.style);
                            lastStyle = span.style;
                        }
                        if (segments_index == pageStart) {
                            drawSegmentEdge(canvas, segments_index, span, scrollX, scrollY, true, true);
                        } else if (segments_index == lineBreaks.get(pageIndex) - 1) {
                            drawSegmentEdge(canvas, segments_index, span, scrollX, scrollY, false, false);
                        } else {
                            drawSegment(canvas, segments_index, span, scrollX, scrollY);
                        }
                    }
                }
            }
            // Paged mode keeps requesting frames even before start, so the page clock and shader
            // keep running.
            invalidate();
            return;
        }

        // 绘图
        final float INCREASE_STEP = scrollStep;
        if (started) {
            // Each segment is drawn at the main offsets and again at each active looping offset,
            // reusing one layout.
            for (int segments_index = 0; segments_index < segments.size(); segments_index++) {
                TextElement span = segments.get(segments_index);
                if (!span.style.equals(lastStyle)) {
                    applyStyle(span.style);
                    lastStyle = span.style;
                }
                drawSegment(canvas, segments_index, span, scrollX, scrollY);

                if (scrollDirection == 1 || scrollDirection == 2) {
                    if (loop && loopOffsetX != -100000f) {
                        drawSegment(canvas, segments_index, span, loopOffsetX, scrollY);
                    }
                } else if (scrollDirection == 3 || scrollDirection == 4) {
                    if (loop) {
                        if (loopOffsetY1 != -100000f) {
                            drawSegment(canvas, segments_index, span, scrollX, loopOffsetY1);
                        }
                        if (loopOffsetY2 != -100000f) {
                            drawSegment(canvas, segments_index, span, scrollX, loopOffsetY2);
                        }
                    }
                }
            }
            // A run has ended when the offset jumps back against the scroll direction.
            float before = scrollDirection == 1 || scrollDirection == 2 ? scrollX : scrollY;
            // Mode 1 with looping and text that fits: once the main copy reaches x 0 it becomes
            // the looping copy, and the main copy jumps one contentWidth back. Example:
            // contentWidth 800 and scrollX 0.5 give loopOffsetX 0.5 and scrollX -799.5.
            if (scrollDirection == 1) {
                scrollX += INCREASE_STEP;
                if (loop) {
                    if (fitsView) {
                        if (loopOffsetX != -100000f) {
                            loopOffsetX += INCREASE_STEP;
                        }
                        if (scrollX >= 0) {
                            loopOffsetX = scrollX;
                            scrollX = -contentWidth + loopOffsetX;
                        }
                    } else {
                        if (loopOffsetX != -100000f) {
                            loopOffsetX += INCREASE_STEP;
                        }
                        // Text wider than the view: once the main copy is more than gap past 0 it
                        // hands over to the looping copy and restarts fully off screen. Example:
                        // gap 40, maxLineWidth 1200 and scrollX 40.5 make the copies 1240.5 apart.
                        if (scrollX - gap > 0) {
                            loopOffsetX = scrollX;
                            scrollX = -maxLineWidth;
                        }
                    }
                } else if (scrollX >= contentWidth) {
                    scrollX = -maxLineWidth;
                }
                invalidate();
            } else if (scrollDirection == 2) {
                // Mirror of mode 1. A wide run hands over once its right end plus gap has entered
                // the view.
                scrollX -= INCREASE_STEP;
                if (loop) {
                    if (fitsView) {
                        if (loopOffsetX != -100000f) {
                            loopOffsetX -= INCREASE_STEP;
                        }
                        if (scrollX <= 0) {
                            loopOffsetX = scrollX;
                            scrollX = contentWidth + loopOffsetX;
                        }
                    } else {
                        if (loopOffsetX != -100000f) {
                            loopOffsetX -= INCREASE_STEP;
                        }
                        if (scrollX + maxLineWidth + gap < contentWidth) {
                            loopOffsetX = scrollX;
                            scrollX = contentWidth;
                        }
                    }
                } else if (scrollX <= -maxLineWidth) {
                    scrollX = contentWidth;
                }
                invalidate();
            } else if (scrollDirection == 3) {
                // Mode 3: text at least one view tall keeps one extra copy and restarts above once
                // it is gap past the top.
                scrollY += INCREASE_STEP;
                if (loop) {
                    if (loopOffsetY1 != -100000f) loopOffsetY1 += INCREASE_STEP;
                    if (loopOffsetY2 != -100000f) loopOffsetY2 += INCREASE_STEP;
                    if (totalHeight + gap >= contentHeight) {
                        if (scrollY - gap > 0) {
                            loopOffsetY1 = scrollY;
                            scrollY = -totalHeight;
                        }
                    } else {
                        // Shorter text keeps two copies: once copy 1 is more than totalHeight +
                        // 2*gap down, it becomes copy 2 and the main copy's position becomes copy
                        // 1.
                        if (loopOffsetY1 != -100000f && loopOffsetY1 - totalHeight - 2 * gap > 0) {
                            loopOffsetY2 = loopOffsetY1;
                            loopOffsetY1 = scrollY;
                            scrollY = -totalHeight;
                        }
                        if (scrollY - gap > 0) {
                            loopOffsetY1 = scrollY;
                            scrollY = -totalHeight;
                        }
                    }
                } else if (scrollY >= contentHeight) {
                    scrollY = -totalHeight;
                }
                invalidate();
            } else if (scrollDirection == 4) {
                // Mirror of mode 3 for upward motion. Restarts happen when a copy's bottom plus
                // gap rises above contentHeight.
                scrollY -= INCREASE_STEP;
                if (loop) {
                    if (loopOffsetY1 != -100000f) loopOffsetY1 -= INCREASE_STEP;
                    if (loopOffsetY2 != -100000f) loopOffsetY2 -= INCREASE_STEP;
                    if (totalHeight + gap >= contentHeight) {
                        if (scrollY + totalHeight + gap < contentHeight) {
                            loopOffsetY1 = scrollY;
                            scrollY = contentHeight;
                        }
                    } else {
                        if (loopOffsetY1 != -100000f && loopOffsetY1 + totalHeight * 2f + 2 * gap < contentHeight) {
                            loopOffsetY2 = loopOffsetY1;
                            loopOffsetY1 = scrollY;
                            scrollY = contentHeight;
                        }
                        if (scrollY + totalHeight + gap < contentHeight) {
                            loopOffsetY1 = scrollY;
                            scrollY = contentHeight;
                        }
                    }
                } else if (scrollY <= -totalHeight) {
                    scrollY = contentHeight;
                }
                invalidate();
            } else if (scrollDirection == 5) {
                scrollY -= INCREASE_STEP;
                if (scrollY <= -contentHeight * scrollLoops) {
                    scrollY = 0f;
                }
                invalidate();
            } else {
                // Static text needs new frames only while a shader is animating.
                if (shaderStyle != 0) {
                    invalidate();
                }
            }
            float after = scrollDirection == 1 || scrollDirection == 2 ? scrollX : scrollY;
            // Modes 1 and 3 increase their offset, so a decrease means a wrap; modes 2 and 4
            // decrease, so an increase means one. In static mode the offsets never change, so this
            // never fires.
            if (scrollDirection == 1 || scrollDirection == 3 ? after < before : after > before) {
                notifyFinish();
            }
        }
    }

    // View大小改变
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a real size change continues. The new size becomes the content area, and a zero
        // width or height stops before parsing.
        super.onSizeChanged(w, h, oldw, oldh);
        if (lastWidth == w && lastHeight == h) {
            return;
        }
        lastWidth = w;
        lastHeight = h;
        contentWidth = w;
        contentHeight = h;

        if (contentWidth == 0 || contentHeight == 0){
            // 未设定内容size
            return;
        }
        // The merge decision in parseContent depends on the width, so content is parsed again
        // before relayout starts scrolling.
        parseContent(w);
        relayout();
    }

    // 设置文字颜色
    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    // 设置文字大小
    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        layoutSegments();
        invalidate();
    }

    public void relayout() {
        // Layout must come first so startScroll animates the new offsets.
        layoutSegments();
        startScroll();
    }

    /**
     * 解析
     * @param maxWidth 解析时横向最大的宽度
     */
    public final void parseContent(int maxWidth) {
        // Without a property there is nothing to parse.
        if (property == null) {
            return;
        }
        // 富文本html解析
        segments = CommonUtils.parseHtmlText(property.getContent(), property.getFontFamily(), property.getDpi());
        if (segments.isEmpty()) {
            LogUtil.error("log_tag", "html parseTime error ");
            return;
        }
        // 未设定间隔时, 默认使用第一个span的字号.
        if (this.gap == 0) {
            this.gap = segments.get(0).style.textSize;
        }
        // Looping horizontal text is measured segment by segment, stopping as soon as the width
        // plus 50 reaches maxWidth.
        if (loop && (scrollDirection == 1 || scrollDirection == 2)) {
            // 文字总宽度加50不超过控件宽度时, 合并显示
            rightAligned = true;
            float rowWidth = 0;
            float last_width = 0f;
            for (TextElement span : segments) {
                applyFont(span.style);
                String s = span.text;
                last_width = textPaint.measureText(s);
                rowWidth += last_width + letterSpace;
                if (rowWidth - letterSpace + 50f >= maxWidth) {
                    rightAligned = false;
                    break;
                }
            }

            // 不超过控件, 合并显示.
            if (rightAligned) {
                // 去除最后一个span的宽度和字体间距.
                rowWidth = rowWidth - letterSpace - last_width;
                // times is the number of extra copies. Example: maxWidth 1000 and rowWidth 200
                // give times = (int)(1000/250) - 1 = 3 and margin = (1000 - 800)/4 = 50. Because
                // layoutSegments also adds each segment's running row position, copy k starts
                // about k*(rowWidth + margin) along the row.
                int times = (int) (maxWidth / (rowWidth + 50f)) - 1;
                // 计算出平均间隔.
                float margin = (maxWidth - rowWidth * (times + 1)) / (times + 1);
                // If fewer than two copies fit, the text stays single.
                if (times > 0) {
                    TextElement linebreakSpan = segments.get(segments.size() - 1);
                    // A trailing line break is taken off and put back after the copies, so all
                    // copies stay on one line.
                    if (linebreakSpan.text.equals("\r") || linebreakSpan.text.equals("\n")) {
                        segments.remove(linebreakSpan);
                    } else {
                        linebreakSpan = null;
                    }

                    List<TextElement> newLine = copyShifted(segments, margin);
                    segments.addAll(newLine);
                    for (int idx = 0; idx < times - 1; idx++) {
                        // 原始的copy一份, 每次平移x叠加.
                        segments.addAll(copyShifted(newLine, margin * (idx + 1)));
                    }
                    if (linebreakSpan != null) {
                        segments.add(linebreakSpan);
                    }
                }
            }

        }

        // 更新原始Segment数据
        sourceSegments.clear();
        // sourceSegments holds the parsed objects; layoutSegments clones them before changing
        // offsets.
        sourceSegments.addAll(segments);
    }

    /**
     * Adds margin to each clone's x and returns the clones in input order.
     */
    public final List<TextElement> copyShifted(List<TextElement> newLine, float margin) {
        List<TextElement> listNew = new ArrayList<>();
        for (TextElement span : newLine) {
            TextElement sp = span.clone();
            sp.offset.x += margin;
            listNew.add(sp);
        }
        return listNew;
    }

    /**
     * This scroll step will be used for timer compute.
     */
    public void applyScrollStep(RichTextProperty richTextProperty) {
        // Speeds up to 1 give 0.5 px per frame; higher speeds give speed - 1, so speed 3 moves 2
        // px per frame. The step applies per drawn frame, so on-screen speed follows the frame
        // rate.
        this.property = richTextProperty;
        if (scrollSpeed <= 1.0f) {
            this.scrollStep = 0.5f;
        } else{
            this.scrollStep = scrollSpeed - 1;
        }
    }

    /**
     * Sets the full paint state for drawing: typeface, scaled size, colour, a -0.3 skew for
     * italic, and bold both on and off. onDraw calls it only when the style differs from
     * lastStyle, so the state carries over to following segments with an equal style.
     */
    public final void applyStyle(TextStyle2 style) {
        Typeface typeface = TypefaceCache.getInstance().getTypeface(style.enName);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(style.textSize * scale);
        textPaint.setColor(style.textColor);
        if (style.isItalic) {
            textPaint.setTextSkewX(-0.3f);
        } else {
            textPaint.setTextSkewX(0);
        }

        if (style.isBold) {
            textPaint.setFakeBoldText(true);
        } else {
            textPaint.setFakeBoldText(false);
        }
    }

    /**
     * 布局排版, 把一行的段平移到行位置并记录行高信息
     */
    public final void layoutLine(int start, int end, float x, float y,
                            float ascent, float height, float baseline) {
        // One Vector3 is shared by every segment of the row: x is the ascent, y the baseline
        // argument (callers pass the row leading) and z the height below the baseline. drawSegment
        // uses x and z for background bounds and y/2 for the text position.
        Vector3 wrapHeight = new Vector3();
        wrapHeight.x = ascent;
        wrapHeight.y = baseline;
        wrapHeight.z = height;
        for (int index = start; index < end; index++) {
            TextElement span = segments.get(index);
            span.scale = wrapHeight;
            span.offset.x += x;
            span.offset.y += y;
        }
    }

    /**
     * Shifts the half-open range [start, end).
     */
    public final void shiftSegmentsX(int start, int end, float x) {
        for (int j = start; j < end; j++) {
            segments.get(j).offset.x += x;
        }
    }

    public void clearShader() {
        textPaint.setShader(null);
    }

    /**
     * Draws one segment at its layout offset plus the given scroll offsets and returns its top.
     * Segments more than 150 px outside the content area are skipped. Backgrounds are painted with
     * the shader removed, then the shader and the current style's text colour are restored.
     */
    public final float drawSegment(Canvas canvas, int segments_index, TextElement span, float scrollX, float scrollY) {
        float top = span.offset.y + scrollY;
        int dest_range = 150; // 画布外150也绘制

        // The vertical test keeps segments whose top lies within 150 px above or below the content
        // area.
        if (top + dest_range < 0 || top > contentHeight + dest_range) {
            return top;
        }
        float left = scrollX + span.offset.x;
        // On the right, the test reduces to left > contentWidth, so the 150 px margin applies only
        // on the left.
        if (left + span.angle + dest_range < 0 || left + dest_range > contentWidth + dest_range) {
            return top;
        }

        // 第一段的背景
        if (segments_index == 0) {
            // Segment 0 has no predecessor to paint its background, so it paints its own.
            // lastStyle is this segment's style, set by onDraw just before the call.
            if (lastStyle.backgroundColor != 0) {
                Shader shader = textPaint.getShader();
                textPaint.setShader(null);
                textPaint.setColor(lastStyle.backgroundColor);
                canvas.drawRect(scrollX + span.offset.x, top - span.scale.x, span.angle + (span.offset.x + scrollX), top + span.scale.z, textPaint);
                textPaint.setShader(shader);
                textPaint.setColor(lastStyle.textColor);
            }
        }
        // Each later segment's background is painted by its predecessor, before that segment's own
        // text is drawn over it.
        if (segments_index + 1 < segments.size()) {
            // 下一段的背景
            TextElement spannableString = segments.get(segments_index + 1);
            String str = spannableString.text;
            TextStyle2 style = spannableString.style;
            if (!str.equals("\r") && !str.equals("\n")) {
                if (style.backgroundColor != 0) {
                    Shader shader = textPaint.getShader();
                    textPaint.setShader(null);
                    textPaint.setColor(style.backgroundColor);
                    float nextTop = scrollY + spannableString.offset.y;
                    canvas.drawRect(scrollX + spannableString.offset.x, nextTop - spannableString.scale.x, spannableString.offset.x + scrollX + spannableString.angle, nextTop + spannableString.scale.z, textPaint);
                    textPaint.setShader(shader);
                    textPaint.setColor(lastStyle.textColor);
                }
            }
        }

        // 绘制文字内容
        if (!span.text.equals("\r") && !span.text.equals("\n")) {
            // Text sits half the row leading below the row's baseline position.
            canvas.drawText(span.text, span.offset.x + scrollX, span.scale.y / 2 + top, textPaint);
            if (lastStyle.isUnderLine) {
                // Underline is a 1 px bar from top + 2 to top + 3 across the segment's advance.
                canvas.drawRect(scrollX + span.offset.x, top + 2, scrollX + span.offset.x + span.angle, top + 3, textPaint);
            }
        }
        return top;
    }

    /**
     * Same drawing as drawSegment, except two flags control the backgrounds. isStartSegment paints
     * the segment's own background, and isEndSegment allows painting the next segment's. onDraw
     * passes true, true for a page's first segment and false, false for its last.
     */
    public final float drawSegmentEdge(Canvas canvas, int segments_index, TextElement span, float scrollX, float scrollY, boolean isStartSegment, boolean isEndSegment) {
        float top = scrollY + span.offset.y;
        int dest_range = 150; // 画布外150也绘制

        if (top + dest_range < 0 || top > contentHeight + dest_range) {
            return top;
        }
        float left = scrollX + span.offset.x;
        if (left + span.angle + dest_range < 0 || left + dest_range > contentWidth + dest_range) {
            return top;
        }

        // 起始段的背景
        if (segments_index == 0 || isStartSegment) {
            if (lastStyle.backgroundColor != 0) {
                Shader shader = textPaint.getShader();
                textPaint.setShader(null);
                textPaint.setColor(lastStyle.backgroundColor);
                canvas.drawRect(scrollX + span.offset.x, top - span.scale.x, span.angle + (scrollX + span.offset.x), top + span.scale.z, textPaint);
                textPaint.setShader(shader);
                textPaint.setColor(lastStyle.textColor);
            }
        }
        if (segments_index + 1 < segments.size() && isEndSegment) {
            // 下一段的背景
            TextElement spannableString = segments.get(segments_index + 1);
            String str = spannableString.text;
            TextStyle2 style = spannableString.style;
            if (!str.equals("\r") && !str.equals("\n")) {
                if (style.backgroundColor != 0) {
                    Shader shader = textPaint.getShader();
                    textPaint.setShader(null);
                    textPaint.setColor(style.backgroundColor);
                    float nextTop = scrollY + spannableString.offset.y;
                    canvas.drawRect(scrollX + spannableString.offset.x, nextTop - spannableString.scale.x, scrollX + spannableString.offset.x + spannableString.angle, nextTop + spannableString.scale.z, textPaint);
                    textPaint.setShader(shader);
                    textPaint.setColor(lastStyle.textColor);
                }
            }
        }

        // 绘制文字内容
        if (!span.text.equals("\r") && !span.text.equals("\n")) {
            canvas.drawText(span.text, scrollX + span.offset.x, span.scale.y / 2 + top, textPaint);
            if (lastStyle.isUnderLine) {
                canvas.drawRect(scrollX + span.offset.x, top + 2, span.angle + (scrollX + span.offset.x), 3 + top, textPaint);
            }
        }
        return top;
    }

}
