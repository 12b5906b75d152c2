/*
 * A layout that shows an empty-list image with a fixed message, or hides both, chosen by setType.
 * Its two view fields are filled by the matching ViewBinding class, and setType needs them to be
 * set before it is called.
 */
package net.jalrotro.commander.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jalrotro.commander.client.R;

public class MediaListEmptyLayout extends LinearLayout {

    public ImageView mImageView;
    public TextView mTextView;


    public static final int STATE_ERROR = 0;
    public static final int STATE_ERROR_DISCONNECT = 1;

    /**
     * Types other than the two constants leave both views unchanged.
     */
    public void setType(int type){
        switch (type){
            case STATE_ERROR:
                mImageView.setVisibility(VISIBLE);
                mTextView.setVisibility(VISIBLE);
                mImageView.setImageResource(R.drawable.page_icon_empty);
                // The text is the same string resource each time, whatever text the view held
                // before.
                mTextView.setText(getContext().getString(R.string.add_program_list));
                break;
            case STATE_ERROR_DISCONNECT:
                // Both views stay hidden until the STATE_ERROR branch sets them visible again.
                mImageView.setVisibility(GONE);
                mTextView.setVisibility(GONE);
                break;

        }
    }

    protected MediaListEmptyLayout() {
        super(null);
    }

    public MediaListEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
