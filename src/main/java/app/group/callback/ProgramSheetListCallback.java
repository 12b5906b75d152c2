/*
 * Second step of loading a device's program list, started by ProgramListCallback. It rebuilds the
 * fragment's program list from the sheets in this reply followed by the screens stored by the
 * first step, then ends the refresh.
 */
package app.group.callback;

import android.widget.Toast;

import app.net.ResponseCallback;

import app.text.TextBuilder;

import java.util.Collection;
import java.util.List;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.group.GroupProgramFragment;
import net.jalrotro.commander.model.beanModel.ProgramSheetListBean;
import net.jalrotro.commander.model.response.BaseResponse;

public class ProgramSheetListCallback extends ResponseCallback {
    public final GroupProgramFragment fragment;

    public ProgramSheetListCallback(GroupProgramFragment groupProgramFragment) {
        fragment = groupProgramFragment;
    }

    @Override
    public void onSuccess(Object result) {
        ProgramSheetListBean response = (ProgramSheetListBean) result;
        if (response.getCode() == 200) {
            List data = (List) response.getData();
            // Clearing first means a repeated load replaces the list instead of appending to it;
            // sheets come before screens in the adapter.
            fragment.programs.clear();
            fragment.programs.addAll(data);
            fragment.programs.addAll(fragment.screens);
            fragment.programAdapter.replaceAll((Collection) fragment.programs);
        }
        // Runs for any code, so a non-200 reply still stops the spinner and keeps the old rows.
        fragment.mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showResult(BaseResponse response) {
        if (fragment.programAdapter.items.isEmpty()) {
            fragment.mEmptyLayout.setType(1);
        } else {
            TextBuilder.showToast(R.string.data_load_fail, MyApp.getAppContext(), Toast.LENGTH_SHORT);
        }
    }
}
