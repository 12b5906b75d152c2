/*
 * Puts PlayListEditActivity's views, found by id, into its public fields, and connects the add and
 * confirm buttons to addProgram and confirm. Utils.findRequiredView throws if an id is missing
 * from the layout, so the fields are set once the constructor returns.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class PlayListEditActivity_ViewBinding implements Unbinder
{
	public PlayListEditActivity_ViewBinding(PlayListEditActivity target, View source)
	{
		target.et_play_list_name = Utils.findRequiredViewAsType(source, R.id.et_play_list_name, "field 'et_play_list_name'", EditText.class);
		target.rv_play_list = Utils.findRequiredViewAsType(source, R.id.rv_play_list, "field 'rv_play_list'", RecyclerView.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		// DebouncingOnClickListener ignores repeat clicks until it re-enables itself on the next
		// main-thread pass, so a quick double tap runs the method only once.
		Utils.findRequiredView(source, R.id.bt_add_program, "method 'addProgram'").setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View doClick)
			{
				target.addProgram();
			}
		});
		Utils.findRequiredView(source, R.id.bt_confirm, "method 'confirm'").setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View doClick)
			{
				target.confirm();
			}
		});
	}

	@Override
	public void unbind() {
	}
}
