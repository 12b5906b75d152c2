/*
 * Edits a stream media item's video settings. initViews loads the property from the media item,
 * fills in the scale toggle, the volume-fade switch, the volume bar and the link field, and
 * attaches listeners. Each edit changes the shared videoProperty and then hands it to
 * media.setProperty, except volume drags, which are pushed only when the drag ends. initViews must
 * run before onClick or getMediaProperty, because it is what sets videoProperty.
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

public class StreamFragment extends BaseMediaFragment {


    public ScrollView mScrollView;
    public ToggleButton mToggleButton;
    public SwitchCompat mSwitchVoiceAlpha;
    public TextView tv_volume;
    public SeekBar sb_volume;
    public EditText et_stream_link;
    public VideoProperty videoProperty;
    public ImageView previewImageView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_pro_stream;
    }

    @Override
    public void initViews() {
        // The cast assumes the media's JSON property is a VideoProperty. Any other subtype throws
        // a ClassCastException here.
        videoProperty = (VideoProperty) media.getJsonProperty();

        // Scale type 0 shows as a checked toggle with fit-centre preview. Any other value shows as
        // unchecked with the preview stretched by FIT_XY.
        mToggleButton.setChecked(videoProperty.getScaleType() == 0);
        mSwitchVoiceAlpha.setChecked(videoProperty.isVolumeGradual());
        if (mToggleButton.isChecked()) {
            previewImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            previewImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }


        // Progress is set before the listener is attached, so loading the stored volume does not
        // write it back.
        sb_volume.setMax(100);
        sb_volume.setProgress(videoProperty.getVolume());
        tv_volume.setText(context.getString(R.string.volume_default) + videoProperty.getVolume());
        // Each step updates the property and the label, but media.setProperty runs only when
        // tracking stops. For example, dragging from 20 to 60 calls setVolume at every step and
        // pushes 60 once.
        sb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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

        et_stream_link.setText(videoProperty.getUrl() + "");
        // The text is set before the watcher is added, so the initial fill is not pushed back.
        et_stream_link.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is ignored, so clearing the link keeps the last non-empty URL in
                // the property.
                if (s.toString().isEmpty()) return;
                videoProperty.setUrl(s.toString());
                media.setProperty(videoProperty);
            }
        });
    }

    @Override
    public MediaProperty getMediaProperty() {
        return videoProperty;
    }


    /**
     * A CompoundButton flips its state before its click listener runs, so isChecked here is the
     * new state. Checked stores 0 with fit-centre, and unchecked stores 1 with FIT_XY, matching
     * how initViews reads the value.
     */
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.togglebutton:
                if (mToggleButton.isChecked()) {
                    previewImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    videoProperty.setScaleType(0);
                } else {
                    previewImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    videoProperty.setScaleType(1);
                }
                media.setProperty(videoProperty);
                break;
            case R.id.switch_voice_alpha:
                videoProperty.setVolumeGradual(mSwitchVoiceAlpha.isChecked());
                media.setProperty(videoProperty);
                break;
            default:
                break;
        }
    }
}
