package net.jalrotro.commander.client.ui.activity.led;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import b.b.b_2;
import b.b.d_2;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class GuideActivity_ViewBinding implements Unbinder {
    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        target.toolbar = d_2.b(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view = d_2.a(source, R.id.bt_model_info, "method 'toModelInfo'");
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.toModelInfo();
            }
        });
        view = d_2.a(source, R.id.bt_load_config, "method 'loadingScreen'");
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.loadingScreen();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
