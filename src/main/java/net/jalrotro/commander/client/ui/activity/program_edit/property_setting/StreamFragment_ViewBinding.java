/*
 * Binds StreamFragment's fields to views in the inflated layout after the base binding has run.
 * The scale toggle and the voice switch get debounced click listeners that forward the view to
 * onClick, which picks its branch by the view's id. The volume bar and link field get no listeners
 * here, because StreamFragment attaches its own in initViews.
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

/**
 * @Classname StreamFragment_ViewBinding
 */
public class StreamFragment_ViewBinding extends BaseMediaFragment_ViewBinding {

    /**
     * Any required id missing from source, or bound to a view of another type, throws an
     * IllegalStateException during construction that quotes the field text.
     */
    public StreamFragment_ViewBinding(final StreamFragment target, View source) {
        super(target, source);
        View view;
        //mScrollView
        target.mScrollView =
                Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        //mToggleButton
        view = Utils.findRequiredView(source, R.id.togglebutton,
                "field 'mToggleButton' and method 'onClick'");
        target.mToggleButton =
                Utils.castView(view, R.id.togglebutton, "field 'mToggleButton'", ToggleButton.class);
        // Forwarding the clicked view lets onClick reach its R.id.togglebutton branch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });

        // These are bound without listeners. initViews adds the SeekBar listener and the
        // TextWatcher.
        target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume,
                "field 'tv_volume'", TextView.class);
        target.sb_volume = Utils.findRequiredViewAsType(source, R.id.sb_volume,
                "field 'sb_volume'", SeekBar.class);
        target.et_stream_link =
                Utils.findRequiredViewAsType(source, R.id.et_stream_link, "field 'et_stream_link'",
                        EditText.class);
        //mSwitchVoiceAlpha
        view = Utils.findRequiredView(source, R.id.switch_voice_alpha,
                "field 'mSwitchVoiceAlpha' and method 'onClick'");
        target.mSwitchVoiceAlpha =
                Utils.castView(view, R.id.switch_voice_alpha, "field 'mSwitchVoiceAlpha'",
                        SwitchCompat.class);
        // This listener reaches onClick's switch_voice_alpha branch, which stores the switch's
        // checked state as the volume-fade flag.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
    }
}
