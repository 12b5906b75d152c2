/*
 * Binds the crop, scale, size and input-source views of the layout into HdmiSettingActivity fields
 * and wires three buttons to the activity's confirm methods, all inside the constructor. Each
 * lookup uses ButterKnife's required-view helpers. These throw an IllegalStateException naming the
 * quoted field or method when the id is absent from the source view, so the layout must contain
 * every listed id.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.jalrotro.commander.client.R;

public class HdmiSettingActivity_ViewBinding implements Unbinder {
    public HdmiSettingActivity_ViewBinding(final HdmiSettingActivity target, View source) {
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        // Crop group: one checkbox and four edit texts for x, y, width and height. The scale group
        // below has the same shape.
        target.cb_crop = Utils.findRequiredViewAsType(source, R.id.cb_crop, "field 'cb_crop'", CheckBox.class);
        target.et_crop_x = Utils.findRequiredViewAsType(source, R.id.et_crop_x, "field 'et_crop_x'", EditText.class);
        target.et_crop_y = Utils.findRequiredViewAsType(source, R.id.et_crop_y, "field 'et_crop_y'", EditText.class);
        target.et_crop_width = Utils.findRequiredViewAsType(source, R.id.et_crop_width, "field 'et_crop_width'", EditText.class);
        target.et_crop_height = Utils.findRequiredViewAsType(source, R.id.et_crop_height, "field 'et_crop_height'", EditText.class);

        target.cb_scale = Utils.findRequiredViewAsType(source, R.id.cb_scale, "field 'cb_scale'", CheckBox.class);
        target.et_scale_x = Utils.findRequiredViewAsType(source, R.id.et_scale_x, "field 'et_scale_x'", EditText.class);
        target.et_scale_y = Utils.findRequiredViewAsType(source, R.id.et_scale_y, "field 'et_scale_y'", EditText.class);
        target.et_scale_width = Utils.findRequiredViewAsType(source, R.id.et_scale_width, "field 'et_scale_width'", EditText.class);
        target.et_scale_height = Utils.findRequiredViewAsType(source, R.id.et_scale_height, "field 'et_scale_height'", EditText.class);

        target.et_width = Utils.findRequiredViewAsType(source, R.id.et_width, "field 'et_width'", EditText.class);
        target.et_height = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'et_height'", EditText.class);


        // ll_edid is fetched untyped with findRequiredView, so its field holds a plain View with
        // no cast.
        target.tb_input_source = Utils.findRequiredViewAsType(source, R.id.tb_input_source, "field 'tb_input_source'", TabLayout.class);
        target.ll_edid = Utils.findRequiredView(source, R.id.ll_edid, "field 'll_edid'");

        // Each button gets a DebouncingOnClickListener, which drops clicks that arrive in quick
        // succession, so a double tap calls the target method once. The button views themselves
        // are not stored in fields.
        Utils.findRequiredView(source, R.id.bt_input_source_confirm, "method 'inputSourceConfirm'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inputSourceConfirm();
            }
        });
        Utils.findRequiredView(source, R.id.bt_confirm, "method 'confirm'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        Utils.findRequiredView(source, R.id.bt_scale_confirm, "method 'scaleConfirm'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scaleConfirm();
            }
        });
    }

    /**
     * unbind clears nothing: the target's fields keep their view references after it is called.
     */
    @Override
    public void unbind() {

    }
}
