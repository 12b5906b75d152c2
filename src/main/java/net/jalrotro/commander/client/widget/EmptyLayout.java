/*
 * A status overlay that shows a loading spinner, an icon with a message, or nothing, chosen by an
 * integer state. init fills per-state message and icon maps from string and drawable resources,
 * inflates the child layout into this view, binds the title, progress bar and image, and then
 * hides the overlay. setType reads the maps to update those children, and putState lets callers
 * replace an entry before the next setType. Click listeners are wrapped so they fire only while
 * the state is error or no-data.
 */
package net.jalrotro.commander.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import net.jalrotro.commander.client.R;

public class EmptyLayout extends LinearLayout {

    public TextView title;
    public ProgressBar progressBar;
    public ImageView imageView;
    /**
     * Filled in init for error, empty, no-data and loading; STATE_GONE has no entry, and setType
     * never reads one for it.
     */
    public Map<Integer, String> messages = new HashMap<>();
    /**
     * setType reads only the error entry; the empty and no-data cases use a fixed drawable, and
     * loading hides the image.
     */
    public Map<Integer, Integer> icons = new HashMap<>();
    /**
     * Current state, read by the click wrapper each time a click arrives, so a listener set in any
     * state starts firing once setType moves to error or no-data.
     */
    public int type = STATE_GONE;

    public static final int STATE_ERROR = 1;
    public static final int STATE_LOAD = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_GONE = 4;
    public static final int STATE_NO_DATA = 5;

    public EmptyLayout(Context context) {
        super(context);
        init(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public final void init(Context context) {
        messages.put(STATE_ERROR, context.getString(R.string.network_error));
        messages.put(STATE_EMPTY, context.getString(R.string.no_data));
        messages.put(STATE_NO_DATA, context.getString(R.string.no_data));
        messages.put(STATE_LOAD, context.getString(R.string.loading));

        icons.put(STATE_ERROR, R.drawable.icon_page_error);
        icons.put(STATE_EMPTY, R.drawable.page_icon_empty);
        icons.put(STATE_NO_DATA, R.drawable.page_icon_empty);

        // Clickable, so the overlay consumes touches while visible rather than letting them reach
        // the views beneath it.
        setClickable(true);
        // Inflating must come before binding, because binding looks up the children by id inside
        // this view. setType below needs the bound fields.
        LayoutInflater.from(context).inflate(R.layout.item_empty, this);
        ButterKnife.bind(this,this);
        setType(STATE_GONE);
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        if (listener == null) {
            super.setOnClickListener(null);
        } else {
            // clicks are only forwarded in the retryable states
            super.setOnClickListener(v -> {
                if (type == STATE_NO_DATA || type == STATE_ERROR) {
                    listener.onClick(v);
                }
            });
        }
    }

    /**
     * The new entries take effect on the next setType call. The icon is used only for STATE_ERROR.
     */
    public void putState(int state, String message, int icon) {
        messages.put(state, message);
        icons.put(state, icon);
    }

    public void setType(int type) {
        this.type = type;
        // Any value other than the five constants is stored in type but leaves every view
        // unchanged.
        switch (type) {
            case STATE_ERROR:
                setVisibility(VISIBLE);
                progressBar.setVisibility(INVISIBLE);
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(icons.get(type));
                title.setText(messages.get(type));
                break;
            case STATE_LOAD:
                setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                // The image is hidden but keeps whatever drawable it had from the last error or
                // empty state.
                imageView.setVisibility(INVISIBLE);
                title.setText(messages.get(type));
                break;
            case STATE_EMPTY:
            case STATE_NO_DATA:
                setVisibility(VISIBLE);
                progressBar.setVisibility(INVISIBLE);
                imageView.setVisibility(VISIBLE);
                // Always this drawable, whatever the icons map holds for these two states.
                imageView.setImageResource(R.drawable.page_icon_empty);
                title.setText(messages.get(type));
                break;
            case STATE_GONE:
                // Only the container is hidden; the children keep their last visibility, text and
                // drawable until the next visible state sets them.
                setVisibility(GONE);
                break;

        }
    }
}
