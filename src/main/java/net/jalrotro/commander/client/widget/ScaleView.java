/*
 * Lets the user resize and move the last child view by dragging it, with all hit tests done in raw
 * screen coordinates against the four points in corners. getPoint builds those points from the
 * target's on-screen location and scaled size. A press within 20 pixels of a corner starts a
 * corner drag, which calls applyScale; a press in a strip along the top edge starts a move. Both
 * use the scale and translation saved on ACTION_DOWN, and ACTION_UP refreshes corners and posts a
 * ScaleEvent on the EventBus. While the frame is hidden, hovering shows the control views instead.
 * findChildViews must run once the children exist, before any touch or hover handling.
 */
package net.jalrotro.commander.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.log.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import net.jalrotro.baseutil.consts.Consts;

public class ScaleView extends FrameLayout {

    /**
     * Static, so it is shared by every instance; applyScale stores the latest accepted scale here.
     */
    public static float lastScale = 0.8f;
    /**
     * The target's scale saved on ACTION_DOWN; applyScale multiplies it by the drag ratio.
     */
    public float baseScale = 0.5f;

    //记录上一次 坐标系
    public int downX = 0, downY = 0;
    /**
     * Translation saved on ACTION_DOWN. Each move adds its total offset since the press to these
     * values, so steps do not build on each other.
     */
    public float startTranslationX, startTranslationY;

    //拉角点的坐标, 以及缩放产生的位移
    public float anchorX, anchorY, offsetX, offsetY;

    /**
     * targetView is the view being scaled; with Consts.withFrame it is the first child of the
     * wrapper frameView.
     */
    public View targetView, frameView, maxMinView, rightView, leftView;
    public int dragMode;   //1左上, 2右上, 3左下, 4右下, 5平移
    public boolean hasSelection;
    /**
     * Holds the corner (1 to 4) being hovered or dragged, or 0 for none. lastHandleIndex lets
     * hover handling redraw only when this changes.
     */
    public int handleIndex, lastHandleIndex;
    public Paint paint;//图标画笔
    /**
     * Order is top-left, top-right, bottom-left, bottom-right, matching modes 1 to 4 through i +
     * 1. It stays null until ACTION_UP or setScale fills it.
     */
    public Point[] corners;    //屏幕坐标系

    /**
     * Message 888 hides the three control views; this is the only message the code sends.
     */
    public Handler hideHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            maxMinView.setVisibility(GONE);
            rightView.setVisibility(GONE);
            leftView.setVisibility(GONE);
            return false;
        }
    });

    public ScaleView(Context context) {
        super(context);
        initPaint();
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Children are read from the end. With 5 children, index 4 is the target or its frame, 3 is
     * maxMinView, 2 is rightView and 1 is leftView.
     */
    public void findChildViews() {
        int i = getChildCount();
        if (Consts.withFrame) {
            targetView = ((ViewGroup) getChildAt(i - 1)).getChildAt(0);
            frameView = getChildAt(i - 1);
        } else {
            targetView = getChildAt(i - 1);
        }

        if (getChildCount() > 2) {
            maxMinView = getChildAt(i - 2);
            rightView = getChildAt(i - 3);
            leftView = getChildAt(i - 4);
        }

    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);//设置画笔为抗锯齿
        paint.setDither(true);
        paint.setColor(Color.GREEN);//画笔颜色
    }

    /**
     * Removing the pending message first keeps only one hide queued, so each call moves the hide
     * to 5000 ms after the latest call.
     */
    public void scheduleHide() {
        //自动隐藏
        hideHandler.removeMessages(888);
        hideHandler.sendMessageDelayed(Message.obtain(hideHandler, 888), 5000);
    }

    /**
     * The dot is drawn after the children so it sits on top. offset holds half the size change, so
     * doubling it puts the dot on the dragged corner; a 40 px widening gives offsetX 20 and a dot
     * at anchorX + 40.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (handleIndex > 0 && handleIndex < 5) {
            canvas.drawCircle(anchorX + offsetX * 2, anchorY + offsetY * 2, 10, paint);
        }

    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
            if (frameView != null && frameView.getVisibility() == View.VISIBLE) {
                if (corners == null) return super.onHoverEvent(event);
                //碰撞检测拉角
                float x = event.getRawX(), y = event.getRawY();
                for (int i = 0; i < corners.length; i++) {
                    float dx = x - corners[i].x, dy = y - corners[i].y;
                    // A point counts as on a corner when it lies within a 20 px radius of it.
                    if ((float) Math.sqrt(dx * dx + dy * dy) < 20) {//在拉取角的范围内
                        handleIndex = i + 1;
                        // Only a new selection, or a switch to another corner, moves the anchor
                        // and redraws.
                        if (!hasSelection || lastHandleIndex != handleIndex) {
                            anchorX = corners[i].x;
                            anchorY = corners[i].y;
                            LogUtil.error("log_tag", " onHoverEvent ");
                            lastHandleIndex = handleIndex;
                            hasSelection = true;
                            invalidate();
                        }
                        // Returns on the first hit, so the reset of handleIndex below does not
                        // run.
                        return super.onHoverEvent(event);
                    }
                }
                handleIndex = 0;
                if (hasSelection || lastHandleIndex != handleIndex) {
                    lastHandleIndex = handleIndex;
                    hasSelection = false;
                    invalidate();
                }
            } else {
                // The first hover move shows maxMinView, and each later move pushes the hide back
                // by five seconds.
                if (getChildCount() > 2) {
                    if (maxMinView.getVisibility() != VISIBLE)
                        maxMinView.setVisibility(VISIBLE);
                    else scheduleHide();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            // Leaving cancels the pending hide.
            hideHandler.removeMessages(888);
        }
        return super.onHoverEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drag and move gestures work only while the frame is shown.
        if (this.frameView == null || this.frameView.getVisibility() != View.VISIBLE) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                handleIndex = 0;
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                baseScale = targetView.getScaleX();
                startTranslationX = targetView.getTranslationX();
                startTranslationY = targetView.getTranslationY();

                if (corners == null) return super.onTouchEvent(event);
                //碰撞检测拉角 1左上, 2右上, 3左下, 4右下
                for (int i = 0; i < corners.length; i++) {
                    float dx = downX - corners[i].x, dy = downY - corners[i].y;
                    if ((float) Math.sqrt(dx * dx + dy * dy) < 20) {//在拉取角的范围内
                        dragMode = i + 1;
                        LogUtil.error("log_tag", " ACTION_DOWN ");
                        anchorX = corners[i].x;
                        anchorY = corners[i].y;
                        break;
                    }
                }
                //没有拉角点, 尝试判断是否触摸在控件上
                if (dragMode == 0) {
                    // The strip is 36 px scaled by the target's Y scale, for example 18 px at
                    // scale 0.5, and spans the target's width.
                    float width = 36 * targetView.getScaleY();
                    if (downX > corners[0].x && downX < corners[3].x && downY > corners[0].y && downY < (int) (corners[0].y + width)) {
                        dragMode = 5;//移动
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //归零
                dragMode = 0;
                // Zeroing the offsets puts the dot back on the anchor before it is moved to the
                // refreshed corner.
                offsetX = offsetY = 0;
                //把控件的位置赋给拉角, 防止拉角的坐标不同步
                corners = getPoint();
                //设置角点
                if (handleIndex > 0 && handleIndex < 5) {
                    anchorX = corners[handleIndex - 1].x;
                    anchorY = corners[handleIndex - 1].y;
                }
                handleIndex = 0;

                if (lastScale != baseScale) {
                    postScaleEvent(1);
                } else postScaleEvent(1);

                break;
            case MotionEvent.ACTION_MOVE:
                // Each case flips the delta so that dragging away from its corner is positive; for
                // corner 1, moving left or up gives downX - x > 0.
                int x = (int) event.getRawX(), y = (int) event.getRawY();
                //获取触摸点x,y位置坐标
                switch (dragMode) {
                    default:
                        // A move with no active mode is not consumed.
                        return false;
                    case 1:
                        applyScale(1, downX - x, downY - y);
                        break;

                    case 2:
                        applyScale(2, x - downX, downY - y);
                        break;

                    case 3:
                        applyScale(3, downX - x, y - downY);
                        break;

                    case 4:
                        applyScale(4, x - downX, y - downY);
                        break;
                    case 5:
                        // The move follows the total raw delta since the press.
                        float w2 = x - downX, h2 = y - downY;
                        targetView.setTranslationX(w2 + startTranslationX);
                        targetView.setTranslationY(h2 + startTranslationY);
                        break;
                }
                break;
        }
        if (dragMode > 0) {
            return true; //消耗事件
        }

        return super.onTouchEvent(event);
    }

    /**
     * The ratio is taken from the target's size at the press, and the larger axis ratio wins, so
     * the aspect ratio stays fixed. With baseScale 0.5, an 800x600 view (400x300 shown) and a drag
     * of (40, 10), the ratios are 1.1 and about 1.03. Width wins: scale becomes 0.55 and
     * heightOffset becomes 30.
     */
    public final void applyScale(int position, float offsetX, float offsetY) {

        float width = baseScale * targetView.getWidth();
        float height = baseScale * targetView.getHeight();
        float widthOffset = width + offsetX, heightOffset = height + offsetY;
        // A zero result gives scale 0, which the range check then rejects.
        float widthScale = widthOffset == 0 ? 0 : widthOffset / width;
        float heightScale = heightOffset == 0 ? 0 : heightOffset / height;

        float scale = 0;

        if (widthScale > heightScale) {
            //获取最大的比例, 宽度超出
            scale = baseScale * widthScale;
            heightOffset = widthScale * height - height;
            widthOffset = offsetX;
        } else {
            //高度超出, 或者相等
            scale = baseScale * heightScale;
            widthOffset = heightScale * width - width;
            heightOffset = offsetY;
        }

        // Scales outside [0.35, 1) are ignored, so the view keeps its last accepted scale.
        if (scale >= 1 || scale < 0.35f) return;

        targetView.setScaleX(scale);
        targetView.setScaleY(scale);

        //增量
        switch (position) {
            case 1:
                this.offsetX = -widthOffset / 2;
                this.offsetY = -heightOffset / 2;
                break;
            case 2:
                this.offsetX = widthOffset / 2;
                this.offsetY = -heightOffset / 2;
                break;
            case 3:
                this.offsetX = -widthOffset / 2;
                this.offsetY = heightOffset / 2;
                break;
            case 4:
                this.offsetX = widthOffset / 2;
                this.offsetY = heightOffset / 2;
                break;
        }
        // The scale grows about the view's center, so shifting by half the size change keeps the
        // opposite corner in place.
        targetView.setTranslationX(this.offsetX + startTranslationX);
        targetView.setTranslationY(this.offsetY + startTranslationY);
        lastScale = scale;
        handleIndex = position;
        invalidate();
    }

    /**
     * Each corner is the screen location plus the width and height multiplied by the current
     * scale.
     */
    public Point[] getPoint() {
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        Point[] points = new Point[4];
        int x1 = location[0], y1 = location[1];
        int x2 = (int) (x1 + targetView.getWidth() * targetView.getScaleX());
        int y2 = (int) (y1 + targetView.getHeight() * targetView.getScaleY());

        points[0] = new Point(x1, y1);

        points[1] = new Point(x2, y1);

        points[2] = new Point(x1, y2);

        points[3] = new Point(x2, y2);

        return points;
    }

    /**
     * The cmd value is not stored.
     */
    public static class ScaleEvent {
        public ScaleEvent(int cmd) {

        }

    }

    public static class MaxMinEvent {
    }

    public static void postScaleEvent(int cmd) {
        EventBus.getDefault().post(new ScaleEvent(cmd));
    }

    /**
     * corners is computed in a posted runnable, so it runs later on the message queue and not
     * inside this call.
     */
    public void setScale(float scale) {
        targetView.setScaleX(scale);
        targetView.setScaleY(scale);
        //把控件的位置赋给拉角, 防止拉角的坐标不同步
        this.post(() -> corners = getPoint());
    }

    @Subscribe
    public void handleMaxMin(MaxMinEvent event) {
        throw null;
    }
}
