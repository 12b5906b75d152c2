package net.jalrotro.commander.client.ui.activity.led.guide;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import b.b.b_2;
import b.b.d_2;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

/**
 * Binds the loading step. tv_model_join and tv_multi_setting are stored in fields and also open
 * the join and multi-line pickers when clicked.
 */
public class RxcLoadingSettingActivity_ViewBinding implements Unbinder {
    public RxcLoadingSettingActivity_ViewBinding(RxcLoadingSettingActivity target, View source) {
        target.mToolbar = d_2.b(source, R.id.toolbar, "field 'mToolbar'",
                Toolbar.class);
        target.et_horizontal_model_num = d_2.b(source, R.id.et_horizontal_model_num,
                "field 'et_horizontal_model_num'", EditText.class);
        target.et_vertical_model_num = d_2.b(source, R.id.et_vertical_model_num,
                "field 'et_vertical_model_num'", EditText.class);
        View view;
        view = d_2.a(source, R.id.tv_model_join,
                "field 'tv_model_join' and method 'joinTypeSelect'");
        target.tv_model_join = d_2.a(view, R.id.tv_model_join,
                "field 'tv_model_join'", TextView.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                target.joinTypeSelect();
            }
        });
        view = d_2.a(source, R.id.tv_multi_setting,
                "field 'tv_multi_setting' and method 'multiSettingSelect'");
        target.tv_multi_setting = d_2.a(view, R.id.tv_multi_setting,
                "field 'tv_multi_setting'", TextView.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                target.multiSettingSelect();
            }
        });
        target.tv_loading_point = d_2.b(source, R.id.tv_loading_point,
                "field 'tv_loading_point'", TextView.class);
        target.tv_loading_width = d_2.b(source, R.id.tv_loading_width,
                "field 'tv_loading_width'", TextView.class);
        target.tv_loading_width_hint = d_2.b(source, R.id.tv_loading_width_hint,
                "field 'tv_loading_width_hint'", TextView.class);
        // bt_next gets no field. It is looked up only to attach the click that calls next().
        view = d_2.a(source, R.id.bt_next,
                "method 'next'");
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                target.next();
            }
        });
    }
}
