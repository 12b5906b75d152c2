/*
 * Binds WelcomeActivity's mTextAnimView on construction by finding the required textAnimView view
 * in the source as a TextAnimView; unbind releases nothing.
 */
package net.jalrotro.commander.client;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.widget.TextAnimView;

public class WelcomeActivity_ViewBinding implements Unbinder {

    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        target.mTextAnimView = Utils.findRequiredViewAsType(source, R.id.textAnimView, "field \'mTextAnimView\'", TextAnimView.class);
    }

    @Override
    public void unbind() {
    }

}
