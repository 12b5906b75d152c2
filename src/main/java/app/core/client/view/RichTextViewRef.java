package app.core.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.property.RichTextProperty;

/**
 * Canvas view of a rich text item: a background image, the rich text and a foreground image on
 * top, stacked in one frame. get() gives the rich text itself.
 */
public class RichTextViewRef extends FrameLayout {
    public final ImageView bgImage;
    public final app.richtext.view.RichTextView textView;
    public final ImageView fgImage;

    public RichTextViewRef(Context context) {
        this(context, null);
    }

    public RichTextViewRef(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgImage = new ImageView(context);
        bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
        textView = new app.richtext.view.RichTextView(context);
        fgImage = new ImageView(context);
        fgImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(bgImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(fgImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public app.richtext.view.RichTextView get() {
        return textView;
    }

    /**
     * Lays the text out for the window width and shows the background and foreground media; a
     * null media clears its image.
     */
    public void render(RichTextProperty property, int width, int height, Media bg, Media fg) {
        showImage(bgImage, bg);
        showImage(fgImage, fg);
        textView.applyProperty(property, width);
    }

    public final void showImage(ImageView imageView, Media media) {
        if (media == null || media.getPath() == null) {
            imageView.setImageDrawable(null);
        } else {
            Glide.with(imageView).load(media.getPath()).into(imageView);
        }
    }
}
