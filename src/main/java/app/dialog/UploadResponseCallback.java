/*
 * Handles the server reply to an upload request for one device. A response code of 5 shows a
 * message dialog that names the device and asks whether to overwrite, handing the answer to a
 * CoverConfirmListener built on this object. Any other reply starts uploadMedia on the dialog's
 * executor.
 */
package app.dialog;

import app.net.ResponseCallback;
import app.util.CommonUtils;

import java.util.Set;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.dialog.UploadProgressDialog.UploadTask;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;

public class UploadResponseCallback extends ResponseCallback {
    public final UploadTask progressHolder;
    public final Device device;
    public final Set items;
    public final Set allFiles;
    public UploadResponseCallback(UploadTask progressHolder, Device device, Set items, Set allFiles) {
        this.progressHolder = progressHolder;
        this.device = device;
        this.items = items;
        this.allFiles = allFiles;
    }
    @Override
    public void onSuccess(Object o) {
        BaseResponse baseResponse = (BaseResponse) o;
        // Code 5 is the only case that waits for the user; a null response skips the prompt and
        // uploads directly.
        if (baseResponse != null && baseResponse.getCode() == 5) {
            CommonUtils.showMessageDialog(progressHolder.dialog.context.getString(R.string.if_cover), progressHolder.dialog.context.getString(R.string.device_space) + device.getDeviceName() + progressHolder.dialog.context.getString(R.string.cover_hint), progressHolder.dialog.context, new CoverConfirmListener(UploadResponseCallback.this));
            return;
        }
        progressHolder.dialog.executor.execute(() -> {
            // The total passed is the size of allFiles, not of items.
            UploadTask.uploadMedia(progressHolder, items, device, allFiles.size());
        });
    }
}
