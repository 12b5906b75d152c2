package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import app.ui.property.listener.DigitalClockColorListener;
import app.ui.property.listener.DigitalClockDateStyleListener;
import app.ui.property.listener.DigitalClockPatternListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.property.DigitalClockProperty;
import net.jalrotro.commander.model.property.MediaProperty;
import net.jalrotro.commander.view.AnalogClockView;
import net.jalrotro.commander.view.DigitalClockView;

/**
 * Property panel of a digital clock (media type 6): text size and colour, date style, which
 * parts show (time, week day, lunar date), one line or several, and the stay time. Each change
 * goes to the property, the media and the canvas clock.
 */
public class DigitalClockFragment extends BaseMediaFragment {
    /** Date styles offered; the first entry stands for no date. */
    public static final String[] DATE_STYLES = {"无", "yyyy年MM月dd日", "yyyy-MM-dd", "yyyy/MM/dd", "MM/dd/yyyy", "dd/MM/yyyy", "MM月dd日"};

    public DigitalClockProperty clockProperty;
    public DigitalClockView clockView;
    /** Formats the sample date in the date style dialog. */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.getDefault());
    /** The sample date of the chosen style, empty for no date. */
    public String dateText = "";

    public SeekBar textSizeBar;
    public TextView showTextSize;
    public EditText stayTime;
    public TextView dateStyleDesc;
    public ImageView textColorBg;
    public SwitchCompat switchTime, switchWeek, switchLunar, switchSingleLine;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pro_digital;
    }

    @Override
    public MediaProperty getMediaProperty() {
        return clockProperty;
    }

    @Override
    public void initViews() {
        View root = getView();
        textSizeBar = root.findViewById(R.id.textSize);
        showTextSize = root.findViewById(R.id.showTextSize);
        stayTime = root.findViewById(R.id.stayTime);
        dateStyleDesc = root.findViewById(R.id.tv_date_style);
        textColorBg = root.findViewById(R.id.iv_text_color);
        switchTime = root.findViewById(R.id.switch_time);
        switchWeek = root.findViewById(R.id.switch_week);
        switchLunar = root.findViewById(R.id.switch_lunar);
        switchSingleLine = root.findViewById(R.id.switch_text);
        LinearLayout dateStyleRow = root.findViewById(R.id.dateStyle);
        LinearLayout textColorRow = root.findViewById(R.id.textColor);

        clockProperty = (DigitalClockProperty) media.getJsonProperty();
        if (clockProperty == null) {
            clockProperty = clockView.getProperty();
        }

        dateStyleDesc.setText(clockProperty.getDateStyle());
        textColorBg.setBackgroundColor(clockProperty.getTextColor());
        switchTime.setChecked(clockProperty.isShowTime());
        switchWeek.setChecked(clockProperty.isShowWeek());
        switchLunar.setChecked(clockProperty.isShowLunar());
        switchSingleLine.setChecked(clockProperty.isSingleLine());

        switchTime.setOnCheckedChangeListener((buttonView, isChecked) -> {
            clockProperty.setShowTime(isChecked);
            applyProperty();
        });
        switchWeek.setOnCheckedChangeListener((buttonView, isChecked) -> {
            clockProperty.setShowWeek(isChecked);
            applyProperty();
        });
        switchLunar.setOnCheckedChangeListener((buttonView, isChecked) -> {
            clockProperty.setShowLunar(isChecked);
            applyProperty();
        });
        switchSingleLine.setOnCheckedChangeListener((buttonView, isChecked) -> {
            clockProperty.setSingleLine(isChecked);
            applyProperty();
        });

        textSizeBar.setMax(100);
        textSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showTextSize.setText(getString(R.string.text_dimen) + progress);
                if (fromUser) {
                    clockProperty.setTextSize(progress);
                    clockView.setTextSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                media.setProperty(clockProperty);
            }
        });
        textSizeBar.setProgress((int) clockProperty.getTextSize());

        // Stored in milliseconds and shown in whole seconds; an empty field keeps the old value.
        stayTime.setText(String.valueOf(media.getDuration() / 1000));
        stayTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.toString().isEmpty()) {
                        return;
                    }
                    media.setDuration(Integer.parseInt(s.toString()) * 1000);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        textColorRow.setOnClickListener(v -> {
            ColorPickerDialog dialog = ColorPickerDialog.newBuilder().setColor(clockProperty.getTextColor()).create();
            dialog.setColorPickerDialogListener(new DigitalClockColorListener(this));
            dialog.show(getActivity().getSupportFragmentManager(), "lastTag");
        });
        dateStyleRow.setOnClickListener(v -> chooseDateStyle());
    }

    /** Writes the property to the media and shows it on the canvas clock. */
    public final void applyProperty() {
        media.setProperty(clockProperty);
        clockView.setProperty(clockProperty);
    }

    /**
     * A dialog with the date styles and a sample of the clock text; OK applies the chosen style.
     */
    public final void chooseDateStyle() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        Spinner spinner = new Spinner(getContext());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, DATE_STYLES);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        TextView sample = new TextView(getContext());
        layout.addView(spinner);
        layout.addView(sample);
        int index = 0;
        for (int i = 1; i < DATE_STYLES.length; i++) {
            if (DATE_STYLES[i].equals(clockProperty.getDateStyle())) {
                index = i;
            }
        }
        spinner.setSelection(index);
        spinner.setOnItemSelectedListener(new DigitalClockPatternListener(this, spinner, new Date(), sample));
        new AlertDialog.Builder(getContext())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DigitalClockDateStyleListener(this, spinner))
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Shows in tv how the clock text looks with the sample date: the date, then the time and the
     * week day when the property shows them, each on its own line unless single line.
     */
    public static void updateInfoText(DigitalClockFragment fragment, TextView tv) {
        String separator = fragment.clockProperty.isSingleLine() ? " " : "\n";
        StringBuilder text = new StringBuilder(fragment.dateText);
        Calendar calendar = Calendar.getInstance();
        if (fragment.clockProperty.isShowTime()) {
            if (text.length() > 0) {
                text.append(separator);
            }
            text.append(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(calendar.getTime()));
        }
        if (fragment.clockProperty.isShowWeek()) {
            if (text.length() > 0) {
                text.append(separator);
            }
            text.append(AnalogClockView.WEEK_STR[calendar.get(Calendar.DAY_OF_WEEK)]);
        }
        tv.setText(TextUtils.isEmpty(text) ? "" : text.toString());
    }
}
