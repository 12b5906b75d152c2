/*
 * First step of loading a device's program list. It stores the screens from the reply on the
 * fragment and, when there are any, asks the same device for its program sheets through
 * ProgramSheetListCallback, which merges both lists and ends the refresh.
 */
package app.group.callback;

import android.widget.Toast;

import app.net.ResponseCallback;
import app.net.api.DeviceApi;

import app.text.TextBuilder;

import java.util.List;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.group.GroupProgramFragment;
import net.jalrotro.commander.model.beanModel.ProgramListBean;
import net.jalrotro.commander.model.response.BaseResponse;

public class ProgramListCallback extends ResponseCallback {
    public final GroupProgramFragment fragment;

    public ProgramListCallback(GroupProgramFragment groupProgramFragment) {
        fragment = groupProgramFragment;
    }

    @Override
    public void onSuccess(Object result) {
        ProgramListBean response = (ProgramListBean) result;
        if (response.getCode() == 200) {
            List data = (List) response.getData();
            fragment.screens = data;
            // An empty list shows empty type 5, sends no second request and ends the refresh.
            if (data.isEmpty()) {
                fragment.mEmptyLayout.setType(5);
            } else {
                fragment.mEmptyLayout.setType(4);
                // Returning here leaves the spinner running; ProgramSheetListCallback stops it
                // when the second request answers.
                DeviceApi.getService(fragment.device.getIp()).getProgramSheetList().enqueue(new ProgramSheetListCallback(fragment));
                return;
            }
        }
        // Reached for an empty list or a non-200 code; a non-200 code leaves the previous screens
        // in place.
        fragment.mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showResult(BaseResponse response) {
        // With nothing on screen, the empty layout shows type 1; otherwise the old list stays and
        // a load-fail toast appears.
        if (fragment.programAdapter.items.isEmpty()) {
            fragment.mEmptyLayout.setType(1);
        } else {
            TextBuilder.showToast(R.string.data_load_fail, MyApp.getAppContext(), Toast.LENGTH_SHORT);
        }
    }
}
