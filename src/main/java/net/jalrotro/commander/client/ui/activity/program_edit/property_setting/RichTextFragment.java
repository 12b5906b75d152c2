/*
 * Edits the properties of one rich-text media item inside a program window and previews each
 * change live. The newInstance factory binds the media, its preview view reference and the window.
 * initViews then reads the media's RichTextProperty, fills the widgets from it and wires the
 * listeners. Most listeners and dialog callbacks write into that one shared RichTextProperty,
 * store it back with media.setProperty and re-apply it to the preview at the window width; changes
 * to the text formatting go through updateRichText, which first rebuilds the HTML content.
 * loadTextStyles must fill the style name arrays before initViews reads them, and onResume fills
 * them again.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import androidx.appcompat.app.AlertDialog;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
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
import app.ui.property.listener.RichTextBackgroundColorListener;
import app.ui.property.listener.RichTextColorListener;
import app.ui.property.listener.RichTextScrollSpeedListener;
import app.ui.property.listener.RichTextTextSizeListener;
import app.ui.property.listener.RichTextSizeWatcher;
import app.ui.property.listener.RichTextOffsetYListener;
import app.ui.property.listener.RichTextOffsetYWatcher;
import app.ui.property.listener.RichTextLetterSpaceListener;
import app.ui.property.listener.RichTextLineSpaceListener;
import g.a.b.k.h.textstyle.TextStyleRegistry;
import app.core.client.view.RichTextViewRef;
import app.log.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.TextStyleActivity;
import net.jalrotro.commander.client.ui.activity.program_edit.add_media.NewTextActivity;
import net.jalrotro.commander.model.beanModel.TextStyle;
import net.jalrotro.commander.model.db.dao.DBManager;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.property.MediaProperty;
import net.jalrotro.commander.model.property.RichTextProperty;

/**
 * No widget field is assigned in this class, and the seek bar and text watcher listeners set up in
 * initViews each receive this fragment and work on its public fields.
 */
public class RichTextFragment extends BaseMediaFragment {

    /**
     * Preview reference; most changes reach the view through get(), but the background and
     * foreground image pickers call render on the reference itself.
     */
    public RichTextViewRef richTextView;
    public ProgramWindow programWindow;
    /**
     * The single property object shared by all listeners; initViews takes it from the media, and
     * each change is pushed back with media.setProperty.
     */
    public RichTextProperty richTextProperty;
    public TextView tv_letter_space;
    public TextView tv_line_space;
    public ToggleButton toggleLoop;
    public EditText et_text_size;
    public SeekBar sb_letter_space;
    public SeekBar sb_line_space;
    public SeekBar sb_offset_y;
    public RadioGroup rg_run_mode;
    public EditText et_offset_y;
    public RadioButton rb_turn_page;
    public RadioButton rb_static;
    public RadioButton rb_scroll;
    public View ll_turn_page_setting;
    public EditText et_turn_page_time;
    public View ll_scroll_setting;
    public SeekBar sb_scroll_speed;
    public TextView tv_scroll_speed;
    public LinearLayout ll_textStyle;
    public RadioButton textLeft;
    public RadioButton textRight;
    public RadioButton textHCenter;
    public RadioButton textTop;
    public RadioButton textVCenter;
    public RadioButton textBottom;
    public CheckBox textBold;
    public CheckBox textItalic;
    public CheckBox textUnderline;
    public LinearLayout backgroundColor;
    public LinearLayout textColor;
    public SeekBar sb_text_size;
    public ImageView textColorImageview;
    public ImageView backgroundImageview;
    public LinearLayout ll_scroll_dir;
    public TextView tv_scroll_mode;
    /**
     * Loaded from the scroll_mode array; entry k labels scroll direction k + 1, because direction
     * 0 means static and direction 5 means turn page.
     */
    public String[] scrollModes;
    public TextView tv_color_style;
    public ScrollView mScrollView;
    public TextView tv_text_style;
    /**
     * Resolved once, when the class loads; index 0 is no style, and indexes 1 to 8 line up with
     * the image key tables below and with the shader style values used by the color style picker.
     */
    public static final String[] styleNames = {
            BaseApp.getInstance().getString(R.string.style_none),
            BaseApp.getInstance().getString(R.string.style_1),
            BaseApp.getInstance().getString(R.string.style_2),
            BaseApp.getInstance().getString(R.string.style_3),
            BaseApp.getInstance().getString(R.string.style_4),
            BaseApp.getInstance().getString(R.string.sytle_5),
            BaseApp.getInstance().getString(R.string.style_6),
            BaseApp.getInstance().getString(R.string.style_7),
            BaseApp.getInstance().getString(R.string.style_8)
    };
    /**
     * Background image keys, indexed by the same style number as styleNames; a chosen entry is
     * stored as the property's background key and passed to DBManager.findMedia, except entry 0,
     * which clears the key instead.
     */
    public static final String[] bgImageMd5s = new String[]{
            "",                                                 //样式0
            "9bc5c9f1a1a6ecaeefe9707bd91f6469-927829",   //样式1
            "dddae1f8cb4bdc55b88f6d03edfc6ac2-952324",   //样式2
            "4795d4068dcc16f3f03523d56ae58113-887372",   //样式3
            "a577cd5563a8708379ab549538d8c8bb-967263",   //样式4
            "82e066db7e63110b1ddfc8aac65f5ae9-893839",   //样式5
            "4c238ba5eb2df9030b6f97b83e206321-1050949",  //样式6
            "22d17d3e245d82ed7c3add1e506dc511-1091543",  //样式7
            "a923bef3a4668c282c497064f5b56701-419903"    //样式8
    };
    /**
     * Foreground image keys, used the same way as bgImageMd5s, with the same indexing.
     */
    public static final String[] fgImageMd5s = new String[]{
            "",                                                 //样式0
            "c12449693da22a6ab3755b8f521d7df4-55747",    //样式1
            "740de355649c27dd7bd73b3ccfae1e15-36041",    //样式2
            "b557307d8f70bca5110c2f7d20d8d17d-31122",    //样式3
            "be615d96bce748d4bcc1a990eff9e773-264220",   //样式4
            "9abd91ce0be43c6fbe4aa46e3ea111cc-207986",   //样式5
            "8de776e270de3a57020295c4989c23c4-231956",   //样式6
            "17f107272cb77100f26832cd2284043b-82938",    //样式7
            "a3ed426eb8b4a4f03b8a4dea466ac403-70643"     //样式8
    };

    /**
     * The images currently chosen for the background and foreground; both are always passed to
     * render together, so changing one keeps the other.
     */
    public Media bgImageMedia;
    public Media fgImageMedia;
    /**
     * Font name passed to buildHtml; initViews takes the first key of the property's font family
     * map, and the style picker sets it to the chosen display name, which is also the key it
     * stores in that map.
     */
    public String fontFamilyName = "默认";
    /**
     * Cached formatting values fed to buildHtml; initViews overwrites these defaults from the
     * property.
     */
    public int textColorValue = 0xffffff;
    public int textSizeValue = 18;
    /**
     * Mirrors of the style checkboxes; each one is updated before updateRichText runs, so the
     * rebuilt HTML uses the new flag.
     */
    public boolean bold;
    public boolean italic;
    public boolean underline;
    /**
     * Shows the display duration in whole seconds, while the media stores milliseconds.
     */
    public EditText stayTime;
    /**
     * Style numbers of the current images, used to preselect the picker rows; each stays 0 when
     * the property has no key or no matching media.
     */
    public int bgStyleIndex;
    public int fgStyleIndex;
    public TextView tv_bg_image;
    public TextView tv_fg_image;
    /**
     * Parallel arrays built by loadTextStyles: index 0 is the default style with an empty name,
     * and index i + 1 is the i-th registry style.
     */
    public String[] styleEnNames;
    public String[] styleDisplayNames;

    /**
     * Sets the fields directly on a new instance; setTargetView passes the same view reference on.
     */
    public static RichTextFragment newInstance(Media media, RichTextViewRef richTextViewRef, ProgramWindow programWindow) {
        RichTextFragment fragment = new RichTextFragment();
        fragment.media = media;
        fragment.richTextView = richTextViewRef;
        fragment.setTargetView(richTextViewRef);
        fragment.programWindow = programWindow;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pro_rich_text;
    }



    /**
     * Initial values are written into the widgets before any listener in this method is attached,
     * so filling them in does not run these listeners.
     */
    @Override
    public void initViews() {
        loadTextStyles();
        scrollModes = context.getResources().getStringArray(R.array.scroll_mode);
        richTextProperty = (RichTextProperty) media.getJsonProperty();
        // The preview shows the stored property before any widget is touched.
        richTextView.get().applyProperty(richTextProperty, programWindow.getWidth());

        // The toggle is the inverse of the loop flag: checked means looping is off, and the
        // listener below keeps the same inversion.
        toggleLoop.setChecked(!richTextProperty.isLoop());

        // Text style values above 3 are reset to 0; the style picker later uses this value to
        // preselect its row.
        if(richTextProperty.getTextStyle() > 3) {
            richTextProperty.setTextStyle(0);
        }
        // Finds the property's English name in styleEnNames by linear search; for example, with
        // styleEnNames [ "", "a", "b" ] and the name "b", the loop stops at 2 and shows
        // styleDisplayNames[2]. The comparison is case-sensitive, and the array holds lowercased
        // names.
        if (TextStyleRegistry.getInstance().hasStyle(richTextProperty.getEnName())){
            int i;
            for ( i = 0; i < styleEnNames.length; i++) {
                if(richTextProperty.getEnName().equals(styleEnNames[i])) {
                    break;
                }
            }
            // A name that TextStyleRegistry knows but that is missing from styleEnNames falls back
            // to entry 0, the default style.
            if (i >= styleEnNames.length) {
                i = 0;
            }
            tv_text_style.setText(styleDisplayNames[i]);

        } else {
            // A name the registry does not know is cleared in the property, and the default label
            // is shown.
            richTextProperty.setEnName("");
            tv_text_style.setText(styleDisplayNames[0]);
        }

        // The shader style value is used directly as an index into styleNames, so it must lie
        // between 0 and 8.
        tv_color_style.setText(styleNames[richTextProperty.getShaderStyle()]);

        //设置文字大小
        et_text_size.setText(String.valueOf((int) richTextProperty.getTextSize()));
        // The size is truncated to an int for both the text field and the bar, whose range is 0 to
        // 300.
        sb_text_size.setMax(300);
        sb_text_size.setProgress((int) richTextProperty.getTextSize());

        //设置纵向偏移
        et_offset_y.setText(String.valueOf(richTextProperty.getOffsetY()));
        // Progress is the offset plus 10 on a 0 to 20 bar; for example, offset -3 gives progress
        // 7, and offsets outside -10 to 10 are clamped by the seek bar.
        sb_offset_y.setMax(20);
        sb_offset_y.setProgress(richTextProperty.getOffsetY() + 10);

        //设置字间距
        tv_letter_space.setText(context.getString(R.string.letter_space) + richTextProperty.getLetterSpace());
        // The letter and line spacing bars both run from 0 to 200, and progress equals the stored
        // value with no shift.
        sb_letter_space.setMax(200);
        sb_letter_space.setProgress(richTextProperty.getLetterSpace());

        //设置行间距
        tv_line_space.setText(context.getString(R.string.line_space) + richTextProperty.getLineSpace());
        sb_line_space.setMax(200);
        sb_line_space.setProgress(richTextProperty.getLineSpace());

        //设置滚动速度
        tv_scroll_speed.setText(context.getString(R.string.scroll_speed) + richTextProperty.getScrollSpeed());
        // Progress equals the stored scroll speed, from 0 to 10.
        sb_scroll_speed.setMax(10);
        sb_scroll_speed.setProgress(richTextProperty.getScrollSpeed());

        //设置水平对齐方式
        if (richTextProperty.getHalign() == 1) {
            textLeft.performClick();
        } else if (richTextProperty.getHalign() == 4) {
            textHCenter.performClick();
        } else if (richTextProperty.getHalign() == 2) {
            textRight.performClick();
        }

        //设置垂直对齐方式
        if (richTextProperty.getValign() == 32) {
            textTop.performClick();
        } else if (richTextProperty.getValign() == 128) {
            textVCenter.performClick();
        } else if (richTextProperty.getValign() == 64) {
            textBottom.performClick();
        }


        //设置滚动显示
        int scrollDirection = richTextProperty.getScrollDirection();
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
        // Switching mode rewrites the direction: scroll always restarts at direction 1 with the
        // first mode label, static sets 0 and turn page sets 5. Each branch stores the property
        // and re-applies it.
        rg_run_mode.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_scroll) {
                ll_scroll_setting.setVisibility(View.VISIBLE);
                ll_turn_page_setting.setVisibility(View.GONE);
                richTextProperty.setScrollDirection(1);
                tv_scroll_mode.setText(scrollModes[0]);
                media.setProperty(richTextProperty);
                richTextView.get().applyProperty(richTextProperty,programWindow.getWidth());
            } else if (checkedId == R.id.rb_static) {
                ll_scroll_setting.setVisibility(View.GONE);
                ll_turn_page_setting.setVisibility(View.GONE);
                richTextProperty.setScrollDirection(0);
                media.setProperty(richTextProperty);
                richTextView.get().applyProperty(richTextProperty,programWindow.getWidth());
            } else if (checkedId == R.id.rb_turn_page) {
                ll_scroll_setting.setVisibility(View.GONE);
                ll_turn_page_setting.setVisibility(View.VISIBLE);
                richTextProperty.setScrollDirection(5);
                media.setProperty(richTextProperty);
                richTextView.get().applyProperty(richTextProperty,programWindow.getWidth());
            }
        });

        // Seeds the cached formatting fields from the property, so a later updateRichText keeps
        // the current values of the fields it does not change.
        bold = richTextProperty.isBold();
        italic = richTextProperty.isItalic();
        underline = richTextProperty.isUnderLine();
        textColorValue =  richTextProperty.getTextColor();
        textSizeValue = (int) richTextProperty.getTextSize();
        // Looks up the media record by its key and reads the style number from the second
        // character of the record's name; for example, a name whose second character is '3' gives
        // index 3 and the label styleNames[3]. A key with no record leaves the index at 0 and the
        // label as it was.
        if (!TextUtils.isEmpty(richTextProperty.getBgMd5AndLength())) {
            bgImageMedia = DBManager.instance().findMedia(richTextProperty.getBgMd5AndLength());
            if (bgImageMedia != null) {
                bgStyleIndex = Integer.parseInt(String.valueOf(bgImageMedia.getName().charAt(1)));
                tv_bg_image.setText(styleNames[bgStyleIndex]);
            }
        }
        if (!TextUtils.isEmpty(richTextProperty.getFgMd5AndLength())) {
            fgImageMedia = DBManager.instance().findMedia(richTextProperty.getFgMd5AndLength());
            if (fgImageMedia != null) {
                fgStyleIndex = Integer.parseInt(String.valueOf(fgImageMedia.getName().charAt(1)));
                tv_fg_image.setText(styleNames[fgStyleIndex]);
            }
        }
        // Only the first key the map's iterator returns is taken; the style picker below always
        // stores a map with exactly one entry.
        if (richTextProperty.getFontFamily() != null) {
            for (Iterator<String> it = richTextProperty.getFontFamily().keySet().iterator(); it.hasNext(); ) {
                fontFamilyName = it.next();
                break;
            }
        }

        textBold.setChecked(bold);
        textItalic.setChecked(italic);
        textUnderline.setChecked(underline);
        textColorImageview.setBackgroundColor(textColorValue);
        backgroundImageview.setBackgroundColor(richTextProperty.getBackgroundColor());

        // The duration is shown in whole seconds by integer division; for example, 7500 ms shows
        // 7.
        stayTime.setText(media.getDuration() / 1000 + "");
        stayTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so clearing the field keeps the previous duration; typing
                // 12 stores 12000 ms, and text that is not a number is caught and ignored.
                try {
                    if (s.toString().isEmpty()) {
                        return;
                    }
                    int time = Integer.parseInt(s.toString());
                    media.setDuration(time * 1000);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        // The turn page time is also stored in milliseconds and shown in seconds.
        et_turn_page_time.setText(new StringBuilder("").append(richTextProperty.getTurnPageTime() / 1000).toString());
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
                    int time = Integer.parseInt(s.toString());
                    // Values under 3 only show a toast and are not stored, so the property keeps
                    // its last accepted time; for example, 2 is refused, while 3 stores 3000.
                    if (time < 3) {
                        ToastUtil.showToast(context, getString(R.string.turn_page_limit), Toast.LENGTH_SHORT);
                    } else {
                        richTextProperty.setTurnPageTime(time * 1000);
                        media.setProperty(richTextProperty);
                        richTextView.get().applyProperty(richTextProperty, programWindow.getWidth());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        // Keeps the inversion used by the initial setChecked: unchecking the toggle turns looping
        // on. The property is stored after either branch.
        toggleLoop.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                richTextProperty.setLoop(true);
                richTextView.get().applyProperty(richTextProperty, programWindow.getWidth());
            } else {
                richTextProperty.setLoop(false);
                richTextView.get().applyProperty(richTextProperty, programWindow.getWidth());
            }
            media.setProperty(richTextProperty);
        });
        // Each of these listeners receives this fragment, so it can reach the public widgets and
        // richTextProperty.
        sb_scroll_speed.setOnSeekBarChangeListener(new RichTextScrollSpeedListener(this));
        sb_text_size.setOnSeekBarChangeListener(new RichTextTextSizeListener(this));
        et_text_size.addTextChangedListener(new RichTextSizeWatcher(this));
        sb_offset_y.setOnSeekBarChangeListener(new RichTextOffsetYListener(this));
        et_offset_y.addTextChangedListener(new RichTextOffsetYWatcher(this));
        sb_letter_space.setOnSeekBarChangeListener(new RichTextLetterSpaceListener(this));
        sb_line_space.setOnSeekBarChangeListener(new RichTextLineSpaceListener(this));

        // The cached flag is set along with the property because updateRichText builds the HTML
        // from the cached fields.
        textBold.setOnCheckedChangeListener((buttonView, isChecked) -> {
            bold = isChecked;
            richTextProperty.setBold(isChecked);
            updateRichText();
        });

        textItalic.setOnCheckedChangeListener((buttonView, isChecked) ->{
            italic = isChecked;
            richTextProperty.setItalic(isChecked);
            updateRichText();

        });

        textUnderline.setOnCheckedChangeListener((buttonView, isChecked) ->{
            underline = isChecked;
            richTextProperty.setUnderLine(isChecked);
            updateRichText();
        });
    }

    @Override
    public MediaProperty getMediaProperty() {
        return richTextProperty;
    }

    /**
     * Reads context, so it needs the fragment to have one. Each registry name is lowercased and
     * labelled through Consts.FontNames.names when that map has an entry, otherwise with the
     * lowercase name itself; for example, a registry name "Bold" with no map entry becomes both
     * the key "bold" and the label "bold".
     */
    public final void loadTextStyles() {
        List<TextStyle> textStyles = TextStyleRegistry.getInstance().styles;
        styleDisplayNames = new String[textStyles.size() + 1];
        styleDisplayNames[0] = context.getString(R.string.text_default);

        styleEnNames = new String[textStyles.size() + 1];
        styleEnNames[0] = "";

        for (int i = 0; i < textStyles.size(); i++) {
            String styleEnName = textStyles.get(i).getEnName().toLowerCase();
            styleDisplayNames[i + 1] = (Consts.FontNames.names.get(styleEnName) == null ? styleEnName : Consts.FontNames.names.get(styleEnName));
            styleEnNames[i + 1] = styleEnName;
        }
    }

    public final void updateRichText() {
        // Rebuilds the HTML from the plain text and the cached font, color, size and style flags,
        // then stores the property and re-applies it.
        String textContent = NewTextActivity.buildHtml(richTextProperty.getText(), fontFamilyName, textColorValue, textSizeValue, bold, italic, underline);
        LogUtil.info("log_tag", " textContent " + textContent);
        richTextProperty.setContent(textContent);
        media.setProperty(richTextProperty);
        richTextView.get().applyProperty(richTextProperty, programWindow.getWidth());
    }

    /**
     * When the fragment resumes after this activity, onResume reloads the style names from the
     * registry.
     */
    public void addTextStyle() {
        startActivity(new Intent(getContext(), TextStyleActivity.class), null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }



    /**
     * Dispatches on the view id. The alignment cases write one code and re-apply the property at
     * once, while the other cases open dialogs whose callbacks store the choice.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textLeft: //左对齐
                richTextProperty.setHalign(1);
                richTextView.get().applyProperty(richTextProperty,programWindow.getWidth());
                media.setProperty(richTextProperty);
                break;
            case R.id.textRight: //右对齐
                richTextProperty.setHalign(2);
                richTextView.get().applyProperty(richTextProperty,programWindow.getWidth());
                media.setProperty(richTextProperty);
                break;
            case R.id.textCenter: //居中
                richTextProperty.setHalign(4);
                richTextView.get().applyProperty(richTextProperty,programWindow.getWidth());
                media.setProperty(richTextProperty);
                break;
            case R.id.textTop: //靠上
                richTextProperty.setValign(32);
                richTextView.get().applyProperty(richTextProperty,programWindow.getWidth());
                media.setProperty(richTextProperty);
                break;
            case R.id.textBottom: //靠下
                richTextProperty.setValign(64);
                richTextView.get().applyProperty(richTextProperty,programWindow.getWidth());
                media.setProperty(richTextProperty);
                break;
            case R.id.textVCenter: //垂直居中
                richTextProperty.setValign(128);
                richTextView.get().applyProperty(richTextProperty,programWindow.getWidth());
                media.setProperty(richTextProperty);
                break;

            case R.id.textColor: //字体颜色
                ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                // The picker starts from the color the preview currently shows, and the chosen
                // color is handled by RichTextColorListener with this fragment.
                builder.setColor(richTextView.get().getCurrentTextColor());
                ColorPickerDialog colorPickerDialog = builder.create();
                colorPickerDialog.setColorPickerDialogListener(new RichTextColorListener(this));
                colorPickerDialog.show(getActivity().getSupportFragmentManager(), "lastTag");
                break;

            case R.id.ll_scroll_dir: //滚动方式
                AlertDialog.Builder dirBuilder = new AlertDialog.Builder(getContext());
                // The checked row is the direction minus 1, and picking row 2 stores direction 3;
                // a static property gives -1, which checks no row.
                dirBuilder.setSingleChoiceItems(scrollModes, richTextProperty.getScrollDirection() - 1, (dialog, which) -> {
                    tv_scroll_mode.setText(scrollModes[which]);
                    richTextProperty.setScrollDirection(which + 1);
                    richTextView.get().applyProperty(richTextProperty,programWindow.getWidth());
                    media.setProperty(richTextProperty);
                    dialog.dismiss();
                });
                dirBuilder.create().show();
                break;

            case R.id.backgroundColor:  //背景颜色

                ColorPickerDialog.Builder  builder1 = ColorPickerDialog.newBuilder();
                // The background picker always opens at opaque white with an alpha slider,
                // whatever the current background is.
                builder1.setColor(0xffffffff);
                builder1.setShowAlphaSlider(true);
                ColorPickerDialog   colorPickerDialog1 = builder1.create();
                colorPickerDialog1.setColorPickerDialogListener(new RichTextBackgroundColorListener(this));
                colorPickerDialog1.show(getActivity().getSupportFragmentManager(), "lastTag");

                break;

            case R.id.tv_color_style:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(getContext());
                // The chosen row index becomes the shader style itself; choosing 0 also calls
                // clearShader before the property is re-applied.
                builder2.setSingleChoiceItems(styleNames, richTextProperty.getShaderStyle(), (dialog, which) -> {
                    tv_color_style.setText(styleNames[which]);
                    richTextProperty.setShaderStyle(which);
                    media.setProperty(richTextProperty);
                    if (which == 0) {
                        richTextView.get().clearShader();
                    }
                    richTextView.get().applyProperty(richTextProperty, programWindow.getWidth());

                    dialog.dismiss();
                });
                builder2.create().show();
                break;
            case R.id.styleText:
                //选择字体的样式
                AlertDialog.Builder builder3 = new AlertDialog.Builder(getContext());
                // Preselects the row from textStyle, which the callback sets to the chosen index.
                // The chosen display name becomes fontFamilyName and the only key of the font
                // family map, with the English name as its value, so initViews can recover it
                // later as the first key. updateRichText then rebuilds the HTML with it.
                builder3.setSingleChoiceItems(styleDisplayNames, richTextProperty.getTextStyle(), (dialog, which) -> {
                    fontFamilyName = styleDisplayNames[which];
                    tv_text_style.setText(styleDisplayNames[which]);
                    richTextProperty.setEnName(styleEnNames[which]);

                    Map<String, String> fontFamilyMap = new HashMap<>();
                    fontFamilyMap.put(styleDisplayNames[which], styleEnNames[which]);
                    richTextProperty.setFontFamily(fontFamilyMap);

                    richTextProperty.setEnName(styleEnNames[which]);
                    richTextProperty.setTextStyle(which);
                    updateRichText();
                    dialog.dismiss();
                });
                builder3.create().show();
                break;
            case R.id.tv_bg_image:
                //选择背景的样式
                AlertDialog.Builder bgBuilder = new AlertDialog.Builder(getContext());
                // Row 0 clears the background key, and other rows store the matching entry of
                // bgImageMd5s. The image is then looked up by that entry, and render receives both
                // images, so the current foreground is kept.
                bgBuilder.setSingleChoiceItems(styleNames, bgStyleIndex, (dialog, which) -> {
                    tv_bg_image.setText(styleNames[which]);
                    if (which == 0) {
                        richTextProperty.setBgMd5AndLength(null);

                    } else {
                        richTextProperty.setBgMd5AndLength(bgImageMd5s[which]);
                    }
                    bgImageMedia = DBManager.instance().findMedia(bgImageMd5s[which]);

                    bgStyleIndex = which;
                    richTextView.render(richTextProperty, programWindow.getWidth(), programWindow.getHeight(), bgImageMedia, fgImageMedia);
                    media.setProperty(richTextProperty);
                    dialog.dismiss();
                });
                bgBuilder.create().show();
                break;
            case R.id.tv_fg_image:
                //选择前景样式
                AlertDialog.Builder fgBuilder = new AlertDialog.Builder(getContext());
                // Same flow as the background picker, using the foreground table; bgImageMedia is
                // passed through unchanged.
                fgBuilder.setSingleChoiceItems(styleNames, fgStyleIndex, (dialog, which) -> {
                    tv_fg_image.setText(styleNames[which]);
                    if (which == 0) {
                        richTextProperty.setFgMd5AndLength(null);
                    } else {
                        richTextProperty.setFgMd5AndLength(fgImageMd5s[which]);
                    }
                    fgImageMedia = DBManager.instance().findMedia(fgImageMd5s[which]);
                    fgStyleIndex = which;

                    richTextView.render(richTextProperty, programWindow.getWidth(), programWindow.getHeight(), bgImageMedia, fgImageMedia);
                    media.setProperty(richTextProperty);

                    dialog.dismiss();
                });
                fgBuilder.create().show();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the style name arrays, so the style picker lists whatever TextStyleRegistry
        // holds at that point.
        loadTextStyles();
    }
}
