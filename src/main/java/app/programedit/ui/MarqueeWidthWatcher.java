/*
 * Parses the marquee width field after each edit and applies it to the shared screen's property
 * and the preview helper. Empty or unparsable text leaves the stored value untouched.
 */
package app.programedit.ui;

import android.text.Editable;
import android.text.TextWatcher;

import net.jalrotro.commander.client.ui.activity.program_edit.ProgramCreateActivity;
import net.jalrotro.commander.model.property.ScreenProperty;

public class MarqueeWidthWatcher implements TextWatcher {
    public final ProgramCreateActivity activity;

    public MarqueeWidthWatcher(ProgramCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // An empty field is skipped, keeping the last stored width, so the box can be cleared
            // while typing.
            if (s.toString().isEmpty()) return;
            ScreenProperty property = ProgramEditState.screen.getJsonProperty();
            // Non-numeric text, or a number outside the int range, throws here and is caught
            // below. In that case setProperty is never reached and the screen is not updated.
            int width = Integer.parseInt(s.toString());
            property.setMarqueeWidth(width);
            activity.screenEditView.marqueeHelper.setHeight(width);
            ProgramEditState.screen.setProperty(property);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
