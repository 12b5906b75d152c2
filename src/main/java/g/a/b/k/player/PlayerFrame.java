/*
 * Plays one program window by showing its media one after another, each as a child view of the
 * kind its type calls for, with the window's border drawn over them. playNext creates the next
 * view and adds it while the current one stays. It then applies the effect and entry animation,
 * and arms message 100 on the main-thread handler when a fixed duration applies; videos and some
 * text views send that message themselves. drawWithAnim blends the entering child with the
 * outgoing ones using animState, then queues removal of all children but the newest.
 */
package g.a.b.k.player;

import app.log.LogUtil;
import app.resources.ViewIdResources;
import app.util.CommonUtils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.core.client.view.WebPropertyView;
import app.richtext.view.PropertyView;
import app.richtext.view.RichTextView;
import app.richtext.view.TextPropertyView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.anim.Anim;
import net.jalrotro.commander.anim.AnimAbs;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.effect_property.BorderEffect;
import net.jalrotro.commander.model.property.AnalogClockProperty;
import net.jalrotro.commander.model.property.CountDownProperty;
import net.jalrotro.commander.model.property.DigitalClockProperty;
import net.jalrotro.commander.model.property.MediaProperty;
import net.jalrotro.commander.model.property.RichTextProperty;
import net.jalrotro.commander.model.property.TextProperty;
import net.jalrotro.commander.model.property.VideoProperty;
import net.jalrotro.commander.model.property.WeatherProperty;
import net.jalrotro.commander.model.property.WebProperty;
import net.jalrotro.commander.server.media.EffectHelper;
import net.jalrotro.commander.view.AnalogClockView;
import net.jalrotro.commander.view.DigitalClockView;
import net.jalrotro.commander.view.WeatherView;
import net.jalrotro.commander.view.WordView;

import org.greenrobot.eventbus.EventBus;

public class PlayerFrame extends FrameLayout {
    /**
     * Raised by the two-argument constructor and lowered in finalize, both under the class lock.
     */
    public static int customCount = 0;
    /**
     * Five single-thread executors shared by all frames. Each video loads on the one picked by its
     * frame's faceId, so frames with the same pick load one at a time.
     */
    public static final List<ExecutorService> executors = new ArrayList<>();

    static {
        for (int i = 0; i < 5; i++) {
            executors.add(Executors.newSingleThreadExecutor());
        }
    }

    public Handler handler;

    public int faceId;

    /**
     * 节目窗口
     */
    public ProgramWindow window;

    /**
     * 用于获取当前exit
     */
    private int getExitFlag() {
        // Reads the boot animation exit property as an int; a missing or non-numeric value throws
        // NumberFormatException.
        String property = CommonUtils.getSystemProperty("service.bootanim.exit");
        return Integer.parseInt(property);
    }

    /**
     * 画面进入动画
     */
    public AnimProgress animState;

    /**
     * Set before setAnim to suppress one entry animation; setAnim clears it.
     */
    public boolean skipAnim;


    private void setAnim(Media playMedia) {
        // 开始动画，如果有的话
        animState = null;
        if (!skipAnim) {
            MediaProperty property = playMedia.getJsonProperty();

            // Example: enterTime 3000 on a 2000 ms media caps the delay at 1000, so a 1000 ms
            // animation runs. A 1200 ms media caps it at 200, below 500, so no animation is made.
            long delay = property.getEnterTime();

            long minDelay = playMedia.getDuration() - 1000;
            if(minDelay<delay){
                delay = minDelay;
            }
            // 第一步，检查 enterTime 有切换动画效果，是否是无动画效果
            if (property.getAnim() != null && property.getAnim() != Anim.NONE && delay >= 500) {
                AnimAbs anim = Anim.getAnim(property.getAnim());
                anim.setDuration(delay);

                animState = AnimProgress.start(anim, window.getWidth(), window.getHeight(), playMedia.getType());
            }
        }
        // Cleared on every call so the skip applies to this media only.
        skipAnim = false;

        // Without an animation the frame still gets a state, so drawWithAnim has timing to fade or
        // switch by.
        if (animState == null) {
            animState = AnimProgress.start(null, window.getWidth(), window.getHeight(), playMedia.getType());
        }

    }

    private void setEffect(Media effectMedia) {
        // videoView holds the view just added at this point, so the effect lands on the new media.
        EffectHelper.applyEffect(videoView, effectMedia.getJsonProperty());
        this.effectMedia = effectMedia;
    }

    public Media getCurPlayMedia() {
        return curPlayMedia;
    }

    /**
     * 设置边框
     */
    public BorderEffect borderEffect;
    public Paint paint;
    public Media effectMedia;
    public Path path;

    public View videoView;
    /**
     * 媒体列表游标
     */
    public int nextPlayer;
    /**
     * 正在播放的媒体
     */
    public Media curPlayMedia;

    public int getNextPlayer() {
        return nextPlayer;
    }

    public void setNextPlayer(int nextPlayer) {
        this.nextPlayer = nextPlayer;
    }

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the border lies over all media; it is drawn only for effect
        // type 1 with a positive size.
        if (window.getEffectType() == 1) {
            if (borderEffect != null) {
                if (borderEffect.getBorderSize() > 0) {
                    canvas.drawPath(path, paint);
                }
            }
        }
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // A child tagged with an EffectHelper is drawn between beginDraw and endDraw. The canvas
        // is then restored to its saved count so the effect doesn't reach other children.
        EffectHelper effectHelper = (EffectHelper) child.getTag(ViewIdResources.tag_effect);
        if (effectHelper != null) {
            int saveCount = canvas.save();
            // draw effect
            effectHelper.beginDraw(canvas);
            // draw child
            // draw animation
            boolean more = drawWithAnim(canvas, child, drawingTime);
            //restore effect
            effectHelper.endDraw(canvas);
            // restore canvas
            canvas.restoreToCount(saveCount);
            return more;
        }
        return drawWithAnim(canvas, child, drawingTime);
    }

    /**
     * 动画
     */
    public final boolean drawWithAnim(Canvas canvas, View child, long drawingTime) {
        AnimProgress state = animState;
        if (state != null) {
            // 检查当前子视图是否为新进入的画面
            boolean animatingIn = false;
            // The entering child is the newest view. playNext puts a video at index 0 and anything
            // else on top, so the end to check depends on whether videoView is a video. A lone
            // child counts as entering.
            if (videoView instanceof BaseVideoView) {
                if (getChildCount() == 1 || getChildAt(0) == child) {
                    animatingIn = true;
                } else {
                    animatingIn = false;
                }
            } else {
                if (getChildCount() == 1 || getChildAt(getChildCount() - 1) == child) {
                    animatingIn = true;
                } else {
                    animatingIn = false;
                }

            }

            final int delayLimit1 = 100;
            // finished false means the transition is done: the entering child is drawn plainly and
            // each other child is queued for removal 100 ms later.
            if (!animState.finished) {
                if (animatingIn) {
                    // 如果之前的动画已经结束，则绘制图片
                    return super.drawChild(canvas, child, drawingTime);
                } else {
                    // delay some time for remove child
                    handler.postDelayed(() -> {
                            if (videoView instanceof BaseVideoView) {
                                if (getChildCount() > 1) {
                                    // Keeps child 0, the newest video, and removes the rest.
                                    removeViews(1, getChildCount() - 1);
                                }
                            } else {
                                if (getChildCount() > 1) {
                                    // Keeps the last child, the newest view, and removes the rest.
                                    removeViews(0, getChildCount() - 1);
                                }
                            }

                    }, delayLimit1);
                    // The outgoing child is not drawn, so it vanishes at once while it waits for
                    // removal.
                    return true;
                }
            } else {
                // 如果state的动画存在，则采取这些操作。
                if (animState.anim != null) {
                    float progress = state.getProgress();
                    // 然后执行绘制。
                    canvas.save();
                    try {
                        // The animation transforms the canvas by progress and direction before the
                        // child is drawn. An exception is printed and the child is still drawn.
                        state.anim.handleCanvas(canvas, progress, animatingIn);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean more = super.drawChild(canvas, child, drawingTime);
                    canvas.restore();
                    // Below 1 the frame redraws to continue. At 1 the finish listener runs, the
                    // state is marked done and the outgoing children are queued for removal.
                    if (progress < 1) {
                        invalidate();
                    } else {
                        // finish
                        if (animState.anim.getFinishListener() != null) {
                            animState.anim.getFinishListener().finish();
                        }

                        state.finished = false;

                        handler.postDelayed(() -> {
                                if (videoView instanceof BaseVideoView) {
                                    if (getChildCount() > 1) {
                                        removeViews(1, getChildCount() - 1);
                                    }
                                } else {
                                    if (getChildCount() > 1) {
                                        removeViews(0, getChildCount() - 1);
                                    }
                                }


                        }, delayLimit1);
                        invalidate();
                    }
                    return more;
                } else {
                    float progress = state.getProgress();
                    // With fade on, the entering child's alpha follows progress and the outgoing
                    // child's is its complement: at 0.25 they are 0.25 and 0.75. Without fade,
                    // alpha is left as it is.
                    if (Consts.fadeTransition) {
                        if (animatingIn) {
                            child.setAlpha(progress);
                        } else {
                            child.setAlpha(1.0F - progress);
                        }
                    }
                    // Progress is clamped, so it reaches exactly 1.0 and ends the transition;
                    // invalidate keeps frames coming until then.
                    if (progress == 1.0F) {
                        state.finished = false;
                    }

                    invalidate();
                    return super.drawChild(canvas, child, drawingTime);
                }
            }
        } else {
            //关闭动画
            return super.drawChild(canvas, child, drawingTime);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Releases the removed child's effect and marks any AnimProgress tagged on it done.
        EffectHelper effectHelper = (EffectHelper) child.getTag(ViewIdResources.tag_effect);
        if (effectHelper != null) {
            effectHelper.release();
        }
        AnimProgress animState = (AnimProgress) child.getTag(ViewIdResources.tag_anim);
        if (animState != null) {
            animState.finished = false;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops a pending message 100 so no playNext runs after the frame leaves the window.
        handler.removeMessages(100);
        super.onDetachedFromWindow();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        synchronized (PlayerFrame.class) {
            customCount--;
            LogUtil.warn("log_tag", "custom count  " + customCount);
        }
    }

    protected PlayerFrame() {
        super(null);
    }

    /**
     * The frame of one program window: it cycles the window's media, each shown in a child view of its kind, with
     * the window's border drawn over them.
     */
    public PlayerFrame(Context context, ProgramWindow window) {
        super(context);
        // Counted under the class lock because finalize lowers the count on another thread.
        synchronized (PlayerFrame.class) {
            customCount++;
        }
        this.window = window;
        // Message 100: the media shown has run (its time is up, or its view or player says so)
        handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 100) {
                playNext();
            }
            return true;
        });
        // Only effect type 1 carries a border; for other windows paint and path stay null.
        if (window.getEffectType() == 1) {
            borderEffect = window.getJsonProperty();
        }
        if (borderEffect != null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderEffect.getBorderColor());
            paint.setStrokeWidth(borderEffect.getBorderSize());
            // The rectangle is inset by half the stroke so the line stays inside the window.
            // Example: size 4 on a 100 x 50 window gives 2,2 to 98,48.
            float half = borderEffect.getBorderSize() / 2f;
            path = new Path();
            path.addRect(half, half, window.getWidth() - half, window.getHeight() - half, Path.Direction.CW);
        }
    }

    /**
     * Shows the window's next media over the one shown: its view, effect and entry animation. A media with a
     * duration moves on when it is up; one without moves on when its view or player says it has run.
     */
    public void playNext() {
        // Cancels any pending timer so only the new media's schedule can advance the frame.
        handler.removeMessages(100);
        List<Media> medias = window.getMediaList();
        if (medias == null || medias.isEmpty()) {
            return;
        }
        // Resets a cursor left past the end, as when the list has shrunk.
        if (nextPlayer >= medias.size()) {
            nextPlayer = 0;
        }
        Media media = medias.get(nextPlayer);
        // Example: with three media and cursor 2, media 2 plays and the cursor wraps to 0.
        nextPlayer = (nextPlayer + 1) % medias.size();
        View view = createView(media);
        // An unsupported type leaves the current media shown and arms no timer, so playback stops
        // until playNext is called again.
        if (view == null) {
            return;
        }
        curPlayMedia = media;
        videoView = view;
        // A media without a property gets no entry animation, since setAnim would otherwise read
        // its enter time.
        if (media.getJsonProperty() == null) {
            skipAnim = true;
        }
        setAnim(media);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Videos go under the existing children at index 0; other views go on top.
        addView(view, view instanceof BaseVideoView ? 0 : getChildCount(), params);
        setEffect(media);
        // Videos advance on completion or error, and word or rich text views with duration 0
        // advance through their finish listeners. Any other view advances by timer, and one with
        // no positive duration is never timed.
        boolean timedByView = view instanceof BaseVideoView
                || (view instanceof WordView || view instanceof RichTextView) && media.getDuration() == 0;
        if (!timedByView && media.getDuration() > 0) {
            handler.sendEmptyMessageDelayed(100, media.getDuration());
        }
    }

    /** A child view for the media's kind, as the program editor picks them; null for a kind it can't show. */
    private View createView(Media media) {
        Context context = getContext();
        MediaProperty property = media.getJsonProperty();
        switch (media.getType()) {
            case 1:
            case 14:
            case 23: {
                BaseVideoView video = new PlayerVideoView(context);
                // Example: faceId 7 or -7 both pick executor 2.
                video.setLoadExecutor(executors.get(Math.abs(faceId) % executors.size()));
                video.setOnCompletionListener(mp -> handler.sendEmptyMessage(100));
                video.setOnErrorListener((mp, what, extra) -> handler.sendEmptyMessage(100));
                String url = property instanceof VideoProperty ? ((VideoProperty) property).getUrl() : null;
                // Type 14 plays the URL from its VideoProperty when one is set; every other case
                // plays the media's file path.
                video.setVideoPath(media.getType() == 14 && !TextUtils.isEmpty(url) ? url : media.getPath());
                return video;
            }
            case 2:
            case 22: {
                ImageView image = new ImageView(context);
                // Scale type 1, or a property that isn't a VideoProperty, stretches the image to
                // the window. Any other scale type fits it centered at its own aspect ratio.
                boolean fill = !(property instanceof VideoProperty) || ((VideoProperty) property).getScaleType() == 1;
                image.setScaleType(fill ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
                // BitmapFactory returns null for a file it can't decode, which leaves the view
                // empty.
                image.setImageBitmap(BitmapFactory.decodeFile(media.getPath()));
                return image;
            }
            case 4: {
                WordView word = new WordView(context);
                word.setProperty((TextProperty) property);
                // postText reaches the text through the bus; the view leaves it when detached
                EventBus.getDefault().register(word);
                word.registered = true;
                // With duration 0 playNext arms no timer for this view, and the view gets a finish
                // listener holding this frame.
                if (media.getDuration() == 0) {
                    WordViewListener listener = new WordViewListener();
                    listener.host = this;
                    word.setFinishListener(listener);
                }
                return word;
            }
            case 5: {
                WeatherView weather = new WeatherView(context);
                weather.setProperty((WeatherProperty) property);
                return weather;
            }
            case 6: {
                DigitalClockView clock = new DigitalClockView(context);
                clock.setProperty((DigitalClockProperty) property);
                return clock;
            }
            case 7: {
                AnalogClockView clock = new AnalogClockView(context, window);
                clock.setProperty((AnalogClockProperty) property);
                return clock;
            }
            case 12:
            case 13: {
                // Type 12 uses a PropertyView and type 13 a TextPropertyView; both take the same
                // count-down property.
                PropertyView count = media.getType() == 12 ? new PropertyView(context) : new TextPropertyView(context);
                count.setProperty((CountDownProperty) property);
                return count;
            }
            case 18: {
                WebPropertyView web = new WebPropertyView(context);
                web.setProperty((WebProperty) property);
                return web;
            }
            case 20: {
                RichTextView rich = new RichTextView(context);
                // The rich text is laid out to the window's width.
                rich.applyProperty((RichTextProperty) property, window.getWidth());
                if (media.getDuration() == 0) {
                    // Untimed rich text ends its media by sending message 100 itself.
                    rich.setFinishListener(() -> handler.sendEmptyMessage(100));
                }
                return rich;
            }
            default:
                // Any other type is logged and yields null, which playNext treats as nothing to
                // show.
                LogUtil.error("log_tag", " please add type to show");
                return null;
        }
    }
}
