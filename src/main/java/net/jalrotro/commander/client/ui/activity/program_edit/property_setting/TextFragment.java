/*
 * Edits the text properties of one media item and shows each change on a shared WordView preview.
 * initViews reads the item's TextProperty, copies its values into the controls and then attaches
 * the listeners. Each handler changes that same TextProperty object, stores it back on the media
 * with setProperty and pushes it to the WordView, usually followed by initTextParams.
 * loadTextStyles builds the style-name arrays that initViews and the style dialog in onClick
 * depend on. The fragment must be created through newInstance, because initViews reads media and
 * wordView without null checks.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import app.log.ToastUtil;
import app.ui.property.listener.LetterSpaceListener;
import app.ui.property.listener.LineSpaceListener;
import app.ui.property.listener.TextBackgroundColorListener;
import app.ui.property.listener.TextColorListener;
import app.ui.property.listener.TextScrollSpeedListener;
import app.ui.property.listener.TextSizeListener;
import app.ui.property.listener.TextSizeWatcher;
import g.a.b.k.h.textstyle.TextStyleRegistry;

import java.util.List;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.TextStyleActivity;
import net.jalrotro.commander.model.beanModel.TextStyle;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.property.MediaProperty;
import net.jalrotro.commander.model.property.TextProperty;
import net.jalrotro.commander.view.WordView;

public class TextFragment extends BaseMediaFragment {

    public EditText stayTime;
    public TextView tv_text_style;
    public CheckBox textItalic;
    public CheckBox textBold;
    public CheckBox textUnderline;
    public LinearLayout textColor;
    public LinearLayout backgroundColor;
    public EditText tv_text_size;
    public SeekBar sb_text_size;
    public ImageView textColorImageview;
    public RadioButton textLeft;
    public RadioButton textHCenter;
    public RadioButton textRight;
    public RadioButton textTop;
    public RadioButton textVCenter;
    public RadioButton textBottom;
    public ImageView backgroundImageview;
    public ToggleButton toggleLoop;
    public ScrollView mScrollView;
    public TextView tv_scroll_speed;
    public SeekBar sb_scroll_speed;
    public TextView tv_letter_space;
    public SeekBar sb_letter_space;
    public TextView tv_line_space;
    public SeekBar sb_line_space;

    public LinearLayout ll_scroll_dir;
    public TextView tv_scroll_mode;
    public RadioButton rb_scroll;
    public RadioButton rb_static;
    public RadioButton rb_turn_page;
    public RadioGroup rg_run_mode;

    public View ll_scroll_setting;
    public View ll_turn_page_setting;
    public LinearLayout ll_textStyle;
    public EditText et_turn_page_time;

    /**
     * The one TextProperty instance that every handler edits in place; getMediaProperty returns
     * this same object.
     */
    public TextProperty textProperty;
    public WordView wordView;
    /**
     * Parallel arrays filled by loadTextStyles: index 0 is the default entry, and index i+1 holds
     * registry style i, with its display name here and its lowercased key in styleEnNames.
     */
    public String[] styleNames;
    public String[] styleEnNames;
    /**
     * Labels for scroll directions 1..n; direction d is shown as scrollModes[d - 1].
     */
    public String[] scrollModes;

    /**
     * Static accessor so the anonymous TextWatcher below can reach the inherited context field.
     */
    public static Context getFragmentContext(TextFragment fragment) {
        return fragment.context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pro_text;
    }

    @Override
    public void initViews() {

        // Must run before the style lookup below, which reads styleNames and styleEnNames.
        loadTextStyles();

        scrollModes = context.getResources().getStringArray(R.array.scroll_mode);

        textProperty = (TextProperty) media.getJsonProperty();
        wordView.setProperty(textProperty);
        wordView.setTextSize(textProperty.getTextSize());

        // the toggle is checked when looping is off
        toggleLoop.setChecked(!textProperty.isLoop());

        // getTextStyle() later serves as the preselected index into styleNames in the style
        // dialog, so any value above 3 falls back to 0, the default entry.
        if (textProperty.getTextStyle() > 3) {
            textProperty.setTextStyle(0);
        }

        // The search compares exactly against the lowercased keys from loadTextStyles; if the
        // registry knows the name but no key matches, i ends at length and the label falls back to
        // the default entry, while enName is left as it is.
        if (TextStyleRegistry.getInstance().hasStyle(textProperty.getEnName())) {
            int i = 0;
            for (; i < styleEnNames.length; i++) {
                if (textProperty.getEnName().equals(styleEnNames[i])) break;
            }
            // Example: with 3 registry styles, styleEnNames has length 4; no match leaves i == 4,
            // which is reset to 0.
            if (i == styleEnNames.length) {
                i = 0;
            }
            tv_text_style.setText(styleNames[i]);
        } else {
            textProperty.setEnName("");
            tv_text_style.setText(styleNames[0]);
        }

        tv_text_size.setText(String.valueOf((int) textProperty.getTextSize()));

        // Slider ranges: size 0..300, letter and line spacing 0..200, scroll speed 0..10; the
        // stored values are set as progress unchanged.
        sb_text_size.setMax(300);
        sb_text_size.setProgress((int) textProperty.getTextSize());

        tv_letter_space.setText(context.getString(R.string.letter_space) + textProperty.getLetterSpace());
        sb_letter_space.setMax(200);
        sb_letter_space.setProgress(textProperty.getLetterSpace());

        tv_line_space.setText(context.getString(R.string.line_space) + textProperty.getLineSpace());
        sb_line_space.setMax(200);
        sb_line_space.setProgress(textProperty.getLineSpace());

        tv_scroll_speed.setText(context.getString(R.string.scroll_speed) + textProperty.getScrollSpeed());
        sb_scroll_speed.setMax(10);
        sb_scroll_speed.setProgress(textProperty.getScrollSpeed());

        // performClick runs onClick through the click listener attached by the view binding, so
        // the same alignment value is written back and initTextParams is called; a value other
        // than 1, 4 or 2 leaves no button clicked.
        if (textProperty.getHalign() == 1) {
            textLeft.performClick();
        } else if (textProperty.getHalign() == 4) {
            textHCenter.performClick();
        } else if (textProperty.getHalign() == 2) {
            textRight.performClick();
        }

        // Vertical codes: 0x20 top, 0x80 centre, 0x40 bottom; any other value clicks nothing.
        if (textProperty.getValign() == 0x20) {
            textTop.performClick();
        } else if (textProperty.getValign() == 0x80) {
            textVCenter.performClick();
        } else if (textProperty.getValign() == 0x40) {
            textBottom.performClick();
        }

        // 0 = static, 5 = turn page, anything else = scroll direction
        int scrollDirection = textProperty.getScrollDirection();
        // In the scroll branch the direction must lie in 1..scrollModes.length, because it is used
        // as index direction - 1; for example direction 3 shows scrollModes[2].
        if (scrollDirection == 0) {
            rb_static.setChecked(true);
            ll_scroll_setting.setVisibility(View.GONE);
            ll_turn_page_setting.setVisibility(View.GONE);
        } else if (scrollDirection == 5) {
            rb_turn_page.setChecked(true);
            ll_scroll_setting.setVisibility(View.GONE);
            ll_turn_page_setting.setVisibility(View.VISIBLE);
        } else {
            rb_scroll.setChecked(true);
            tv_scroll_mode.setText(scrollModes[scrollDirection - 1]);
            ll_scroll_setting.setVisibility(View.VISIBLE);
            ll_turn_page_setting.setVisibility(View.GONE);
        }

        // Attached only after the initial setChecked above, so restoring the saved mode does not
        // fire this listener and reset the direction.
        rg_run_mode.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.rb_scroll) {
                ll_scroll_setting.setVisibility(View.VISIBLE);
                ll_turn_page_setting.setVisibility(View.GONE);
                // Switching into scroll mode always restarts at direction 1 and shows its label
                // scrollModes[0]; the previous scroll direction is not kept.
                textProperty.setScrollDirection(1);
                tv_scroll_mode.setText(scrollModes[0]);
                media.setProperty(textProperty);
                wordView.setProperty(textProperty);
                wordView.initTextParams();
            } else if (checkedId == R.id.rb_static) {
                ll_scroll_setting.setVisibility(View.GONE);
                ll_turn_page_setting.setVisibility(View.GONE);
                textProperty.setScrollDirection(0);
                media.setProperty(textProperty);
                wordView.setProperty(textProperty);
                wordView.initTextParams();
            } else if (checkedId == R.id.rb_turn_page) {
                ll_scroll_setting.setVisibility(View.GONE);
                ll_turn_page_setting.setVisibility(View.VISIBLE);
                textProperty.setScrollDirection(5);
                media.setProperty(textProperty);
                wordView.setProperty(textProperty);
                wordView.initTextParams();
            }
        });

        textBold.setChecked(textProperty.isBold());
        textItalic.setChecked(textProperty.isItalic());
        textUnderline.setChecked(textProperty.isUnderLine());

        textColorImageview.setBackgroundColor(textProperty.getTextColor());
        backgroundImageview.setBackgroundColor(textProperty.getBackgroundColor());

        // Shown in seconds, stored in milliseconds: a duration of 5000 shows "5", and typing "7"
        // stores 7000. Empty or non-numeric text leaves the duration unchanged.
        stayTime.setText("" + media.getDuration() / 1000L);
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
                    int intValue = Integer.parseInt(s.toString());
                    media.setDuration(intValue * 1000);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        // Turn-page time is shown in seconds from the stored milliseconds, and the value is
        // integer-divided, so 4500 shows "4".
        et_turn_page_time.setText(new StringBuilder("").append(textProperty.getTurnPageTime() / 1000).toString());
        et_turn_page_time.addTextChangedListener(new TextWatcher() {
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
                    int intValue = Integer.parseInt(s.toString());
                    // Values below 3 seconds only show a toast and are not stored; for example "2"
                    // keeps the old time, while "4" stores 4000.
                    if (intValue < 3) {
                        ToastUtil.showToast(getFragmentContext(TextFragment.this), getString(R.string.turn_page_limit), Toast.LENGTH_SHORT);
                        return;
                    }
                    textProperty.setTurnPageTime(intValue * 1000);
                    media.setProperty(textProperty);
                    wordView.setProperty(textProperty);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        // The toggle is inverted: unchecked stores loop = true. It is attached after the initial
        // setChecked, so that restore does not write the property again.
        toggleLoop.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                textProperty.setLoop(true);
                wordView.setProperty(textProperty);
            } else {
                textProperty.setLoop(false);
                wordView.setProperty(textProperty);
            }
            media.setProperty(textProperty);
        });

        // Slider and size-field changes are handed to separate listener objects, which receive
        // this fragment.
        sb_scroll_speed.setOnSeekBarChangeListener(new TextScrollSpeedListener(this));
        sb_text_size.setOnSeekBarChangeListener(new TextSizeListener(this));
        tv_text_size.addTextChangedListener(new TextSizeWatcher(this));
        sb_letter_space.setOnSeekBarChangeListener(new LetterSpaceListener(this));
        sb_line_space.setOnSeekBarChangeListener(new LineSpaceListener(this));
        textBold.setOnCheckedChangeListener((button, checked) -> {
            textProperty.setBold(checked);
            media.setProperty(textProperty);
            wordView.getPaint().setFakeBoldText(checked);
            // The style flags change the WordView's paint directly instead of calling
            // initTextParams, and the view is redrawn here only when the mode is static (direction
            // 0).
            if (textProperty.getScrollDirection() == 0)
                wordView.invalidate();
        });

        textItalic.setOnCheckedChangeListener((button, checked) -> {
            textProperty.setItalic(checked);
            media.setProperty(textProperty);
            // Italic is drawn as a horizontal skew of -0.3, and 0 removes it.
            wordView.getPaint().setTextSkewX(checked ? -0.3f : 0f);
            if (textProperty.getScrollDirection() == 0)
                wordView.invalidate();
        });

        textUnderline.setOnCheckedChangeListener((button, checked) -> {
            textProperty.setUnderLine(checked);
            media.setProperty(textProperty);
            wordView.getPaint().setUnderlineText(checked);
            if (textProperty.getScrollDirection() == 0)
                wordView.invalidate();
        });
    }

    /**
     * Returns the live, edited instance and not a copy.
     */
    @Override
    public MediaProperty getMediaProperty() {
        return textProperty;
    }

    /**
     * Rebuilds both arrays from the registry with one extra leading slot: the localized default
     * name paired with an empty key. For example, 2 registry styles give arrays of length 3.
     */
    public final void loadTextStyles() {
        List<TextStyle> textStyles = TextStyleRegistry.getInstance().styles;
        styleNames = new String[textStyles.size() + 1];
        styleNames[0] = context.getString(R.string.text_default);

        styleEnNames = new String[textStyles.size() + 1];
        styleEnNames[0] = "";

        for (int i = 0; i < textStyles.size(); i++) {
            String lowerCase = textStyles.get(i).getEnName().toLowerCase();
            // The display name is looked up in Consts.styleNames.map by the lowercased name and
            // falls back to the lowercased name itself when there is no entry.
            styleNames[i + 1] = Consts.styleNames.map.get(lowerCase) == null ? lowerCase : Consts.styleNames.map.get(lowerCase);
            styleEnNames[i + 1] = lowerCase;
        }

    }

    /**
     * Opens TextStyleActivity; onResume reloads the styles when this fragment becomes active
     * again.
     */
    public void addTextStyle() {
        startActivity(new Intent(getContext(), TextStyleActivity.class), null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Click handler for the views wired in the view binding. Color pickers report their choice
     * through separate listener objects, and the dialogs update the property directly.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textColor:
                ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                // The text color picker starts from the color the WordView currently draws with.
                builder.setColor(wordView.getCurrentTextColor());
                ColorPickerDialog dialog = builder.create();
                dialog.setColorPickerDialogListener(new TextColorListener(this));
                dialog.show(getActivity().getSupportFragmentManager(), "lastTag");
                break;
            case R.id.backgroundColor:
                ColorPickerDialog.Builder builder1 = ColorPickerDialog.newBuilder();
                // The background picker always starts at white, not at the stored background, and
                // it allows alpha.
                builder1.setColor(Color.WHITE);
                builder1.setShowAlphaSlider(true);
                ColorPickerDialog colorPickerDialog = builder1.create();
                colorPickerDialog.setColorPickerDialogListener(new TextBackgroundColorListener(this));
                colorPickerDialog.show(getActivity().getSupportFragmentManager(), "lastTag");
                break;
            case R.id.ll_scroll_dir:
                AlertDialog.Builder scrollDialogBuilder = new AlertDialog.Builder(getContext());
                // The preselected item is direction - 1, and choosing item i stores direction i +
                // 1; for example, picking the third item stores 3.
                scrollDialogBuilder.setSingleChoiceItems(scrollModes, textProperty.getScrollDirection() - 1, (dialogInterface, i) -> {
                    tv_scroll_mode.setText(scrollModes[i]);
                    textProperty.setScrollDirection(i + 1);
                    wordView.setProperty(textProperty);
                    wordView.initTextParams();
                    media.setProperty(textProperty);
                    dialogInterface.dismiss();
                });
                scrollDialogBuilder.create().show();

                break;
            case R.id.styleText:
                AlertDialog.Builder alterDialogBuilder = new AlertDialog.Builder(getContext());
                // Choosing item i stores both the style key styleEnNames[i] and the index i; item
                // 0 stores the empty key, which is the default.
                alterDialogBuilder.setSingleChoiceItems(styleNames, textProperty.getTextStyle(), (dialogInterface, i) -> {
                    tv_text_style.setText(styleNames[i]);
                    textProperty.setEnName(styleEnNames[i]);
                    textProperty.setTextStyle(i);
                    wordView.setProperty(textProperty);
                    wordView.initTextParams();
                    media.setProperty(textProperty);
                    dialogInterface.dismiss();
                });
                alterDialogBuilder.create().show();
                break;
            // Each alignment case sets its code, pushes the property to the preview and the media,
            // and then re-lays out the text. R.id.textCenter is the horizontal-centre button.
            case R.id.textBottom:
                textProperty.setValign(0x40);
                wordView.setProperty(textProperty);
                media.setProperty(textProperty);
                wordView.initTextParams();
                break;
            case R.id.textCenter:
                textProperty.setHalign(4);
                wordView.setProperty(textProperty);
                media.setProperty(textProperty);
                wordView.initTextParams();
                break;
            case R.id.textLeft:
                textProperty.setHalign(1);
                wordView.setProperty(textProperty);
                media.setProperty(textProperty);
                wordView.initTextParams();
                break;
            case R.id.textRight:
                textProperty.setHalign(2);
                wordView.setProperty(textProperty);
                media.setProperty(textProperty);
                wordView.initTextParams();
                break;
            case R.id.textTop:
                textProperty.setValign(0x20);
                wordView.setProperty(textProperty);
                media.setProperty(textProperty);
                wordView.initTextParams();
                break;
            case R.id.textVCenter:
                textProperty.setValign(0x80);
                wordView.setProperty(textProperty);
                media.setProperty(textProperty);
                wordView.initTextParams();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the style arrays whenever the fragment resumes, for example after returning
        // from the activity opened by addTextStyle.
        loadTextStyles();
    }

    /**
     * Sets the media and preview before the fragment is attached; initViews relies on both being
     * present.
     */
    public static TextFragment newInstance(Media media, WordView wordView) {
        TextFragment fragment = new TextFragment();
        fragment.media = media;
        fragment.wordView = wordView;
        fragment.setTargetView(wordView);
        return fragment;
    }
}
