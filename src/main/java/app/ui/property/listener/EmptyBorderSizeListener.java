/*
 * Turns a border-size spinner choice into the fragment's borderEffect, serialises it to JSON with
 * Gson into the program window's effect property, and redraws.
 */
package app.ui.property.listener;

import app.util.CommonUtils;

import android.view.View;
import android.widget.AdapterView;

import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.EmptyFragment;

public class EmptyBorderSizeListener implements AdapterView.OnItemSelectedListener {
    public final EmptyFragment fragment;

    public EmptyBorderSizeListener(EmptyFragment f) {
        fragment = f;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Sizes start at 1: position 0 gives 1, position 3 gives 4.
        fragment.borderEffect.setBorderSize(position + 1);
        fragment.programWindow.setEffectProperty(CommonUtils.getGson().toJson(fragment.borderEffect));
        fragment.rootView.invalidate();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
