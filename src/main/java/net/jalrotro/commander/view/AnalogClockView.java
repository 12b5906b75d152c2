/*
 * Draws an analog clock in one of two modes chosen by the property's style. When the style is 0 or
 * less, it draws a vector face: ticks, hour numbers, date and weekday text, and kite-shaped hands
 * built from the radius. When the style is above 0, it shows an asset dial image in a child
 * ImageView and rotates hand bitmaps around an anchor fitted by DialConfig. setProperty copies the
 * settings into fields and rebuilds the paints. onSizeChanged recomputes the radius and the paints
 * and refits the dial. A thread started on attach requests a repaint every 100 ms until detach
 * clears running. Each dispatchDraw reads the current time in the tzId zone.
 */
package net.jalrotro.commander.view;

import app.util.CommonUtils;
import app.resources.StringResources;
import app.util2.TypefaceCache;
import app.richtext.view.PropertyView2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.TimeZone;

import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.property.AnalogClockProperty;

/**
 * 模拟时钟
 */
public class AnalogClockView extends FrameLayout implements PropertyView2<AnalogClockProperty> {
    /**
     * Maps a dial style number (property.getStyle(), keys 1 to 8) to the dial bitmap's pixel size
     * and to the anchor, as a fraction of that bitmap, where the hands pivot. The entries act as
     * shared templates: setProperty copies one before fitToSize changes its scale and offsets. A
     * style that is not listed falls back to key 1.
     */
    public static final SparseArray<DialConfig> DIAL_CONFIG = new SparseArray<DialConfig>();
    /**
     * Index 0 is an empty placeholder because Calendar.DAY_OF_WEEK runs from 1 (SUNDAY) to 7
     * (SATURDAY), so that value indexes the array directly. DigitalClockView reads this array too.
     * The strings are resolved once, when the class loads, from the application context.
     */
    public static String[] WEEK_STR = {"", BaseApp.getAppContext().getString(StringResources.sun),
            BaseApp.getAppContext().getString(StringResources.mon),
            BaseApp.getAppContext().getString(StringResources.tue),
            BaseApp.getAppContext().getString(StringResources.wed),
            BaseApp.getAppContext().getString(StringResources.thr),
            BaseApp.getAppContext().getString(StringResources.fri),
            BaseApp.getAppContext().getString(StringResources.sat)};

    static {
        DIAL_CONFIG.put(1, new DialConfig(0.500000f, 0.500000f, 496, 496));
        DIAL_CONFIG.put(2, new DialConfig(0.500000f, 0.500000f, 1040, 1040));
        DIAL_CONFIG.put(3, new DialConfig(0.500000f, 0.4032258f, 376, 465));
        DIAL_CONFIG.put(4, new DialConfig(0.500000f, 0.500000f, 1678, 1428));
        DIAL_CONFIG.put(5, new DialConfig(0.500000f, 0.500000f, 500, 500));
        DIAL_CONFIG.put(6, new DialConfig(0.48242188f, 0.640625f, 512, 512));
        DIAL_CONFIG.put(7, new DialConfig(0.5f, 0.5f, 512, 512));
        DIAL_CONFIG.put(8, new DialConfig(0.5f, 0.5f, 512, 512));
    }

    /**
     * May be null. When it is set, its width and height replace the measured size in onSizeChanged
     * for centering and radius.
     */
    public final ProgramWindow window;

    public int backgroundColor;//背景色
    public int hourCircleColor = 0xFFFF0000; // 大刻度颜色
    public int minCircleColor = 0xFF63DB7C;//小刻度颜色
    public int hourHandColor = 0xFF418DE2;//时针颜色
    public int minuteHandColor = 0xFF418DE2;//分钟指针颜色
    public int secondHandColor = 0xFF418DE2;//秒针颜色
    public float textSize = 44.0F;//文字大小
    public int textColor = 0xFFFFFFFF;//文字颜色字体

    //条件变量
    public volatile boolean running = true;
    /**
     * The repaint loop keeps running only while it is the thread stored here, so a new thread
     * started on re-attach makes any older loop stop. Like running, this field is read off the UI
     * thread, hence volatile.
     */
    private volatile Thread repaintThread;
    public boolean showText = true;
    /**
     * Optional caption drawn above the center of the vector face; null or empty draws nothing.
     */
    public String text;
    /**
     * Zone ID used to read the time for every frame; getTzId substitutes "Asia/Shanghai" when this
     * is null.
     */
    public String tzId;

    public Paint textPaint;
    public Paint numberPaint;
    public Paint hourCirclePaint;// 整时刻度
    public Paint minCirclePaint;// 分钟刻度
    public Paint hourHandPaint;//时针
    public Paint minuteHandPaint;//分针
    public Paint secondHandPaint;//秒针

    //文本 数值字体大小 根据半径radius得出
    public float numberTextSize;
    /**
     * Set to 0.49 of the smaller side in onSizeChanged. Stroke widths, number size and hand paths
     * all scale from it, so initPaints must run again after it changes.
     */
    public float radius;
    public float viewWidth;
    public float viewHeight;

    /**
     * Hand images for a styled dial. They are null for the vector face or when an asset fails to
     * load. Each has bounds centered on the origin, so rotating the canvas spins it about its own
     * middle.
     */
    public Drawable hourHandDrawable, minuteHandDrawable, secondHandDrawable;

    //画笔字体
    public Typeface typeface;

    public AnalogClockProperty property;
    public ImageView backgroundImage;
    /**
     * A per-view copy of a DIAL_CONFIG entry, fitted to the view size. While it is null,
     * dispatchDraw draws the vector face.
     */
    public DialConfig dialConfig;

    public AnalogClockView(Context context) {
        this(context, null);
    }

    public AnalogClockView(Context context, ProgramWindow window) {
        super(context);

        this.window = window;

        // The image child is added first and starts hidden. It appears only for a styled dial, and
        // because dispatchDraw draws children before the hands, it sits beneath them.
        backgroundImage = new ImageView(getContext());
        LayoutParams l1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        backgroundImage.setVisibility(View.GONE);
        addView(backgroundImage, l1);

        running = true;
        tzId = TimeZone.getDefault().getID();

        // The field defaults are written into a fresh property and then applied through
        // setProperty, which also builds every paint, so the paints are never null after
        // construction.
        property = new AnalogClockProperty();
        property.setHourCircleColor(hourCircleColor);
        property.setHourHandColor(hourHandColor);
        property.setMinCircleColor(minCircleColor);
        property.setMinHandColor(minuteHandColor);
        property.setSecHandColor(secondHandColor);
        property.setShowText(true);
        property.setTextSize(textSize);
        property.setTzId(TimeZone.getDefault().getID());
        property.setTextColor(textColor);

        setProperty(property);
    }

    /**
     * Centers the bounds on the origin at the scaled intrinsic size. For example, a 40x200 image
     * at scale 0.5 gets (-10, -50, 10, 50). Null is ignored.
     */
    public final void setDrawableBounds(Drawable drawable, float scale) {
        if (drawable == null) {
            return;
        }
        int wi = (int) (drawable.getIntrinsicWidth() * scale / 2);
        int h = (int) (drawable.getIntrinsicHeight() * scale / 2);
        drawable.setBounds(-wi, -h, wi, h);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing the children first keeps the dial image underneath everything drawn below.
        super.dispatchDraw(canvas);
        if (property == null)
            return;
        //设置了表盘
        if (property != null && property.getStyle() > 0 && dialConfig != null) {
            //移到表盘中心
            canvas.translate(viewWidth * dialConfig.offsetX, viewHeight * dialConfig.offsetY);
            //按时区取当前时间
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(getTzId()));
            //时分秒
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            int MILLISECOND = calendar.get(Calendar.MILLISECOND);
            // Folds to a 12-hour value, so 15 becomes 3.
            if (hour >= 12) {
                hour = hour - 12;
            }

            if (hourHandDrawable != null) {
                // save and restore around each hand stop one hand's rotation from carrying into
                // the next.
                canvas.save();
                // Each hour is 30 degrees plus the minute fraction. The -90 offset makes a hand
                // image that points toward 3 o'clock point at 12 for hour 0. At 3:30 this gives 30
                // * 3.5 - 90 = 15.
                float hourRotation = 30.0F * (hour + minute / 60.0F) - 90.0F;
                canvas.rotate(hourRotation);
                hourHandDrawable.draw(canvas);
                canvas.restore();
            }

            if (minuteHandDrawable != null) {
                canvas.save();
                // Each minute is 6 degrees plus the seconds fraction. At 20 minutes 30 seconds
                // this gives 6 * 20.5 - 90 = 33.
                float minuteRotation = 6.0F * (minute + second / 60.0F) - 90.0F;
                canvas.rotate(minuteRotation);
                minuteHandDrawable.draw(canvas);
                canvas.restore();
            }

            if (secondHandDrawable != null) {
                canvas.save();
                // The millisecond fraction, together with the 100 ms repaint, moves the second
                // hand in small steps instead of jumping once a second.
                float secondRotation = 6.0F * (second + MILLISECOND / 1000.0F) - 90;
                canvas.rotate(secondRotation);
                secondHandDrawable.draw(canvas);
                canvas.restore();
            }

            // Stops here so the vector face is not drawn over the dial image.
            return;
        }

        //默认表盘：移到视图中心
        canvas.translate(viewWidth / 2.0F, viewHeight / 2.0F);
        // 图案绘制 -- 大小刻度
        canvas.save();
        // Sixty 6-degree steps make one full turn, so the canvas ends up in its starting
        // orientation. Every fifth position is skipped because the longer hour ticks are drawn
        // there. Each minute tick runs inward from the rim by radius/13.
        for (int i = 0; i < 60; i++) {
            if (i % 5 != 0) {
                canvas.drawLine(0.0f, -radius, 0.0f, -radius + radius / 13, minCirclePaint);
            }
            canvas.rotate(6.0f);
        }

        // Twelve 30-degree steps again return to the start; hour ticks are radius/8 long.
        for (int i = 0; i < 12; i++) {
            canvas.drawLine(0.0f, -radius, 0.0f, -radius + radius / 8, hourCirclePaint);
            canvas.rotate(30.0f);
        }

        float r = radius * 0.8f;
        for (int i = 0; i < 12; i++) {
            // Labels sit clockwise on a circle of 0.8 times the radius. For i = 3, x = r and y = 0
            // (right side). For i = 6, x is about 0 and y = r (bottom). Index 0 is printed as 12.
            float x = (float) (r * Math.sin(Math.toRadians(i * 30)));
            float y = (float) (-r * Math.cos(Math.toRadians(i * 30)));
            // The baseline is moved down by 0.4 of the number size so the digits sit roughly
            // centered on their point.
            canvas.drawText(i == 0 ? "12" : String.valueOf(i), x, y + 0.8f * numberTextSize / 2, numberPaint);
        }

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(getTzId()));
        // Calendar.MONTH is zero-based, hence the +1.
        int MONTH = calendar.get(Calendar.MONTH) + 1;
        int DAY = calendar.get(Calendar.DAY_OF_MONTH);
        //时分秒
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int MILLISECOND = calendar.get(Calendar.MILLISECOND);
        int WEEK = calendar.get(Calendar.DAY_OF_WEEK);
        String weekNumber = WEEK_STR[WEEK];
        if (hour >= 12) {
            hour = hour - 12;
        }

        if (showText) {
            // Month/day is drawn at radius/2 below the center, and the weekday 1.25 text sizes
            // lower.
            canvas.drawText(MONTH + "/" + DAY, 0.0f, radius / 2, textPaint);
            canvas.drawText(weekNumber, 0.0f, radius / 2 + textSize * 5.0f / 4, textPaint);
        }
        if (!TextUtils.isEmpty(text)) {
            canvas.drawText(text, 0.0f, -radius / 2, textPaint);
        }

        //画指针
        float hourRotation = 30.0F * (hour + minute / 60.0F);
        // After each hand is drawn, rotating by 360 minus its angle makes a full turn, so the
        // canvas is upright before the next hand. At 3:30 the hour hand turns 105 degrees, then
        // 255 more.
        canvas.rotate(hourRotation);
        canvas.drawPath(hourHandPath, hourHandPaint);

        canvas.rotate(360.0F - hourRotation);

        float minuteRotation = 6.0F * (minute + second / 60.0F);
        canvas.rotate(minuteRotation);

        canvas.drawPath(minuteHandPath, minuteHandPaint);

        canvas.rotate(360.0F - minuteRotation);

        float secondRotation = 6.0F * (second + MILLISECOND / 1000.0F);
        canvas.rotate(secondRotation);

        // The second-hand rotation is not undone; only the round center dot follows, and rotation
        // does not change it.
        canvas.drawPath(secondHandPath, secondHandPaint);
        //画中心点
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // The dot's radius is radius/22; its paint is created anew on every frame.
        canvas.drawCircle(0, 0, radius / 22, paint);

    }

    /**
     * Hand outlines, rebuilt by initPaints from the current radius.
     */
    public Path minuteHandPath;
    public Path hourHandPath;
    public Path secondHandPath;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getHourCircleColor() {
        return hourCircleColor;
    }

    public int getHourHandColor() {
        return hourHandColor;
    }

    public int getMinCircleColor() {
        return minCircleColor;
    }

    public int getMinuteHandColor() {
        return minuteHandColor;
    }

    public AnalogClockProperty getProperty() {
        return property;
    }

    public int getSecondHandColor() {
        return secondHandColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Falls back to "Asia/Shanghai" when no zone ID is set.
     */
    public String getTzId() {
        return tzId == null ? "Asia/Shanghai" : tzId;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        // A new thread is created on each attach. The identity check in the loop retires any
        // earlier one.
        repaintThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running && Thread.currentThread() == repaintThread) {
                    // postInvalidate is used because this runs off the UI thread. The 100 ms sleep
                    // gives about ten repaints per second.
                    postInvalidate();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        repaintThread.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The loop sees this at its next check, within about 100 ms, and ends.
        running = false;
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For a styled dial, asks the image child to lay out again at the new size.
        if (property != null && property.getStyle() > 0 && dialConfig != null) {
            backgroundImage.requestLayout();
        }

        viewWidth = w;
        viewHeight = h;
        // A program window's size takes precedence over the measured size. With 400x300 the radius
        // becomes 0.49 * 300 = 147.
        if (window != null) {
            viewWidth = window.getWidth();
            viewHeight = window.getHeight();
        }
        radius = 0.49f * Math.min(viewWidth, viewHeight);

        // 初始化画笔
        initPaints();

        if (property != null && property.getStyle() > 0 && dialConfig != null) {
            // Refitting uses the measured w and h, not the window size. Hand bounds are reset
            // because the scale may have changed.
            dialConfig.fitToSize(w, h);
            float scale = dialConfig.scale;
            setDrawableBounds(hourHandDrawable, scale);
            setDrawableBounds(minuteHandDrawable, scale);
            setDrawableBounds(secondHandDrawable, scale);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Stored so getBackgroundColor reports the value last set.
        backgroundColor = color;
    }

    /**
     * Each setter in this group updates both the field and the property, so getProperty reflects
     * live changes.
     */
    public void setHourCircleColor(int color) {
        hourCircleColor = color;
        property.setHourCircleColor(hourCircleColor);
    }

    public void setHourHandColor(int color) {
        hourHandColor = color;
        property.setHourHandColor(hourHandColor);
    }

    public void setMinCircleColor(int color) {
        minCircleColor = color;
        property.setMinCircleColor(minCircleColor);
    }

    public void setMinuteHandColor(int color) {
        minuteHandColor = color;
        property.setMinHandColor(minuteHandColor);
    }

    public void setSecondHandColor(int color) {
        secondHandColor = color;
        property.setSecHandColor(secondHandColor);
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        property.setShowText(showText);
    }

    public void setTextColor(int color) {
        textColor = color;
        property.setTextColor(textColor);
    }

    public void setTextSize(int size) {
        textSize = size;
        // Changes textPaint directly; this relies on initPaints having run, which the constructor
        // ensures.
        textPaint.setTextSize(textSize);
        property.setTextSize(textSize);
    }

    public void setTzId(String tzId) {
        this.tzId = tzId;
        property.setTzId(tzId);
    }

    public void setProperty(AnalogClockProperty property) {
        this.property = property;
        if (property == null) {
            throw new NullPointerException("property can not be null");
        }

        // Copies every display setting from the property into the fields that dispatchDraw and
        // initPaints read.
        tzId = property.getTzId();
        hourCircleColor = property.getHourCircleColor();
        minCircleColor = property.getMinCircleColor();
        hourHandColor = property.getHourHandColor();
        minuteHandColor = property.getMinHandColor();
        secondHandColor = property.getSecHandColor();
        showText = property.getShowText();
        textColor = property.getTextColor();
        textSize = property.getTextSize();
        text = property.getText();
        // Looked up by the property's English name and applied to textPaint in initPaints.
        typeface = TypefaceCache.getInstance().getTypeface(property.getEnName());
        // Passing 0 clears the background to transparent, and the override also records it.
        setBackgroundColor(0);
        initPaints();
        invalidate();

        if (property.getStyle() > 0) {
            // The dial setup is posted to run later. It reads this.property at run time, so the
            // style of the latest setProperty applies, and getWidth/getHeight are read at that
            // point.
            post(() -> {
                int ds = this.property.getStyle();

                backgroundImage.setVisibility(View.VISIBLE);
                dialConfig = DIAL_CONFIG.get(ds);
                // Unknown style numbers fall back to entry 1.
                if (dialConfig == null) {
                    dialConfig = DIAL_CONFIG.get(1);
                }
                // A copy is made so that fitToSize changes the scale and offsets of this view
                // only, not the shared DIAL_CONFIG entry.
                dialConfig = new DialConfig(dialConfig.anchorX, dialConfig.anchorY, dialConfig.bitmapWidth, dialConfig.bitmapHeight);
                dialConfig.fitToSize(getWidth(), getHeight());
                float scale = dialConfig.scale;

                // The dial background is loaded from the asset folder clock/<style>/, as bg.gif
                // when animated and as bg.png otherwise.
                if (dialConfig.animated) {
                    CommonUtils.getImageLoader(backgroundImage).asGif().load(String.format("file:///android_asset/clock/%d/bg.gif", ds)).into(backgroundImage);
                } else {
                    CommonUtils.getImageLoader(backgroundImage).load(String.format("file:///android_asset/clock/%d/bg.png", ds)).into(backgroundImage);
                }
                // A hand asset that cannot be read yields null, and dispatchDraw skips that hand.
                hourHandDrawable = loadAssetDrawable(String.format("clock/%d/hour.png", ds), scale);
                minuteHandDrawable = loadAssetDrawable(String.format("clock/%d/minute.png", ds), scale);
                secondHandDrawable = loadAssetDrawable(String.format("clock/%d/second.png", ds), scale);
            });
        } else {
            // A style of 0 or less hides the image and clears the dial state, so dispatchDraw
            // draws the vector face.
            backgroundImage.setVisibility(View.GONE);
            dialConfig = null;
            hourHandDrawable = null;
            minuteHandDrawable = null;
            secondHandDrawable = null;
        }
    }

    /**
     * Decodes an asset into a drawable whose bounds are centered on the origin. It returns null
     * when opening or decoding fails. The stream is closed in finally on both paths.
     */
    public final Drawable loadAssetDrawable(String fileName, float scale) {
        Context context = getContext();
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (bitmap == null) {
            return null;
        }

        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // Setting the target density to the bitmap's own density keeps the intrinsic size equal to
        // the pixel size, so setDrawableBounds scales from real pixels.
        drawable.setTargetDensity(bitmap.getDensity());
        setDrawableBounds(drawable, scale);
        return drawable;
    }

    /**
     * Rebuilds every paint and hand path from the current colors, typeface and radius. At radius
     * 147 the tick strokes are 2.1 wide, the hour hand 4.9, the minute hand about 3.27 and the
     * second hand 2.45.
     */
    public final void initPaints() {
        //1. 初始化画笔 - 画小刻度的点
        minCirclePaint = new Paint();
        minCirclePaint.setColor(getMinCircleColor());
        minCirclePaint.setStyle(Paint.Style.FILL);//填充
        minCirclePaint.setStrokeWidth(radius / 70); // 线的宽度
        minCirclePaint.setAntiAlias(true);//抗锯齿

        //2. 初始化画笔 - 画大刻度的点
        hourCirclePaint = new Paint();
        hourCirclePaint.setColor(getHourCircleColor()); // 颜色
        hourCirclePaint.setStyle(Paint.Style.FILL);//填充
        hourCirclePaint.setStrokeWidth(radius / 70); // 线的宽度
        hourCirclePaint.setAntiAlias(true);//抗锯齿

        //3. 初始化画笔 - 画时针
        hourHandPaint = new Paint();
        hourHandPaint.setColor(getHourHandColor());
        hourHandPaint.setStrokeWidth(radius / 30);//时针宽度
        hourHandPaint.setAntiAlias(true);// 抗锯齿
        hourHandPaint.setStyle(Paint.Style.FILL);//实心
        hourHandPaint.setStrokeCap(Paint.Cap.ROUND);

        //4. 初始化画笔 - 画分针 ( 与时针一致 )
        minuteHandPaint = new Paint();
        minuteHandPaint.setColor(getMinuteHandColor());
        minuteHandPaint.setStrokeWidth(radius / 45); // 线的宽度
        minuteHandPaint.setAntiAlias(true);// 抗锯齿
        minuteHandPaint.setStyle(Paint.Style.FILL);//实心
        minuteHandPaint.setStrokeCap(Paint.Cap.ROUND);

        //5. 初始化画笔 - 画秒针 ( 与时针一致 )
        secondHandPaint = new Paint();
        secondHandPaint.setColor(getSecondHandColor());
        secondHandPaint.setStrokeWidth(radius / 60); // 线的宽度
        secondHandPaint.setAntiAlias(true);// 抗锯齿
        secondHandPaint.setStyle(Paint.Style.FILL);//实心
        secondHandPaint.setStrokeCap(Paint.Cap.ROUND);

        //6. 初始化画笔 - 画文本
        textPaint = new Paint();
        textPaint.setColor(getTextColor());
        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setStyle(Paint.Style.FILL);//实心
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextSize(getTextSize());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typeface);

        //文本 字体大小 根据半径radius得出
        numberTextSize = radius / 7;
        // Hour numbers are always white and sized at radius/7, which is 21 at radius 147.
        numberPaint = new Paint();
        numberPaint.setColor(0xFFFFFFFF);
        numberPaint.setAntiAlias(true);// 抗锯齿
        numberPaint.setStyle(Paint.Style.FILL);//实心
        numberPaint.setTextSize(numberTextSize);
        numberPaint.setTextAlign(Paint.Align.CENTER);

        //初始化 秒针、分针、时针 绘制区域
        hourHandPath = buildHandPath(radius / 2f);
        minuteHandPath = buildHandPath(radius * .68f);
        secondHandPath = buildHandPath(radius * .95f);
    }

    /**
     * Builds a kite pointing up: a tail at len/4 below the center, side points at x =
     * ±radius²/(40·len), y = radius/len, and a tip at -len. With radius 100 and len 50, the sides
     * sit at (±5, 2) and the tip at (0, -50). Longer hands therefore come out narrower.
     */
    public final Path buildHandPath(float len) {
        Path path = new Path();
        path.moveTo(0, len / 4);
        path.lineTo(-radius * radius / 40 / len, radius / len);
        path.lineTo(0, -len);
        path.lineTo(radius * radius / 40 / len, radius / len);
        path.close();
        return path;
    }

    /**
     * Describes a dial bitmap and where its hand pivot lands in the view. anchorX and anchorY are
     * fractions of the bitmap. offsetX and offsetY are the same point as fractions of the view
     * once the bitmap is fitted. scale converts bitmap pixels to view pixels.
     */
    public static class DialConfig {
        public int bitmapWidth, bitmapHeight;
        public float anchorX, anchorY;
        public float scale = 1.0f;
        public float offsetX, offsetY;
        public boolean animated;

        public DialConfig(float anchorX, float anchorY, int bitmapWidth, int bitmapHeight) {
            this.bitmapWidth = bitmapWidth;
            this.bitmapHeight = bitmapHeight;

            this.anchorX = anchorX;
            this.anchorY = anchorY;

            // The offsets start equal to the anchors and are recomputed by fitToSize.
            offsetX = anchorX;
            offsetY = anchorY;

            scale = 1.0f;
        }

        /**
         * Scales the bitmap to fit inside v by h, centered. It then maps the anchor to view
         * fractions. On the axis the bitmap fills, the anchor is unchanged. On the other axis, it
         * is moved toward 0.5 by the unused margin.
         */
        public void fitToSize(float v, float h) {
            // A cross-multiplied aspect comparison. The view is wider than the bitmap, so the
            // height limits the scale.
            if (bitmapHeight * v > bitmapWidth * h) {
                // wider
                scale = h / bitmapHeight;
                if (anchorX != 0.5f) {
                    float sw = scale * bitmapWidth;
                    // For a 400x400 view and a 376x465 bitmap, scale = 400/465, about 0.86.
                    // offsetY keeps 0.4032, and offsetX stays 0.5 since anchorX is 0.5.
                    offsetX = 0.5f - (0.5f - anchorX) * sw / v;
                }
                offsetY = anchorY;
            } else {
                scale = v / bitmapWidth;
                if (anchorY != 0.5f) {
                    float sh = scale * bitmapHeight;
                    // For a 512x512 bitmap anchored at 0.640625, in a 400x800 view: scale =
                    // 0.78125 and sh = 400, so offsetY = 0.5 + 0.140625 * 400/800 = 0.5703125.
                    offsetY = 0.5f - (0.5f - anchorY) * sh / h;
                }
                offsetX = anchorX;
            }
        }
    }

}
