/*
 * Connects RxcLoadingSettingActivity's public view fields and click handlers to the inflated
 * layout. The constructor finds each required view by id in source, assigns it into the target,
 * and fits debounced listeners that call joinTypeSelect, multiSettingSelect and next. initViews
 * dereferences these fields, so this constructor has to have run first.
 */
package net.jalrotro.commander.client.ui.activity.led.guide;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

/**
 * Holds no state; unbind is empty, so fields and listeners stay in place after unbinding.
 */
public class RxcLoadingSettingActivity_ViewBinding implements Unbinder {
    public RxcLoadingSettingActivity_ViewBinding(RxcLoadingSettingActivity target, View source) {
        // findRequiredViewAsType fails with the given description if the id is absent or of
        // another type, rather than leaving a null field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'",
                Toolbar.class);
        target.et_horizontal_model_num = Utils.findRequiredViewAsType(source, R.id.et_horizontal_model_num,
                "field 'et_horizontal_model_num'", EditText.class);
        target.et_vertical_model_num = Utils.findRequiredViewAsType(source, R.id.et_vertical_model_num,
                "field 'et_vertical_model_num'", EditText.class);
        // One local is reused for each view that needs both a field and a click handler, or only a
        // handler.
        View view;
        // The description names both the field and the method because this view serves as both.
        view = Utils.findRequiredView(source, R.id.tv_model_join,
                "field 'tv_model_join' and method 'joinTypeSelect'");
        target.tv_model_join = Utils.castView(view, R.id.tv_model_join,
                "field 'tv_model_join'", TextView.class);
        // DebouncingOnClickListener ignores rapid repeated taps, so one burst triggers one popup
        // toggle.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.joinTypeSelect();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_multi_setting,
                "field 'tv_multi_setting' and method 'multiSettingSelect'");
        target.tv_multi_setting = Utils.castView(view, R.id.tv_multi_setting,
                "field 'tv_multi_setting'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.multiSettingSelect();
            }
        });
        target.tv_loading_point = Utils.findRequiredViewAsType(source, R.id.tv_loading_point,
                "field 'tv_loading_point'", TextView.class);
        target.tv_loading_width = Utils.findRequiredViewAsType(source, R.id.tv_loading_width,
                "field 'tv_loading_width'", TextView.class);
        target.tv_loading_width_hint = Utils.findRequiredViewAsType(source, R.id.tv_loading_width_hint,
                "field 'tv_loading_width_hint'", TextView.class);
        // The next button gets only a click handler; no field keeps it.
        view = Utils.findRequiredView(source, R.id.bt_next,
                "method 'next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.next();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
