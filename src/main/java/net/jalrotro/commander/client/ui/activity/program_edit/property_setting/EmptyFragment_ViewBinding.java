/*
 * Finds each view of EmptyFragment's layout by id and assigns it to the matching field. The colour
 * swatch also gets a debounced click listener that calls setBorderColor. unbind does nothing, so
 * the fields and the listener stay in place afterwards.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.view.View;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class EmptyFragment_ViewBinding implements Unbinder {
  public EmptyFragment_ViewBinding(final EmptyFragment target, View source) {

    // Each required lookup fails at once if the id is absent from the layout or has another type.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.xEditText = Utils.findRequiredViewAsType(source, R.id.valueX, "field 'xEditText'", EditText.class);
    target.yEditText = Utils.findRequiredViewAsType(source, R.id.valueY, "field 'yEditText'", EditText.class);
    target.wEditText = Utils.findRequiredViewAsType(source, R.id.valueWidth, "field 'wEditText'", EditText.class);
    target.hEditText = Utils.findRequiredViewAsType(source, R.id.valueHigh, "field 'hEditText'", EditText.class);
    target.textLayer = Utils.findRequiredViewAsType(source, R.id.textLayer, "field 'textLayer'", TextView.class);
    target.layerSub = Utils.findRequiredViewAsType(source, R.id.layer_sub, "field 'layerSub'", ImageView.class);
    target.layerAdd = Utils.findRequiredViewAsType(source, R.id.layer_add, "field 'layerAdd'", ImageView.class);
    target.ll_border = Utils.findRequiredViewAsType(source, R.id.ll_border, "field 'll_border'", LinearLayout.class);
    target.spinner_border = Utils.findRequiredViewAsType(source, R.id.spinner_border, "field 'spinner_border'", Spinner.class);
    // Fetched as a plain View so that the same reference can be cast for the field and given the
    // click handler.
    View iv_border_color = Utils.findRequiredView(source, R.id.iv_border_color, "field 'iv_border_color' and method 'setBorderColor'");
    target.iv_border_color = Utils.castView(iv_border_color, R.id.iv_border_color, "field 'iv_border_color'", ImageView.class);
    // A debouncing listener drops rapid repeated taps, so one tap opens one picker.
    iv_border_color.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setBorderColor();
      }
    });
    target.switch_border = Utils.findRequiredViewAsType(source, R.id.switch_border, "field 'switch_border'", SwitchCompat.class);
    // Kept as a plain View because only its visibility is changed.
    target.ll_window_value = Utils.findRequiredView(source, R.id.ll_window_value, "field 'll_window_value'");
  }

  /**
   * Nothing is released here, and the fragment keeps its view references.
   */
  @Override
  public void unbind() {

  }
}
