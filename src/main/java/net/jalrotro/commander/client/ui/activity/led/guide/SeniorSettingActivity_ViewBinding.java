/*
 * Wires the senior settings screen: each widget in the inflated layout is looked up by id and
 * stored in the matching public field of SeniorSettingActivity, and six views get click listeners
 * that call back into the activity. All the work happens in the constructor, so the activity's
 * fields can be used only after this object has been built on its root view. The four pull-down
 * labels route to their show methods, bt_next goes to next and bt_preview goes to preview. unbind
 * does nothing, so fields and listeners stay attached for the activity's lifetime.
 */
package net.jalrotro.commander.client.ui.activity.led.guide;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class SeniorSettingActivity_ViewBinding implements Unbinder {

    /**
     * Every lookup is required: ButterKnife's Utils throws if an id is missing from the layout or
     * the view has the wrong type, and the message names the field or method from the description
     * string. A layout change that drops an id therefore fails here at bind time instead of later
     * as a null field.
     */
    public SeniorSettingActivity_ViewBinding(SeniorSettingActivity seniorSettingActivity, View view) {
        seniorSettingActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // A view that has both a field and a click method is found once as a plain View and then
        // cast for the field, so the listener and the field refer to the same widget.
        View findView = Utils.findRequiredView(view, R.id.tv_pull_radio_refresh, "field 'tv_pull_radio_refresh' and method 'showRadioRefresh'");
        seniorSettingActivity.tv_pull_radio_refresh = Utils.castView(findView, R.id.tv_pull_radio_refresh, "field 'tv_pull_radio_refresh'", TextView.class);
        // DebouncingOnClickListener suppresses a repeat click that lands before the previous one
        // is handled, so a double tap opens the picker once.
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                seniorSettingActivity.showRadioRefresh();
            }
        });
        seniorSettingActivity.et_light_effect = Utils.findRequiredViewAsType(view, R.id.et_light_effect, "field 'et_light_effect'", EditText.class);
        View findView2 = Utils.findRequiredView(view, R.id.tv_pull_gray_level, "field 'tv_pull_gray_level' and method 'showGrayLevel'");
        seniorSettingActivity.tv_pull_gray_level = Utils.castView(findView2, R.id.tv_pull_gray_level, "field 'tv_pull_gray_level'", TextView.class);
        findView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                seniorSettingActivity.showGrayLevel();
            }
        });
        View findView3 = Utils.findRequiredView(view, R.id.tv_pull_multi_frequency, "field 'tv_pull_multi_frequency' and method 'showMultiFrequency'");
        seniorSettingActivity.tv_pull_multi_frequency = Utils.castView(findView3, R.id.tv_pull_multi_frequency, "field 'tv_pull_multi_frequency'", TextView.class);
        findView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                seniorSettingActivity.showMultiFrequency();
            }
        });
        View findView4 = Utils.findRequiredView(view, R.id.tv_pull_clock_frequency, "field 'tv_pull_clock_frequency' and method 'showClockFrequency'");
        seniorSettingActivity.tv_pull_clock_frequency = Utils.castView(findView4, R.id.tv_pull_clock_frequency, "field 'tv_pull_clock_frequency'", TextView.class);
        findView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                seniorSettingActivity.showClockFrequency();
            }
        });
        // These edit fields, and the checkboxes and text views below, only get fields and no
        // listeners; the activity reads or writes their values itself.
        seniorSettingActivity.et_clock_phase = Utils.findRequiredViewAsType(view, R.id.et_clock_phase, "field 'et_clock_phase'", EditText.class);
        seniorSettingActivity.et_oe_width = Utils.findRequiredViewAsType(view, R.id.et_oe_width, "field 'et_oe_width'", EditText.class);
        seniorSettingActivity.et_radio_free = Utils.findRequiredViewAsType(view, R.id.et_radio_free, "field 'et_radio_free'", EditText.class);
        seniorSettingActivity.et_newline_time = Utils.findRequiredViewAsType(view, R.id.et_newline_time, "field 'et_newline_time'", EditText.class);
        seniorSettingActivity.et_newline_position = Utils.findRequiredViewAsType(view, R.id.et_newline_position, "field 'et_newline_position'", EditText.class);
        View findView5 = Utils.findRequiredView(view, R.id.tv_pull_input_fps, "field 'tv_pull_input_fps' and method 'showInputFrequency'");
        seniorSettingActivity.tv_pull_input_fps = Utils.castView(findView5, R.id.tv_pull_input_fps, "field 'tv_pull_input_fps'", TextView.class);
        findView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                seniorSettingActivity.showInputFrequency();
            }
        });
        seniorSettingActivity.tv_real_oe_width = Utils.findRequiredViewAsType(view, R.id.tv_real_oe_width, "field 'tv_real_oe_width'", TextView.class);
        seniorSettingActivity.cb_color_recover = Utils.findRequiredViewAsType(view, R.id.cb_color_recover, "field 'cb_color_recover'", CheckBox.class);
        seniorSettingActivity.cb_gray_level = Utils.findRequiredViewAsType(view, R.id.cb_gray_level, "field 'cb_gray_level'", CheckBox.class);
        seniorSettingActivity.tv_error = Utils.findRequiredViewAsType(view, R.id.tv_error, "field 'tv_error'", TextView.class);
        View findView6 = Utils.findRequiredView(view, R.id.bt_next, "field 'bt_next' and method 'next'");
        seniorSettingActivity.bt_next = Utils.castView(findView6, R.id.bt_next, "field 'bt_next'", Button.class);
        findView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                seniorSettingActivity.next();
            }
        });
        // bt_preview has no field; only its listener is kept, so the activity cannot reach this
        // button directly.
        Utils.findRequiredView(view, R.id.bt_preview, "method 'preview'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                seniorSettingActivity.preview();
            }
        });
    }

    /**
     * This is empty and clears nothing, so the activity keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
