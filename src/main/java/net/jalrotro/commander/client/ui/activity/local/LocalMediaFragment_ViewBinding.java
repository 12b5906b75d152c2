/*
 * Finds the required toolbar in the given view and stores it in LocalMediaFragment's toolbar
 * field. The lookup throws if the layout has no toolbar id.
 */
package net.jalrotro.commander.client.ui.activity.local;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class LocalMediaFragment_ViewBinding implements Unbinder {
    public LocalMediaFragment_ViewBinding(LocalMediaFragment target, View view) {
        Toolbar toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbar = toolbar;
    }

    @Override
    public void unbind() {
    }
}
