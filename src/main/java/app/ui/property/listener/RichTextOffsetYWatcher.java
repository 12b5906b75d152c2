/*
 * Parses the typed offset, moves sb_offset_y to offset plus 10, stores the offset in
 * richTextProperty and refreshes the preview; it does not write the media.
 */
package app.ui.property.listener;

import android.text.Editable;
import android.text.TextWatcher;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.RichTextFragment;

public class RichTextOffsetYWatcher implements TextWatcher {
    public final RichTextFragment fragment;

    public RichTextOffsetYWatcher(RichTextFragment f) {
        fragment = f;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        try {
            int dpOffsetY = Integer.parseInt(s.toString());
            // Adds back the 10 the bar subtracts: typed -4 gives progress 6.
            fragment.sb_offset_y.setProgress(dpOffsetY + 10);
            fragment.richTextProperty.setOffsetY(dpOffsetY);
            fragment.updateRichText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
