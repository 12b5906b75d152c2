/*
 * Binds KaresSettingActivity's fields from the layout and connects its checkboxes and buttons to
 * the activity's handlers, all inside the constructor. Required lookups throw when an id is
 * missing, and the message names every field and method tied to that view. Several views serve
 * both as a field and as an event source, so they are fetched once and then cast.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class KaresSettingActivity_ViewBinding implements Unbinder {
    public KaresSettingActivity_ViewBinding(final KaresSettingActivity target, View source) {
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        target.ll_add_kares = Utils.findRequiredView(source, R.id.ll_add_kares, "field 'll_add_kares'");

        // The cloud checkbox carries two listeners. Checked-change calls cb_open_kares_cloud on
        // any state change, including setChecked from code. The debounced click calls
        // change_open_kares_cloud only on user taps, which sends the new state to the device.
        View openKaresCloud2 = Utils.findRequiredView(source, R.id.cb_open_kares_cloud, "field 'openKaresCloud', method 'cb_open_kares_cloud', and method 'change_open_kares_cloud'");
        target.openKaresCloud = Utils.castView(openKaresCloud2, R.id.cb_open_kares_cloud, "field 'openKaresCloud'", CompoundButton.class);
        ((CompoundButton) openKaresCloud2).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.cb_open_kares_cloud(isChecked);
            }
        });
        openKaresCloud2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam casts the clicked view to CompoundButton and throws, naming the method
                // and parameter position, if the view is another type.
                target.change_open_kares_cloud(Utils.castParam(v, "doClick", 0, "change_open_kares_cloud", 0, CompoundButton.class));
            }
        });

        target.karesAddress = Utils.findRequiredViewAsType(source, R.id.kares_address, "field 'karesAddress'", EditText.class);

        // bt_kares_open is both stored, so the activity can enable or disable it, and wired to the
        // bt_kares_open handler.
        View btKaresOpen2 = Utils.findRequiredView(source, R.id.bt_kares_open, "field 'bt_kares_open' and method 'bt_kares_open'");
        target.bt_kares_open = Utils.castView(btKaresOpen2, R.id.bt_kares_open, "field 'bt_kares_open'", Button.class);
        btKaresOpen2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bt_kares_open();
            }
        });

        target.karesAccount = Utils.findRequiredViewAsType(source, R.id.kares_account, "field 'karesAccount'", EditText.class);

        target.karesPassword = Utils.findRequiredViewAsType(source, R.id.kares_password, "field 'karesPassword'", EditText.class);


        target.rg_kares = Utils.findRequiredViewAsType(source, R.id.rg_kares, "field 'rg_kares'", RadioGroup.class);


        // The add checkbox is not stored. Only its checked-change listener is set, which toggles
        // the account form's visibility.
        View cb_add_kares2 = Utils.findRequiredView(source, R.id.cb_add_kares, "method 'cb_add_kares'");
        ((CompoundButton) cb_add_kares2).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.cb_add_kares(isChecked);
            }
        });
        Utils.findRequiredView(source, R.id.bt_kares_add, "method 'bt_kares_add'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bt_kares_add();
            }
        });

    }

    /**
     * unbind does nothing, so the activity's fields stay set.
     */
    @Override
    public void unbind() {
    }
}
