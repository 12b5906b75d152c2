/*
 * Looks up VideoFragment's views in the inflated layout after the base binding has run, and stores
 * them in the fragment's public fields. Each lookup is required and fails with the quoted field
 * description if the id is absent. Clicks on the toggle and on the voice switch both go to
 * target.onClick, which tells them apart by view id. A debouncing listener wraps each click, so
 * near-simultaneous repeat clicks are collapsed into one.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class VideoFragment_ViewBinding extends BaseMediaFragment_ViewBinding {
    public VideoFragment_ViewBinding(VideoFragment target, View source) {
        // The base binding runs first, so the fields that BaseMediaFragment declares are set
        // before this class adds its own.
        super(target, source);

        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        View view;
        // findRequiredView and castView are done as two steps because the same View both fills a
        // field and receives a click listener.
        view = Utils.findRequiredView(source, R.id.togglebutton, "field 'mToggleButton' and method 'onClick'");
        target.mToggleButton = Utils.castView(view, R.id.togglebutton, "field 'mToggleButton'", ToggleButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing v on lets onClick branch on v.getId(), so one handler serves both bound
                // views.
                target.onClick(v);
            }
        });
        target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
        target.sb_volume = Utils.findRequiredViewAsType(source, R.id.sb_volume, "field 'sb_volume'", SeekBar.class);
        target.et_play_count = Utils.findRequiredViewAsType(source, R.id.et_play_count, "field 'et_play_count'", EditText.class);
        view = Utils.findRequiredView(source, R.id.switch_voice_alpha, "field 'mSwitchVoiceAlpha' and method 'onClick'");
        target.mSwitchVoiceAlpha = Utils.castView(view, R.id.switch_voice_alpha, "field 'mSwitchVoiceAlpha'", SwitchCompat.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
}
