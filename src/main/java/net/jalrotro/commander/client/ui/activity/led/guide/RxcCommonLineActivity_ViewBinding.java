/*
 * Binds the layout to RxcCommonLineActivity: the toolbar field, iv_9 to toSmartLine and bt_next to
 * next through debouncing click listeners, and views iv_1 to iv_8 into mViews. initViews relies on
 * mToolbar and mViews, so this binding must run first.
 */
package net.jalrotro.commander.client.ui.activity.led.guide;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class RxcCommonLineActivity_ViewBinding implements Unbinder {
    public RxcCommonLineActivity_ViewBinding(final RxcCommonLineActivity target, View source) {
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        Utils.findRequiredView(source, R.id.iv_9, "method 'toSmartLine'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSmartLine();
            }
        });
        Utils.findRequiredView(source, R.id.bt_next, "method 'next'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
        // The order iv_1 to iv_8 fixes each tile's tag, 0 to 7, and with it the tile's scan order,
        // H00 to V11.
        target.mViews = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.iv_1, "field 'mViews'"), Utils.findRequiredView(source, R.id.iv_2, "field 'mViews'"), Utils.findRequiredView(source, R.id.iv_3, "field 'mViews'"), Utils.findRequiredView(source, R.id.iv_4, "field 'mViews'"), Utils.findRequiredView(source, R.id.iv_5, "field 'mViews'"), Utils.findRequiredView(source, R.id.iv_6, "field 'mViews'"), Utils.findRequiredView(source, R.id.iv_7, "field 'mViews'"), Utils.findRequiredView(source, R.id.iv_8, "field 'mViews'"));
    }

    /**
     * Empty, so the fields set by the constructor are left in place.
     */
    @Override
    public void unbind() {
    }
}
