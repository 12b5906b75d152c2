/*
 * Answers the overwrite prompt raised by UploadResponseCallback, reading that callback's fields.
 * Choosing an item restarts the media upload for that device. Confirming counts the device as
 * finished and dismisses the progress dialog once the count reaches the size of allFiles. Both
 * paths run on the dialog's executor.
 */
package app.dialog;

import app.common.ResultCallback;

import net.jalrotro.commander.client.dialog.UploadProgressDialog.UploadTask;

public class CoverConfirmListener extends ResultCallback {
    public final UploadResponseCallback state;

    public CoverConfirmListener(UploadResponseCallback state) {
        this.state = state;
    }

    @Override
    public void onSelectItems(String... items) {
        state.progressHolder.dialog.executor.execute(() -> {
            UploadTask.uploadMedia(state.progressHolder, state.items, state.device, state.allFiles.size());
        });
    }

    @Override
    public void onConfirm() {
        state.progressHolder.dialog.executor.execute(() -> {
            // 完成数加一，全部完成后关闭对话框
            state.progressHolder.dialog.finishedDevices++;
            // For example, with three entries in allFiles, the third confirm closes the dialog.
            if (state.progressHolder.dialog.finishedDevices == state.allFiles.size()) {
                state.progressHolder.dialog.dismiss();
            }
        });
    }
}
