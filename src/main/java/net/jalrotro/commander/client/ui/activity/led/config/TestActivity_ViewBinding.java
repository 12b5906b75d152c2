/*
 * Binds the count, width and height fields of the test screen and calls upload() when the confirm
 * button is clicked.
 */
package net.jalrotro.commander.client.ui.activity.led.config;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class TestActivity_ViewBinding implements Unbinder {

    @UiThread
    public TestActivity_ViewBinding(final TestActivity target, View source) {
        // Each lookup throws if the layout lacks the id or the view is not an EditText, so a wrong
        // layout fails at bind time.
        target.et_count = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'et_count'", EditText.class);
        target.et_width = Utils.findRequiredViewAsType(source, R.id.et_width, "field 'et_width'", EditText.class);
        target.et_height = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'et_height'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'upload'");

        // Repeat clicks within one debounce window are dropped, so a double tap sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.upload();
            }
        });
    }

    @Override
    public void unbind() {
        // The binding keeps no references to release
    }
}
