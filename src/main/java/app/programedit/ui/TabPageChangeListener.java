package app.programedit.ui;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import net.jalrotro.commander.client.ui.activity.program_edit.ProgramCreateActivity;

public class TabPageChangeListener implements TabLayout.OnTabSelectedListener {
    public final ProgramCreateActivity activity;

    public TabPageChangeListener(ProgramCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * A tab at position 0 shows the window parameter list; any other tab shows screen settings.
     * Each branch hides the other panel, so only one is ever visible.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            activity.windowParamRecyclerView.setVisibility(View.VISIBLE);
            activity.layoutScreenSetting.setVisibility(View.GONE);
        } else {
            activity.windowParamRecyclerView.setVisibility(View.GONE);
            activity.layoutScreenSetting.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
