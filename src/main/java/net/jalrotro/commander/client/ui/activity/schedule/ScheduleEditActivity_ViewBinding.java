/*
 * Binds the schedule editor screen's views to fields of ScheduleEditActivity and wires its confirm
 * button. The constructor looks up each view under the given root by resource id, checks its type
 * and stores it straight into the activity's fields. The activity's layout must therefore already
 * be in place, and it must contain every id used here. Relay checkboxes are gathered into two
 * ordered lists, one of eight and one of three. unbind clears nothing, so the fields keep their
 * view references afterwards.
 */
package net.jalrotro.commander.client.ui.activity.schedule;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

/**
 * Implements Unbinder so it can be held and released through the same interface as other generated
 * bindings; it keeps no state of its own.
 */
public class ScheduleEditActivity_ViewBinding implements Unbinder {
    public ScheduleEditActivity_ViewBinding(ScheduleEditActivity activity, View view) {
        // Each findRequiredViewAsType call throws if the id is missing from the view tree or the
        // view is not an instance of the given class; the quoted text names the field in that
        // error message.
        activity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.spinner_action = Utils.findRequiredViewAsType(view, R.id.spinner_action, "field 'spinner_action'", Spinner.class);
        activity.spinner_program = Utils.findRequiredViewAsType(view, R.id.spinner_program, "field 'spinner_program'", Spinner.class);
        activity.spinner_input_source = Utils.findRequiredViewAsType(view, R.id.spinner_input_source, "field 'spinner_input_source'", Spinner.class);
        // Bound as a plain View with no type check, so any widget may carry this id; the same
        // holds for ll_value, ll_date_limit and ll_week_limit.
        activity.ll_input_source = Utils.findRequiredView(view, R.id.ll_input_source, "field 'll_input_source'");
        activity.ll_value = Utils.findRequiredView(view, R.id.ll_value, "field 'll_value'");
        activity.tv_value = Utils.findRequiredViewAsType(view, R.id.tv_value, "field 'tv_value'", TextView.class);
        // et_value is only checked as a TextView, so an EditText or any other TextView subclass
        // with this id satisfies the lookup.
        activity.et_value = Utils.findRequiredViewAsType(view, R.id.et_value, "field 'et_value'", TextView.class);
        activity.sb_value = Utils.findRequiredViewAsType(view, R.id.sb_value, "field 'sb_value'", SeekBar.class);
        activity.ll_param = Utils.findRequiredViewAsType(view, R.id.ll_param, "field 'll_param'", LinearLayout.class);
        activity.ll_play_count = Utils.findRequiredViewAsType(view, R.id.ll_play_count, "field 'll_play_count'", LinearLayout.class);
        activity.et_play_count = Utils.findRequiredViewAsType(view, R.id.et_play_count, "field 'et_play_count'", EditText.class);
        activity.ll_relay = Utils.findRequiredViewAsType(view, R.id.ll_relay, "field 'll_relay'", LinearLayout.class);
        activity.tv_start_time = Utils.findRequiredViewAsType(view, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
        activity.tv_end_time = Utils.findRequiredViewAsType(view, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
        activity.tv_end_time_hint = Utils.findRequiredViewAsType(view, R.id.tv_end_time_hint, "field 'tv_end_time_hint'", TextView.class);
        activity.rg_date_limit = Utils.findRequiredViewAsType(view, R.id.rg_date_limit, "field 'rg_date_limit'", RadioGroup.class);
        activity.rb_date_limit = Utils.findRequiredViewAsType(view, R.id.rb_date_limit, "field 'rb_date_limit'", RadioButton.class);
        activity.rb_no_date_limit = Utils.findRequiredViewAsType(view, R.id.rb_no_date_limit, "field 'rb_no_date_limit'", RadioButton.class);
        activity.ll_date_limit = Utils.findRequiredView(view, R.id.ll_date_limit, "field 'll_date_limit'");
        activity.tv_limit_start = Utils.findRequiredViewAsType(view, R.id.tv_limit_start, "field 'tv_limit_start'", TextView.class);
        activity.tv_limit_end = Utils.findRequiredViewAsType(view, R.id.tv_limit_end, "field 'tv_limit_end'", TextView.class);
        activity.rg_week_limit = Utils.findRequiredViewAsType(view, R.id.rg_week_limit, "field 'rg_week_limit'", RadioGroup.class);
        activity.rb_week_limit = Utils.findRequiredViewAsType(view, R.id.rb_week_limit, "field 'rb_week_limit'", RadioButton.class);
        activity.rb_no_week_limit = Utils.findRequiredViewAsType(view, R.id.rb_no_week_limit, "field 'rb_no_week_limit'", RadioButton.class);
        activity.ll_week_limit = Utils.findRequiredView(view, R.id.ll_week_limit, "field 'll_week_limit'");
        // Seven weekday checkboxes, Sunday through Saturday, each bound to its own field in that
        // order.
        activity.cb_sun = Utils.findRequiredViewAsType(view, R.id.cb_sun, "field 'cb_sun'", AppCompatCheckBox.class);
        activity.cb_mon = Utils.findRequiredViewAsType(view, R.id.cb_mon, "field 'cb_mon'", AppCompatCheckBox.class);
        activity.cb_tes = Utils.findRequiredViewAsType(view, R.id.cb_tes, "field 'cb_tes'", AppCompatCheckBox.class);
        activity.cb_wes = Utils.findRequiredViewAsType(view, R.id.cb_wes, "field 'cb_wes'", AppCompatCheckBox.class);
        activity.cb_thr = Utils.findRequiredViewAsType(view, R.id.cb_thr, "field 'cb_thr'", AppCompatCheckBox.class);
        activity.cb_fri = Utils.findRequiredViewAsType(view, R.id.cb_fri, "field 'cb_fri'", AppCompatCheckBox.class);
        activity.cb_sat = Utils.findRequiredViewAsType(view, R.id.cb_sat, "field 'cb_sat'", AppCompatCheckBox.class);
        // The confirm handler goes through a debouncing listener, which drops a click that follows
        // the previous one too closely, so a double tap does not run confirm twice.
        Utils.findRequiredView(view, R.id.bt_confirm, "method 'confirm'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.confirm();
            }
        });
        // List order follows the ids, so index 0 is cb_1 and index 7 is cb_8. listFilteringNull
        // would drop nulls, but the required lookups throw instead of returning null, so this list
        // always has eight entries.
        activity.cb_relay = Utils.listFilteringNull(Utils.findRequiredViewAsType(view, R.id.cb_1, "field 'cb_relay'", CheckBox.class), Utils.findRequiredViewAsType(view, R.id.cb_2, "field 'cb_relay'", CheckBox.class), Utils.findRequiredViewAsType(view, R.id.cb_3, "field 'cb_relay'", CheckBox.class), Utils.findRequiredViewAsType(view, R.id.cb_4, "field 'cb_relay'", CheckBox.class), Utils.findRequiredViewAsType(view, R.id.cb_5, "field 'cb_relay'", CheckBox.class), Utils.findRequiredViewAsType(view, R.id.cb_6, "field 'cb_relay'", CheckBox.class), Utils.findRequiredViewAsType(view, R.id.cb_7, "field 'cb_relay'", CheckBox.class), Utils.findRequiredViewAsType(view, R.id.cb_8, "field 'cb_relay'", CheckBox.class));
        // Same pattern for the second group: cb_9, cb_10 and cb_11 sit at indexes 0 to 2, and the
        // list always has three entries.
        activity.cb_px30_relay = Utils.listFilteringNull(Utils.findRequiredViewAsType(view, R.id.cb_9, "field 'cb_px30_relay'", CheckBox.class), Utils.findRequiredViewAsType(view, R.id.cb_10, "field 'cb_px30_relay'", CheckBox.class), Utils.findRequiredViewAsType(view, R.id.cb_11, "field 'cb_px30_relay'", CheckBox.class));
    }

    /**
     * Nothing is released here; the activity's fields and the confirm listener stay set after
     * unbind.
     */
    @Override
    public void unbind() {
    }
}
