/*
 * Parses the typed text size and copies it into textSizeValue, richTextProperty and sb_text_size
 * before refreshing the preview; the media is not written here.
 */
package app.ui.property.listener;

import android.text.Editable;
import android.text.TextWatcher;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.RichTextFragment;

public class RichTextSizeWatcher implements TextWatcher {
    public final RichTextFragment fragment;

    public RichTextSizeWatcher(RichTextFragment f) {
        fragment = f;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        try {
            int dpTextSize = Integer.parseInt(s.toString());
            fragment.textSizeValue = dpTextSize;
            fragment.richTextProperty.setTextSize(fragment.textSizeValue);
            // A setProgress from code reports fromUser false, so a listener that checks it, like
            // RichTextTextSizeListener, does not write the number back into the field.
            fragment.sb_text_size.setProgress(dpTextSize);
            fragment.updateRichText();
        } catch (Exception e) {
            // Empty or non-numeric input is caught and leaves all values unchanged.
            e.printStackTrace();
        }
    }
}
