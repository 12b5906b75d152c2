package net.jalrotro.commander.client.ui.activity.remote;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import b.b.b_2;
import b.b.d_2;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class PlayListEditActivity_ViewBinding implements Unbinder
{
	/**
	 * Assigns the views read in initViews and wires bt_add_program and bt_confirm to addProgram
	 * and confirm. Those fields and methods must stay public and keep their names.
	 */
	public PlayListEditActivity_ViewBinding(PlayListEditActivity target, View source)
	{
		target.et_play_list_name = d_2.b(source, R.id.et_play_list_name, "field 'et_play_list_name'", EditText.class);
		target.rv_play_list = d_2.b(source, R.id.rv_play_list, "field 'rv_play_list'", RecyclerView.class);
		target.mToolbar = d_2.b(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		d_2.a(source, R.id.bt_add_program, "method 'addProgram'").setOnClickListener(new b_2()
		{
			@Override
			public void a(View doClick)
			{
				target.addProgram();
			}
		});
		d_2.a(source, R.id.bt_confirm, "method 'confirm'").setOnClickListener(new b_2()
		{
			@Override
			public void a(View doClick)
			{
				target.confirm();
			}
		});
	}
}
