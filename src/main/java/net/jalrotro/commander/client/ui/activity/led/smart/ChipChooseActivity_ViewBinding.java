/*
 * Binds the chip chooser layout to ChipChooseActivity. The toolbar and the six RecyclerViews for
 * the icn, sm, ls, mbi, sum and other grids go into its fields, which initViews then fills.
 * bt_next calls next through a debouncing listener. Every lookup throws if its id is absent or has
 * the wrong type, and the binding has to run before initViews touches the grids.
 */
package net.jalrotro.commander.client.ui.activity.led.smart;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class ChipChooseActivity_ViewBinding implements Unbinder {

    public ChipChooseActivity_ViewBinding(ChipChooseActivity chipChooseActivity, View view) {
        chipChooseActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        chipChooseActivity.rv_icn = Utils.findRequiredViewAsType(view, R.id.rv_icn, "field 'rv_icn'", RecyclerView.class);
        chipChooseActivity.rv_sm = Utils.findRequiredViewAsType(view, R.id.rv_sm, "field 'rv_sm'", RecyclerView.class);
        chipChooseActivity.rv_ls = Utils.findRequiredViewAsType(view, R.id.rv_ls, "field 'rv_ls'", RecyclerView.class);
        chipChooseActivity.rv_mbi = Utils.findRequiredViewAsType(view, R.id.rv_mbi, "field 'rv_mbi'", RecyclerView.class);
        chipChooseActivity.rv_sum = Utils.findRequiredViewAsType(view, R.id.rv_sum, "field 'rv_sum'", RecyclerView.class);
        chipChooseActivity.rv_other = Utils.findRequiredViewAsType(view, R.id.rv_other, "field 'rv_other'", RecyclerView.class);
        Utils.findRequiredView(view, R.id.bt_next, "method 'next'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                chipChooseActivity.next();
            }
        });
    }

    /**
     * This is empty, so the bound RecyclerViews stay referenced after unbind.
     */
    @Override
    public void unbind() {
    }
}
