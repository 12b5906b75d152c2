/*
 * Wires the rich-text property panel's widgets to a RichTextFragment: each one is found by id in
 * the inflated source view and stored in the matching public field on the target, and the
 * clickable ones get debounced click listeners. The super call runs the base binding first, then
 * every lookup here runs in one fixed sequence inside the constructor, so all fields are set by
 * the time the constructor returns. Nearly every listener passes the clicked view to the
 * fragment's single onClick, which has to tell the sources apart from that view. The
 * add-text-style button is the one exception and calls addTextStyle instead.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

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
import android.widget.ToggleButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

/**
 * @Classname RichTextFragment_ViewBinding
 */
public class RichTextFragment_ViewBinding extends BaseMediaFragment_ViewBinding {

    /**
     * Each required lookup throws an IllegalStateException quoting its field text if the id is
     * absent from source or the view has another type. So a layout change that drops or retypes
     * any widget below fails here, at bind time, rather than later as a null field.
     */
    public RichTextFragment_ViewBinding(final RichTextFragment target, View source) {
        super(target, source);

        // Scratch reference reused for every clickable widget, so the same found instance is both
        // cast into the field and given the listener.
        View view;
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView,
                "field 'mScrollView'", ScrollView.class);
        target.ll_textStyle = Utils.findRequiredViewAsType(source, R.id.ll_text_style,
                "field 'll_textStyle'", LinearLayout.class);
        // Find and cast are split wherever a listener is attached, because the listener goes on
        // the plain View while the field needs the typed one. The message names both the field and
        // onClick.
        view = Utils.findRequiredView(source, R.id.styleText,
                "field 'tv_text_style' and method 'onClick'");
        target.tv_text_style = Utils.castView(view, R.id.styleText,
                "field 'tv_text_style'", TextView.class);
        // DebouncingOnClickListener drops further clicks that arrive before the current one has
        // been handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.tv_scroll_speed = Utils.findRequiredViewAsType(source, R.id.tv_scroll_speed,
                "field 'tv_scroll_speed'", TextView.class);
        target.sb_scroll_speed = Utils.findRequiredViewAsType(source, R.id.sb_scroll_speed,
                "field 'sb_scroll_speed'", SeekBar.class);
        // The bold, italic and underline check boxes get no listeners here, so any reaction to
        // their state has to be set up by the fragment itself.
        target.textBold = Utils.findRequiredViewAsType(source, R.id.bold, "field 'textBold'",
                CheckBox.class);
        target.textItalic =
                Utils.findRequiredViewAsType(source, R.id.italic, "field 'textItalic'", CheckBox.class);
        target.textUnderline = Utils.findRequiredViewAsType(source, R.id.underline,
                "field 'textUnderline'", CheckBox.class);
        target.stayTime =
                Utils.findRequiredViewAsType(source, R.id.stayTime, "field 'stayTime'", EditText.class);

        // textColor and backgroundColor are LinearLayout rows, not buttons, yet they take clicks.
        // Their ImageView swatches are bound separately further down.
        view = Utils.findRequiredView(source, R.id.textColor,
                "field 'textColor' and method 'onClick'");
        target.textColor =
                Utils.castView(view, R.id.textColor, "field 'textColor'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });

        view = Utils.findRequiredView(source, R.id.backgroundColor,
                "field 'backgroundColor' and method 'onClick'");
        target.backgroundColor = Utils.castView(view, R.id.backgroundColor,
                "field 'backgroundColor'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });


        // The scroll-direction row is clickable and routes to the same onClick as the colour rows.
        view = Utils.findRequiredView(source, R.id.ll_scroll_dir,
                "field 'll_scroll_dir' and method 'onClick'");
        target.ll_scroll_dir = Utils.castView(view, R.id.ll_scroll_dir,
                "field 'll_scroll_dir'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });


        target.tv_scroll_mode =
                Utils.findRequiredViewAsType(source, R.id.tv_scroll_mode, "field 'tv_scroll_mode'",
                        TextView.class);
        // Text size, vertical offset, letter spacing and line spacing each bind an input or
        // readout next to a SeekBar. Keeping each pair in step is left to the fragment, since no
        // listener is attached here.
        target.et_text_size = Utils.findRequiredViewAsType(source, R.id.showTextSize,
                "field 'et_text_size'", EditText.class);
        target.sb_text_size =
                Utils.findRequiredViewAsType(source, R.id.textSize, "field 'sb_text_size'", SeekBar.class);
        target.et_offset_y = Utils.findRequiredViewAsType(source, R.id.et_offset_y,
                "field 'et_offset_y'", EditText.class);
        target.sb_offset_y =
                Utils.findRequiredViewAsType(source, R.id.sb_offset_y, "field 'sb_offset_y'", SeekBar.class);
        target.tv_letter_space =
                Utils.findRequiredViewAsType(source, R.id.tv_letter_space,
                        "field 'tv_letter_space'", TextView.class);
        target.sb_letter_space =
                Utils.findRequiredViewAsType(source, R.id.sb_letter_space,
                        "field 'sb_letter_space'", SeekBar.class);
        target.tv_line_space =
                Utils.findRequiredViewAsType(source, R.id.tv_line_space,
                        "field 'tv_line_space'", TextView.class);
        target.sb_line_space =
                Utils.findRequiredViewAsType(source, R.id.sb_line_space, "field 'sb_line_space'", SeekBar.class);
        target.textColorImageview = Utils.findRequiredViewAsType(source, R.id.textColorImageview,
                "field 'textColorImageview'", ImageView.class);
        target.backgroundImageview =
                Utils.findRequiredViewAsType(source, R.id.imageViewBackground, "field 'backgroundImageview'",
                        ImageView.class);

        // Each of the six alignment radio buttons gets its own click listener rather than a
        // RadioGroup listener, so a tap reaches onClick even when that button is already checked.
        view = Utils.findRequiredView(source, R.id.textLeft,
                "field 'textLeft' and method 'onClick'");
        target.textLeft =
                Utils.castView(view, R.id.textLeft, "field 'textLeft'", RadioButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        // The id textCenter binds to the field textHCenter. The quoted text names the field, not
        // the id.
        view = Utils.findRequiredView(source, R.id.textCenter,
                "field 'textHCenter' and method 'onClick'");
        target.textHCenter =
                Utils.castView(view, R.id.textCenter, "field 'textHCenter'", RadioButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.textRight,
                "field 'textRight' and method 'onClick'");
        target.textRight =
                Utils.castView(view, R.id.textRight, "field 'textRight'", RadioButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });

        view = Utils.findRequiredView(source, R.id.textTop,
                "field 'textTop' and method 'onClick'");
        target.textTop =
                Utils.castView(view, R.id.textTop, "field 'textTop'", RadioButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.textVCenter,
                "field 'textVCenter' and method 'onClick'");
        target.textVCenter =
                Utils.castView(view, R.id.textVCenter, "field 'textVCenter'", RadioButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.textBottom,
                "field 'textBottom' and method 'onClick'");
        target.textBottom =
                Utils.castView(view, R.id.textBottom, "field 'textBottom'", RadioButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });

        // The loop toggle is bound without a listener.
        target.toggleLoop = Utils.findRequiredViewAsType(source, R.id.toggle_loop,
                "field 'toggleLoop'",
                ToggleButton.class);

        // The run-mode group and its scroll, static and turn-page buttons are bound without
        // listeners here.
        target.rg_run_mode =
                Utils.findRequiredViewAsType(source, R.id.rg_run_mode, "field 'rg_run_mode'",
                        RadioGroup.class);
        target.rb_scroll =
                Utils.findRequiredViewAsType(source, R.id.rb_scroll, "field 'rb_scroll'", RadioButton.class);
        target.rb_static =
                Utils.findRequiredViewAsType(source, R.id.rb_static, "field 'rb_static'", RadioButton.class);
        target.rb_turn_page =
                Utils.findRequiredViewAsType(source, R.id.rb_turn_page, "field 'rb_turn_page'",
                        RadioButton.class);
        // These two setting panels are bound as plain View with no type check, so any view type in
        // the layout is accepted. Without a cast the fragment can use only View methods on them,
        // such as visibility.
        target.ll_turn_page_setting =
                Utils.findRequiredView(source, R.id.ll_turn_page_setting,
                        "field 'll_turn_page_setting'");
        target.ll_scroll_setting =
                Utils.findRequiredView(source, R.id.ll_scroll_setting, "field 'll_scroll_setting'");
        target.et_turn_page_time =
                Utils.findRequiredViewAsType(source, R.id.et_turn_page_time, "field 'et_turn_page_time'"
                        , EditText.class);
        // The colour-style, background-image and foreground-image labels each forward their clicks
        // to onClick.
        view = Utils.findRequiredView(source, R.id.tv_color_style,
                "field 'tv_color_style' and method 'onClick'");
        target.tv_color_style = Utils.castView(view, R.id.tv_color_style, "field 'tv_color_style'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source,
                R.id.tv_bg_image, "field 'tv_bg_image' and method 'onClick'");
        target.tv_bg_image = Utils.castView(
                view,
                R.id.tv_bg_image,
                "field 'tv_bg_image'",
                TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fg_image,
                "field 'tv_fg_image' and method 'onClick'");
        target.tv_fg_image = Utils.castView(view, R.id.tv_fg_image,
                "field 'tv_fg_image'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        // This view is looked up only to attach the listener. No field keeps it, and the message
        // names just the method, which is called with no argument.
        view = Utils.findRequiredView(source, R.id.tv_add_text_style,
                "method 'addTextStyle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.addTextStyle();
            }
        });

    }
}
