/*
 * Forwards a button click to the fragment's createProgram. It passes the dialog inputs, radio
 * buttons, preferences, sizes array, dialog and button captured when the listener was built, plus
 * the clicked view. It holds no logic of its own.
 */
package app.local.listener;

import androidx.appcompat.app.AlertDialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import app.common.AppPreferences;

import net.jalrotro.commander.client.ui.activity.local.LocalProgramFragment;

public final class LocalProgramClickListener implements View.OnClickListener {
    private final LocalProgramFragment fragment;
    private final EditText firstInput;
    private final EditText secondInput;
    private final EditText thirdInput;
    private final RadioButton firstRadio;
    private final EditText fourthInput;
    private final AppPreferences helper;
    /**
     * Only the array reference is kept, so values written into the array after construction are
     * the ones createProgram receives at click time.
     */
    private final int[] sizes;
    private final RadioButton secondRadio;
    private final AlertDialog dialog;
    private final Button button;

    public LocalProgramClickListener(LocalProgramFragment fragment, EditText firstInput,
            EditText secondInput, EditText thirdInput, RadioButton firstRadio,
            EditText fourthInput, AppPreferences helper, int[] sizes, RadioButton secondRadio,
            AlertDialog dialog, Button button) {
        this.fragment = fragment;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.firstRadio = firstRadio;
        this.fourthInput = fourthInput;
        this.helper = helper;
        this.sizes = sizes;
        this.secondRadio = secondRadio;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // The arguments must follow createProgram's parameter order, in which the two radio
        // buttons are separated by fourthInput, helper and sizes.
        fragment.createProgram(firstInput, secondInput, thirdInput, firstRadio, fourthInput, helper, sizes, secondRadio, dialog, button, view);
    }
}
