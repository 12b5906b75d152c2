/*
 * Draws an animated image band around the four edges of a host view, like a marquee frame. An
 * image is loaded from assets or passed in directly, and four copies are kept: one unturned and
 * three turned by 90, 180 and 270 degrees, so that each edge can reuse the same pattern. A float
 * animator advances dx, and each change invalidates the view. drawMarquee then lays image copies
 * along the top, right, bottom and left edges in that order, carrying the offset along the
 * perimeter from one edge to the next. The configuration setters share the cycle length, the speed
 * and the mode, and each one restarts the animation.
 */
package net.jalrotro.commander.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;

import core.common.event.EventDispatcher;

import java.io.IOException;
import java.io.InputStream;

public class MarqueeUIHelper {
    public final View view;

    /**
     * Only stores the host view and prepares decode options; nothing is drawn until an image is
     * supplied through configure, loadImage or setBitmap.
     */
    public MarqueeUIHelper(View view) {
        this.view = view;
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inTargetDensity = 1;
    }

    public BitmapFactory.Options decodeOptions;
    /**
     * Index k holds the image turned k quarter turns clockwise: 0 is drawn on the top edge, 1 on
     * the right, 2 on the bottom and 3 on the left. A null at index 0 makes drawMarquee draw
     * nothing.
     */
    public Bitmap[] rotatedBitmaps = new Bitmap[4];
    public Rect srcRect = new Rect();
    /**
     * Width and height are swapped relative to srcRect, so it covers the 90- and 270-degree copies
     * used on the side edges.
     */
    public Rect rotatedSrcRect;
    /**
     * Shared by every tile drawn in a frame, and the wrap helpers shift it in place, so each draw
     * loop sets all four edges again before each tile.
     */
    public RectF destRect = new RectF();
    public Paint paint = new Paint();
    /**
     * Current scroll offset along the band, between 0 and cycleLength in modes 1 and 2.
     */
    public float dx = 0.0f;
    /**
     * Length along an edge taken up by one drawn copy of the image; it is recomputed only in
     * setPixelRatio.
     */
    public float cycleLength;
    /**
     * Thickness of the band in view units; setBitmap resets it to the image's pixel height.
     */
    public float bandHeight;
    public int speed = 8;
    //像素比，默认4
    public float pixelRatio = 4;
    /**
     * 0 means no animation, 1 animates dx upward, 2 animates it downward, and 3 animates 0 to 200
     * and back, wrapped by cycleLength in setDx.
     */
    public int animMode = 0;
    /**
     * Number of tiles, each tileWidth by tileHeight, that the wrapped layouts 1 and 2 spread the
     * band across; with a count of 1 or less the wrap helpers draw nothing.
     */
    public int tileCount;
    public int tileWidth;
    public int tileHeight;
    public float scaleX = 1;
    public float scaleY = 1;
    /**
     * 0 clips to the plain rectangle, 1 and 2 are wrapped layouts that move pieces of the band
     * into other tiles.
     */
    public int layoutMode;
    public int overrideWidth;
    public int overrideHeight;

    /**
     * The image is loaded before the height is stored because setBitmap resets bandHeight to the
     * image's own height, so the height given here always wins.
     */
    public void configure(int bgIndex, int animMode, int pixelRatio, int speed, int height) {
        this.animMode = animMode;
        this.pixelRatio = pixelRatio;
        this.speed = speed;
        loadImage(bgIndex);
        this.bandHeight = height;
        restartAnimation();
        view.invalidate();
    }

    public void setHeight(int height) {
        this.bandHeight = height;
        view.invalidate();
    }

    /**
     * The duration is updated on the old animator, but restartAnimation then replaces it anyway;
     * in mode 0 this only cancels the running animator.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
        if (animator != null) {
            updateDuration();
        }
        restartAnimation();
        view.invalidate();
    }

    /**
     * Index 0 clears and recycles all four bitmaps; any other index loads the asset
     * marquee/marquee_<index>.png. If opening fails, the previous image stays in place and only a
     * stack trace is printed.
     */
    public void loadImage(int bgIndex) {
        if (bgIndex == 0) {
            setBitmap(null);
            view.invalidate();
            return;
        }
        InputStream istr = null;
        try {
            istr = view.getContext().getAssets().open("marquee/marquee_" + bgIndex + ".png");
            // BitmapFactory returns null for data it cannot decode, and that null goes through the
            // same clearing path as index 0.
            setBitmap(BitmapFactory.decodeStream(istr));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Restarts the animation so that it picks up the cycle length of whatever image is now
        // loaded.
        restartAnimation();
        view.invalidate();
    }

    @Keep
    public void setDx(float dx) {
        // In mode 3 the raw value runs from 0 to 200 regardless of image size, so it is wrapped,
        // for example 130 % 50 = 30 when cycleLength is 50.
        if (animMode == 3) {
            dx = dx % cycleLength;
        }
        this.dx = dx;
        view.invalidate();
    }

    public int getHeight() {
        return (int) bandHeight;
    }

    public ValueAnimator animator;

    /**
     * Cancels any running animator first, so that two animators never drive dx at the same time.
     * Mode 0 leaves the cancelled animator in the field and dx at its last value.
     */
    public void restartAnimation() {
        if (this.animator != null) {
            this.animator.cancel();
        }
        if (animMode == 0) {
            return;
        } else if (animMode == 1) {
            animator = ObjectAnimator.ofFloat(this, "", 0, cycleLength);
            animator.setRepeatMode(ValueAnimator.RESTART);
        } else if (animMode == 2) {
            animator = ObjectAnimator.ofFloat(this, "", cycleLength, 0);
            animator.setRepeatMode(ValueAnimator.RESTART);
        } else {
            // Any mode other than 0, 1 or 2 falls into this branch, which bounces between 0 and
            // 200 instead of looping by cycleLength.
            animator = ObjectAnimator.ofFloat(this, "", 0, 200);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        updateDuration();
        animator.start();
    }

    /**
     * Needs a non-null animator. In modes 1 and 2 the time scales with the distance, for example a
     * cycleLength of 200 at speed 8 gives 200 * 100 / 8 = 2500 ms per loop. Mode 3 uses a fixed
     * distance: 20000 / 8 = 2500 ms per pass.
     */
    public final void updateDuration() {
        if (animMode == 3) {
            animator.setDuration(20000 / speed);
        } else {
            animator.setDuration((long) (cycleLength * 100 / this.speed));
        }
    }

    public void setPixelRatio(float newRatio) {
        this.pixelRatio = newRatio;
        // A 100-pixel-wide image at ratio 4 gives 100 * 8 / 4 = 200 per copy; raising the ratio
        // shrinks each copy and shortens the loop time.
        cycleLength = srcRect.width() * 8f / pixelRatio;
        restartAnimation();
        view.invalidate();
    }

    public void setMode(int animMode) {
        this.animMode = animMode;
        restartAnimation();
        view.invalidate();
    }

    /**
     * Works in coordinates that start at 0,0 of the content area; the padding offset is applied
     * only by drawScaled. Without an image, or with zero band height, nothing is drawn.
     */
    public void drawMarquee(Canvas canvas) {
        if (rotatedBitmaps[0] == null || bandHeight == 0) {
            return;
        }
        int bpl = view.getPaddingLeft();
        int bpr = view.getPaddingRight();
        int bpt = view.getPaddingTop();
        int bpb = view.getPaddingBottom();
        float width = view.getWidth() - bpl - bpr;
        float height = view.getHeight() - bpt - bpb;
        // The override size replaces the padded view size only when both of its values are
        // non-zero.
        if (overrideWidth != 0 && overrideHeight != 0) {
            width = overrideWidth;
            height = overrideHeight;
        }

        // The count is saved so that the clip set below, and any clip left by the branches, is
        // undone at the end.
        int saved = canvas.save();
        if (layoutMode == 0) {
            canvas.clipRect(0, 0, (int) width, (int) height);
        }
        // 第一条，上边
        float offset = dx - cycleLength;
        // The first copy starts one cycle to the left so that the edge is covered from x = 0.
        // Event 6 is dispatched with no arguments when dx exceeds cycleLength, which would leave a
        // gap at the left.
        if (offset > 0) {
            EventDispatcher.dispatch(6, new Object[]{});
        }
        // Example with width 500, cycleLength 200 and dx 50: copies start at -150, 50, 250 and
        // 450, and the loop exits with offset 650, past the right edge.
        while (offset < width) {
            destRect.left = offset;
            destRect.right = offset + cycleLength;

            destRect.top = 0;
            destRect.bottom = bandHeight;
            // Layout 1 moves pieces of the top band into the tiles stacked below; layout 2 clips
            // the top band to the first tile.
            if (layoutMode == 1) {
                drawWrappedTilesReverse(canvas, 0);
            } else if (layoutMode == 2) {
                canvas.save();
                canvas.clipRect(0, 0, tileWidth, tileHeight);
                canvas.drawBitmap(rotatedBitmaps[0], srcRect, destRect, paint);
                canvas.restore();
            } else {
                canvas.drawBitmap(rotatedBitmaps[0], srcRect, destRect, paint);
            }
            offset += cycleLength;
        }
        // 第二条，右边
        offset = offset - width - cycleLength;
        // The right edge continues from the top edge's overshoot. Continuing the example: 650 -
        // 500 - 200 = -50, so copies start at y = -50 and 150, and with height 300 the loop exits
        // at 350.
        while (offset < height) {
            destRect.left = width - bandHeight;
            destRect.right = width;

            destRect.top = offset;
            destRect.bottom = offset + cycleLength;

            if (layoutMode == 1) {
                // Layout 1 moves the right band into the last stacked tile, shifting it left by
                // tileCount - 1 tile heights and down by tileCount - 1 tile widths, and clips it
                // to that tile.
                destRect.left = destRect.left - (tileCount - 1) * tileHeight;
                destRect.right = destRect.right - (tileCount - 1) * tileHeight;
                destRect.top = destRect.top + (tileCount - 1) * tileWidth;
                destRect.bottom = destRect.bottom + (tileCount - 1) * tileWidth;

                canvas.save();
                canvas.clipRect(0, (tileCount - 1) * tileWidth, tileHeight, tileCount * tileWidth);

                canvas.drawBitmap(rotatedBitmaps[1], rotatedSrcRect, destRect, paint);
                canvas.restore();
            } else if (layoutMode == 2) {
                drawWrappedTiles(canvas, 1);
            } else {
                canvas.drawBitmap(rotatedBitmaps[1], rotatedSrcRect, destRect, paint);
            }
            offset += cycleLength;
        }
        // 第三条，下边
        offset = width + cycleLength - offset + height;
        // The bottom edge runs right to left. The offset becomes the right end of the first copy,
        // width + cycleLength - (overshoot past height); in the example 500 + 200 - 350 + 300 =
        // 650, giving copies ending at 650, 450, 250 and 50.
        while (offset > 0) {
            destRect.left = offset - cycleLength;
            destRect.right = offset;

            destRect.top = height - bandHeight;
            destRect.bottom = height;

            if (layoutMode == 2) {
                // Layout 2 moves the bottom band into the last tile along x and clips it there,
                // the counterpart of the right edge in layout 1.
                destRect.left = destRect.left + (tileCount - 1) * tileWidth;
                destRect.right = destRect.right + (tileCount - 1) * tileWidth;
                destRect.top = destRect.top - (tileCount - 1) * tileHeight;
                destRect.bottom = destRect.bottom - (tileCount - 1) * tileHeight;

                canvas.save();
                canvas.clipRect((tileCount - 1) * tileWidth, 0, tileCount * tileWidth, tileHeight);

                canvas.drawBitmap(rotatedBitmaps[2], srcRect, destRect, paint);
                canvas.restore();
            } else if (layoutMode == 1) {
                drawWrappedTilesReverse(canvas, 2);
            } else {
                canvas.drawBitmap(rotatedBitmaps[2], srcRect, destRect, paint);
            }
            offset -= cycleLength;
        }
        // 第四条，左边
        offset = height + cycleLength + offset;
        // The left edge runs bottom to top, starting where the bottom edge stopped: 300 + 200 -
        // 150 = 350 in the example, so copies end at y = 350 and 150.
        while (offset > 0) {
            destRect.left = 0;
            destRect.right = bandHeight;

            destRect.top = offset - cycleLength;
            destRect.bottom = offset;

            if (layoutMode == 1) {
                canvas.save();
                canvas.clipRect(0, 0, tileHeight, tileWidth);
                canvas.drawBitmap(rotatedBitmaps[3], rotatedSrcRect, destRect, paint);
                canvas.restore();
            } else if (layoutMode == 2) {
                drawWrappedTiles(canvas, 3);
            } else {
                canvas.drawBitmap(rotatedBitmaps[3], rotatedSrcRect, destRect, paint);
            }
            offset -= cycleLength;
        }
        // Undoes the save at the start together with the clip that follows it.
        canvas.restoreToCount(saved);
    }

    /**
     * Adds the padding offset that drawMarquee leaves out, then applies scaleX and scaleY, so the
     * band can be drawn at a size other than the view's own.
     */
    public void drawScaled(Canvas canvas) {
        canvas.save();
        canvas.translate(view.getPaddingLeft(), view.getPaddingTop());
        canvas.scale(scaleX, scaleY);

        drawMarquee(canvas);

        canvas.restore();
    }

    // 将位图按分块多次绘制，向左下平移
    public final void drawWrappedTilesReverse(Canvas canvas, int bitmapIndex) {
        // Cuts the horizontal band into pieces tileHeight long; a piece at or beyond i *
        // tileHeight moves left by i * tileHeight and down by i * tileWidth. For example, with
        // tileHeight 400 and tileWidth 100, a copy from 850 to 1050 lands at 50 to 250, 200 lower.
        for (int i = tileCount - 1; i >= 1; i--) {
            if (destRect.left >= i * tileHeight) {
                destRect.left = destRect.left - i * tileHeight;
                destRect.right = destRect.right - i * tileHeight;
                destRect.top = destRect.top + i * tileWidth;
                destRect.bottom = destRect.bottom + i * tileWidth;
                canvas.drawBitmap(rotatedBitmaps[bitmapIndex], srcRect, destRect, paint);
                break;
            }
            // A copy that crosses the boundary at i * tileHeight is drawn twice, once in tile i -
            // 1 and once in tile i, so that both halves appear.
            if (destRect.left < i * tileHeight && destRect.right > i * tileHeight) {
                destRect.left = destRect.left - (i - 1) * tileHeight;
                destRect.right = destRect.right - (i - 1) * tileHeight;
                destRect.top = destRect.top + (i - 1) * tileWidth;
                destRect.bottom = destRect.bottom + (i - 1) * tileWidth;
                canvas.drawBitmap(rotatedBitmaps[bitmapIndex], srcRect, destRect, paint);

                destRect.left = destRect.left - tileHeight;
                destRect.right = destRect.right - tileHeight;
                destRect.top = destRect.top + tileWidth;
                destRect.bottom = destRect.bottom + tileWidth;
                canvas.drawBitmap(rotatedBitmaps[bitmapIndex], srcRect, destRect, paint);
                break;
            }
            // A copy lying wholly inside the first piece is drawn where it is.
            if (i == 1) {
                canvas.drawBitmap(rotatedBitmaps[bitmapIndex], srcRect, destRect, paint);
            }
        }
    }

    // 将位图按分块多次绘制，向右上平移
    public final void drawWrappedTiles(Canvas canvas, int bitmapIndex) {
        // The vertical counterpart: pieces tileHeight long along y move right by i * tileWidth and
        // up by i * tileHeight, using the rotated source rectangle of the side copies.
        for (int i = tileCount - 1; i >= 1; i--) {
            if (destRect.top >= i * tileHeight) {
                destRect.left = destRect.left + i * tileWidth;
                destRect.right = destRect.right + i * tileWidth;
                destRect.top = destRect.top - i * tileHeight;
                destRect.bottom = destRect.bottom - i * tileHeight;
                canvas.drawBitmap(rotatedBitmaps[bitmapIndex], rotatedSrcRect, destRect, paint);
                break;
            }
            if (destRect.top < i * tileHeight && destRect.bottom > i * tileHeight) {
                destRect.left = destRect.left + (i - 1) * tileWidth;
                destRect.right = destRect.right + (i - 1) * tileWidth;
                destRect.top = destRect.top - (i - 1) * tileHeight;
                destRect.bottom = destRect.bottom - (i - 1) * tileHeight;
                canvas.drawBitmap(rotatedBitmaps[bitmapIndex], rotatedSrcRect, destRect, paint);

                destRect.left = destRect.left + tileWidth;
                destRect.right = destRect.right + tileWidth;
                destRect.top = destRect.top - tileHeight;
                destRect.bottom = destRect.bottom - tileHeight;
                canvas.drawBitmap(rotatedBitmaps[bitmapIndex], rotatedSrcRect, destRect, paint);
                break;
            }
            if (i == 1) {
                canvas.drawBitmap(rotatedBitmaps[bitmapIndex], rotatedSrcRect, destRect, paint);
            }
        }
    }

    /**
     * Returns a new, filtered bitmap, whose size is swapped for 90 and 270 degrees.
     */
    public static Bitmap rotateBitmap(Bitmap org, int degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(org, 0, 0, org.getWidth(), org.getHeight(), matrix, true);
    }

    /**
     * Null recycles every stored bitmap, including the one first passed in, so the caller must not
     * draw that bitmap again afterwards.
     */
    public final void setBitmap(Bitmap b) {
        if (b == null) {
            for (int i = 0; i < rotatedBitmaps.length; i++) {
                if (rotatedBitmaps[i] != null) {
                    rotatedBitmaps[i].recycle();
                }
                rotatedBitmaps[i] = null;
            }
        } else {
            rotatedBitmaps[0] = b;
            rotatedBitmaps[1] = rotateBitmap(b, 90);
            rotatedBitmaps[2] = rotateBitmap(b, 180);
            rotatedBitmaps[3] = rotateBitmap(b, 270);
            srcRect = new Rect(0, 0, b.getWidth(), b.getHeight());
            // A non-null image resets the band height to the image's height, and any height set
            // earlier is lost.
            rotatedSrcRect = new Rect(0, 0, b.getHeight(), b.getWidth());
            bandHeight = b.getHeight();
            setSpeed(this.speed);
            // Called after setSpeed because only setPixelRatio recomputes cycleLength; the
            // animator it creates is the one that runs on the new image's length.
            setPixelRatio(this.pixelRatio);
        }

    }

    /**
     * Only stores the size; drawing picks it up on the next invalidate, which this method does not
     * request.
     */
    public void setOverrideSize(int overrideWidth, int overrideHeight) {
        this.overrideWidth = overrideWidth;
        this.overrideHeight = overrideHeight;
    }
}
