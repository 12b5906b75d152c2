/*
 * Wires GuideActivity's layout. It stores the toolbar view in the activity's field and attaches
 * debouncing click listeners: bt_model_info calls toModelInfo and bt_load_config calls
 * loadingScreen. All three lookups are required, so a layout without any one of these ids makes
 * the constructor throw. unbind is empty.
 */
package net.jalrotro.commander.client.ui.activity.led;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class GuideActivity_ViewBinding implements Unbinder {
    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view = Utils.findRequiredView(source, R.id.bt_model_info, "method 'toModelInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toModelInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_load_config, "method 'loadingScreen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loadingScreen();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
