/*
 * Binds ConfigActivity's layout. It stores the screen list and toolbar in the activity's fields
 * and attaches debouncing click listeners: iv_add opens the picker through addConfigFile, and
 * bt_preview sends the selection through preview. initViews uses rv_screen and toolbar, so this
 * binding must run before it. All four ids must exist or the constructor throws; unbind is empty.
 */
package net.jalrotro.commander.client.ui.activity.led.config;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class ConfigActivity_ViewBinding implements Unbinder {
    public ConfigActivity_ViewBinding(ConfigActivity target, View source) {
        target.rv_screen = Utils.findRequiredViewAsType(source, R.id.rv_screen, "field 'rv_screen'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view = Utils.findRequiredView(source, R.id.iv_add, "method 'addConfigFile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addConfigFile();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_preview, "method 'preview'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.preview();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
