/*
 * Binds the clock editor's controls to the fragment's fields by id, after the base binding has set
 * up the fields and the click handler shared by the media editors.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

/**
 * 钟表属性
 */
public class AnalogClockFragment_ViewBinding extends BaseMediaFragment_ViewBinding {


    /**
     * Each lookup fails with an exception naming the field if the id is missing from the layout or
     * the view has another type, so the layout must contain all of these. Several ids differ from
     * the field names, such as textSize for mSeekBar and switch_text for mSwitch, so a renamed
     * layout id must be changed here too. Unbinding uses the base class's unbind, which does
     * nothing.
     */
    public AnalogClockFragment_ViewBinding(AnalogClockFragment target, View source) {
        // Runs first, so the base fields and the animation button are bound before this class's
        // own views.
        super(target, source);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        target.timeZoneText = Utils.findRequiredViewAsType(source, R.id.timeZoneText, "field 'timeZoneText'", TextView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.textSize, "field 'mSeekBar'", SeekBar.class);
        target.showTextSize = Utils.findRequiredViewAsType(source, R.id.showTextSize, "field 'showTextSize'", TextView.class);
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_text, "field 'mSwitch'", SwitchCompat.class);
        target.stayTime = Utils.findRequiredViewAsType(source, R.id.stayTime, "field 'stayTime'", EditText.class);
        target.hourCircleImageView = Utils.findRequiredViewAsType(source, R.id.hourCircleImageview, "field 'hourCircleImageView'", ImageView.class);
        target.minCircleImageview = Utils.findRequiredViewAsType(source, R.id.minCircleImageview, "field 'minCircleImageview'", ImageView.class);
        target.hourHandImageView = Utils.findRequiredViewAsType(source, R.id.hourHandImageview, "field 'hourHandImageView'", ImageView.class);
        target.minHandImageView = Utils.findRequiredViewAsType(source, R.id.minHandImageview, "field 'minHandImageView'", ImageView.class);
        target.secHandImageView = Utils.findRequiredViewAsType(source, R.id.secHandImageview, "field 'secHandImageView'", ImageView.class);
        target.iv_text_color = Utils.findRequiredViewAsType(source, R.id.iv_text_color, "field 'iv_text_color'", ImageView.class);
        // The LinearLayout rows bound below carry the ids that AnalogClockFragment's onClick and
        // color picker switch on, so changing one of these ids means changing those cases too.
        target.timeZone = Utils.findRequiredViewAsType(source, R.id.timeZone, "field 'timeZone'", LinearLayout.class);
        target.hourCircleColor = Utils.findRequiredViewAsType(source, R.id.hourCircleColor, "field 'hourCircleColor'", LinearLayout.class);
        target.minCircleColor = Utils.findRequiredViewAsType(source, R.id.minCircleColor, "field 'minCircleColor'", LinearLayout.class);
        target.hourHand = Utils.findRequiredViewAsType(source, R.id.hourHand, "field 'hourHand'", LinearLayout.class);
        target.minHand = Utils.findRequiredViewAsType(source, R.id.minHand, "field 'minHand'", LinearLayout.class);
        target.secHand = Utils.findRequiredViewAsType(source, R.id.secHand, "field 'secHand'", LinearLayout.class);
        target.textColor = Utils.findRequiredViewAsType(source, R.id.textColor, "field 'textColor'", LinearLayout.class);

    }


}
