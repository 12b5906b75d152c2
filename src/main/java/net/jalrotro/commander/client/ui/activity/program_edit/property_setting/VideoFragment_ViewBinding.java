package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;

import b.b.b_2;
import b.b.d_2;

import net.jalrotro.commander.client.R;

/**
 * Binds fragment_pro_video views to the fragment's public fields by id. The toggle button and the
 * volume-fade switch share one onClick, which dispatches on view id.
 */
public class VideoFragment_ViewBinding extends BaseMediaFragment_ViewBinding {
    public VideoFragment_ViewBinding(VideoFragment target, View source) {
        super(target, source);

        target.mScrollView = d_2.b(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        View view;
        // The looked-up view is used twice: cast into the typed field and given the click
        // listener.
        view = d_2.a(source, R.id.togglebutton, "field 'mToggleButton' and method 'onClick'");
        target.mToggleButton = d_2.a(view, R.id.togglebutton, "field 'mToggleButton'", ToggleButton.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        target.tv_volume = d_2.b(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
        target.sb_volume = d_2.b(source, R.id.sb_volume, "field 'sb_volume'", SeekBar.class);
        target.et_play_count = d_2.b(source, R.id.et_play_count, "field 'et_play_count'", EditText.class);
        view = d_2.a(source, R.id.switch_voice_alpha, "field 'mSwitchVoiceAlpha' and method 'onClick'");
        target.mSwitchVoiceAlpha = d_2.a(view, R.id.switch_voice_alpha, "field 'mSwitchVoiceAlpha'", SwitchCompat.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
    }
}
