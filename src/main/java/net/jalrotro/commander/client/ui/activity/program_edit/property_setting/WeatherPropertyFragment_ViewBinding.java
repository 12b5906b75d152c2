/*
 * Looks up WeatherPropertyFragment's views in the inflated layout after the base binding has run.
 * Six views are stored in fields only. iv_background and iv_text_color are stored in fields and
 * also open the background and text color pickers when clicked. view_city_choose and
 * view_weather_style are not stored; their clicks only call chooseCity and chooseWeatherStyle.
 * Every lookup is required and fails with its quoted description if the id is absent, and every
 * click goes through a debouncing listener.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class WeatherPropertyFragment_ViewBinding extends BaseMediaFragment_ViewBinding {
    public WeatherPropertyFragment_ViewBinding(WeatherPropertyFragment target, View source) {
        super(target, source);

        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        target.mToggleButton = Utils.findRequiredViewAsType(source, R.id.togglebutton, "field 'mToggleButton'", ToggleButton.class);
        target.sb_tv_size = Utils.findRequiredViewAsType(source, R.id.textSize, "field 'sb_tv_size'", SeekBar.class);
        target.showTextSize = Utils.findRequiredViewAsType(source, R.id.showTextSize, "field 'showTextSize'", TextView.class);
        target.stayTime = Utils.findRequiredViewAsType(source, R.id.stayTime, "field 'stayTime'", EditText.class);
        target.tv_city_name = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'tv_city_name'", TextView.class);
        // The description string names both the field and the method, and it appears in the error
        // if the view is absent.
        View view = Utils.findRequiredView(source, R.id.iv_background, "field 'iv_background' and method 'setWeatherViewBackground'");
        target.iv_background = Utils.castView(view, R.id.iv_background, "field 'iv_background'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setWeatherViewBackground();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_text_color, "field 'iv_text_color' and method 'setWordViewTextColor'");
        target.iv_text_color = Utils.castView(view, R.id.iv_text_color, "field 'iv_text_color'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setWordViewTextColor();
            }
        });
        // The local view variable is reused for each clicked view; this one only triggers a method
        // and fills no field.
        view = Utils.findRequiredView(source, R.id.view_city_choose, "method 'chooseCity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseCity();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_weather_style, "method 'chooseWeatherStyle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseWeatherStyle();
            }
        });
    }
}
