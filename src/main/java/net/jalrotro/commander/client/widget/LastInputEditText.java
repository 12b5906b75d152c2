/*
 * An edit text that keeps the caret at the end: whenever the selection collapses to one point it
 * is moved after the last character, while range selections are left alone.
 */
package net.jalrotro.commander.client.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class LastInputEditText extends AppCompatEditText {
    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context) {
        super(context);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Tapping between "a" and "bc" first puts the caret at 1, then moves it to 3.
        if (selStart == selEnd)
            setSelection(getText().length());
    }
}
