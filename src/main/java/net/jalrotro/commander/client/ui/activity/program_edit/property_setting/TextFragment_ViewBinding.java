/*
 * Binds the views of the text-property layout to TextFragment's fields by resource id and connects
 * their clicks. After the base class binds its own fields, each required view is looked up in the
 * source view and cast to its field's type. Clickable views forward their clicks to
 * target.onClick, or to addTextStyle, through a DebouncingOnClickListener. The string passed with
 * each lookup names the field or method that the view belongs to.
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

public class TextFragment_ViewBinding extends BaseMediaFragment_ViewBinding {

  /**
   * Runs when the fragment's layout is bound. Every lookup is required, so a layout without any of
   * these ids fails here rather than leaving a field null.
   */
  public TextFragment_ViewBinding(TextFragment target, View source) {
    // Binds the fields declared by the base fragment first.
    super(target, source);

    View view;

    // Several field names differ from their ids: R.id.styleText is tv_text_style, showTextSize is
    // tv_text_size, textSize is sb_text_size, bold, italic and underline are the three CheckBoxes,
    // and imageViewBackground is backgroundImageview.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.ll_textStyle = Utils.findRequiredViewAsType(source, R.id.ll_text_style, "field 'll_textStyle'", LinearLayout.class);
    // The same view serves as a field and a click source, so it is found once, cast, and then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.styleText, "field 'tv_text_style' and method 'onClick'");
    target.tv_text_style = Utils.castView(view, R.id.styleText, "field 'tv_text_style'", TextView.class);
    // The debouncing listener drops a repeat click that arrives before the previous click has been
    // handled, so a double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View onClick) {
        target.onClick(onClick);
      }
    });
    target.tv_scroll_speed = Utils.findRequiredViewAsType(source, R.id.tv_scroll_speed, "field 'tv_scroll_speed'", TextView.class);
    target.sb_scroll_speed = Utils.findRequiredViewAsType(source, R.id.sb_scroll_speed, "field 'sb_scroll_speed'", SeekBar.class);
    target.textBold = Utils.findRequiredViewAsType(source, R.id.bold, "field 'textBold'", CheckBox.class);
    target.textItalic = Utils.findRequiredViewAsType(source, R.id.italic, "field 'textItalic'", CheckBox.class);
    target.textUnderline = Utils.findRequiredViewAsType(source, R.id.underline, "field 'textUnderline'", CheckBox.class);
    target.stayTime = Utils.findRequiredViewAsType(source, R.id.stayTime, "field 'stayTime'", EditText.class);
    view = Utils.findRequiredView(source, R.id.textColor, "field 'textColor' and method 'onClick'");
    target.textColor = Utils.castView(view, R.id.textColor, "field 'textColor'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View onClick) {
        target.onClick(onClick);
      }
    });
    view = Utils.findRequiredView(source, R.id.backgroundColor, "field 'backgroundColor' and method 'onClick'");
    target.backgroundColor = Utils.castView(view, R.id.backgroundColor, "field 'backgroundColor'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View onClick) {
        target.onClick(onClick);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scroll_dir, "field 'll_scroll_dir' and method 'onClick'");
    target.ll_scroll_dir = Utils.castView(view, R.id.ll_scroll_dir, "field 'll_scroll_dir'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View onClick) {
        target.onClick(onClick);
      }
    });
    target.tv_scroll_mode = Utils.findRequiredViewAsType(source, R.id.tv_scroll_mode, "field 'tv_scroll_mode'", TextView.class);
    target.tv_text_size = Utils.findRequiredViewAsType(source, R.id.showTextSize, "field 'tv_text_size'", EditText.class);
    target.sb_text_size = Utils.findRequiredViewAsType(source, R.id.textSize, "field 'sb_text_size'", SeekBar.class);
    target.tv_letter_space = Utils.findRequiredViewAsType(source, R.id.tv_letter_space, "field 'tv_letter_space'", TextView.class);
    target.sb_letter_space = Utils.findRequiredViewAsType(source, R.id.sb_letter_space, "field 'sb_letter_space'", SeekBar.class);
    target.tv_line_space = Utils.findRequiredViewAsType(source, R.id.tv_line_space, "field 'tv_line_space'", TextView.class);
    target.sb_line_space = Utils.findRequiredViewAsType(source, R.id.sb_line_space, "field 'sb_line_space'", SeekBar.class);
    target.textColorImageview = Utils.findRequiredViewAsType(source, R.id.textColorImageview, "field 'textColorImageview'", ImageView.class);
    target.backgroundImageview = Utils.findRequiredViewAsType(source, R.id.imageViewBackground, "field 'backgroundImageview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.textLeft, "field 'textLeft' and method 'onClick'");
    target.textLeft = Utils.castView(view, R.id.textLeft, "field 'textLeft'", RadioButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View onClick) {
        target.onClick(onClick);
      }
    });
    // R.id.textCenter is bound to textHCenter, which matches the textCenter case in
    // TextFragment.onClick.
    view = Utils.findRequiredView(source, R.id.textCenter, "field 'textHCenter' and method 'onClick'");
    target.textHCenter = Utils.castView(view, R.id.textCenter, "field 'textHCenter'", RadioButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View onClick) {
        target.onClick(onClick);
      }
    });
    view = Utils.findRequiredView(source, R.id.textRight, "field 'textRight' and method 'onClick'");
    target.textRight = Utils.castView(view, R.id.textRight, "field 'textRight'", RadioButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View onClick) {
        target.onClick(onClick);
      }
    });
    view = Utils.findRequiredView(source, R.id.textTop, "field 'textTop' and method 'onClick'");
    target.textTop = Utils.castView(view, R.id.textTop, "field 'textTop'", RadioButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View onClick) {
        target.onClick(onClick);
      }
    });
    view = Utils.findRequiredView(source, R.id.textVCenter, "field 'textVCenter' and method 'onClick'");
    target.textVCenter = Utils.castView(view, R.id.textVCenter, "field 'textVCenter'", RadioButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View onClick) {
        target.onClick(onClick);
      }
    });
    view = Utils.findRequiredView(source, R.id.textBottom, "field 'textBottom' and method 'onClick'");
    target.textBottom = Utils.castView(view, R.id.textBottom, "field 'textBottom'", RadioButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View onClick) {
        target.onClick(onClick);
      }
    });
    target.toggleLoop = Utils.findRequiredViewAsType(source, R.id.toggle_loop, "field 'toggleLoop'", ToggleButton.class);
    target.rg_run_mode = Utils.findRequiredViewAsType(source, R.id.rg_run_mode, "field 'rg_run_mode'", RadioGroup.class);
    target.rb_scroll = Utils.findRequiredViewAsType(source, R.id.rb_scroll, "field 'rb_scroll'", RadioButton.class);
    target.rb_static = Utils.findRequiredViewAsType(source, R.id.rb_static, "field 'rb_static'", RadioButton.class);
    target.rb_turn_page = Utils.findRequiredViewAsType(source, R.id.rb_turn_page, "field 'rb_turn_page'", RadioButton.class);
    // Both setting panels are bound as plain View with no cast, because TextFragment only toggles
    // their visibility.
    target.ll_turn_page_setting = Utils.findRequiredView(source, R.id.ll_turn_page_setting, "field 'll_turn_page_setting'");
    target.ll_scroll_setting = Utils.findRequiredView(source, R.id.ll_scroll_setting, "field 'll_scroll_setting'");
    target.et_turn_page_time = Utils.findRequiredViewAsType(source, R.id.et_turn_page_time, "field 'et_turn_page_time'", EditText.class);
    // This view is bound only for its click, which starts addTextStyle, and is stored in no field.
    view = Utils.findRequiredView(source, R.id.tv_add_text_style, "method 'addTextStyle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View onClick) {
        target.addTextStyle();
      }
    });
  }
}
