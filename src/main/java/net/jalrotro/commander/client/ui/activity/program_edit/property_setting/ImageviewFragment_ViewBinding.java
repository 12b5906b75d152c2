/*
 * Binds ImageviewFragment's views on top of the base media binding. super runs first and binds the
 * shared fields. Then it binds the scale toggle with a debounced click that calls onClick, and the
 * duration and play-count fields.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.view.View;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import android.widget.EditText;
import android.widget.ToggleButton;

import net.jalrotro.commander.client.R;

public class ImageviewFragment_ViewBinding extends BaseMediaFragment_ViewBinding {
  public ImageviewFragment_ViewBinding(final ImageviewFragment target, View source) {
    super(target, source);

    View view;
    // Fetched as a plain View so the same reference serves both the field cast and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.togglebutton, "field 'mToggleButton' and method 'onClick'");
    target.mToggleButton = Utils.castView(view, R.id.togglebutton, "field 'mToggleButton'", ToggleButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These lookups fail at once if the ids are missing from the layout.
    target.stayTime = Utils.findRequiredViewAsType(source, R.id.stayTime, "field 'stayTime'", EditText.class);
    target.et_play_count = Utils.findRequiredViewAsType(source, R.id.et_play_count, "field 'et_play_count'", EditText.class);
  }
}
