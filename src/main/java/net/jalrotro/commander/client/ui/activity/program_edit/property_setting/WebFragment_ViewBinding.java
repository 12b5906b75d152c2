/*
 * Looks up WebFragment's scroll view and two text fields after the base binding has run. A click
 * on bt_jump loads the property's URL into target.webView, and debouncing collapses
 * near-simultaneous repeat clicks.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class WebFragment_ViewBinding extends BaseMediaFragment_ViewBinding {
    public WebFragment_ViewBinding(WebFragment target, View source) {
        super(target, source);

        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        target.et_stream_link = Utils.findRequiredViewAsType(source, R.id.et_stream_link, "field 'et_stream_link'", EditText.class);
        target.stayTime = Utils.findRequiredViewAsType(source, R.id.stayTime, "field 'stayTime'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.bt_jump, "method 'jump'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The URL is read when the click happens, so the last non-empty text typed into
                // et_stream_link is the one loaded.
                target.webView.loadUrl(target.webProperty.getUrl());
            }
        });
    }
}
