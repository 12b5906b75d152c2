/*
 * Binds the write-flash layout to WriteFlashActivity. The toolbar and bt_save are stored in its
 * fields, bt_save calls save and bt_return_main calls returnMainPage, each through a debouncing
 * listener so a rapid double tap runs once. A lookup throws if its id is absent, and unbind clears
 * nothing.
 */
package net.jalrotro.commander.client.ui.activity.led.guide;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class WriteFlashActivity_ViewBinding implements Unbinder {

    public WriteFlashActivity_ViewBinding(WriteFlashActivity writeFlashActivity, View view) {
        writeFlashActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View findView = Utils.findRequiredView(view, R.id.bt_save, "field 'bt_save' and method 'save'");
        writeFlashActivity.bt_save = Utils.castView(findView, R.id.bt_save, "field 'bt_save'", Button.class);
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                writeFlashActivity.save();
            }
        });
        // bt_return_main only gets a listener; the activity holds no field for it.
        Utils.findRequiredView(view, R.id.bt_return_main, "method 'returnMainPage'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                writeFlashActivity.returnMainPage();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
