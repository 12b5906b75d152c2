/*
 * Binds the collage settings layout to CollageSettingActivity. Each view field of the activity is
 * looked up by id and cast, then the two buttons get click listeners that call confirm and
 * scaleConfirm. All field assignments happen in the constructor, before any button can deliver a
 * click.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class CollageSettingActivity_ViewBinding implements Unbinder {
    public CollageSettingActivity_ViewBinding(CollageSettingActivity target, View source) {
        // findRequiredViewAsType throws when the id is absent or the view has another type, naming
        // the field in the message, instead of leaving the field null.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.cb_auto_collage = Utils.findRequiredViewAsType(source, R.id.cb_auto_collage, "field 'cb_auto_collage'", CheckBox.class);
        // The collage width field is bound to the layout id et_width, not to an id matching its
        // field name.
        target.et_collage_width = Utils.findRequiredViewAsType(source, R.id.et_width, "field 'et_collage_width'", EditText.class);
        target.cb_scale = Utils.findRequiredViewAsType(source, R.id.cb_scale, "field 'cb_scale'", CheckBox.class);
        target.et_scale_width = Utils.findRequiredViewAsType(source, R.id.et_scale_width, "field 'et_scale_width'", EditText.class);
        target.et_scale_height = Utils.findRequiredViewAsType(source, R.id.et_scale_height, "field 'et_scale_height'", EditText.class);
        View confirmButton;
        confirmButton = Utils.findRequiredView(source, R.id.bt_confirm, "method 'confirm'");
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a quick double tap sends one request.
        confirmButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.confirm();
            }
        });
        View scaleConfirmButton;
        scaleConfirmButton = Utils.findRequiredView(source, R.id.bt_scale_confirm, "method 'scaleConfirm'");
        scaleConfirmButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.scaleConfirm();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
