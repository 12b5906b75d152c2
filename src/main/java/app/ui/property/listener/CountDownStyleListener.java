/*
 * Maps the two style radio buttons to style values 1 and 2 on the shared countDownProperty; any
 * other checked id leaves the style as it was.
 */
package app.ui.property.listener;

import android.widget.RadioGroup;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.CountDownPropertyFragment;

public class CountDownStyleListener implements RadioGroup.OnCheckedChangeListener {
    public final CountDownPropertyFragment fragment;

    public CountDownStyleListener(CountDownPropertyFragment f) {
        fragment = f;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (checkedId == R.id.rb_style_1) {
            // Only the property changes; the media sees it when CountDownConfirmListener runs.
            fragment.countDownProperty.setStyle(1);
        } else if (checkedId == R.id.rb_style_2) {
            fragment.countDownProperty.setStyle(2);
        }
    }
}
