package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import net.jalrotro.commander.client.R;

public class ImageviewFragment_ViewBinding extends BaseMediaFragment_ViewBinding {
  /**
   * The base binding runs first. This class adds the toggle with its click handler and the two
   * number fields.
   */
  public ImageviewFragment_ViewBinding(final ImageviewFragment target, View source) {
    super(target, source);

    View view;
    view = b.b.d_2.a(source, R.id.togglebutton, "field 'mToggleButton' and method 'onClick'");
    target.mToggleButton = b.b.d_2.a(view, R.id.togglebutton, "field 'mToggleButton'", ToggleButton.class);
    view.setOnClickListener(new b.b.b_2() {
      @Override
      public void a(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.stayTime = b.b.d_2.b(source, R.id.stayTime, "field 'stayTime'", EditText.class);
    target.et_play_count = b.b.d_2.b(source, R.id.et_play_count, "field 'et_play_count'", EditText.class);
  }
}
