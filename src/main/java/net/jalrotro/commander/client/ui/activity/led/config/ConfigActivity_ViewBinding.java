package net.jalrotro.commander.client.ui.activity.led.config;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import b.b.b_2;
import b.b.d_2;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class ConfigActivity_ViewBinding implements Unbinder {
    public ConfigActivity_ViewBinding(ConfigActivity target, View source) {
        target.rv_screen = d_2.b(source, R.id.rv_screen, "field 'rv_screen'", RecyclerView.class);
        target.toolbar = d_2.b(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view = d_2.a(source, R.id.iv_add, "method 'addConfigFile'");
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.addConfigFile();
            }
        });
        view = d_2.a(source, R.id.bt_preview, "method 'preview'");
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.preview();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
