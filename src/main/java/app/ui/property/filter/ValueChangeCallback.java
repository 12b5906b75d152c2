package app.ui.property.filter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher for number fields: after each edit the text is read as an int and handed to
 * {@link #onValueChanged}. Text that is not a number (empty, a lone "-") is skipped.
 */
public abstract class ValueChangeCallback implements TextWatcher {

    public abstract void onValueChanged(int value);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int value;
        try {
            value = Integer.parseInt(s.toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        onValueChanged(value);
    }
}
