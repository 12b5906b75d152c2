/*
 * Parses the typed text size and applies it to textProperty, the wordView preview and
 * sb_text_size. Unlike the rich-text watcher, it saves to the media on every valid edit.
 */
package app.ui.property.listener;

import android.text.Editable;
import android.text.TextWatcher;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.TextFragment;

public class TextSizeWatcher implements TextWatcher {
    public final TextFragment fragment;

    public TextSizeWatcher(TextFragment f) {
        fragment = f;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        try {
            String t1 = s.toString();
            int dpTextSize = Integer.parseInt(t1);
            fragment.textProperty.setTextSize(dpTextSize);
            fragment.wordView.setTextSize(dpTextSize);
            // Reported with fromUser false, so TextSizeListener does not update the label in
            // response.
            fragment.sb_text_size.setProgress(dpTextSize);

            fragment.media.setProperty(fragment.textProperty);
        } catch (Exception e) {
            // Non-numeric or empty text skips all updates, including the media save.
            e.printStackTrace();
        }
    }
}
