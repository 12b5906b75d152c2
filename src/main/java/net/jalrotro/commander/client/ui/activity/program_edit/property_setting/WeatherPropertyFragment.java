/*
 * Lets the user edit a weather item: single-line layout, stay time, text size, city, background
 * and text colors, and which weather fields are shown. Each edit changes the shared
 * weatherProperty, updates the live WeatherView preview, and saves through media.setProperty. Stay
 * time is the exception: it goes to media.setDuration in milliseconds. chooseCity assembles a
 * CityPickerDialog by hand, the two color methods open ColorPickerDialogs, and chooseWeatherStyle
 * passes this fragment to its checkbox and confirm listeners. The generated binding fills the view
 * fields and connects the four click methods.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;


import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.common.CityCodeTable;
import app.log.LogUtil;
import app.ui.property.listener.WeatherConfirmListener;
import app.ui.property.listener.WeatherShowCheckListener;
import app.util2.DeviceInfo;
import app.weather.city.picker.CityChangeListener;
import app.weather.city.picker.CityPickerDialog;
import app.weather.city.picker.ProvinceChangeListener;
import app.weather.city.picker.RegionSelectListener;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.citychoose.PickerView;
import net.jalrotro.commander.model.property.MediaProperty;
import net.jalrotro.commander.model.property.WeatherProperty;
import net.jalrotro.commander.view.WeatherView;

public class WeatherPropertyFragment extends BaseMediaFragment {

    public WeatherView weatherView;
    public EditText stayTime;
    public ImageView iv_background, iv_text_color;

    public SeekBar sb_tv_size;
    public TextView showTextSize;
    public ToggleButton mToggleButton;
    public ScrollView mScrollView;
    public TextView tv_city_name;
    /**
     * Read from media in initViews; every editing path changes this one object and
     * getMediaProperty returns it.
     */
    public WeatherProperty weatherProperty;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_pro_weather;
    }

    @Override
    public MediaProperty getMediaProperty() {
        return weatherProperty;
    }

    @Override
    public void initViews() {
        weatherProperty = (WeatherProperty) media.getJsonProperty();
        // The checked state is set before the listener is attached, so the initial fill does not
        // save.
        mToggleButton.setChecked(weatherProperty.isSingleLine());
        mToggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Both branches push the new flag to the preview before the save that follows them.
            if (isChecked) {
                weatherProperty.setSingleLine(true);
                weatherView.setProperty(weatherProperty);
            }else{
                weatherProperty.setSingleLine(false);
                weatherView.setProperty(weatherProperty);
            }
            media.setProperty(weatherProperty);
        });
        // 停留时间
        stayTime.setText(String.valueOf(media.getDuration() / 1000));
        // The field shows whole seconds while media keeps milliseconds. A duration of 2500 ms
        // displays as "2" through integer division, and typing "5" stores 5000.
        stayTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // An empty field returns early and keeps the previous duration; unparseable
                    // text is caught and ignored in the same way.
                    if (s.toString().isEmpty()) {
                        return;
                    }
                    media.setDuration(Integer.parseInt(s.toString()) * 1000);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        // 文字大小
        sb_tv_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Saves only when a drag ends, while onProgressChanged updates the property and the
            // preview on every step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                media.setProperty(weatherProperty);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                weatherProperty.setTextSize(progress);
                // The label joins the text_dimen string with the raw progress number.
                showTextSize.setText(context.getString(R.string.text_dimen) + progress);
                weatherView.setTextSize(progress);
            }
        });

        // The listener is attached before this setProgress. If the stored size, truncated to an
        // int, differs from the current progress, onProgressChanged fires, which sets the label
        // and preview and writes the truncated value back into the property without saving it. For
        // example, 24.6 becomes 24.
        sb_tv_size.setMax(100);
        sb_tv_size.setProgress((int) weatherProperty.getTextSize());
    }

    // 弹出城市选择
    public void chooseCity() {
        // The dialog's fields are filled directly rather than through a constructor, so they must
        // all be set before the user can interact with it.
        CityPickerDialog areaPickerDialog = new CityPickerDialog();
        Context context1 = getContext();
        areaPickerDialog.listener = new RegionSelectListener() {
            // A chosen entry's name and code both go into the property, then the preview
            // refreshes, the property is saved and the label is updated.
            public void onSelect(CityCodeTable.CityEntry entry) {
                LogUtil.info("log_tag", entry.toString());

                weatherProperty.setCity(entry.name);
                weatherProperty.setCityCode(entry.code);
                weatherView.setProperty(weatherProperty);
                media.setProperty(weatherProperty);
                tv_city_name.setText(entry.name);
            }
        };
        Context context = context1;
        areaPickerDialog.dialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        // show() runs before setContentView. AlertDialog installs its own layout when it is first
        // shown, so setting the custom layout afterwards keeps it from being replaced.
        areaPickerDialog.dialog.show();
        Window window = areaPickerDialog.dialog.getWindow();
        window.setContentView(R.layout.dialog_choose_area);

        WindowManager.LayoutParams layoutParams = areaPickerDialog.dialog.getWindow().getAttributes();
        // The dialog is stretched to the full screen width reported by DeviceInfo and anchored to
        // the bottom.
        int width = DeviceInfo.getInstance().screenWidth;
        layoutParams.width = width;
        areaPickerDialog.dialog.getWindow().setAttributes(layoutParams);
        //设置弹出位置
        window.setGravity(Gravity.BOTTOM);

        areaPickerDialog.titleView = (TextView) window.findViewById(R.id.tv_cancel);
        areaPickerDialog.confirmView = (TextView) window.findViewById(R.id.tv_select);
        // The picker dialog is the click listener for both tv_cancel and tv_select.
        areaPickerDialog.titleView.setOnClickListener(areaPickerDialog);
        areaPickerDialog.confirmView.setOnClickListener(areaPickerDialog);
        areaPickerDialog.provincePicker = (PickerView) (window.findViewById(R.id.npProvince));
        areaPickerDialog.cityPicker = (PickerView) (window.findViewById(R.id.npCity));
        // Both pickers get 10 dp padding and 20 dp spacing, converted to pixels.
        int padding = DeviceInfo.dpToPx(10.0F);
        int space = DeviceInfo.dpToPx(20.0F);
        areaPickerDialog.provincePicker.setDimensions(padding, space);
        areaPickerDialog.cityPicker.setDimensions(padding, space);
        areaPickerDialog.provincePicker.setIsLoop(false);
        areaPickerDialog.cityPicker.setIsLoop(false);
        areaPickerDialog.provincePicker.setData(CityPickerDialog.provinceNames);
        // Province 0 is selected before the listeners are attached, and then the stored index is
        // selected. selectedProvinceIndex and selectedCityIndex are static fields of
        // CityPickerDialog, so every instance shares them.
        areaPickerDialog.provincePicker.setSelected(0);
        areaPickerDialog.provincePicker.setOnSelectListener(new ProvinceChangeListener(areaPickerDialog));
        areaPickerDialog.cityPicker.setOnSelectListener(new CityChangeListener(areaPickerDialog));
        areaPickerDialog.provincePicker.setSelected(CityPickerDialog.selectedProvinceIndex);
        // The city list has to be loaded for the selected province before cityList can be indexed.
        // selectedCityIndex must fall inside that province's list, or get throws.
        areaPickerDialog.updateCities(CityPickerDialog.selectedProvinceIndex, true);
        areaPickerDialog.selectedCity = areaPickerDialog.cityList.get(CityPickerDialog.selectedCityIndex);
    }

    // 设置背景颜色
    public void setWeatherViewBackground() {
        // Starts at white whatever the current background is, and offers an alpha slider so the
        // background can be translucent.
        ColorPickerDialog.Builder colorPickerDialog = ColorPickerDialog.newBuilder();
        colorPickerDialog.setColor(Color.WHITE);
        colorPickerDialog.setShowAlphaSlider(true);
        ColorPickerDialog createPickerDialog = colorPickerDialog.create();

        createPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int mDialogId, int color) {
                // Picking a color updates the preview, the swatch and the property at once. The
                // save waits for dismissal, so several picks made before closing are saved once,
                // with the last color.
                weatherView.setBackgroundColor(color);
                iv_background.setBackgroundColor(color);
                weatherProperty.setBackgroundColor(color);
            }

            @Override
            public void onDialogDismissed(int dialogId) {
                // Saves on any dismissal, including one where no color was picked.
                media.setProperty(weatherProperty);
            }
        });
        // 显示选择器
        createPickerDialog.show(getActivity().getSupportFragmentManager(), "lastTag");
    }

    // 设置字体颜色
    public void setWordViewTextColor() {

        ColorPickerDialog.Builder colorPickerDialog = ColorPickerDialog.newBuilder();
        // Unlike the background picker, this one starts from the preview's current text color.
        colorPickerDialog.setColor(weatherView.getProperty().getTextColor());
        ColorPickerDialog createPickerDialog = colorPickerDialog.create();
        createPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int mDialogId, int color) {
                weatherView.setTextColor(color);
                weatherProperty.setTextColor(color);
                iv_text_color.setBackgroundColor(color);
            }

            @Override
            public void onDialogDismissed(int dialogId) {
                media.setProperty(weatherProperty);
            }
        });
        // 显示选择器
        createPickerDialog.show(getActivity().getSupportFragmentManager(), "lastTag");

    }

    /**
     * Builds a dialog with five checkboxes, each preset from one of the property's show flags. One
     * shared WeatherShowCheckListener and a WeatherConfirmListener both receive this fragment.
     * Cancel has no listener, so it only closes the dialog.
     */
    public void chooseWeatherStyle() {
        View view = getLayoutInflater().inflate(R.layout.dialog_weather_style, null);
        AppCompatCheckBox cityCheckBox = view.findViewById(R.id.cb_city);
        AppCompatCheckBox windCheckBox = view.findViewById(R.id.cb_wengdu);
        AppCompatCheckBox humiCheckBox = view.findViewById(R.id.cb_shidu);
        AppCompatCheckBox windyCheckBox = view.findViewById(R.id.cb_fengxiang);
        AppCompatCheckBox sugCheckBox = view.findViewById(R.id.cb_suit);

        boolean bCityShow = weatherProperty.isbPlaceShow();
        boolean bWindShow = weatherProperty.isbTempShow();
        boolean bHumiShow = weatherProperty.isbHumidityShow();
        boolean bWindyShow = weatherProperty.isbWindShow();
        boolean bSugShow = weatherProperty.isbWearShow();
        // The checked states are set before the listener is attached, so presetting them does not
        // trigger it.
        cityCheckBox.setChecked(bCityShow);
        windCheckBox.setChecked(bWindShow);
        humiCheckBox.setChecked(bHumiShow);
        windyCheckBox.setChecked(bWindyShow);
        sugCheckBox.setChecked(bSugShow);
        WeatherShowCheckListener listener = new WeatherShowCheckListener(this);
        cityCheckBox.setOnCheckedChangeListener(listener);
        windCheckBox.setOnCheckedChangeListener(listener);
        humiCheckBox.setOnCheckedChangeListener(listener);
        windyCheckBox.setOnCheckedChangeListener(listener);
        sugCheckBox.setOnCheckedChangeListener(listener);


        // Uses the androidx AlertDialog, unlike chooseCity, which uses the platform one; the
        // custom view becomes the dialog body under the title.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        String title = getString(R.string.weather_style);
        // 直接写入对话框参数：标题与自定义视图
        builder.setTitle(title);
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, new WeatherConfirmListener(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
