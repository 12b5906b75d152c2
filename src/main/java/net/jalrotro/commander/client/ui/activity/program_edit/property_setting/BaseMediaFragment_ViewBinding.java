/*
 * Binds the animation label and the entry time field shared by the media editors, and routes taps
 * on the setAnim view to changeAnim.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class BaseMediaFragment_ViewBinding implements Unbinder {

    public BaseMediaFragment_ViewBinding(BaseMediaFragment target, View source) {

        target.animTextView = Utils.findRequiredViewAsType(source, R.id.animTextview, "field 'animTextView'", TextView.class);
        target.enterTime = Utils.findRequiredViewAsType(source, R.id.enterTime, "field 'enterTime'", EditText.class);

        // The debouncing listener ignores taps that arrive before the main thread has handled the
        // previous one, so a quick double tap opens one animation dialog.
        Utils.findRequiredView(source, R.id.setAnim, "method 'changeAnim'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeAnim();
            }
        });
    }


    public void unbind() {
    }
}
