/*
 * Edits a countdown text element: its single-line mode, display duration, text size, text color
 * and background color. initViews loads the media's countdown property, fills the controls and
 * attaches listeners that change the property and the preview view together. Changes reach the
 * media at different moments: single-line mode and duration at once, text size when a drag ends,
 * colors when the picker closes. applyRelativeTime turns an amount in the chosen timing unit into
 * the property's relative time.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.richtext.view.PropertyView;
import app.richtext.view.TextPropertyView;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.property.CountDownProperty;
import net.jalrotro.commander.model.property.MediaProperty;

public class CountDownPropertyFragment extends BaseMediaFragment {
    
    public CountDownProperty countDownProperty;
    public EditText stayTime;
    public ToggleButton mToggleButton;
    public PropertyView wordView;
    /**
     * Timing unit used by applyRelativeTime, from 0 to 3; any other value leaves the relative time
     * unchanged.
     */
    public int timingMode = 0;
    public long relativeAmount = 0;

    public TextView tv_timing;
    public ScrollView mScrollView;

    public SeekBar sb_tv_size;
    public TextView showTextSize;
    public ImageView iv_text_color;
    public ImageView iv_background;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_pro_count_down;
    }



    @Override
    public void initViews() {
        // A TextPropertyView preview gets the timing style label instead of the layout's text.
        if (wordView instanceof TextPropertyView) {
            tv_timing.setText(getString(R.string.timing_style));
        }
        countDownProperty = (CountDownProperty) media.getJsonProperty();

        mToggleButton.setChecked(countDownProperty.isSingleLine());
        // Both branches store the flag and redraw the preview before the media gets the property.
        // setChecked above runs before this listener is attached, so loading the saved value does
        // not fire it.
        mToggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                countDownProperty.setSingleLine(true);
                wordView.setProperty(countDownProperty);
            } else {
                countDownProperty.setSingleLine(false);
                wordView.setProperty(countDownProperty);
            }
            media.setProperty(countDownProperty);
        });
        // Duration is shown in seconds and saved back in milliseconds, for example "20" becomes
        // 20000; empty text changes nothing and non-numeric text is printed and ignored.
        stayTime.setText(String.valueOf(media.getDuration() / 1000));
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
                    if (s.toString().isEmpty()) {
                        return;
                    }
                    int stayTime = Integer.parseInt(s.toString());
                    media.setDuration(stayTime * 1000);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        sb_tv_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The size goes to the property and the preview on every step, but the media
                // receives it only in onStopTrackingTouch.
                countDownProperty.setTextSize(progress);
                showTextSize.setText(context.getString(R.string.text_dimen) + progress);
                wordView.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                media.setProperty(countDownProperty);
            }
        });
        // The listener is attached before setProgress, so loading the saved size runs
        // onProgressChanged when it differs from the bar's current progress, which fills the
        // label. The size is cast to int, and a size above 100 is shown and stored as 100.
        sb_tv_size.setMax(100);
        sb_tv_size.setProgress((int) countDownProperty.getTextSize());
    }


    @Override
    public MediaProperty getMediaProperty() {
        return countDownProperty;
    }

    /**
     * 按所选计时单位换算并设置相对时间
     */
    public void applyRelativeTime() {
        // Multiplies relativeAmount by 1, 60, 3600 or 86400 for modes 0 to 3, so mode 2 with
        // amount 3 stores 10800. The product is a long, so large amounts do not overflow int.
        switch (timingMode) {
            case 0:
                countDownProperty.setRelativeTime(relativeAmount);
                break;
            case 1:
                countDownProperty.setRelativeTime(relativeAmount * 60);
                break;
            case 2:
                countDownProperty.setRelativeTime(relativeAmount * 60 * 60);
                break;
            case 3:
                countDownProperty.setRelativeTime(relativeAmount * 60 * 60 * 24);
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * 设置背景颜色
     */
    public void setViewBackground() {
        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
        // The picker always opens on white with an alpha slider, whatever the current background
        // is.
        builder.setColor(Color.WHITE);
        builder.setShowAlphaSlider(true);
        ColorPickerDialog dialog = builder.create();
        dialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                // The color applies to the preview and the swatch at once; the media is updated
                // only when the dialog closes.
                wordView.setBackgroundColor(color);
                iv_background.setBackgroundColor(color);
                countDownProperty.setBackgroundColor(color);
            }

            @Override
            public void onDialogDismissed(int dialogId) {
                media.setProperty(countDownProperty);
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "lastTag");

    }

    /**
     * 设置文字颜色
     */
    public void setWordViewTextColor() {
        // Starts from the text color held in the preview's own property, not from
        // countDownProperty.
        int defaultColor = wordView.getProperty().getTextColor();
        ColorPickerDialog.Builder colorPickerDialog = ColorPickerDialog.newBuilder();
        colorPickerDialog.setColor(defaultColor);
        ColorPickerDialog dialog = colorPickerDialog.create();
        dialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                wordView.setTextColor(color);
                countDownProperty.setTextColor(color);
                iv_text_color.setBackgroundColor(color);
            }

            @Override
            public void onDialogDismissed(int dialogId) {
                media.setProperty(countDownProperty);
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "lastTag");
    }
}
