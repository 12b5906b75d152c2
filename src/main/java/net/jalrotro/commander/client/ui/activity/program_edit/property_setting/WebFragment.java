/*
 * Lets the user edit a web item's URL and stay time. initViews reads a WebProperty from media and
 * fills both text fields with it. Each watcher then writes edits back: the URL into the property,
 * which is saved through media.setProperty, and the stay time through media.setDuration, in
 * milliseconds.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ScrollView;

import app.core.client.view.WebPropertyView;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.property.MediaProperty;
import net.jalrotro.commander.model.property.WebProperty;

public class WebFragment extends BaseMediaFragment {

    public WebPropertyView webView;
    public EditText et_stream_link,stayTime;

    public ScrollView mScrollView;
    /**
     * Remains null until initViews runs, so getMediaProperty returns null before then.
     */
    public WebProperty webProperty;

    @Override
    public void initViews() {
        webProperty = (WebProperty) media.getJsonProperty();
        // String.valueOf shows a null URL as the text "null".
        et_stream_link.setText(String.valueOf(webProperty.getUrl()));
        // The watcher is attached after setText, so the initial fill does not save.
        et_stream_link.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit saves at once: typing "ab" saves "a" and then "ab".
                // Clearing the field keeps the last non-empty URL.
                if (s.toString().isEmpty()) {
                    return;
                }
                webProperty.setUrl(s.toString());
                media.setProperty(webProperty);
            }
        });
        // 停留时间
        stayTime.setText(String.valueOf(media.getDuration()/1000));
        // Seconds are shown and milliseconds stored: 3000 ms shows "3", and typing "7" stores
        // 7000. Empty or unparseable text leaves the duration unchanged.
        stayTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.toString().isEmpty()) {
                        return;
                    }
                    media.setDuration(Integer.parseInt(s.toString())*1000);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pro_web;
    }

    @Override
    public MediaProperty getMediaProperty() {
        return webProperty;
    }
}
