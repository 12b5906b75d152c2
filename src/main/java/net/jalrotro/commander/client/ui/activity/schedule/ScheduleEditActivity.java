/*
 * Edits one ScheduleData that arrives in the launching Intent and returns it with RESULT_OK.
 * start() packs the schedule with a scheduleType, onCreate reads the type, and setupContent first
 * wires widget listeners that write user changes straight into the schedule, then fills the
 * widgets from the schedule's stored fields. Type 2 runs setupContent directly from onCreate. Type
 * 1, the default, waits for a sticky EventBus List<Program>, which handleProgramList stores before
 * calling setupContent, because the program spinner and the defaults for a new schedule read that
 * list. confirm() checks the date range, weekdays, play count and relay mask before returning the
 * schedule.
 */
package net.jalrotro.commander.client.ui.activity.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import app.text.TextBuilder;

import app.log.LogUtil;
import app.log.ToastUtil;
import app.schedule.listener.ScheduleEndDateListener;
import app.schedule.listener.ScheduleStartDateListener;
import app.ui.timepicker.DateTimePickerDialog;
import app.ui.timepicker.TimePickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.model.dbmodel.Program;
import net.jalrotro.commander.model.othermodel.ScheduleData;

/**
 * The view fields must already be bound before initViews or setupContent run, because both
 * dereference them without null checks.
 */
public class ScheduleEditActivity extends BaseActivity {

    public Toolbar mToolbar;
    public Spinner spinner_action;
    public Spinner spinner_program;
    public Spinner spinner_input_source;
    public TextView et_value;
    public TextView tv_value;
    public SeekBar sb_value;
    public View ll_value;
    public View ll_input_source;
    public TextView tv_start_time;
    public TextView tv_end_time;
    public TextView tv_end_time_hint;
    public RadioButton rb_date_limit;
    public RadioButton rb_no_date_limit;
    public LinearLayout ll_play_count;
    public EditText et_play_count;
    public RadioGroup rg_date_limit;
    public View ll_date_limit;
    public TextView tv_limit_start;
    public TextView tv_limit_end;
    public RadioButton rb_week_limit;
    public RadioButton rb_no_week_limit;
    public RadioGroup rg_week_limit;
    public View ll_week_limit;
    public AppCompatCheckBox cb_sun;
    public AppCompatCheckBox cb_mon;
    public AppCompatCheckBox cb_wes;
    public AppCompatCheckBox cb_tes;
    public AppCompatCheckBox cb_thr;
    public AppCompatCheckBox cb_fri;
    public AppCompatCheckBox cb_sat;
    /**
     * The object being edited: listeners change it in place, and confirm puts this same instance
     * into the result Intent under the key "schedule".
     */
    public ScheduleData schedule;
    /**
     * False while setupContent restores widgets; it turns true on the input-source spinner's first
     * callback, and until then the relay listeners update relayStates but do not write the
     * schedule value.
     */
    public boolean inputSourceReady;
    /**
     * Parses the stored limit dates in confirm and must use the same "yyyy/MM/dd" pattern that
     * setupContent uses to format today's date.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    /**
     * Set only by handleProgramList, so it is null until the sticky event arrives; setupContent
     * reads it only when scheduleType is 1.
     */
    public List<Program> programs;
    /**
     * 1 edits a program-play schedule with a single action; 2 offers the seven device actions and
     * changes the toolbar title. Any missing extra defaults to 1.
     */
    public int scheduleType;
    public LinearLayout ll_relay;
    public LinearLayout ll_param;
    public List<CheckBox> cb_relay;
    /**
     * One flag per relay: indexes 0 to 7 follow cb_relay and 8 to 10 follow cb_px30_relay;
     * encodeRelays turns the array into the stored value.
     */
    public boolean[] relayStates = new boolean[11];
    /**
     * Holds the three extra relays, read as cb_px30_relay.get(i - 8) for relay numbers 8, 9 and
     * 10.
     */
    public List<CheckBox> cb_px30_relay;


    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_edit;
    }

    @Override
    public void initViews() {
        // The back arrow finishes without setResult, so the caller receives RESULT_CANCELED and
        // the edits are discarded.
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(v -> finish());
        if (scheduleType == 2) {
            mToolbar.setTitle(getString(R.string.schedule_task));
        }
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
    }

    /**
     * Listener wiring must come before the restore steps at the end, because restoring calls
     * setChecked and setSelection, and their callbacks keep relayStates and the schedule in step
     * with what is shown.
     */
    public void setupContent() {
        // Reset on every call, so a second call again ignores the input spinner's first layout
        // callback.
        inputSourceReady = false;
        // The extra comes from start(); the rest of this method assumes it is present and
        // dereferences it.
        schedule = (ScheduleData) getIntent().getSerializableExtra("schedule");

        String[] action_entries;
        // Type 1 lists only program play; type 2 lists seven actions in the order their action
        // codes run.
        if (scheduleType == 1) {
            action_entries = new String[]{getString(R.string.program_play)};
        } else {
            action_entries = new String[]{
                    getString(R.string.bright_setting),
                    getString(R.string.volume_setting),
                    getString(R.string.screen_off),
                    getString(R.string.screen_on),
                    getString(R.string.input_select),
                    getString(R.string.relay_off),
                    getString(R.string.relay_on),
            };
        }

        // Offset between spinner position and action code: the program entry only exists for type 1
        int program = scheduleType == 1 ? 0 : -1;
        ArrayAdapter<String> arrayAdapter_style = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, action_entries);
        // 设置样式
        arrayAdapter_style.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 加载适配器
        spinner_action.setAdapter(arrayAdapter_style);

        // Shows only the panels the chosen action uses and stores the action code; with type 2 the
        // program branch can never match, because 0 + program is -1.
        spinner_action.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view;
                textView.setText(action_entries[position]);

                // For type 2 (program = -1), positions 0 and 1 (brightness, volume) show the value
                // panel with its slider; for type 1, position 0 shows the program spinner, end
                // time and play count instead.
                if (position == 0 + program || position == 1 + program || position == 2 + program) {
                    ll_value.setVisibility(View.VISIBLE);
                    tv_value.setText(position == 0 + program ? getString(R.string.program) : getString(R.string.value));
                    spinner_program.setVisibility(position == 0 + program ? View.VISIBLE : View.GONE);
                    tv_end_time.setVisibility(position == 0 + program ? View.VISIBLE : View.GONE);
                    tv_end_time_hint.setVisibility(position == 0 + program ? View.VISIBLE : View.GONE);
                    ll_param.setVisibility(position == 0 + program ? View.GONE : View.VISIBLE);
                    ll_play_count.setVisibility(position == 0 + program ? View.VISIBLE : View.GONE);
                    ll_input_source.setVisibility(View.GONE);
                    ll_relay.setVisibility(View.GONE);
                } else if (position == 3 + program || position == 4 + program) {
                    ll_value.setVisibility(View.GONE);
                    tv_end_time.setVisibility(View.GONE);
                    tv_end_time_hint.setVisibility(View.GONE);
                    ll_input_source.setVisibility(View.GONE);
                    ll_relay.setVisibility(View.GONE);
                } else {
                    // Position 4 under type 2 selects an input source; positions 5 and 6 (relay
                    // off and on) show the relay checkboxes.
                    if (position == 5 + program) {
                        ll_value.setVisibility(View.GONE);
                        tv_end_time.setVisibility(View.GONE);
                        tv_end_time_hint.setVisibility(View.GONE);
                        ll_input_source.setVisibility(View.VISIBLE);
                        ll_relay.setVisibility(View.GONE);
                    } else if (position == 6 + program || position == 7 + program) {
                        ll_value.setVisibility(View.GONE);
                        tv_end_time.setVisibility(View.GONE);
                        tv_end_time_hint.setVisibility(View.GONE);
                        ll_input_source.setVisibility(View.GONE);
                        ll_relay.setVisibility(View.VISIBLE);
                    }
                }
                // Converts the position back to the action code: type 2 position 0 gives 0 + 1 + 1
                // = 2, and position 6 gives 8; type 1 position 0 gives 1.
                schedule.setAction(position + 1 - program);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The program spinner is filled only for type 1, where programs is guaranteed to be set by
        // handleProgramList.
        if (scheduleType == 1) {
            String[] names = new String[programs.size()];
            int i = 0;
            for (Program program1 : programs) {
                names[i++] = program1.getName();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_program.setAdapter(adapter);
            spinner_program.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView textView = (TextView) view;
                    textView.setText(names[position]);
                    // Stores both the name and the id of the chosen program; the restore step
                    // later matches programs by this name.
                    schedule.setName(names[position]);
                    schedule.setId(programs.get(position).getId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        // Each checkbox records its own slot in relayStates, and the full mask is re-encoded on
        // every change once inputSourceReady is true.
        for (int i = 0; i < cb_relay.size(); i++) {
            final int finalI = i;
            cb_relay.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    relayStates[finalI] = isChecked;
                    if (inputSourceReady) {
                        schedule.setValue(encodeRelays(relayStates));
                    }
                }
            });
        }
        // Relay numbers 8 to 10 map to the three cb_px30_relay boxes, so bit positions stay
        // continuous across the two lists.
        for (int i = 8; i < 11; i++) {
            final int finalI = i;
            cb_px30_relay.get(i - 8).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    relayStates[finalI] = isChecked;
                    if (inputSourceReady) {
                        schedule.setValue(encodeRelays(relayStates));
                    }
                }
            });
        }

        sb_value.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The value is stored as the raw progress, used as a percentage for both
                // brightness and volume.
                et_value.setText(progress + "%");
                schedule.setValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the end time is shown (program play), the start picker is capped at the
                // current end time, so start cannot pass end; otherwise it may go up to 23:59:59.
                TimePickerDialog dialog = new TimePickerDialog(context,
                        new TimePickerDialog.TimeSelectListener() {
                            @Override
                            public void onTimeSelected(String chooseTime) {
                                LogUtil.error("log_tag", chooseTime);
                                tv_start_time.setText(chooseTime);
                                schedule.setStartTime(chooseTime);
                            }
                        }, "00:00:00", tv_end_time.getVisibility() == View.VISIBLE ? tv_end_time.getText().toString() : "23:59:59");
                dialog.show(tv_start_time.getText().toString());
            }
        });

        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower bound is the start time currently shown, so an end time earlier than
                // the start cannot be picked.
                TimePickerDialog dialog = new TimePickerDialog(context,
                        new TimePickerDialog.TimeSelectListener() {
                            @Override
                            public void onTimeSelected(String chooseTime) {
                                LogUtil.error("log_tag", chooseTime);
                                tv_end_time.setText(chooseTime);
                                schedule.setEndTime(chooseTime);
                            }
                        }, tv_start_time.getText().toString(), "23:59:59");
                dialog.show(tv_end_time.getText().toString());
            }
        });

        // Today's date in the same pattern as dateFormat becomes the default for both limit fields
        // and the earliest date the pickers allow.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String defaultDate = sdf.format(new Date());

        // For example, on a day formatted as 2024/03/05 the minimum is "2024/03/05 00:00", so no
        // earlier date can be picked as a limit.
        String minTime = TextBuilder.concat(defaultDate, " 00:00");
        String maxTime = "2050/01/01 00:00";
        tv_limit_start.setText(defaultDate);
        tv_limit_end.setText(defaultDate);
        tv_limit_start.setOnClickListener(v -> {
            DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(context,
                    new ScheduleStartDateListener(ScheduleEditActivity.this),
                    minTime, maxTime);
            dateTimePickerDialog.setCancelable(false);
            dateTimePickerDialog.show(minTime);
        });
        // The end picker opens at the currently chosen start date but keeps today as its minimum,
        // so it does not itself enforce end ≥ start; confirm checks that.
        tv_limit_end.setOnClickListener(v -> {
            String str = tv_limit_start.getText().toString();
            DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(context,
                    new ScheduleEndDateListener(ScheduleEditActivity.this),
                    minTime, maxTime);
            dateTimePickerDialog.setCancelable(false);
            dateTimePickerDialog.show(str);
        });

        // Each radio button both sets the schedule flag and shows or hides the matching panel, so
        // the flag and the visible state change together.
        rg_date_limit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_date_limit) {
                    schedule.setDateLimit(true);
                    ll_date_limit.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_no_date_limit) {
                    schedule.setDateLimit(false);
                    ll_date_limit.setVisibility(View.GONE);
                }
            }
        });

        rg_week_limit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_week_limit) {
                    schedule.setWeekLimit(true);
                    ll_week_limit.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_no_week_limit) {
                    schedule.setWeekLimit(false);
                    ll_week_limit.setVisibility(View.GONE);
                }
            }
        });
        // One shared listener maps each checkbox id to a day number from 1 (cb_sun) to 7 (cb_sat);
        // the restore step below reads the same numbers through isTodayInWeek.
        CompoundButton.OnCheckedChangeListener weekListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int week = 0;
                switch (buttonView.getId()) {
                    case R.id.cb_sun:
                        week = 1;
                        break;
                    case R.id.cb_mon:
                        week = 2;
                        break;
                    case R.id.cb_tes:
                        week = 3;
                        break;
                    case R.id.cb_wes:
                        week = 4;
                        break;
                    case R.id.cb_thr:
                        week = 5;
                        break;
                    case R.id.cb_fri:
                        week = 6;
                        break;
                    case R.id.cb_sat:
                        week = 7;
                        break;
                }

                // Checking adds the day to the schedule's day set and unchecking removes it; an
                // unmatched id would pass 0.
                if (isChecked) {
                    schedule.setWeekCheck(week);
                } else {
                    schedule.setWeekUncheck(week);
                }
            }
        };
        cb_sun.setOnCheckedChangeListener(weekListener);
        cb_mon.setOnCheckedChangeListener(weekListener);
        cb_tes.setOnCheckedChangeListener(weekListener);
        cb_wes.setOnCheckedChangeListener(weekListener);
        cb_thr.setOnCheckedChangeListener(weekListener);
        cb_fri.setOnCheckedChangeListener(weekListener);
        cb_sat.setOnCheckedChangeListener(weekListener);

        // The spinner position indexes Consts.InputSource.codes, so that array must line up entry
        // for entry with the p4_input_source string array.
        String[] input_entries = getResources().getStringArray(R.array.p4_input_source);
        ArrayAdapter<String> arrayAdapter_input = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, input_entries);
        arrayAdapter_input.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_input_source.setAdapter(arrayAdapter_input);
        spinner_input_source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback comes from the initial layout, not from the user
                if (!inputSourceReady) {
                    inputSourceReady = true;
                    return;
                }
                TextView textView = (TextView) view;
                textView.setText(arrayAdapter_input.getItem(position));
                // Only user selections after the first callback reach this line and change the
                // stored value.
                schedule.setValue(Consts.InputSource.codes[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // An action of 0 marks a schedule that has never been set, so defaults are filled in
        // before the widgets are restored from it.
        if (schedule.getAction() == 0) {
            // A new program schedule covers the whole day on today's date with the first program;
            // programs must be non-empty here, or get(0) throws.
            if (scheduleType == 1) {
                schedule.setStartTime("00:00:00");
                schedule.setEndTime("23:59:59");
                schedule.setAction(ScheduleData.ACTION_PROGRAM);
                schedule.setId(programs.get(0).getId());
                schedule.setName(programs.get(0).getName());
                String today = sdf.format(new Date());
                // Exceptions from the date setters are printed and editing goes on, leaving those
                // dates as they were.
                try {
                    schedule.setDateStart(today);
                    schedule.setDateEnd(today);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // A new device schedule starts as brightness at 50 with no date or weekday limits.
                schedule.setStartTime("00:00:00");
                schedule.setEndTime("00:00:00");
                schedule.setDateLimit(false);
                schedule.setWeekLimit(false);
                schedule.setAction(ScheduleData.ACTION_BRIGHT);
                schedule.setValue(50);
            }
        }

        // The inverse of the listener's mapping: a type 2 schedule with action 5 selects position
        // 5 - 1 - 1 = 3.
        int actionIndex = scheduleType == 1 ? 0 : -1;
        // The spinner's later selection callback recomputes the same action code, so the stored
        // action is unchanged, and it also applies the panel visibility for that action.
        spinner_action.setSelection(schedule.getAction() - 1 + actionIndex);
        if (schedule.getAction() == ScheduleData.ACTION_PROGRAM) {
            ll_value.setVisibility(View.VISIBLE);
            tv_value.setText(getString(R.string.program));
            ll_param.setVisibility(View.GONE);
            ll_play_count.setVisibility(View.VISIBLE);
            spinner_program.setVisibility(View.VISIBLE);
            tv_end_time.setVisibility(View.VISIBLE);
            // The first program whose name equals the stored name is selected; with no match the
            // spinner stays on position 0 and its callback writes that program's name and id.
            for (int i = 0; i < programs.size(); i++) {
                if (programs.get(i).getName().equals(schedule.getName())) {
                    spinner_program.setSelection(i);
                    break;
                }
            }
            // The play count is read back from this field and validated only in confirm.
            et_play_count.setText(String.valueOf(schedule.getPlayCount()));
        } else if (schedule.getAction() == ScheduleData.ACTION_BRIGHT
                || schedule.getAction() == ScheduleData.ACTION_VOLUME) {
            ll_value.setVisibility(View.VISIBLE);
            ll_param.setVisibility(View.VISIBLE);
            ll_play_count.setVisibility(View.GONE);
            spinner_action.setSelection(schedule.getAction() - 1 + actionIndex);
            tv_value.setText(getString(R.string.value));
            spinner_program.setVisibility(View.GONE);
            et_value.setText(String.valueOf(schedule.getValue()));
            // Moving the slider fires onProgressChanged, which rewrites the text with a percent
            // sign and stores the same value again.
            sb_value.setProgress(schedule.getValue());
            tv_end_time.setVisibility(View.GONE);
            tv_end_time_hint.setVisibility(View.GONE);
        } else {
            ll_value.setVisibility(View.GONE);
            tv_end_time.setVisibility(View.GONE);
            tv_end_time_hint.setVisibility(View.GONE);
        }

        tv_start_time.setText(schedule.getStartTime());
        tv_end_time.setText(schedule.getEndTime());
        // Setting a radio button fires the group listener, which sets the same flag again and the
        // same panel visibility.
        if (schedule.isDateLimit()) {
            rb_date_limit.setChecked(true);
            ll_date_limit.setVisibility(View.VISIBLE);
            tv_limit_start.setText(schedule.getDateStart());
            tv_limit_end.setText(schedule.getDateEnd());
        } else {
            rb_no_date_limit.setChecked(true);
            ll_date_limit.setVisibility(View.GONE);
        }
        if (schedule.isWeekLimit()) {
            rb_week_limit.setChecked(true);
            ll_week_limit.setVisibility(View.VISIBLE);
            // Each setChecked fires weekListener, which re-adds the day already stored, so the
            // stored day set is unchanged.
            cb_sun.setChecked(schedule.isTodayInWeek(1));
            cb_mon.setChecked(schedule.isTodayInWeek(2));
            cb_tes.setChecked(schedule.isTodayInWeek(3));
            cb_wes.setChecked(schedule.isTodayInWeek(4));
            cb_thr.setChecked(schedule.isTodayInWeek(5));
            cb_fri.setChecked(schedule.isTodayInWeek(6));
            cb_sat.setChecked(schedule.isTodayInWeek(7));
        } else {
            rb_no_week_limit.setChecked(true);
            ll_week_limit.setVisibility(View.GONE);
        }
        // For relay actions the checkbox states are rebuilt from the stored bit mask; their
        // listeners fill relayStates while inputSourceReady is still false, so confirm can
        // re-encode the same mask.
        if (schedule.getAction() == ScheduleData.ACTION_RELAY_OFF || schedule.getAction() == ScheduleData.ACTION_RELAY_ON) {
            for (int i = 0; i < 11; i++) {
                if (i < 8) {
                    // For example, a stored value of 513 has bits 0 and 9 set, which checks
                    // cb_relay 0 and cb_px30_relay 1.
                    if ((schedule.getValue() & 0xffff & (1 << i)) != 0) {
                        cb_relay.get(i).setChecked(true);
                    }
                } else {
                    if ((schedule.getValue() & 0xffff & (1 << i)) != 0) {
                        cb_px30_relay.get(i - 8).setChecked(true);
                    }
                }
            }
        }
    }

    // Packs the 11 relay states into a bit mask, bit i for relay i
    public static int encodeRelays(boolean[] states) {
        // For example, relays 1 and 8 set give (1 << 1) | (1 << 8) = 2 + 256 = 258; no relays give
        // 0, which confirm rejects.
        int value = 0;
        for (int i = 0; i < 11; i++) {
            if (states[i]) {
                value |= 1 << i;
            }
        }
        return value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the type is already set for any overridden hook the base
        // class runs from there.
        scheduleType = getIntent().getIntExtra("scheduleType", 1);
        super.onCreate(savedInstanceState);
        // Type 2 needs no program list, so it does not wait for the EventBus event.
        if (scheduleType == 2) {
            setupContent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData, so this activity stops receiving events once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void confirm() {
        // If parsing fails, start and end keep their value 0: a failed start and end leave 0 > 0
        // false and pass, while only a failed end leaves end at 0 below any parsed start and is
        // rejected.
        if (schedule.isDateLimit()) {
            long start = 0;
            long end = 0;

            try {
                start = dateFormat.parse(schedule.getDateStart()).getTime();
                end = dateFormat.parse(schedule.getDateEnd()).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (start > end) {
                ToastUtil.showToast(context, getString(R.string.date_limit_hint), Toast.LENGTH_SHORT);
                return;
            }
        }
        if (schedule.isWeekLimit()) {
            // A weekday limit with no day checked is rejected, since such a schedule would never
            // run.
            if (schedule.getValidWeek() == 0) {
                ToastUtil.showToast(context, getString(R.string.week_limit_hint), Toast.LENGTH_SHORT);
                return;
            }
        }
        if (schedule.getAction() == ScheduleData.ACTION_PROGRAM) {
            String text = et_play_count.getText().toString();
            // Empty text or zero is rejected; the parsed count is stored only after this check
            // passes.
            if (TextUtils.isEmpty(text) || Integer.parseInt(text) == 0) {
                ToastUtil.showToast(context, getString(R.string.play_count_hint), Toast.LENGTH_SHORT);
                return;
            }
            schedule.setPlayCount(Integer.parseInt(text));
        }
        if (schedule.getAction() == ScheduleData.ACTION_RELAY_OFF || schedule.getAction() == ScheduleData.ACTION_RELAY_ON) {
            // The mask is rebuilt from relayStates rather than taken from the schedule, which
            // covers checkbox changes made while inputSourceReady was still false.
            if (encodeRelays(relayStates) == 0) {
                ToastUtil.showToast(context, getString(R.string.choose_relay), Toast.LENGTH_SHORT);
                return;
            }
            schedule.setValue(encodeRelays(relayStates));
        }
        // The caller gets the edited schedule back in onActivityResult under the same "schedule"
        // key that start() used.
        Intent intent = new Intent();
        intent.putExtra("schedule", schedule);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Sticky delivery hands over the most recent program list even if it was posted before
     * initData registered this activity.
     */
    @Subscribe(sticky = true)
    public void handleProgramList(List<Program> programList) {
        // Read again here because this can run before or apart from the type check in onCreate,
        // and setupContent branches on it.
        this.scheduleType = getIntent().getIntExtra("scheduleType", 1);
        this.programs = programList;
        setupContent();
    }

    /**
     * The caller receives the result under requestCode; scheduleType picks between the program
     * form (1) and the device-action form (2).
     */
    public static void start(Activity activity, ScheduleData scheduleData, int requestCode, int scheduleType) {
        Intent intent = new Intent(activity, ScheduleEditActivity.class);
        intent.putExtra("schedule", scheduleData);
        intent.putExtra("scheduleType", scheduleType);
        activity.startActivityForResult(intent, requestCode);
    }
}
