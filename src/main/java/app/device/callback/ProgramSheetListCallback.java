/*
 * Second step of loading a device's program list. It merges the fetched program sheets with the
 * screen programs stored earlier by ProgramListCallback, replaces the adapter's contents and stops
 * the refresh spinner. showResult behaves as in ProgramListCallback.
 */
package app.device.callback;

import app.net.ResponseCallback;
import app.text.TextBuilder;

import java.util.Collection;
import java.util.List;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.DeviceProgramFragment;
import net.jalrotro.commander.model.beanModel.ProgramSheetListBean;
import net.jalrotro.commander.model.response.BaseResponse;

public class ProgramSheetListCallback extends ResponseCallback {
    public final DeviceProgramFragment fragment;

    public ProgramSheetListCallback(DeviceProgramFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showResult(BaseResponse response) {
        if (fragment.programAdapter.items.isEmpty()) {
            fragment.mEmptyLayout.setType(1);
        } else {
            TextBuilder.showToast(R.string.data_load_fail, MyApp.getAppContext(), 0);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        ProgramSheetListBean response = (ProgramSheetListBean) obj;
        if (response.getCode() == 200) {
            List sheets = (List) response.getData();
            // The list is rebuilt from scratch each time, sheets first: 2 sheets and 3 screens
            // give 5 items, with the sheets at positions 0 and 1.
            fragment.programs.clear();
            fragment.programs.addAll(sheets);
            // programScreens must already be set, which holds when this callback is started from
            // ProgramListCallback's success path.
            fragment.programs.addAll(fragment.programScreens);
            fragment.programAdapter.replaceAll((Collection) fragment.programs);
        }
        // Runs for non-200 codes too, which leaves the previous list on screen.
        fragment.mSwipeRefreshLayout.setRefreshing(false);
    }
}
