/*
 * First step of loading a device's program list. A 200 reply stores the screen programs on the
 * fragment and, if there are any, requests the program sheets. An empty list sets empty layout
 * type 5. showResult sets type 1 on an empty adapter, or shows a load-failed toast otherwise.
 */
package app.device.callback;

import app.net.ResponseCallback;
import app.net.api.DeviceApi;
import app.text.TextBuilder;

import java.util.List;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.DeviceProgramFragment;
import net.jalrotro.commander.model.beanModel.ProgramListBean;
import net.jalrotro.commander.model.response.BaseResponse;

public class ProgramListCallback extends ResponseCallback {
    public final DeviceProgramFragment fragment;

    public ProgramListCallback(DeviceProgramFragment fragment) {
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
        ProgramListBean response = (ProgramListBean) obj;
        if (response.getCode() == 200) {
            // Kept on the fragment because ProgramSheetListCallback appends these after the
            // sheets.
            fragment.programScreens = (List) response.getData();
            if (fragment.programScreens.isEmpty()) {
                fragment.mEmptyLayout.setType(5);
            } else {
                fragment.mEmptyLayout.setType(4);
                // The return leaves the refresh spinner running; ProgramSheetListCallback stops it
                // when the second reply arrives.
                DeviceApi.getService(fragment.device.getIp()).getProgramSheets().enqueue(new ProgramSheetListCallback(fragment));
                return;
            }

        }
        // Reached for an empty list and for any non-200 code; in both cases the adapter is left as
        // it was.
        fragment.mSwipeRefreshLayout.setRefreshing(false);
    }
}
