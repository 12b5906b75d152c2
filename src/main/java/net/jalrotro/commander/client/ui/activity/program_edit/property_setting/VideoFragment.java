/*
 * Lets the user edit a video item's playback settings and stores each change on the item.
 * initViews reads a VideoProperty from media's JSON property and uses it to fill the scale toggle,
 * the volume-fade switch, the volume bar and the play-count field. Every listener changes that one
 * property object in place and then passes it to media.setProperty. The generated binding fills
 * the view fields and routes clicks on the toggle and the switch to onClick, so initViews depends
 * on those fields already being set.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.property.MediaProperty;
import net.jalrotro.commander.model.property.VideoProperty;

public class VideoFragment extends BaseMediaFragment {

    public ScrollView mScrollView;
    public SwitchCompat mSwitchVoiceAlpha;
    public ToggleButton mToggleButton;
    public ImageView previewImage;
    public SeekBar sb_volume;
    public TextView tv_volume;
    public EditText et_play_count;
    /**
     * The single property object that every listener and getMediaProperty share; edits change it
     * in place rather than making a copy.
     */
    public VideoProperty videoProperty;

    @Override
    public void initViews() {

        videoProperty = (VideoProperty) media.getJsonProperty();
        // Scale type 0 means a checked toggle and a FIT_CENTER preview, and any other value means
        // unchecked and FIT_XY. This matches the codes onClick writes: 0 when checked, 1 when not.
        mToggleButton.setChecked(videoProperty.getScaleType() == 0);
        mSwitchVoiceAlpha.setChecked(videoProperty.isVolumeGradual());

        if (mToggleButton.isChecked()) {
            previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // SeekBar clamps progress to 0..max, so a stored volume of 150 would show as 100 until the
        // bar is moved.
        sb_volume.setMax(100);
        sb_volume.setProgress(videoProperty.getVolume());
        tv_volume.setText(context.getString(R.string.volume_default) + videoProperty.getVolume());
        // The listener is attached after the initial setProgress, so filling the bar does not
        // write the stored value back.
        sb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The property follows every step of a drag, but it is saved only in
                // onStopTrackingTouch. A drag from 40 to 70 therefore saves once, with 70.
                videoProperty.setVolume(progress);
                tv_volume.setText(context.getString(R.string.volume_default) + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                media.setProperty(videoProperty);
            }
        });


        // The text is set before the watcher is attached, so filling the field does not trigger a
        // save.
        et_play_count.setText(String.valueOf(videoProperty.getPlayCount()));
        et_play_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Clearing the field returns early and keeps the last count. Text that does
                    // not parse as an int, such as "99999999999", throws, is caught, and leaves
                    // the property unchanged.
                    if (s.toString().isEmpty()) {
                        return;
                    }
                    videoProperty.setPlayCount(Integer.parseInt(s.toString()));
                    media.setProperty(videoProperty);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pro_video;
    }

    @Override
    public MediaProperty getMediaProperty() {
        return videoProperty;
    }

    /**
     * Branches on the clicked view's id because the binding sends both the toggle and the switch
     * here; any other id does nothing. Each branch saves through media.setProperty.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.togglebutton:
                if (mToggleButton.isChecked()) {
                    previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    videoProperty.setScaleType(0);
                } else {
                    previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    videoProperty.setScaleType(1);
                }
                media.setProperty(videoProperty);
                break;
            case R.id.switch_voice_alpha:
                videoProperty.setVolumeGradual(mSwitchVoiceAlpha.isChecked());
                media.setProperty(videoProperty);
                break;
        }
    }
}
