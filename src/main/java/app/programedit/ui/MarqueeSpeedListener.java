/*
 * Applies the speed seek bar to the marquee. The label, the shared screen's stored property and
 * the live preview helper all receive the same value.
 */
package app.programedit.ui;

import android.widget.SeekBar;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.ProgramCreateActivity;
import net.jalrotro.commander.model.property.ScreenProperty;

public class MarqueeSpeedListener implements SeekBar.OnSeekBarChangeListener {
    public final ProgramCreateActivity activity;

    public MarqueeSpeedListener(ProgramCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress starts at 0, so speed is progress + 1 everywhere. Progress 0 gives speed 1, and
        // progress 4 gives 5.
        activity.marqueeSpeed.setText(
                activity.getString(R.string.speed) + "：" + (progress + 1));
        ScreenProperty property = ProgramEditState.screen.getJsonProperty();
        property.setMarqueeSpeed(progress + 1);
        activity.screenEditView.marqueeHelper.setSpeed(progress + 1);
        // The edited property is set back on the shared screen so the stored speed matches the
        // preview.
        ProgramEditState.screen.setProperty(property);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
