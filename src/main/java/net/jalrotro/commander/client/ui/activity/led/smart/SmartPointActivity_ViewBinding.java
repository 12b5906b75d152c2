/*
 * Binds the required ll_root container that initViews fills with the grid; a missing view makes
 * the lookup throw, and unbind clears nothing.
 */
package net.jalrotro.commander.client.ui.activity.led.smart;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class SmartPointActivity_ViewBinding implements Unbinder {
    public SmartPointActivity_ViewBinding(SmartPointActivity target, View source) {
        target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", ViewGroup.class);
    }

    @Override
    public void unbind()
    {
    }
}
