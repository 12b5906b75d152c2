/*
 * Binds the activity's layout: each view is looked up by id in the source view, cast to its
 * expected type and stored in the target's public field. The next button gets a debouncing click
 * listener that calls target.next. initViews and next read these fields, so this constructor has
 * to run before them.
 */
package net.jalrotro.commander.client.ui.activity.led.guide;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class ScreenPointSettingActivity_ViewBinding implements Unbinder {
    public ScreenPointSettingActivity_ViewBinding(ScreenPointSettingActivity target, View source) {
        // Required lookups fail with an error naming the quoted field when the id is missing or
        // its view has another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.rg_screen_point = Utils.findRequiredViewAsType(source, R.id.rg_screen_point, "field 'rg_screen_point'", RadioGroup.class);
        target.et_horizontal_model_num = Utils.findRequiredViewAsType(source, R.id.et_horizontal_model_num, "field 'et_horizontal_model_num'", AppCompatEditText.class);
        target.et_vertical_model_num = Utils.findRequiredViewAsType(source, R.id.et_vertical_model_num, "field 'et_vertical_model_num'", AppCompatEditText.class);
        target.et_screen_width = Utils.findRequiredViewAsType(source, R.id.et_screen_width, "field 'et_screen_width'", AppCompatEditText.class);
        target.et_screen_height = Utils.findRequiredViewAsType(source, R.id.et_screen_height, "field 'et_screen_height'", AppCompatEditText.class);
        target.et_screen_offset_x = Utils.findRequiredViewAsType(source, R.id.et_screen_offset_x, "field 'et_screen_offset_x'", AppCompatEditText.class);
        target.et_screen_offset_y = Utils.findRequiredViewAsType(source, R.id.et_screen_offset_y, "field 'et_screen_offset_y'", AppCompatEditText.class);

        // The debouncing listener drops clicks that arrive before the previous one has been
        // handled, so rapid taps do not run next twice.
        Utils.findRequiredView(source, R.id.bt_next, "method 'next'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.next();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
