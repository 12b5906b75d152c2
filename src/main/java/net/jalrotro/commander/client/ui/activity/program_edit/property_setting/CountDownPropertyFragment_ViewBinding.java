package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

/**
 * Binds fragment_pro_count_down views to CountDownPropertyFragment; the text and background colour
 * rows open the colour pickers.
 */
public class CountDownPropertyFragment_ViewBinding extends BaseMediaFragment_ViewBinding {
    public CountDownPropertyFragment_ViewBinding(CountDownPropertyFragment target, View source) {
        super(target, source);

        target.tv_timing = Utils.findRequiredViewAsType(source, R.id.tv_timing, "field 'tv_timing'", TextView.class);
        target.mToggleButton = Utils.findRequiredViewAsType(source, R.id.toggle_single_line, "field 'mToggleButton'", ToggleButton.class);
        target.sb_tv_size = Utils.findRequiredViewAsType(source, R.id.sb_tv_size, "field 'sb_tv_size'", SeekBar.class);
        target.showTextSize = Utils.findRequiredViewAsType(source, R.id.showTextSize, "field 'showTextSize'", TextView.class);
        target.stayTime = Utils.findRequiredViewAsType(source, R.id.stayTime, "field 'stayTime'", EditText.class);
        target.iv_text_color = Utils.findRequiredViewAsType(source, R.id.iv_text_color, "field 'iv_text_color'", ImageView.class);
        target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
        Utils.findRequiredView(source, R.id.textColor, "method 'setWordViewTextColor'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setWordViewTextColor();
            }
        });
        Utils.findRequiredView(source, R.id.backgroundColor, "method 'setViewBackground'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setViewBackground();
            }
        });
    }
}
