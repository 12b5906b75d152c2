/*
 * Binds AboutFragment's views: it fills the appVersion and toolbar fields and sets click listeners
 * on five views. Four links route to fragment.onClick, which tells them apart by view id. The
 * update row routes to fragment.update. All lookups happen once, in the constructor.
 */
package net.jalrotro.commander.client.ui.activity.local;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class AboutFragment_ViewBinding implements Unbinder {
    /**
     * Each findRequired call throws if the id is missing from view, and the quoted text names the
     * field or method in that error. DebouncingOnClickListener drops clicks that arrive too close
     * together.
     */
    public AboutFragment_ViewBinding(final AboutFragment fragment, View view) {
        fragment.appVersion = Utils.findRequiredViewAsType(view, R.id.version, "field 'appVersion'", TextView.class);
        fragment.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view2 = Utils.findRequiredView(view, R.id.contact_us, "method 'onClick'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { fragment.onClick(view);}});

        View view3 = Utils.findRequiredView(view, R.id.support, "method 'onClick'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { fragment.onClick(view);}});

        View view4 = Utils.findRequiredView(view, R.id.about_us, "method 'onClick'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { fragment.onClick(view);}});

        View view5 = Utils.findRequiredView(view, R.id.about_private, "method 'onClick'");
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { fragment.onClick(view);}});

        // This row calls update rather than onClick, because its id has no case in onClick's
        // switch and would just return there.
        View view6 = Utils.findRequiredView(view, R.id.about_update, "method 'update'");
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { fragment.update();}});

    }

    @Override
    public void unbind() {
    }
}
