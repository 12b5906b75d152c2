/*
 * Connects RxcSmartLineActivity's public view fields and five click handlers to the inflated
 * layout. The constructor looks up each required view by id in source and assigns it into the
 * target. It then fits debounced listeners that call reset, back, forward, preview and next.
 * initViews dereferences these fields, so they must be bound before it runs.
 */
package net.jalrotro.commander.client.ui.activity.led.guide;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.SmartLineView;

/**
 * Keeps no reference to the target; unbind is empty, so bindings stay in place after unbinding.
 */
public class RxcSmartLineActivity_ViewBinding implements Unbinder {
    public RxcSmartLineActivity_ViewBinding(RxcSmartLineActivity target, View source) {
        // Each lookup fails with the quoted field description if the id is missing or the view is
        // not of the requested type.
        target.mToolbar = Utils.findRequiredViewAsType(source,
                R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.et_card_width = Utils.findRequiredViewAsType(source,
                R.id.et_card_width, "field 'et_card_width'", EditText.class);
        target.et_card_height = Utils.findRequiredViewAsType(source,
                R.id.et_card_height, "field 'et_card_height'", EditText.class);
        target.et_card_col = Utils.findRequiredViewAsType(source,
                R.id.et_card_col, "field 'et_card_col'", EditText.class);
        target.et_card_row = Utils.findRequiredViewAsType(source,
                R.id.et_card_row, "field 'et_card_row'", EditText.class);
        target.rg_port = Utils.findRequiredViewAsType(source,
                R.id.rg_port, "field 'rg_port'", RadioGroup.class);
        target.rb_port_3 = Utils.findRequiredViewAsType(source,
                R.id.rb_port_3, "field 'rb_port_3'", RadioButton.class);
        target.rb_port_4 = Utils.findRequiredViewAsType(source,
                R.id.rb_port_4, "field 'rb_port_4'", RadioButton.class);
        // The layout id view_smart_line is bound to the field named view, the drawing surface the
        // activity reads cards from.
        target.view = Utils.findRequiredViewAsType(source,
                R.id.view_smart_line, "field 'view'",
                SmartLineView.class);
        // This local only carries each clickable view to its listener; it is separate from
        // target.view.
        View view;
        view = Utils.findRequiredView(source,
                R.id.iv_reset, "method 'reset'");
        // DebouncingOnClickListener drops quick repeated taps, so a double tap does not clear or
        // undo twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.reset();
            }
        });
        view = Utils.findRequiredView(source,
                R.id.iv_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source,
                R.id.iv_forward, "method 'forward'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.forward();
            }
        });
        // Preview and next each queue a validateLayout run on the activity's single executor;
        // debouncing keeps one tap from queuing it twice.
        view = Utils.findRequiredView(source,
                R.id.bt_preview, "method 'preview'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.preview();
            }
        });
        // Only next can leave this screen after a successful validation; no field keeps this
        // button.
        view = Utils.findRequiredView(source,
                R.id.bt_next, "method 'next'");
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
