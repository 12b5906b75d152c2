/*
 * Hosts the window views of one program screen as children and lets the user pick one, then drag
 * or resize it with touch, with the padded border area kept as the outer limit. A touch-down on
 * the selected child picks an edit mode from the nearest handle and gathers snap lines from the
 * padded edges and from the other children. Each move after that recomputes a clamped, snapped
 * rectangle, lays the child out there and reports it to the move listener. Touch-up saves the
 * rectangle into the child's margins so later layout passes keep it. Drawing overlays the masks,
 * handles, labels and snap guides on top of the children, and the fields shared by touch and
 * drawing tie the two together.
 */
package net.jalrotro.commander.client.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import app.programedit.ui.ProgramEditState;
import app.util2.DeviceInfo;
import app.text.TextBuilder;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.ProgramCreateActivity;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.effect_property.BorderEffect;
import net.jalrotro.commander.model.property.ScreenProperty;
import net.jalrotro.commander.view.MarqueeUIHelper;

/**
 * The screen area is the view's own size less the four pad values, and every clamp, snap line and
 * reported coordinate is measured against that padded area.
 */
public class ScreenEditView extends FrameLayout {
    public ProgramScreen programScreen;
    public View selectedView;
    /**
     * Holds the selected child's layout params from before it was blown up to full size, so
     * applySelectLayout can put them back; setSelectView clears it.
     */
    public FrameLayout.LayoutParams selectedLayoutParams;
    public OnViewMoveListener viewMoveListener;
    /**
     * Radius of the drawn resize handles; initPaints recomputes it from scale, so this starting
     * value only lasts until then.
     */
    public float handleRadius = 15;

    /**
     * Factor applied to raw finger travel and to paint sizes; set it through setScale so the
     * paints are rebuilt.
     */
    public float scale = 1;
    public int maskColor = 0x77FFFFFF;
    public int textColor = 0xffffffff;
    public int textSize = 44;
    /**
     * Filled by initPaints from the text font's ascent and used to centre labels vertically.
     */
    public int textOffset = 0;
    /**
     * Index of the selected child in this layout, or -1 when nothing is selected; it also indexes
     * the window list of ProgramEditState.screen, so the child order must match that list.
     */
    public int selectedIndex;
    public Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    public Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint snapPaintV = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint snapPaintH = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set from onSizeChanged; all padding-relative limits are computed from these, so they are
     * zero until the first size pass.
     */
    public int screenWidth, screenHeight;
    public int padLeft, padTop, padRight, padBottom;

    /**
     * When true every touch is taken from the children and handled by onTouchEvent; setSelectView
     * turns it on whenever a window is selected.
     */
    public boolean interceptTouch;

    public ImageView fullScreenImage;

    public View.OnClickListener selectClickListener;

    public ScreenEditView(Context context) {
        super(context);
        initPaints();
    }

    public ScreenEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ScreenEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public ScreenEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    /**
     * Sets colours, stroke widths and text sizes, scaled by scale, for every paint used in
     * drawing; it is run from each constructor and again from setScale. It also creates a new
     * marquee helper on each run, so any state held by the old one is dropped.
     */
    public final void initPaints() {
        marqueeHelper = new MarqueeUIHelper(this);
        rectPaint.setColor(maskColor);
        bgPaint.setColor(getResources().getColor(R.color.background));

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize * scale);
        textPaint.setTextAlign(Paint.Align.CENTER);

        iconPaint.setColor(textColor);
        iconPaint.setTextSize(textSize*scale);

        // The ascent is negative, so its negation gives a positive offset; for example an ascent
        // of -40 gives 30.
        textOffset = (int) (-textPaint.getFontMetrics().ascent * 3 / 4);

        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(0xff888888);
        outlinePaint.setPathEffect(new DashPathEffect(new float[]{10 * scale, 10 * scale}, 1));
        outlinePaint.setStrokeWidth(3 * scale);
        fillPaint.setColor(0xff000000);
        handlePaint.setColor(0xff0000ff);

        snapPaintV.setColor(0xff0000ff);
        snapPaintV.setStrokeWidth(3 * scale);
        snapPaintH.setColor(0xff0000ff);
        snapPaintH.setStrokeWidth(3 * scale);
        // Handle radius and snap threshold are both 3 dp times scale, so they grow and shrink with
        // the zoom.
        handleRadius = DeviceInfo.dpToPx(3 * scale);
        snapThreshold = DeviceInfo.dpToPx(3 * scale);

        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setColor(0xFFFFFF00);
        dashedPaint.setStrokeWidth(3 * scale);
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{DeviceInfo.dpToPx(4), DeviceInfo.dpToPx(2)}, 0));
    }

    public void setFullScreenImage(ImageView iv) {
        fullScreenImage = iv;
    }

    /**
     * Swaps the children at two indices: the higher one is removed first so the lower index still
     * points at the same child, then each view is put back at the other's slot. For example with 1
     * and 3, index 3 is removed, then 1, then the old child 3 goes into slot 1 and the old child 1
     * into slot 3.
     */
    public void swapViews(int id1, int id2) {
        if (id1 > id2) {
            int t = id1;
            id1 = id2;
            id2 = t;
        }

        View v1 = getChildAt(id1);
        View v2 = getChildAt(id2);

        super.removeViewAt(id2);
        super.removeViewAt(id1);
        addView(v2, id1);
        addView(v1, id2);
    }

    public void setOnSelectViewClickListener(View.OnClickListener listener) {
        selectClickListener = listener;
    }

    public void setOnEditChangedListener(OnEditChangedListener listener) {
        editChangedListener = listener;
    }

    /**
     * Toggles the selected child between its saved size and a size that fills the whole padded
     * area. If params were saved and the child is now full size, they are restored; otherwise the
     * current params are saved and new ones with zero margins are applied. The cur edges are
     * updated to match and the listener gets the result with end set to true. A selected view and
     * a move listener must be set before calling.
     */
    public void applySelectLayout() {
        android.widget.FrameLayout.LayoutParams lp;
        if (selectedLayoutParams != null && isSelectFullSize()) {
            lp = selectedLayoutParams;
            selectedLayoutParams = null;
        } else {
            selectedLayoutParams = (LayoutParams) selectedView.getLayoutParams();
            lp = new LayoutParams(screenWidth - padLeft - padRight, screenHeight - padTop - padBottom);
        }
        selectedView.setLayoutParams(lp);
        curLeft = padLeft + lp.leftMargin;
        curRight = curLeft + lp.width;
        curTop = padTop + lp.topMargin;
        curBottom = curTop + lp.height;
        viewMoveListener.onViewMoved(lp.leftMargin, lp.topMargin, lp.leftMargin + lp.width, lp.topMargin + lp.height, selectedIndex, true);
    }

    /**
     * Compares the child's laid-out size with the padded area, so it gives a false result before
     * the first layout.
     */
    public boolean isSelectFullSize() {
        return selectedView.getWidth() == getWidth() - padLeft - padRight &&
                selectedView.getHeight() == getHeight() - padTop - padBottom;
    }

    /**
     * Draws the children and the marquee first, then paints over the four padding strips, the
     * window borders and, for a selected child, the edit overlay. The overlay reads editMode, the
     * xSnap and ySnap results and the window list in ProgramEditState.screen, all of which the
     * touch code keeps up to date.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {

        super.dispatchDraw(canvas);
        marqueeHelper.drawScaled(canvas);
        //在四周边距画背景
        canvas.drawRect(0, 0, screenWidth, padTop, bgPaint);
        canvas.drawRect(0, 0, padLeft, screenHeight, bgPaint);
        canvas.drawRect(screenWidth - padRight, 0, screenWidth, screenHeight, bgPaint);
        canvas.drawRect(0, screenHeight - padBottom, screenWidth, screenHeight, bgPaint);

        //预览时画边框显示边框
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);

        // Window borders are drawn only for windows with a non-zero effect type, whose property is
        // then cast to a border effect, and only when that border has a size.
        if (null != programScreen && programScreen.getWindows() != null
                && programScreen.getWindows().size() > 0) {
            List<ProgramWindow> programWindowList = programScreen.getWindows();
            for (ProgramWindow programWindow : programWindowList) {
                if (programWindow.getEffectType() != 0) {
                    BorderEffect borderEffect = (BorderEffect) programWindow.getJsonProperty();
                    if (borderEffect.getBorderSize() != 0) {
                        paint.setColor(borderEffect.getBorderColor());
                        float borderWidth = borderEffect.getBorderSize();
                        paint.setStrokeWidth(borderWidth);
                        // The path is inset by half the stroke so the whole stroke falls inside
                        // the window: with x 10, pad 20 and border 4, the left line sits at 32 and
                        // the right at 32 + width - 4.
                        float cx = programWindow.getX() + padLeft + borderWidth / 2;
                        float cy = programWindow.getY() + padLeft + borderWidth / 2;
                        float width = programWindow.getWidth() + cx - borderWidth;
                        float height = programWindow.getHeight() + cy - borderWidth;
                        Path path = new Path();
                        path.moveTo(cx, cy);
                        path.lineTo(width, cy);
                        path.lineTo(width, height);
                        path.lineTo(cx, height);
                        path.close();
                        canvas.drawPath(path, paint);
                    }
                }
            }
        }

        textPaint.setTextAlign(Paint.Align.CENTER);
        if (selectedView == null) {
            return;
        }
        int l = selectedView.getLeft();
        int t = selectedView.getTop();
        int r = selectedView.getRight();
        int b = selectedView.getBottom();
        int w = selectedView.getWidth();
        int h = selectedView.getHeight();
        // The grey masks show the gap from each edge being moved to the padded limit, labelled
        // with that gap; a corner shows two gaps and a move shows all four.
        switch (editMode) {
            case MODE_NONE:
                break;
            case MODE_LEFT:
                drawSizedRect(padLeft, t, l, b, canvas, true);
                break;
            case MODE_TOP_LEFT:
                drawSizedRect(padLeft, t, l, b, canvas, true);
                drawSizedRect(l, padTop, r, t, canvas, false);
                break;
            case MODE_TOP:
                drawSizedRect(l, padTop, r, t, canvas, false);
                break;
            case MODE_TOP_RIGHT:
                drawSizedRect(r, t, screenWidth - padRight, b, canvas, true);
                drawSizedRect(l, padTop, r, t, canvas, false);
                break;
            case MODE_RIGHT:
                drawSizedRect(r, t, screenWidth - padRight, b, canvas, true);
                break;
            case MODE_BOTTOM_RIGHT:
                drawSizedRect(r, t, screenWidth - padRight, b, canvas, true);
                drawSizedRect(l, b, r, screenHeight - padBottom, canvas, false);
                break;
            case MODE_BOTTOM:
                drawSizedRect(l, b, r, screenHeight - padBottom, canvas, false);
                break;
            case MODE_BOTTOM_LEFT:
                drawSizedRect(padLeft, t, l, b, canvas, true);
                drawSizedRect(l, b, r, screenHeight - padBottom, canvas, false);
                break;
            case MODE_MOVE:
                 drawSizedRect(padLeft, t, l, b, canvas, true);
                 drawSizedRect(l, padTop, r, t, canvas, false);
                 drawSizedRect(r, t, screenWidth- padRight, b, canvas, true);
                 drawSizedRect(l, b, r, screenHeight- padBottom, canvas, false);
                break;
        }

        // The media counter and play icon come from the window at selectedIndex in
        // ProgramEditState.screen, not from programScreen, using its displayed media position and
        // media list size.
        int listPos = ProgramEditState.screen.getWindows().get(selectedIndex).getDisplayMediaPosition();
        int numListSize = ProgramEditState.screen.getWindows().get(selectedIndex).getMediaList().size();
        // Media of type 1 gets a circle of radius min(w, h) / 6 at the centre with a triangle
        // inside it; for a 300 by 180 child that radius is 30.
        if (!ProgramEditState.screen.getWindows().get(selectedIndex).getMediaList().isEmpty() &&
                ProgramEditState.screen.getWindows().get(selectedIndex).getMediaList().get(listPos).getType() == 1) {
                //直接画三角
                iconPaint.setStyle(Paint.Style.STROKE);
                iconPaint.setStrokeWidth(2);
                canvas.drawCircle(w / 2 + l, h / 2 + t, Math.min(w / 6, h / 6), iconPaint);
                Path  path2 = new Path();
                path2.moveTo(w /2+l +  Math.min(w/6,h/6)/4, h /2+t);
                path2.lineTo(w/2 + l - Math.min(w/6,h/6)/6, (float)(h/2 + t + 0.77*0.5*Math.min(w/6,h/6)));
                path2.lineTo(w/2 +l - Math.min(w/6,h/6)/6, (float)(h/2 +t - 0.77*0.5*Math.min(w/6,h/6)));
                path2.close();
                canvas.drawPath(path2, iconPaint);
        }
        iconPaint.setTextAlign(Paint.Align.CENTER);
        // With media present the counter shows the position counted from one, such as 2/5; an
        // empty list shows the raw position over zero.
        if (!ProgramEditState.screen.getWindows().get(selectedIndex).getMediaList().isEmpty()) {
            canvas.drawText(TextBuilder.start("").append(listPos + 1).append("/").append(numListSize).append(")").toString(), w / 2 + l, b - 20, textPaint);
        } else if (ProgramEditState.screen.getWindows().get(selectedIndex).getMediaList().isEmpty()) {
            canvas.drawText("(" + listPos + "/" + numListSize + ")", w / 2 + l, b - 20, textPaint);
        }
        canvas.drawRect(new Rect(l, t, r, b), outlinePaint);
        // The eight handles go in the same order as the MODE constants from MODE_LEFT to
        // MODE_BOTTOM_LEFT, matching the points that hitHandle tests.
        drawHandle(l, h / 2 + t, canvas);
        drawHandle(l, t, canvas);
        drawHandle(w / 2 + l, t, canvas);
        drawHandle(r, t, canvas);
        drawHandle(r, h / 2 + t, canvas);
        drawHandle(r, b, canvas);
        drawHandle(w / 2 + l, b, canvas);
        drawHandle(l, b, canvas);
        String s2 = "(" + Math.round(w) + "," + Math.round(h) + ")";
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(s2, l, t + textOffset * 4 / 3, textPaint);

        // A snap result carries a rect only when a snap happened, so the guide line and the dashed
        // box of the snapped-to target show only then.
        if (xSnap.hasSnap()) {
            canvas.drawLine(xSnap.position, padTop, xSnap.position, screenHeight - padBottom, snapPaintV);
            canvas.drawRect(xSnap.rect, dashedPaint);
        }
        if (ySnap.hasSnap()) {
            canvas.drawLine(padLeft, ySnap.position, screenWidth - padRight, ySnap.position, snapPaintH);
            canvas.drawRect(ySnap.rect, dashedPaint);
        }
    }

    /**
     * Renders the children alone, without the overlay, into a 500 by 500 bitmap scaled from the
     * virtual screen size. The shift is half of a margin that is 2.5 percent of width plus height,
     * rounded up to even: 1920 by 1080 gives 75, then 76, so the canvas moves by 38. No screen or
     * no screen property gives null.
     */
    public Bitmap getBitmap() {
        if (programScreen == null) {
            return null;
        }
        ScreenProperty sp = programScreen.getJsonProperty();
        if (sp == null) {
            return null;
        }

        int vw = sp.getVirtualWidth(), vh = sp.getVirtualHeight();
        int ww;
        int pl = Math.round((vw + vh) * 0.025f);
        if (pl % 2 != 0) {
            pl++;
        }

        ww = pl;

        Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);

        // Draw content
        canvas.scale(500 / (float) vw, 500 / (float) vh);
        canvas.translate(-ww / 2, -ww / 2);
        super.dispatchDraw(canvas);
        return bitmap;
    }


    public View getCurrentSelectView() {
        return selectedView;
    }

    public int getCurrentSelectWindowIndex() {
        return selectedIndex;
    }

    /**
     * Returns the same index as getCurrentSelectWindowIndex.
     */
    public int getPosition() {
        return selectedIndex;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Fills only the padded area with the colour set through setBackgroundColor, leaving the pad
     * strips to dispatchDraw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(padLeft, padTop, screenWidth - padRight, screenHeight - padBottom, fillPaint);
    }

    /**
     * Edit modes: values 0 to 7 are the handle slots in the order hitHandle lists them, 8 is a
     * whole-body drag and -1 means no edit.
     */
    private static final int MODE_NONE = -1;
    private static final int MODE_LEFT = 0;
    private static final int MODE_TOP_LEFT = 1;
    private static final int MODE_TOP = 2;
    private static final int MODE_TOP_RIGHT = 3;
    private static final int MODE_RIGHT = 4;
    private static final int MODE_BOTTOM_RIGHT = 5;
    private static final int MODE_BOTTOM = 6;
    private static final int MODE_BOTTOM_LEFT = 7;
    private static final int MODE_MOVE = 8;
    public Paint dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int editMode = MODE_NONE;
    /**
     * Raw screen coordinates of the touch-down; moves measure their travel from here, so a drag
     * keeps working when the finger leaves the view.
     */
    public int downRawX, downRawY;
    public int deltaX, deltaY;
    /**
     * orig edges are the child's bounds at touch-down and stay fixed for the gesture; cur edges
     * are the bounds being built and are what gets laid out and reported.
     */
    public int origLeft, origRight, origTop, origBottom;
    public int curLeft, curRight, curTop, curBottom;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouch;
    }

    /**
     * Drives one drag or resize gesture of the selected child; with no selection the event goes to
     * the default handling. It always returns true otherwise so the whole gesture keeps coming
     * here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (selectedView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                if (selectedView == null) {
                    return false;
                }
                origLeft = selectedView.getLeft();
                curLeft = origLeft;
                origTop = selectedView.getTop();
                curTop = origTop;
                origRight = selectedView.getRight();
                curRight = origRight;
                origBottom = selectedView.getBottom();
                curBottom = origBottom;
                downTime = System.currentTimeMillis();
                // The mode is fixed for the whole gesture from where the finger lands: near a
                // handle, inside the body, or neither.
                editMode = hitHandle(ev.getX(), ev.getY(), origLeft, origTop, origRight, origBottom);
                if (editMode != MODE_NONE) {
                    // Snap candidates are rebuilt on each touch-down, keyed by coordinate: the
                    // padded edges and centre lines, then the edges and centres of every other
                    // child. A later put on the same coordinate replaces the earlier rect, so only
                    // one target is shown per line.
                    xSnapRects.clear();
                    ySnapRects.clear();
                    Rect padding = new Rect(padLeft, padTop, screenWidth - padLeft, screenHeight - padBottom);
                    xSnapRects.put(padLeft, padding);
                    xSnapRects.put(screenWidth - padRight, padding);
                    xSnapRects.put(padLeft + (screenWidth - padLeft - padRight) / 2, padding);
                    ySnapRects.put(padTop, padding);
                    ySnapRects.put(screenHeight - padBottom, padding);
                    ySnapRects.put(padTop + (screenHeight - padTop - padBottom) / 2, padding);
                    for (int i = 0; i < getChildCount(); i++) {
                        View view = getChildAt(i);
                        if (view != selectedView) {
                            Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                            xSnapRects.put(view.getLeft(), rect);
                            xSnapRects.put(view.getRight(), rect);
                            if (xSnapRects.get(i) == null) {
                                xSnapRects.put(view.getLeft() + view.getWidth() / 2, rect);
                            }
                            ySnapRects.put(view.getTop(), rect);
                            ySnapRects.put(view.getBottom(), rect);
                            if (ySnapRects.get(i) == null) {
                                ySnapRects.put(view.getTop() + view.getHeight() / 2, rect);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The end of a gesture is reported with end set to true, and the new bounds are
                // written into the layout params so the next layout pass does not undo the drag.
                viewMoveListener.onViewMoved(curLeft - padLeft, curTop - padTop, curRight - padLeft, curBottom - padTop, selectedIndex, true);
                saveLayoutParams(selectedView);
                // A gesture shorter than 200 ms counts as a tap: the children are searched from
                // the last one, which draws on top, for one whose body holds the point away from
                // its handles. Tapping the selected child only fires the click listener; tapping
                // another selects it first. The click listener must be set.
                if (System.currentTimeMillis() - downTime < 200) {
                    float x = ev.getX();
                    float y = ev.getY();
                    findClicked:
                    {
                        int sel = -1;
                        for (int i = getChildCount() - 1; i >= 0; i--) {
                            View view = getChildAt(i);
                            int m = hitHandle(x, y, view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                            if (m == MODE_MOVE) {
                                sel = i;
                                break;
                            }
                        }
                        if (sel < 0) {
                            break findClicked;
                        }
                        View sView = getChildAt(sel);
                        if (selectedView == sView) {
                            selectClickListener.onClick(selectedView);
                        } else {
                            setSelectView(sel);
                            selectClickListener.onClick(sView);
                        }
                    }
                } else {
                    // After a real drag the mode and both snap rects are cleared so the overlay
                    // drops the masks and guides.
                    editMode = MODE_NONE;
                    ySnap.rect = null;
                    xSnap.rect = null;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within the first 100 ms are ignored so a tap does not nudge the child.
                if (System.currentTimeMillis() - downTime < 100) {
                    break;
                }
                // Finger travel is cast to whole pixels, then multiplied by scale: a 50 px drag at
                // scale 1.5 moves the edge 75 px.
                deltaX = (int) ((int) (ev.getRawX() - downRawX) * scale);
                deltaY = (int) ((int) (ev.getRawY() - downRawY) * scale);
                switch (editMode) {
                    case MODE_NONE:
                        return true;
                    // Each edge case follows the same order: clamp to the padded limit, else keep
                    // the child at least 20 px across, else snap. Only the first rule that applies
                    // is used, so a clamped or minimum-sized edge is never snapped.
                    case MODE_LEFT:
                        curLeft = origLeft + deltaX;
                        if (curLeft < padLeft) {
                            curLeft = padLeft;
                        } else if (curRight - curLeft < 20) {
                            curLeft = curRight - 20;
                        } else {
                            curLeft = snapX(curLeft);
                        }
                        break;
                    case MODE_TOP_LEFT:
                        curLeft = origLeft + deltaX;
                        if (curLeft - padLeft < 0) {
                            curLeft = padLeft;
                        } else if (curRight - curLeft < 20) {
                            curLeft = curRight - 20;
                        } else {
                            curLeft = snapX(curLeft);
                        }
                        curTop = origTop + deltaY;
                        if (curTop - padTop < 0) {
                            curTop = padTop;
                        } else if (curBottom - curTop < 20) {
                            curTop = curBottom - 20;
                        } else {
                            curTop = snapY(curTop);
                        }
                        break;
                    case MODE_TOP:
                        curTop = origTop + deltaY;
                        if (curTop - padTop < 0) {
                            curTop = padTop;
                        } else if (curBottom - curTop < 20) {
                            curTop = curBottom - 20;
                        } else {
                            curTop = snapY(curTop);
                        }
                        break;
                    case MODE_TOP_RIGHT:
                        curRight = origRight + deltaX;
                        if (curRight >= screenWidth - padRight) {
                            curRight = screenWidth - padRight;
                        } else if (curRight - curLeft < 20) {
                            curRight = curLeft + 20;
                        } else {
                            curRight = snapX(curRight);
                        }
                        curTop = origTop + deltaY;
                        if (curTop - padTop < 0) {
                            curTop = padTop;
                        } else if (curBottom - curTop < 20) {
                            curTop = curBottom - 20;
                        } else {
                            curTop = snapY(curTop);
                        }
                        break;
                    case MODE_RIGHT:
                        curRight = origRight + deltaX;
                        if (curRight >= screenWidth - padRight) {
                            curRight = screenWidth - padRight;
                        } else if (curRight - curLeft < 20) {
                            curRight = curLeft + 20;
                        } else {
                            curRight = snapX(curRight);
                        }
                        break;
                    case MODE_BOTTOM_RIGHT:
                        curRight = origRight + deltaX;
                        if (curRight >= screenWidth - padRight) {
                            curRight = screenWidth - padRight;
                        } else if (curRight - curLeft < 20) {
                            curRight = curLeft + 20;
                        } else {
                            curRight = snapX(curRight);
                        }
                        curBottom = origBottom + deltaY;
                        if (curBottom > screenHeight - padBottom) {
                            curBottom = screenHeight - padBottom;
                        } else if (curBottom - curTop < 20) {
                            curBottom = curTop + 20;
                        } else {
                            curBottom = snapY(curBottom);
                        }
                        break;
                    case MODE_BOTTOM:
                        curBottom = origBottom + deltaY;
                        if (curBottom > screenHeight - padBottom) {
                            curBottom = screenHeight - padBottom;
                        } else if (curBottom - curTop < 20) {
                            curBottom = curTop + 20;
                        } else {
                            curBottom = snapY(curBottom);
                        }
                        break;
                    case MODE_BOTTOM_LEFT:
                        curLeft = origLeft + deltaX;
                        if (curLeft - padLeft < 0) {
                            curLeft = padLeft;
                        } else if (curRight - curLeft < 20) {
                            curLeft = curRight - 20;
                        } else {
                            curLeft = snapX(curLeft);
                        }
                        curBottom = origBottom + deltaY;
                        if (curBottom > screenHeight - padBottom) {
                            curBottom = screenHeight - padBottom;
                        } else if (curBottom - curTop < 20) {
                            curBottom = curTop + 20;
                        } else {
                            curBottom = snapY(curBottom);
                        }
                        break;
                    // A move keeps the original width and height; after clamping to the padded
                    // area, each axis tries to snap its leading edge, then its trailing edge, then
                    // its centre, keeping the first that snaps.
                    case MODE_MOVE:
                        int width = origRight - origLeft;
                        int height = origBottom - origTop;
                        curLeft = origLeft + deltaX;
                        curTop = origTop + deltaY;
                        curRight = origRight + deltaX;
                        curBottom = origBottom + deltaY;

                        if (curLeft - padLeft < 0) {
                            curLeft = padLeft;
                            curRight = curLeft + width;
                        } else {
                            if (curRight > screenWidth - padRight) {
                                curRight = screenWidth - padRight;
                                curLeft = curRight - width;
                            } else {
                                curLeft = snapX(curLeft);
                                curRight = curLeft + width;
                                if (!xSnap.hasSnap()) {
                                    curRight = snapX(curRight);
                                    curLeft = curRight - width;
                                }
                                if (!xSnap.hasSnap()) {
                                    int snapCenterX = curLeft + width / 2;
                                    curLeft = snapX(snapCenterX) - width / 2;
                                    curRight = curLeft + width;
                                }
                            }
                        }
                        if (curTop - padTop < 0) {
                            curTop = padTop;
                            curBottom = curTop + height;
                        } else {
                            if (curBottom > screenHeight - padBottom) {
                                curBottom = screenHeight - padBottom;
                                curTop = curBottom - height;
                            } else {
                                curTop = snapY(curTop);
                                curBottom = curTop + height;
                                if (!ySnap.hasSnap()) {
                                    curBottom = snapY(curBottom);
                                    curTop = curBottom - height;
                                }
                                if (!ySnap.hasSnap()) {
                                    int snapCenterY = curTop + height / 2;
                                    curTop = snapY(snapCenterY) - height / 2;
                                    curBottom = curTop + height;
                                }
                            }
                        }
                        break;
                }
                // Laying the child out directly moves it at once without a layout pass; the
                // margins are only updated at touch-up.
                selectedView.layout(curLeft, curTop, curRight, curBottom);
                // Reported coordinates are relative to the padded area, with right and bottom as
                // edges rather than sizes, and end set to false while dragging.
                viewMoveListener.onViewMoved(curLeft - padLeft, curTop - padTop, curRight - padLeft, curBottom - padTop, selectedIndex, false);
                invalidate();
                break;
        }
        return true;
    }

    /**
     * When either side is wrap_content that side falls back to 200 px; otherwise the size measured
     * by the frame layout stands.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        //宽或高为wrap_content时使用默认大小200
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(200, 200);
        }
        else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(200, heightSpecSize);
        }
        else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize,  200);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        screenWidth = w;
        screenHeight = h;
    }

    /**
     * Sets the fill painted inside the padded area instead of the view's own background.
     */
    @Override
    public void setBackgroundColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setProgramScreen(ProgramScreen screen) {
        this.programScreen = screen;
    }

    public void setScale(float scale) {
        this.scale = scale;
        initPaints();
    }


    public void setCurrentSelectView(View view) {
        this.selectedView = view;
    }

    /**
     * Selects the child at sel, or clears the selection when sel is negative, resetting the edit
     * mode and turning touch interception on or off to match. The full-screen button state is
     * synced to the new child. A set edit listener must be a
     * ProgramCreateActivity.EditChangedCallback, since it is cast to one to switch the activity's
     * panels to the window detail for the displayed media type, or to the screen panel when
     * nothing is selected.
     */
    public void setSelectView(int sel) {
        editMode = MODE_NONE;
        if (sel < 0) {
            this.selectedView = null;
            interceptTouch = false;
        } else {
            selectedView = getChildAt(sel);
            interceptTouch = true;
            selectedLayoutParams = null;
            if (fullScreenImage != null) {
                fullScreenImage.setSelected(isSelectFullSize());
            }
        }
        selectedIndex = sel;
        invalidate();

        if (editChangedListener != null) {
            ProgramCreateActivity.EditChangedCallback listener = (ProgramCreateActivity.EditChangedCallback) editChangedListener;
            int position = selectedIndex;
            //小于0时表示没有选中窗口
            if (position >= 0) {
                listener.activity.windowParamFrameLayout.setVisibility(View.GONE);
                listener.activity.mScrollFrameLayout.setVisibility(View.VISIBLE);
                //获取媒体指针
                int listPosition = ProgramEditState.screen.getWindows().get(position).getDisplayMediaPosition();
                if (!ProgramEditState.screen.getWindows().get(position).getMediaList().isEmpty()) {
                    // A window with no media shows the detail for type 0.
                    listener.activity.showWindowDetail(ProgramEditState.screen.getWindows().get(position).getMediaList().get(listPosition).getType());
                } else {
                    listener.activity.showWindowDetail(0);
                }
            } else {
                listener.activity.windowParamFrameLayout.setVisibility(View.VISIBLE);
                listener.activity.mScrollFrameLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns the child's current laid-out bounds into padding-relative margins and an exact width
     * and height.
     */
    public void saveLayoutParams(View view) {
        int left = view.getLeft();
        int top = view.getTop();
        int right = view.getRight();
        int bottom = view.getBottom();
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.leftMargin = left - padLeft;
        lp.topMargin = top - padTop;
        lp.width = right - left;
        lp.height = bottom - top;
        view.setLayoutParams(lp);
    }

    /**
     * Removes the child at index; when it is the selected child and type is 1 the selection is
     * cleared first, so the view is never left pointing at a removed child.
     */
    public void removeEditChild(int index, int type) {
        if (getChildAt(index) == selectedView) {
            if (type == 1) {
                setSelectView(-1);
            }
        }
        super.removeViewAt(index);

    }

    /**
     * Draws a handle as a disc in the text colour with a smaller disc in the handle colour, two
     * thirds of the radius, on top.
     */
    public final void drawHandle(int x, int y, Canvas canvas) {
        float r = handleRadius;
        canvas.drawCircle(x, y, r, textPaint);
        canvas.drawCircle(x, y, 2 * r / 3, handlePaint);
    }

    /**
     * Fills a mask rectangle and writes one measure at its centre: the width when vertical is
     * true, the height otherwise.
     */
    public final void drawSizedRect(int l, int t, int r, int b, Canvas canvas, boolean vertical) {
        canvas.drawRect(l, t, r, b, rectPaint);
        String s2;
        if (vertical) {
            int value = r - l;
            s2 = String.valueOf(Math.round(value));
            canvas.drawText(s2, (r - l) / 2 + l, (b - t) / 2 + t + textOffset / 2, textPaint);
        } else {
            int value = b - t;
            s2 = String.valueOf(Math.round(value));
            canvas.drawText(s2, (r - l) / 2 + l, (b - t) / 2 + t + textOffset / 2, textPaint);
        }
    }

    /**
     * Returns the slot of the nearest of the eight handle points when it lies within four handle
     * radii, since the squared distance is checked against 16 r squared; with a 6 px radius that
     * is 24 px. Otherwise a point strictly inside the bounds gives MODE_MOVE and any other point
     * MODE_NONE.
     */
    public final int hitHandle(float x, float y, int l, int t, int r, int b) {
        int w = r - l;
        float[][] points = new float[][]{
                new float[]{l, (b - t) / 2 + t},
                new float[]{l, t},
                new float[]{w / 2 + l, t},
                new float[]{r, t},
                new float[]{r, (b - t) / 2 + t},
                new float[]{r, b},
                new float[]{w / 2 + l, b},
                new float[]{l, b},
        };

        float min2 = Float.MAX_VALUE;
        int pos = -1;
        for (int i = 0; i < points.length; i++) {
            float x0 = points[i][0];
            float y0 = points[i][1];
            float x1 = x - x0;
            float y1 = y - y0;
            float d2 = x1 * x1 + y1 * y1;
            if (d2 < min2) {
                min2 = d2;
                pos = i;
            }
        }

        if (min2 < handleRadius * handleRadius * 16) {
            return pos;
        }
        if (x > l && x < r && y > t && y < b) {
            return MODE_MOVE;
        }
        return MODE_NONE;
    }

    /**
     * Only used through a cast to ProgramCreateActivity.EditChangedCallback in setSelectView.
     */
    public OnEditChangedListener editChangedListener;

    public interface OnEditChangedListener {
    }

    /**
     * Receives the child's bounds relative to the padded area, plus its index and whether the
     * gesture or layout change has finished.
     */
    public interface OnViewMoveListener {
        void onViewMoved(int l, int t, int r, int b, int index, boolean end);
    }

    public void setViewMoveListener(OnViewMoveListener listener) {
        viewMoveListener = listener;
    }

    /**
     * Time of the last touch-down, used to tell taps and early moves apart.
     */
    public long downTime = 0;

    public SparseArray<Rect> xSnapRects = new SparseArray<Rect>();
    public SparseArray<Rect> ySnapRects = new SparseArray<Rect>();
    /**
     * A candidate snaps only when strictly closer than this; initPaints replaces this starting
     * value.
     */
    public int snapThreshold = 6;
    public MarqueeUIHelper marqueeHelper;

    /**
     * Outcome of one snap lookup: position is the coordinate to use, and rect is the target that
     * was snapped to, or null when no snap took place.
     */
    public static class SnapResult {
        public int position;
        public Rect rect;

        public SnapResult(int p) {
            position = p;
        }

        public boolean hasSnap() {
            return rect != null;
        }
    }

    /**
     * The latest results from snapX and snapY; the move code checks them between tries and
     * dispatchDraw draws their guides.
     */
    public SnapResult xSnap = new SnapResult(0), ySnap = new SnapResult(0);

    public final int snapX(int pos) {
        xSnap = findSnap(pos, xSnapRects);
        return xSnap.position;
    }

    public final int snapY(int pos) {
        ySnap = findSnap(pos, ySnapRects);
        return ySnap.position;
    }

    /**
     * Looks up the nearest candidate coordinate by binary search in the keyed array; SparseArray
     * keeps keys sorted, so the neighbours sit on each side of the insertion point. A key at
     * exactly pos returns pos with no rect, so no guide is shown. Between two keys the nearer wins
     * and a tie goes to the lower. For example with keys 100 and 200, a threshold of 9 and pos
     * 105, it snaps to 100.
     */
    public final SnapResult findSnap(int pos, SparseArray<Rect> array) {
        SnapResult result = new SnapResult(pos);
        int count = array.size();
        if (count == 0) {
            return result;
        }
        int pos2 = array.indexOfKey(pos);
        if (pos2 >= 0) {
            return result;
        }
        // A miss returns the bitwise complement of the insertion point, so complementing it again
        // gives the index of the first key above pos.
        pos2 = ~pos2;
        if (pos2 == 0) {
            int right = array.keyAt(pos2);
            if (Math.abs(right - pos) < snapThreshold) {
                result.position = right;
                result.rect = array.valueAt(pos2);
            }
        } else if (pos2 >= count) {
            int left = array.keyAt(pos2 - 1);
            if (Math.abs(left - pos) < snapThreshold) {
                result.position = left;
                result.rect = array.valueAt(pos2 - 1);
            }
        } else {
            int left = array.keyAt(pos2 - 1);
            int right = array.keyAt(pos2);
            if (pos - left > right - pos) {
                left = right;
                // Moving the index up one keeps valueAt(pos2 - 1) pointing at the rect of the
                // chosen upper key.
                pos2++;
            }
            if (Math.abs(left - pos) < snapThreshold) {
                result.position = left;
                result.rect = array.valueAt(pos2 - 1);
            }
        }
        return result;
    }

    /**
     * Applies one pad value to all four sides of the editable area.
     */
    public void setSelfPadding(int selfPadding) {
        this.padLeft = selfPadding;
        this.padRight = selfPadding;
        this.padTop = selfPadding;
        this.padBottom = selfPadding;
    }
}
