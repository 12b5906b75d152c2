/*
 * Wires the settings screen to SmartSettingActivity. It binds the toolbar and the three edit
 * fields, plus tv_chip and tv_decode, whose taps open the pickers. The group and next buttons are
 * routed to setModelGroup and next. Every lookup is required, so a layout lacking any of these ids
 * makes construction throw. unbind clears neither fields nor listeners.
 */
package net.jalrotro.commander.client.ui.activity.led.smart;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class SmartSettingActivity_ViewBinding implements Unbinder {
    public SmartSettingActivity_ViewBinding(final SmartSettingActivity target, View source) {
        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.et_model_width = Utils.findRequiredViewAsType(source, R.id.et_model_width, "field 'et_model_width'", EditText.class);
        target.et_model_height = Utils.findRequiredViewAsType(source, R.id.et_model_height, "field 'et_model_height'", EditText.class);
        target.et_model_array = Utils.findRequiredViewAsType(source, R.id.et_model_array, "field 'et_model_array'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_chip, "field 'tv_chip' and method 'setModeChip'");
        target.tv_chip = Utils.castView(view, R.id.tv_chip, "field 'tv_chip'", TextView.class);
        // Butter Knife's debouncing listener drops a tap that arrives before its previous handled
        // tap is re-enabled on the main thread, which helps keep a fast double tap from opening a
        // picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setModeChip();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_decode, "field 'tv_decode' and method 'setModeDecode'");
        target.tv_decode = Utils.castView(view, R.id.tv_decode, "field 'tv_decode'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setModeDecode();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_model_group, "method 'setModelGroup'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setModelGroup();
            }
        });
        // next() queues a card setup on the executor, so debouncing also helps keep one tap from
        // queueing two setups.
        view = Utils.findRequiredView(source, R.id.bt_next, "method 'next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
    }

    @Override
    public void unbind()
    {
    }
}
