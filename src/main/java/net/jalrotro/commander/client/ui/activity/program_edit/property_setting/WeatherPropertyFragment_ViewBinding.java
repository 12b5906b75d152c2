package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import b.b.b_2;
import b.b.d_2;

import net.jalrotro.commander.client.R;

/**
 * Binds fragment_pro_weather views by id. The two color swatches open their pickers. The city and
 * style rows have no field and only carry click handlers.
 */
public class WeatherPropertyFragment_ViewBinding extends BaseMediaFragment_ViewBinding {
    public WeatherPropertyFragment_ViewBinding(WeatherPropertyFragment target, View source) {
        super(target, source);

        target.mScrollView = d_2.b(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        target.mToggleButton = d_2.b(source, R.id.togglebutton, "field 'mToggleButton'", ToggleButton.class);
        // The size bar field is bound to the id textSize, not to a matching sb_ name.
        target.sb_tv_size = d_2.b(source, R.id.textSize, "field 'sb_tv_size'", SeekBar.class);
        target.showTextSize = d_2.b(source, R.id.showTextSize, "field 'showTextSize'", TextView.class);
        target.stayTime = d_2.b(source, R.id.stayTime, "field 'stayTime'", EditText.class);
        target.tv_city_name = d_2.b(source, R.id.tv_city_name, "field 'tv_city_name'", TextView.class);
        View view = d_2.a(source, R.id.iv_background, "field 'iv_background' and method 'setWeatherViewBackground'");
        target.iv_background = d_2.a(view, R.id.iv_background, "field 'iv_background'", ImageView.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.setWeatherViewBackground();
            }
        });
        view = d_2.a(source, R.id.iv_text_color, "field 'iv_text_color' and method 'setWordViewTextColor'");
        target.iv_text_color = d_2.a(view, R.id.iv_text_color, "field 'iv_text_color'", ImageView.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.setWordViewTextColor();
            }
        });
        // Looked up only to attach the click handler; no field holds this view.
        view = d_2.a(source, R.id.view_city_choose, "method 'chooseCity'");
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.chooseCity();
            }
        });
        view = d_2.a(source, R.id.view_weather_style, "method 'chooseWeatherStyle'");
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.chooseWeatherStyle();
            }
        });
    }
}
