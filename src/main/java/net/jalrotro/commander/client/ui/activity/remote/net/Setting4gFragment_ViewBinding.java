/*
 * Binds the fragment's single state label, looking it up under the switch_4g id and requiring it
 * to be a TextView.
 */
package net.jalrotro.commander.client.ui.activity.remote.net;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class Setting4gFragment_ViewBinding implements Unbinder {
    public Setting4gFragment_ViewBinding(Setting4gFragment target, View source) {
        target.tv_4g_state = Utils.findRequiredViewAsType(source, R.id.switch_4g, "field 'tv_4g_state'", TextView.class);
    }

    public void unbind() {
    }
}
