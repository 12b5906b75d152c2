/*
 * Edits an analog clock element's properties: the colors of its hour and minute circles, its three
 * hands and its text, plus its text size, text visibility, time zone and display duration.
 * initViews reads the media's property object, fills the controls from it and loads the time zone
 * list from an XML resource. Each listener then writes its change into that one shared property
 * object, hands the object back to the media and refreshes the preview clock view, so the
 * property, the media and the preview stay in step.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.content.DialogInterface;
import android.content.res.XmlResourceParser;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.util.ArrayList;
import java.util.TimeZone;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.property.AnalogClockProperty;
import net.jalrotro.commander.model.property.MediaProperty;
import net.jalrotro.commander.view.AnalogClockView;

import org.xmlpull.v1.XmlPullParser;

public class AnalogClockFragment extends BaseMediaFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener {

    public ScrollView mScrollView;
    public TextView timeZoneText;
    public SeekBar mSeekBar;
    public TextView showTextSize;
    public SwitchCompat mSwitch;
    public EditText stayTime;

    public LinearLayout timeZone;
    public AnalogClockView analogClockView;
    public ImageView hourCircleImageView;
    public ImageView minCircleImageview;
    public ImageView hourHandImageView;
    public ImageView minHandImageView;
    public ImageView secHandImageView;
    public ImageView iv_text_color;
    public LinearLayout hourCircleColor;
    public LinearLayout minCircleColor;
    public LinearLayout hourHand;
    public LinearLayout minHand;
    public LinearLayout secHand;
    public LinearLayout textColor;

    /**
     * Property object taken from the media in initViews; every listener edits this one instance,
     * so it must be set before any control fires.
     */
    public AnalogClockProperty analogClockProperty;

    /**
     * Display names and zone ids in matching order: position i in one list belongs to position i
     * in the other, and the picker relies on this.
     */
    public ArrayList<String> timeZoneNames = new ArrayList<>();
    public ArrayList<String> timeZoneIds = new ArrayList<>();

    @Override
    public MediaProperty getMediaProperty() {
        return analogClockProperty;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pro_analog;
    }


    @Override
    public void initViews() {
        timeZone.setOnClickListener(this);
        hourCircleColor.setOnClickListener(this);
        minCircleColor.setOnClickListener(this);
        hourHand.setOnClickListener(this);
        minHand.setOnClickListener(this);
        secHand.setOnClickListener(this);
        textColor.setOnClickListener(this);


        analogClockProperty = (AnalogClockProperty) media.getJsonProperty();

        // Listeners are attached before the saved values are applied below, so setProgress and
        // setChecked run the callbacks when a value differs from the control's current state,
        // writing that same value back to the media.
        mSeekBar.setOnSeekBarChangeListener(this);

        mSwitch.setOnCheckedChangeListener(this);

        hourCircleImageView.setBackgroundColor(analogClockProperty.getHourCircleColor());
        minCircleImageview.setBackgroundColor(analogClockProperty.getMinCircleColor());
        hourHandImageView.setBackgroundColor(analogClockProperty.getHourHandColor());
        minHandImageView.setBackgroundColor(analogClockProperty.getMinHandColor());
        secHandImageView.setBackgroundColor(analogClockProperty.getSecHandColor());
        iv_text_color.setBackgroundColor(analogClockProperty.getTextColor());
        mSeekBar.setProgress((int) analogClockProperty.getTextSize());
        mSwitch.setChecked(analogClockProperty.getShowText());

        // Each timezone start tag adds its first attribute as the zone id and its second as the
        // display name, so the resource must list the attributes in that order. Any parse error is
        // printed and stops loading, keeping the zones read so far; the parser is closed either
        // way.
        XmlResourceParser xmlResourceParser = null;
        try {
            xmlResourceParser = getResources().getXml(R.xml.timezones);
            while (xmlResourceParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xmlResourceParser.getEventType() == XmlPullParser.START_TAG && xmlResourceParser.getName().equals("timezone")) {
                    timeZoneIds.add(xmlResourceParser.getAttributeValue(0));
                    timeZoneNames.add(xmlResourceParser.getAttributeValue(1));
                }
                xmlResourceParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (xmlResourceParser != null) {
                xmlResourceParser.close();
            }
        }
        int index = 0;
        String currentTz = analogClockProperty.getTzId();
        index = timeZoneIds.indexOf(currentTz);
        // A stored zone id not found in the resource is put first, named by Java's TimeZone
        // display name, and added to both lists so they stay aligned.
        if (index == -1) {
            // 当前时区不在列表中时插到最前面
            timeZoneIds.add(0, currentTz);
            timeZoneNames.add(0, TimeZone.getTimeZone(currentTz).getDisplayName());
            index = 0;
        }
        String timeZome = timeZoneNames.get(index);
        timeZoneText.setText(timeZome);
        // Duration is stored in milliseconds and edited in seconds; the watcher below converts
        // back by multiplying by 1000.
        stayTime.setText(media.getDuration() / 1000 + "");
        stayTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Empty text leaves the duration unchanged, so clearing the field is not saved as
            // zero, and non-numeric text is printed and ignored. For example "30" becomes 30000
            // ms, and entries above 2147483 seconds overflow int when multiplied.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.toString().isEmpty()) {
                        return;
                    }
                    int stayTime = Integer.parseInt(s.toString());
                    media.setDuration(stayTime * 1000);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开颜色选择器
     *
     * @param view      被点击的颜色项
     * @param textColor 初始颜色
     */
    public final void showColorPicker(final View view, int textColor) {
        int defaultColor = textColor;
        ColorPickerDialog.Builder colorPickerDialog = ColorPickerDialog.newBuilder();
        colorPickerDialog.setColor(defaultColor);
        ColorPickerDialog dialog = colorPickerDialog.create();
        dialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                // The clicked row's id picks which color to set; onClick switches on the same ids,
                // so a new color row needs a case in both switches.
                switch (view.getId()) {
                    case R.id.hourCircleColor:
                        hourCircleImageView.setBackgroundColor(color);
                        analogClockProperty.setHourCircleColor(color);
                        break;
                    case R.id.minCircleColor:
                        minCircleImageview.setBackgroundColor(color);
                        analogClockProperty.setMinCircleColor(color);
                        break;
                    case R.id.hourHand:
                        hourHandImageView.setBackgroundColor(color);
                        analogClockProperty.setHourHandColor(color);
                        break;
                    case R.id.minHand:
                        minHandImageView.setBackgroundColor(color);
                        analogClockProperty.setMinHandColor(color);
                        break;
                    case R.id.secHand:
                        secHandImageView.setBackgroundColor(color);
                        analogClockProperty.setSecHandColor(color);
                        break;
                    case R.id.textColor:
                        iv_text_color.setBackgroundColor(color);
                        analogClockProperty.setTextColor(color);
                        break;

                }
                // The whole property goes back to the media and the preview after any case, even
                // when no id matched.
                media.setProperty(analogClockProperty);
                analogClockView.setProperty(analogClockProperty);
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "lastTag");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        analogClockView.setShowText(isChecked);
        analogClockProperty.setShowText(isChecked);
        media.setProperty(analogClockProperty);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timeZone: {
                // Items are copied from timeZoneNames, so a row's position is also the index the
                // listener uses in timeZoneIds.
                String[] items = new String[timeZoneNames.size()];
                for (int i = 0, n = timeZoneNames.size(); i < n; i++) {
                    items[i] = timeZoneNames.get(i);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // The current selection is found by the shown display name: if that name is not in
                // the list, indexOf gives -1 and the dialog opens with nothing checked, and with
                // duplicate names the first match is checked.
                int timeZoneIndex = timeZoneNames.indexOf(timeZoneText.getText().toString());
                DialogInterface.OnClickListener listener = (dialog, which) -> {
                    timeZoneText.setText(timeZoneNames.get(which));
                    analogClockProperty.setTzId(timeZoneIds.get(which));
                    media.setProperty(analogClockProperty);
                    analogClockView.setProperty(analogClockProperty);
                    dialog.dismiss();
                };
                // 单选列表
                builder.setSingleChoiceItems(items, timeZoneIndex, listener);
                builder.create().show();
                // Runs right after the dialog opens, before any choice is made; a chosen zone
                // reaches the preview through setProperty in the listener.
                analogClockView.invalidate();
                break;
            }
            case R.id.hourCircleColor:
                showColorPicker(v, analogClockProperty.getHourCircleColor());
                break;
            case R.id.minCircleColor:
                showColorPicker(v, analogClockProperty.getMinCircleColor());
                break;
            case R.id.hourHand:
                showColorPicker(v, analogClockProperty.getHourHandColor());
                break;
            case R.id.minHand:
                showColorPicker(v, analogClockProperty.getMinHandColor());
                break;
            case R.id.secHand:
                showColorPicker(v, analogClockProperty.getSecHandColor());
                break;
            case R.id.textColor:
                showColorPicker(v, analogClockProperty.getTextColor());
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires on every step of a drag as well as on setProgress. It stores the size and resizes
        // only the preview's text, while onStopTrackingTouch pushes the whole property to the
        // preview once the drag ends.
        showTextSize.setText(getContext().getString(R.string.text_dimen) + progress);
        analogClockProperty.setTextSize(seekBar.getProgress());
        media.setProperty(analogClockProperty);
        analogClockView.setTextSize(seekBar.getProgress());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        analogClockProperty.setTextSize(seekBar.getProgress());
        media.setProperty(analogClockProperty);
        analogClockView.setProperty(analogClockProperty);
    }
}
