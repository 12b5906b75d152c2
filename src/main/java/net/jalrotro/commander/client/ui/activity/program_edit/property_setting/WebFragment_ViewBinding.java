package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import b.b.b_2;
import b.b.d_2;

import net.jalrotro.commander.client.R;

/**
 * Binds fragment_pro_web views by id. The jump button has no field, only a click handler.
 */
public class WebFragment_ViewBinding extends BaseMediaFragment_ViewBinding {
    public WebFragment_ViewBinding(WebFragment target, View source) {
        super(target, source);

        target.mScrollView = d_2.b(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        target.et_stream_link = d_2.b(source, R.id.et_stream_link, "field 'et_stream_link'", EditText.class);
        target.stayTime = d_2.b(source, R.id.stayTime, "field 'stayTime'", EditText.class);
        View view = d_2.a(source, R.id.bt_jump, "method 'jump'");
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                // Loads the URL last stored in webProperty rather than the field text. After the
                // field is emptied, this still opens the previous URL.
                target.webView.loadUrl(target.webProperty.getUrl());
            }
        });
    }
}
