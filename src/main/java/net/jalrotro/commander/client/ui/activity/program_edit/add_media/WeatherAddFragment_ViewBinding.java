/*
 * Finds the required RecyclerView in the given root view and stores it in the fragment's list
 * field when constructed; unbind does nothing, so the field keeps that view.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.add_media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class WeatherAddFragment_ViewBinding implements Unbinder {


    public WeatherAddFragment_ViewBinding(WeatherAddFragment target, View source) {

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);

    }

    public void unbind() {
    }
}
