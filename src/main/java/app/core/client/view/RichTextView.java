package app.core.client.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rich text window of the program editor's canvas.
 */
public class RichTextView extends RichTextViewRef {

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
