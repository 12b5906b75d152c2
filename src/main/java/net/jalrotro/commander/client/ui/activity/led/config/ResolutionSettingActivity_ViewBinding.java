/*
 * Connects the resolution screen's layout to the activity by assigning the two edit fields, the
 * toolbar and the frame rate spinner by id, and routes clicks on the confirm button to confirm().
 */
package net.jalrotro.commander.client.ui.activity.led.config;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class ResolutionSettingActivity_ViewBinding implements Unbinder {

    @UiThread
    public ResolutionSettingActivity_ViewBinding(final ResolutionSettingActivity target, View source) {
        // findRequiredViewAsType throws with the given description if the id is absent from source
        // or the view has another type. A layout missing any of these views therefore fails here
        // rather than later.
        target.et_width = Utils.findRequiredViewAsType(source, R.id.et_width, "field 'et_width'", EditText.class);
        target.et_height = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'et_height'", EditText.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.spinner_resolution = Utils.findRequiredViewAsType(source, R.id.spinner_resolution, "field 'spinner_resolution'", Spinner.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'confirm'");
        // The debouncing listener drops a repeat click that arrives before the previous one is
        // handled, so a double tap does not open two confirmation dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind() {
        // The binding keeps no references to release
    }
}
