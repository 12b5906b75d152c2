/*
 * Renders a text property in a custom Android View, either as a static block, a horizontal or
 * vertical scroller, or a paged display with enter animations. setProperty copies the layout
 * settings and styles the paint, and initTextParams splits the text into lines and computes the
 * position of each line and each character. onDraw paints the lines and advances the scroll
 * offsets from the shared frame count TextFrameCountView.drawCount, calling invalidate to keep
 * redrawing. Layout is skipped while the view width is zero, so onSizeChanged lays out first and
 * then starts playback. The end of playback is reported once, as message 100 to the listener's
 * host handler, and getPlayDuration estimates how long a media item plays.
 */
package net.jalrotro.commander.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import app.log.LogUtil;
import g.a.b.k.player.WordViewListener;
import app.richtext.view.PropertyView2;
import app.util2.DeviceInfo;
import app.util2.TypefaceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalrotro.commander.anim.Anim;
import net.jalrotro.commander.anim.AnimAbs;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.property.MediaProperty;
import net.jalrotro.commander.model.property.TextProperty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PropertyView2 for TextProperty, and the public fields are the shared state between
 * layout (initTextParams) and drawing (onDraw).
 */
public class WordView extends View implements PropertyView2<TextProperty> {

    public int halign = 4;//水平对齐方式 2右对齐 4居中
    public int valign = 64;//垂直对齐方式 32顶部 64底部 128居中
    public boolean loop = true;//是否循环滚动
    public int turnPageTime = 5000;//翻页停留时间
    public int scrollDirection = 0;//滚动方向 0不滚动 1、2水平滚动 3、4竖直滚动 5翻页
    public float scrollSpeed = 1;//滚动速度
    public int pageIndex = 0;//这一页文本的开始行索引
    public int prevPageIndex = -1;//上一页文本的开始行索引
    public int linesPerPage = 1;//每页显示行数 只用在分页状态下
    /**
     * Elapsed frames are measured from here, so resetting it restarts a scroll pass or a page's
     * timing.
     */
    public int lastFrame;//当前这一轮滚动或这一页开始时的帧索引
    /**
     * In loop mode this holds the start frame of the previous pass, so the trailing copy of the
     * text keeps moving while a new pass starts.
     */
    public int prevFrame;//上一轮滚动开始时的帧索引
    public TextPaint paint;
    public String text = "";//当前文本
    public float textSize;//字号
    /**
     * Holds the text size seen by the last layout, and onDraw uses it as the extra margin before a
     * looping pass restarts.
     */
    public float lastTextSize = 0;
    public List<LineRange> lineRanges = new ArrayList<>();
    /**
     * Key is the line index and the value holds the x of each character relative to the line's
     * start, including letter spacing.
     */
    public Map<Integer, List<Float>> charOffsets = new HashMap<>();
    public int letterSpace;//字间距
    public float baseline;//文本基线
    public float lineHeight;//行高
    public float lineSpace;//行间距
    public float contentWidth = 0;//文本宽
    public float contentHeight = 0;//文本高
    public float viewWidth = 0;//视宽
    public float viewHeight = 0;//视高
    public boolean registered;// 是否注册了EventBus
    public float startX;//初始x坐标 根据滚动方向设Left/Right
    public float scrollX = 0;//x方向滚动偏移
    /**
     * -100000 is the sentinel for "no trailing copy yet", and drawing and advancing the second
     * copy only start once a pass has wrapped.
     */
    public float anchorX = -100000;//参考x坐标 用于实现循环滚动
    public float startY;//初始y坐标 根据滚动方向设Top/Bottom
    public float scrollY = 0;//y方向滚动偏移
    /**
     * The same sentinel as anchorX, used by the vertical modes.
     */
    public float anchorY = -100000;//参考y坐标 用于实现循环滚动
    public boolean started = false;//是否开始播放
    public String[] lines;
    public TextProperty textProperty;//属性
    public FinishListener finishListener;//播完回调函数
    public boolean finished;//播放完成
    /**
     * Set in applyTextStyle from scrollSpeed, and shared by the horizontal and vertical modes as
     * pixels per frame.
     */
    public float step;//每帧移动距离 像素/帧
    public int pageCount;//翻页模式总页数
    public Anim anim;
    public long enterTime;
    public int enterFrames;//进入动画播放帧数
    public int pageIntervalFrames;//翻页间隔 帧数
    public AnimAbs currentAnim;
    /**
     * Counts constructions and is incremented in the constructor.
     */
    public static int instanceCount = 0;

    public WordView(Context context) {
        super(context);
        paint = new TextPaint();

        instanceCount++;
    }

    /**
     * position is the baseline y of a line before scrollY or anchorY is added, and offset is its
     * left x before scrollX or anchorX is added.
     */
    public static class LineRange {
        public int start;//含
        public int end;//不含
        public float position;//文本纵向位置 逻辑坐标
        public float offset;//文本横向偏移 为了对齐

        public LineRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Styles the shared paint, normalises the content, and derives the per-frame step. The bold,
     * italic and underline flags are only switched on here, so they stay set on the paint through
     * later calls.
     */
    public void applyTextStyle(TextProperty prop) {
        textProperty = prop;
        Typeface typeface = TypefaceCache.getInstance().getTypeface(prop.getEnName());
        paint.setTypeface(typeface);
        if (prop.isBold()) {
            paint.setFakeBoldText(true);
        }
        if (prop.isItalic()) {
            paint.setTextSkewX(-0.3f);
        }
        if (prop.isUnderLine()) {
            paint.setUnderlineText(true);
        }
        // Turns CRLF into a single '\r' so that a Windows line break ends exactly one line in
        // initTextParams.
        text = prop.getContent().replaceAll("\r\n", "\r");
        // Speeds of 1 or less map to 0.5 px per frame, and higher speeds map to speed minus one;
        // for example, speed 3 gives 2 px per frame.
        if (scrollSpeed <= 1) {
            step = 0.5f;
        } else {
            step = scrollSpeed - 1;
        }
    }

    /**
     * Rebuilds lineRanges, lines, charOffsets, the alignment offsets, the content size and the
     * start coordinates, and resets the scroll offsets and anchors, so every setter that calls it
     * restarts scrolling. If the text is not empty, textProperty must already be set, because the
     * wrap test reads it.
     */
    public void initTextParams() {
        if (viewWidth == 0) {
            return;
        }
        LogUtil.info("log_tag", "initTextParams  w");
        if (loop && text.length() != 0 && textSize != 0 && (scrollDirection == 1 || scrollDirection == 2)) {
            //水平循环滚动时重复文本直到铺满视宽
            String contentString = text;
            int len = contentString.length();
            // Estimates the width as the character count times the text size. For example, "AB" at
            // size 20 in a 100 px view appends one copy, len becomes 5, and 100 is not below 100,
            // so the loop stops.
            while (len * textSize < viewWidth) {
                text += "            " + contentString;
                len += contentString.length() + 3;
            }
            LogUtil.error("log_tag", text);
        }

        lastTextSize = textSize;
        final String line_separator = "\r";
        contentWidth = 0;
        contentHeight = 0;
        scrollX = 0;
        scrollY = 0;
        anchorX = -100000;
        anchorY = -100000;
        lineRanges.clear();
        int start = 0;
        // A '\n' or '\r' ends a line, and the next line starts at the separator itself. It is
        // removed later by replaceAll.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n' || text.charAt(i) == line_separator.charAt(0)) {
                LineRange range = new LineRange(start, i);
                lineRanges.add(range);
                start = i;
            }
            // Wrapping only applies to the static, vertical and paged modes, while horizontal
            // scrollers keep each line unbroken however wide it is.
            if (textProperty.getScrollDirection() == 3 ||
                    textProperty.getScrollDirection() == 4 ||
                    textProperty.getScrollDirection() == 0 ||
                    textProperty.getScrollDirection() == 5) {
                //非水平滚动时自动换行
                float line_width = paint.measureText(text, start, i + 1) + (i + 1 - start - 1) * letterSpace;//将字符间间距考虑进去
                // The width of text[start, i] plus the gaps between its characters is compared
                // with the view width. When it is too wide, the line ends before character i and
                // character i starts the next line.
                if (line_width > viewWidth) {
                    LineRange range = new LineRange(start, i);
                    lineRanges.add(range);
                    start = i;
                }
            }
        }
        // No separator and no wrap means the whole text is one line. Otherwise, the text after the
        // last break becomes the final line.
        if (lineRanges.size() == 0) {
            LineRange range = new LineRange(0, text.length());
            lineRanges.add(range);
        } else if (lineRanges.get(lineRanges.size() - 1).end != text.length()) {
            LineRange range = new LineRange(lineRanges.get(lineRanges.size() - 1).end, text.length());
            lineRanges.add(range);
        }

        // Each line's offsets begin at 0 and add each character's width plus the letter space; for
        // example, "AB" with A 10 px wide and a letter space of 2 gives [0, 12]. An empty line
        // gets only [0].
        for (int j = 0; j < lineRanges.size(); j++) {
            String line = text.substring(lineRanges.get(j).start, lineRanges.get(j).end).replaceAll("\r", "").replaceAll("\n", "");
            float line_width = paint.measureText(line) + (line.length() - 1) * letterSpace;
            contentWidth = Math.max(line_width, contentWidth);
            List<Float> offsets = new ArrayList<>();
            offsets.add(0f);
            float total_width = 0;
            for (int i = 0; i < line.length() - 1; i++) {
                total_width += paint.measureText(String.valueOf(line.charAt(i))) + letterSpace;
                offsets.add(total_width);
            }
            charOffsets.put(j, offsets);
        }


        // The n lines have n-1 gaps between them. For example, ascent -28, descent 7 and leading 0
        // give a line height of 35, and three lines with a line space of 5 give a content height
        // of 115.
        float spacing = (lineRanges.size() - 1) * lineSpace;
        final Paint.FontMetrics fm = paint.getFontMetrics();
        float leading = fm.leading;
        float textAscent = fm.ascent;
        float textDescent = fm.descent;
        baseline = -textAscent;
        //两个基线之间的距离(fm.descent-fm.ascent) 加上fm.leading是字与字之间的距离;
        //否则如果只用基线之间的距离(fm.descent-fm.ascent)画图会叠加, 因为有的字的descent本身比较高。
        lineHeight = Math.round(textDescent - textAscent + leading);
        contentHeight = lineHeight * lineRanges.size() + spacing;

        // A vertical looping text shorter than the view is doubled with four blank lines and laid
        // out again, which recurses until the content is at least as tall as the view. The outer
        // call then repeats the per-line pass over the same state.
        if (loop && text.length() != 0 && textSize != 0 && (scrollDirection == 3 ||
                scrollDirection == 4) && contentHeight < viewHeight) {
            text = (text + "\n\n\n\n" + text);
            initTextParams();
        }

        lines = new String[lineRanges.size()];
        // This local shadows the field and is only assigned in paged mode. It is copied to
        // this.linesPerPage after the loop.
        int linesPerPage = 0;
        for (int i = 0; i < lineRanges.size(); i++) {
            LineRange range = lineRanges.get(i);
            String line = text.substring(range.start, range.end).replaceAll("\r", "").replaceAll("\n", "");
            lines[i] = line;
            float left;
            float line_width = paint.measureText(line) + (line.length() - 1) * letterSpace;
            // Static, vertical and paged text narrower than the view is aligned within the view.
            // Horizontal scrollers, or text wider than the view, are aligned within contentWidth
            // so the block moves as one piece. halign 2 is right, 4 is centre, and any other value
            // is left.
            if (contentWidth < viewWidth) {
                if (scrollDirection == 0 ||
                        scrollDirection == 3 ||
                        scrollDirection == 4 ||
                        scrollDirection == 5) {
                    if (halign == 2) {
                        left = viewWidth - line_width;
                    } else if (halign == 4) {
                        left = (viewWidth - line_width) / 2;
                    } else {
                        left = 0;
                    }
                } else {
                    if (halign == 2) {
                        left = contentWidth - line_width;
                    } else if (halign == 4) {
                        left = (contentWidth - line_width) / 2;
                    } else {
                        left = 0;
                    }
                }
            } else {
                if (halign == 2) {
                    left = contentWidth - line_width;
                } else if (halign == 4) {
                    left = (contentWidth - line_width) / 2;
                } else {
                    left = 0;
                }
            }
            range.offset = left;
            float up = baseline + i * lineHeight + i * lineSpace;
            if (scrollDirection == 3 ||
                    scrollDirection == 4) {
                range.position = up;
            } else if (scrollDirection == 0 ||
                    scrollDirection == 1 ||
                    scrollDirection == 2) {
                if (valign == 64) {
                    range.position = viewHeight - contentHeight + up;
                } else if (valign == 128) {
                    range.position = (viewHeight - contentHeight) / 2 + up;
                } else if (valign == 32) {
                    range.position = up;
                }
            } else if (scrollDirection == 5) {
                // Counts the lines whose baseline fits, including the first. For example, a 100 px
                // view, baseline 28, line height 35 and line space 5 give 72 / 40 = 1, plus 1, so
                // 2 lines per page.
                linesPerPage = (int) ((viewHeight - baseline) / (lineHeight + lineSpace)) + 1;
                // Converts milliseconds to frames at the device refresh rate; for example, 2000 ms
                // at 60 Hz is 120 frames.
                enterFrames = (int) (enterTime * DeviceInfo.getInstance().refreshRate / 1000.0f);
                pageIntervalFrames = (int) (turnPageTime * DeviceInfo.getInstance().refreshRate / 1000.0f);
            }
        }
        if (scrollDirection == 5) {
            if (linesPerPage == 0) {
                pageCount = 1;
            } else {
                // This is a ceiling division, so 5 lines at 2 per page give 3 pages.
                pageCount = (lineRanges.size() % linesPerPage == 0) ? (lineRanges.size() / linesPerPage) : (lineRanges.size() / linesPerPage + 1);
            }

            // -1 tells onDraw that no page has been shown yet, so its first entry creates the
            // animation and shows page 0 with no outgoing page.
            pageIndex = -1;
            prevPageIndex = -1;
            this.linesPerPage = linesPerPage;
            lastFrame = TextFrameCountView.drawCount;
        }
        // Direction 1 starts fully left of the view and moves right, and 2 starts at the right
        // edge and moves left. Direction 3 starts above the view and moves down, and 4 starts
        // below it and moves up.
        if (scrollDirection == 0) {
            startX = 0;
            startY = 0;
        } else if (scrollDirection == 1) {
            startX = -contentWidth;
        } else if (scrollDirection == 2) {
            startX = viewWidth;
        } else if (scrollDirection == 3) {
            startY = -contentHeight;
        } else if (scrollDirection == 4) {
            startY = viewHeight;
        } else if (scrollDirection == 5) {
            startY = 0;
        }
        if (scrollDirection >= 1 && scrollDirection <= 4) {
            lastFrame = TextFrameCountView.drawCount;
        }
    }

    /**
     * EventBus delivers this on the main thread. It replaces the content, reapplies every setting
     * from the property, and lays out again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTextChange(TextChangeEvent event) {
        textProperty.setContent(event.content);

        setProperty(textProperty);
        initTextParams();
    }

    /**
     * In static mode the end is reported 10 s after the start, and finished is set at once, so
     * notifyFinish then sends nothing. The listener must be a WordViewListener, or the cast
     * throws.
     */
    public void startPlayback() {
        started = true;
        invalidate();
        if (scrollDirection == 0 && !finished && finishListener != null) {
            finished = true;
            postDelayed(() -> ((WordViewListener) finishListener).host.handler.sendEmptyMessage(100), 10000);
        }
    }

    /**
     * Reads the colour from the property, not from the paint, so it ignores a later setTextColor.
     */
    public int getCurrentTextColor() {
        return getProperty().getTextColor();
    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    public void onDetachedFromWindow() {
        if (registered) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float dx = step;
        float dy = step;

        if (scrollDirection == 5) {
            if (started) {
                if (TextFrameCountView.drawCount - lastFrame > pageIntervalFrames) {
                    lastFrame = TextFrameCountView.drawCount;
                    prevPageIndex = pageIndex;
                    pageIndex += linesPerPage;
                    if (pageIndex >= lineRanges.size()) {
                        pageIndex = 0;
                    }
                    // A RANDOM animation is rebuilt for every page, while other animations are
                    // created once, on the first entry.
                    if (anim == Anim.RANDOM) {//RANDOM需要每页重新创建
                        currentAnim = anim.anim();
                        currentAnim.setDuration(enterTime);
                        currentAnim.setSize(getWidth(), getHeight());
                    }
                }
                if (TextFrameCountView.drawCount - lastFrame <= enterFrames) {
                    boolean useLayer1 = pageIndex == -1;
                    // r is the entry progress from 0 to 1; for example, 30 frames into a 120-frame
                    // entry gives 0.25.
                    float r = ((TextFrameCountView.drawCount - lastFrame) * 1f / enterFrames);
                    if (useLayer1) {
                        pageIndex = 0;
                        if (anim != null && anim != Anim.NONE) {
                            currentAnim = anim.anim();
                        } else {
                            // If no animation is set, or it is NONE, the first entry falls back to
                            // QIE_RU.
                            currentAnim = Anim.QIE_RU.anim();
                        }
                        currentAnim.setDuration(enterTime);
                        currentAnim.setSize(getWidth(), getHeight());
                    }
                    if (prevPageIndex != -1) {//初次level0不画
                        //层0即当前页
                        canvas.save();
                        currentAnim.handleCanvas(canvas, r, false);
                        for (int line = 0; line < this.linesPerPage; line++) {
                            if (prevPageIndex + line >= lineRanges.size()) {
                                break;
                            }
                            LineRange range0 = lineRanges.get(prevPageIndex + line);
                            List<Float> offsets0 = charOffsets.get(prevPageIndex + line);
                            float y0 = (lineHeight + lineSpace) * line + baseline;
                            String text0 = lines[prevPageIndex + line];
                            if (letterSpace == 0) {
                                canvas.drawText(text0, range0.offset, y0, paint);
                            } else {
                                for (int j = 0; j < offsets0.size(); j++) {
                                    // For an empty line the offsets hold [0] while the string has
                                    // no characters, so this break stops before charAt(0). The
                                    // same guard appears in each per-character loop.
                                    if (offsets0.size() > text0.length()) {
                                        break;
                                    }
                                    canvas.drawText(String.valueOf(text0.charAt(j)), range0.offset + offsets0.get(j), y0, paint);
                                }
                            }
                        }
                        canvas.restore();
                    }
                    //层1即即将翻到的页
                    canvas.save();
                    currentAnim.handleCanvas(canvas, r, true);
                    for (int line = 0; line < this.linesPerPage; line++) {
                        if (pageIndex + line >= lineRanges.size()) {
                            break;
                        }
                        LineRange range1 = lineRanges.get(pageIndex + line);
                        float y1 = (lineHeight + lineSpace) * line + baseline;
                        List<Float> offsets1 = charOffsets.get(pageIndex + line);
                        String text1 = lines[pageIndex + line];
                        if (letterSpace == 0) {
                            canvas.drawText(text1, range1.offset, y1, paint);
                        } else {
                            for (int j = 0; j < offsets1.size(); j++) {
                                if (offsets1.size() > text1.length()) {
                                    break;
                                }
                                canvas.drawText(String.valueOf(text1.charAt(j)), range1.offset + offsets1.get(j), y1, paint);
                            }
                        }
                    }
                    canvas.restore();
                } else {
                    for (int line = 0; line < this.linesPerPage; line++) {
                        if (pageIndex + line >= lineRanges.size()) {
                            break;
                        }
                        LineRange range = lineRanges.get(pageIndex + line);
                        List<Float> offsets = charOffsets.get(pageIndex + line);
                        float y = (lineHeight + lineSpace) * line + baseline;
                        String str = lines[pageIndex + line];
                        if (letterSpace == 0) {
                            canvas.drawText(str, range.offset, y, paint);
                        } else {
                            for (int j = 0; j < offsets.size(); j++) {
                                if (offsets.size() > str.length()) {
                                    break;
                                }
                                canvas.drawText(String.valueOf(str.charAt(j)), range.offset + offsets.get(j), y, paint);
                            }
                        }
                    }
                }
            }
            invalidate();
            return;
        }

        // The scrolling modes draw nothing and stop invalidating until startPlayback has run.
        if (!started) {
            return;
        }
        for (int line = 0; line < lineRanges.size(); line++) {
            LineRange range = lineRanges.get(line);
            List<Float> offsets = charOffsets.get(line);
            float y = scrollY + range.position;
            String str = lines[line];
            // Lines whose baseline is more than one text size outside the view vertically are not
            // drawn.
            if (y + textSize >= 0 && y <= viewHeight + textSize) {
                if (letterSpace == 0) {
                    canvas.drawText(str, scrollX + range.offset, y, paint);
                } else {
                    for (int j = 0; j < offsets.size(); j++) {
                        if (offsets.size() > str.length()) {
                            break;
                        }
                        canvas.drawText(String.valueOf(str.charAt(j)), scrollX + range.offset + offsets.get(j), y, paint);
                    }
                }
            }
            // Once a looping pass has restarted, a second copy of each line is drawn at the
            // anchor, which carries the previous pass off screen while the new pass enters.
            if (scrollDirection == 1 ||
                    scrollDirection == 2) {
                if (loop && anchorX != -100000) {
                    if (letterSpace == 0) {
                        canvas.drawText(str, anchorX + range.offset, y, paint);
                    } else {
                        for (int j = 0; j < offsets.size(); j++) {
                            if (offsets.size() > str.length()) {
                                break;
                            }
                            canvas.drawText(String.valueOf(str.charAt(j)), anchorX + range.offset + offsets.get(j), y, paint);

                        }
                    }
                }
            } else if (scrollDirection == 3 ||
                    scrollDirection == 4) {
                if (loop && anchorY != -100000) {
                    float anchorLineY = anchorY + range.position;
                    if (anchorLineY + textSize >= 0 && anchorLineY <= viewHeight + textSize) {
                        if (letterSpace == 0) {
                            canvas.drawText(str, scrollX + range.offset, anchorLineY, paint);
                        } else {
                            for (int j = 0; j < offsets.size(); j++) {
                                if (offsets.size() > str.length()) {
                                    break;
                                }
                                canvas.drawText(String.valueOf(str.charAt(j)), scrollX + range.offset + offsets.get(j), anchorLineY, paint);
                            }

                        }
                    }
                }
            }
        }
        // The offset is recomputed from the elapsed frames, not accumulated, so frames that are
        // skipped do not change the speed. For example, step 0.5 and contentWidth 300 take more
        // than 640 frames for scrollX to rise from -300 past a lastTextSize of 20 and start the
        // next pass.
        if (scrollDirection == 1) {
            scrollX = startX + dx * (TextFrameCountView.drawCount - lastFrame);
            if (loop) {
                if (anchorX != -100000) {
                    anchorX = startX + dx * (TextFrameCountView.drawCount - prevFrame);
                    // The first restart sets the anchor, and from then on each frame calls
                    // notifyFinish, which sends only once.
                    notifyFinish();
                }
                if (scrollX - lastTextSize > 0) {
                    prevFrame = lastFrame;
                    lastFrame = TextFrameCountView.drawCount;
                    anchorX = scrollX;
                }
            } else {
                // Without looping, the text scrolls until it has fully left the right edge,
                // reports the end, and restarts from startX.
                if (scrollX >= viewWidth) {
                    lastFrame = TextFrameCountView.drawCount;
                    notifyFinish();
                }
            }
            invalidate();
        } else if (scrollDirection == 2) {
            scrollX = startX - dx * (TextFrameCountView.drawCount - lastFrame);
            if (loop) {
                if (anchorX != -100000) {
                    anchorX = startX - dx * (TextFrameCountView.drawCount - prevFrame);
                    notifyFinish();
                }
                // Moving left, the next pass starts once the block's right edge plus one text size
                // is inside the view.
                if (scrollX + contentWidth + lastTextSize < viewWidth) {
                    prevFrame = lastFrame;
                    lastFrame = TextFrameCountView.drawCount;
                    anchorX = scrollX;
                }
            } else {
                if (scrollX <= -contentWidth) {
                    lastFrame = TextFrameCountView.drawCount;
                    notifyFinish();
                }
            }
            invalidate();
        } else if (scrollDirection == 3) {
            scrollY = startY + dy * (TextFrameCountView.drawCount - lastFrame);
            if (loop) {
                if (anchorY != -100000) {
                    anchorY = startY + dy * (TextFrameCountView.drawCount - prevFrame);
                    notifyFinish();
                }
                if (scrollY - lastTextSize > 0) {
                    prevFrame = lastFrame;
                    lastFrame = TextFrameCountView.drawCount;
                    anchorY = scrollY;
                }
            } else {

                if (scrollY >= viewHeight) {
                    lastFrame = TextFrameCountView.drawCount;
                    notifyFinish();
                }
            }
            invalidate();
        } else if (scrollDirection == 4) {
            scrollY = startY - dy * (TextFrameCountView.drawCount - lastFrame);
            if (loop) {
                if (anchorY != -100000) {
                    anchorY = startY - dy * (TextFrameCountView.drawCount - prevFrame);
                    notifyFinish();
                }
                // Moving up, the next pass starts once the block's bottom plus one text size is
                // above the view's bottom edge.
                if (scrollY + contentHeight + lastTextSize < viewHeight) {
                    prevFrame = lastFrame;
                    lastFrame = TextFrameCountView.drawCount;
                    anchorY = scrollY;
                }
            } else {
                if (scrollY <= -contentHeight) {
                    lastFrame = TextFrameCountView.drawCount;
                    notifyFinish();
                }
            }
            invalidate();
        } else if (scrollDirection == 5) {
            scrollY = scrollY - dy;
            if (scrollY <= -viewHeight * pageCount) {
                scrollY = 0;
                notifyFinish();
            }
            invalidate();
        }
    }

    public static class TextChangeEvent {
        public TextChangeEvent(String content) {
            this.content = content;
        }

        public String content;
    }


    /**
     * Re-layout is skipped when the size has not changed, so a layout pass with the same
     * dimensions does not restart scrolling. Layout must come before startPlayback so that drawing
     * starts with valid lines.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (lastWidth == w && lastHeight == h) {
            return;
        }
        lastWidth = w;
        lastHeight = h;
        viewWidth = w;
        viewHeight = h;
        initTextParams();//初始化必要参数
        startPlayback();  //开始播放
    }

    public int lastWidth;
    public int lastHeight;

    public void setFinishListener(FinishListener finishListener2) {
        this.finishListener = finishListener2;
    }

    /**
     * The letter space affects wrapping, line widths and character offsets, so the whole layout is
     * rebuilt.
     */
    public void setLetterSpace(int letterSpacing) {
        this.letterSpace = letterSpacing;
        initTextParams();
        invalidate();
    }

    /**
     * The cast throws if the media property is not a TextProperty.
     */
    public void setProperty(MediaProperty prop) {
        setProperty((TextProperty) prop);
    }

    public void setSingleLineSpace(int lineSpaceExtra) {
        this.lineSpace = lineSpaceExtra;
        initTextParams();
        invalidate();
    }

    public void setTextColor(int textColor) {
        paint.setColor(textColor);
    }

    /**
     * initTextParams is called here, before setProperty assigns the remaining fields. The layout
     * that counts comes later, from onSizeChanged, handleTextChange or getPlayDuration.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        paint.setTextSize(textSize);
        initTextParams();
        invalidate();
    }

    public void setProperty(TextProperty prop) {
        // A null content returns before any setting is applied, so the view keeps its previous
        // state.
        if (prop == null) {
            throw new NullPointerException();
        }
        if (prop.getContent() == null) {
            return;
        }
        setTextSize(prop.getTextSize());
        setBackgroundColor(prop.getBackgroundColor());
        paint.setColor(prop.getTextColor());
        setPadding(0, 0, 0, 0);
        scrollSpeed = prop.getScrollSpeed();
        scrollDirection = prop.getScrollDirection();
        valign = prop.getValign();
        halign = prop.getHalign();
        loop = prop.isLoop();
        letterSpace = prop.getLetterSpace();
        turnPageTime = prop.getTurnPageTime();
        anim = prop.getAnim();
        // An enter time of 0 falls back to 2000 ms.
        enterTime = prop.getEnterTime() == 0 ? 2000 : prop.getEnterTime();
        lineSpace = prop.getLineSpace();
        applyTextStyle(prop);
    }

    //通知播放结束 只通知一次
    public final void notifyFinish() {
        // Nothing is sent without a listener, so finished stays false. The listener must be a
        // WordViewListener, whose host handler receives message 100.
        if (finished) return;
        if (finishListener != null) {
            finished = true;
            ((WordViewListener) finishListener).host.handler.sendEmptyMessage(100);
        }
    }

    //播放结束回调
    public interface FinishListener {
    }

    public TextProperty getProperty() {
        return textProperty;
    }

    /**
     * A nonzero media duration wins, and static text plays for 10 s. Otherwise, this view is
     * configured and laid out at the window size, so its own state changes. Scrolling time is the
     * travel distance over the step, times 33.33 ms per frame; for example, (200 + 300) / 2 = 250
     * frames, which is 8332 ms.
     */
    public long getPlayDuration(Media media, ProgramWindow programWindow) {
        TextProperty textProperty = (TextProperty) media.getJsonProperty();

        if (media.getDuration() != 0) {
            return media.getDuration();
        } else {
            long duration = 0L;
            if (textProperty.getScrollDirection() == 0) {
                return 10 * 1000;
            }
            setProperty(textProperty);
            this.viewWidth = programWindow.getWidth();
            this.viewHeight = programWindow.getHeight();
            initTextParams();
            if (scrollDirection == 1 ||
                    scrollDirection == 2) {
                duration = (long) ((viewWidth + contentWidth) / step * 33.33f);
            } else if (scrollDirection == 3 ||
                    scrollDirection == 4) {
                duration = (long) ((viewHeight + contentHeight) / step * 33.33f);
            } else if (scrollDirection == 5) {
                // Paged mode plays each page for the page time, so 3 pages at 5000 ms give 15000
                // ms.
                duration = textProperty.getTurnPageTime() * pageCount;
            }
            return duration;
        }
    }
}
