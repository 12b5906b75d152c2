/*
 * Edits an image media item's scale mode, display time and play count. onCreate reads the Media
 * from the "media" argument. initViews reads the ImageProperty from it, sets the preview scaling
 * and the toggle, shows the animation name, and fills the two number fields with watchers that
 * write back. A tap on the toggle switches between fit-centre and stretch and stores the property
 * on the media.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import app.log.LogUtil;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.property.ImageProperty;
import net.jalrotro.commander.model.property.MediaProperty;

/**
 * 图片属性
 */
public class ImageviewFragment extends BaseMediaFragment {
    /**
     * Taken from media in initViews. It is changed in place and passed back through
     * media.setProperty.
     */
    public ImageProperty imageProperty;

    public ImageView previewView;
    public EditText stayTime;
    public EditText et_play_count;
    public ToggleButton mToggleButton;


    @Override
    public void initViews() {
        // If either is missing, no field is filled and no watcher is attached.
        if (media == null || previewView == null) {
            LogUtil.error("log_tag", " ImageviewFragment  mMedia == null ");
            return;
        }
        imageProperty = (ImageProperty) media.getJsonProperty();
        //设置图片类型
        if (imageProperty.getScaleType() == 1) {
            previewView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            previewView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        mToggleButton.setChecked(imageProperty.getScaleType() == 0);
        if (imageProperty.getAnim() != null) {
            // The animation's id is used as a string resource id for its display name.
            animTextView.setText(getResources().getString(imageProperty.getAnim().getId()));
        }
        // Duration is stored in milliseconds and shown in whole seconds. Example: 5500 shows as
        // "5".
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
                    // An empty field is skipped, so clearing it keeps the last duration.
                    if (s.toString().isEmpty()) {
                        return;
                    }
                    // Example: "7" sets 7000 ms. Text that does not parse is caught and ignored.
                    media.setDuration(Integer.parseInt(s.toString()) * 1000);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        et_play_count.setText(String.valueOf(imageProperty.getPlayCount()));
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
                    if (s.toString().isEmpty()) {
                        return;
                    }
                    // The new count is written to imageProperty and then reattached to media so
                    // the media carries the change.
                    imageProperty.setPlayCount(Integer.parseInt(s.toString()));
                    media.setProperty(imageProperty);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public MediaProperty getMediaProperty() {
        return imageProperty;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pro_image;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a Media under "media", otherwise this cast or lookup fails.
        media = (Media) getArguments().get("media");
    }

    @Override
    public void onDetach() {
        // marks the lifecycle callback as called
        super.onDetach();
    }

    /**
     * Called by the binding for the toggle. Checked means fit-centre (type 0), matching how
     * initViews sets the toggle.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.togglebutton:
                if (mToggleButton.isChecked()) {
                    previewView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageProperty.setScaleType(0);
                } else {
                    previewView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageProperty.setScaleType(1);
                }
                break;
        }
        // Runs after the switch for any view id, so the property is stored again even for other
        // ids.
        media.setProperty(imageProperty);
    }
}
