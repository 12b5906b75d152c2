/*
 * Manages LED screen configuration files kept in Consts.Paths.SCREEN_DIR. The list shows each
 * non-empty file there that parses into a ScreenInfo; tapping a row selects it, and long-pressing
 * offers to delete it. New files come either from a picker result or from a Uri the activity was
 * launched with. preview sends the selected ScreenInfo to the receive card controller on a
 * background executor, then asks whether to save. A parseable launch Uri is copied into the
 * directory and uploaded to the devices the user picks, and the activity finishes when that upload
 * stream completes.
 */
package net.jalrotro.commander.client.ui.activity.led.config;

import androidx.appcompat.app.AlertDialog;
import app.util.CommonUtils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.log.LogUtil;
import app.log.ToastUtil;
import app.net.api.DeviceApi;
import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.ItemLongClickListener;
import app.ui.recycler.ItemViewHolder;
import app.ui.recycler.PayloadRecyclerAdapter;
import app.dialog.LoadingDialog;
import app.led.config.listener.ConfigCancelListener;
import app.led.config.listener.ConfigSaveTask;
import app.common.ExecutorHolder;
import app.common.UriPathResolver;
import app.controller.ReceiveCardController;
import led.sort.ByteUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.client.dialog.UploadProgressDialog;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.led.LedDataModel.ScreenInfo;

public class ConfigActivity extends BaseActivity {

    public RecyclerView rv_screen;
    public Toolbar toolbar;
    public PayloadRecyclerAdapter<ScreenFileItem> adapter;
    /**
     * The adapter is built over this very list. loadScreenFiles therefore clears and refills it in
     * place rather than replacing it.
     */
    public List<ScreenFileItem> fileItems = new ArrayList<>();
    /**
     * Holds the ScreenInfo of the last tapped row. It is null until a tap, and again after the
     * selected row is deleted; while null, preview shows a hint instead of sending.
     */
    public ScreenInfo selectedInfo;
    /**
     * Assigned in saveScreen from ReceiveCardController.getInstance().
     */
    public ReceiveCardController controller;
    /**
     * Shown while saveScreen talks to the controller. onDestroy dismisses it if it is still
     * visible.
     */
    public LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_config;
    }

    @Override
    public void initViews() {
        toolbar.setNavigationIcon(R.drawable.return_back);
        toolbar.setNavigationOnClickListener(view -> finish());

        // The dialog is created before any code that may show it.
        loadingDialog = new LoadingDialog(context);

        // Files are loaded before the adapter exists, so the adapter's first bind already sees
        // them without a notify call.
        loadScreenFiles();
        rv_screen.setLayoutManager(new LinearLayoutManager(context));
        // Each row shows the file name and uses the row view's selected state to mark the chosen
        // file.
        adapter = new PayloadRecyclerAdapter<ScreenFileItem>(R.layout.item_model_type, fileItems) {
            @Override
            public void bindItem(ItemViewHolder helper, final ScreenFileItem item) {
                String name = item.fileName;
                helper.setText2(R.id.tv_des, name);

                helper.itemView.setSelected(item.selected);
            }
        };
        rv_screen.setAdapter(adapter);

        rv_screen.addOnItemTouchListener(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(BaseRecyclerAdapter adapter, View view, final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext(ConfigActivity.this));
                builder.setMessage(R.string.delete_screen_file);
                // The long-pressed position is captured now, but the item is read only when OK is
                // pressed. The adapter row is removed only if the file was actually deleted, so a
                // failed delete keeps the list matching the directory.
                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ScreenFileItem item = fileItems.get(position);
                    // Deleting the selected file clears selectedInfo, so preview cannot send
                    // settings from a removed file.
                    if (item.selected) {
                        selectedInfo = null;
                    }
                    File file = new File(Consts.Paths.SCREEN_DIR, item.fileName);
                    boolean result = file.delete();
                    if (result) {
                        adapter.deleteItem(position);
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
            }

            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Selection is exclusive: every item is cleared, the tapped one is set, then the
                // whole list is redrawn. For example, tapping row 2 while row 0 is selected leaves
                // only row 2 selected.
                selectedInfo = fileItems.get(position).screenInfo;
                final ScreenFileItem item = (ScreenFileItem) adapter.getItem(position);
                for (ScreenFileItem fileItem : fileItems) {
                    fileItem.selected = false;
                }
                item.selected = true;
                // The field must be named through ConfigActivity.this because the parameter called
                // adapter hides it.
                ConfigActivity.this.adapter.notifyDataSetChanged();
            }

            // A tap on a file selects it; a long press offers to delete it.
            @Override
            public void onRowClick(BaseRecyclerAdapter adapter, View view, int position) {
                onItemClick(adapter, view, position);
            }

            @Override
            public void onRowLongPressed(BaseRecyclerAdapter adapter, View view, int position) {
                onItemLongClick(adapter, view, position);
            }
        });

        // A Uri in the launching intent is read in full and decoded as UTF-8. Any exception while
        // reading leaves content null, and that null is still passed to parseScreenInfo.
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            String content;
            try {
                InputStream stream = getContentResolver().openInputStream(data);
                DataInputStream in = new DataInputStream(stream);
                byte[] buffer = CommonUtils.readAll(in);
                in.close();
                stream.close();
                content = new String(buffer, "UTF8");
            } catch (Exception e) {
                e.printStackTrace();
                content = null;
            }
            ScreenInfo screenInfo = ByteUtils.parseScreenInfo(content);
            // When parsing fails, an error dialog is shown and its cancel listener receives this
            // activity. Nothing is saved or uploaded in this case.
            if (screenInfo == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.config_error_hint);
                builder.setPositiveButton(android.R.string.ok, null);
                builder.setOnCancelListener(new ConfigCancelListener(this));
                builder.show();
            } else {
                // The saved name is the last segment of the resolved file name, with .screen added
                // when missing. For example, "panel" becomes "panel.screen", while "a.screen"
                // stays as it is.
                String dataName = new File(getFileName(context, data)).getName();
                if (!dataName.endsWith(".screen")) {
                    dataName = dataName + ".screen";
                }
                //保存
                LogUtil.error("log_tag", "");
                // The copy into SCREEN_DIR is made before the upload starts, so the file is listed
                // on later visits whatever the upload result.
                File saveFile = new File(Consts.Paths.SCREEN_DIR, dataName);
                CommonUtils.copyUriToFile(context, data, saveFile);
                //上传到设备
                uploadScreen(screenInfo);
            }
        }
    }

    /**
     * For a content Uri, this queries the resolver and returns DISPLAY_NAME, but only when the row
     * also has a non-null DATA value. In every other case, including other schemes, it returns the
     * text after the last '/' of the path; for example, /x/y/a.screen gives a.screen. A null Uri
     * gives null.
     */
    public static String getFileName(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // Check if the MediaStore.MediaColumns.DATA column exists before retrieving the display name.
                    if (index >= 0 && cursor.getString(index) != null) {
                        index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (index >= 0) {
                            return cursor.getString(index);
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        String result = uri.getPath();
        int cut = result.lastIndexOf('/');
        // With no '/' in the path, the whole path is returned unchanged.
        if (cut != -1) {
            result = result.substring(cut + 1);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the picker started by addConfigFile. The request code 168 here must match the
        // one used there.
        if (resultCode == Activity.RESULT_OK && requestCode == 168) {
            Uri fileUri = data.getData();
            // The picked Uri is turned into a filesystem path so that it can be opened as a File.
            String realPath = UriPathResolver.getInstance(this).resolvePath(fileUri);
            if (!realPath.endsWith(".screen")) {
                ToastUtil.showToast(context, getString(R.string.invalide_screen_file), Toast.LENGTH_SHORT);
            }
            File file = new File(realPath);
            // Only an existing, non-empty file is copied, keeping its own name, into SCREEN_DIR.
            if (file.exists() && file.length() > 0) {
                CommonUtils.copyFileToFile(file, new File(Consts.Paths.SCREEN_DIR, file.getName()));
                // Reload and redraw run 500 ms later on a Handler of the calling thread. The
                // reload rereads and reparses every file, rebuilding all items as unselected.
                new Handler().postDelayed(() -> {
                    loadScreenFiles();
                    adapter.notifyDataSetChanged();
                }, 500);
            }
        }
    }

    /**
     * Rebuilds fileItems from SCREEN_DIR. Each non-empty file is read as text and kept only if
     * parseScreenInfo returns non-null, so empty or unparseable files are skipped without notice.
     * A missing or empty directory leaves the list empty. Order follows listFiles, which File does
     * not guarantee.
     */
    public void loadScreenFiles() {
        fileItems.clear();
        File screenFile = Consts.Paths.SCREEN_DIR;
        if (screenFile.exists() && screenFile.listFiles() != null && screenFile.listFiles().length != 0) {
            for (File file : screenFile.listFiles()) {
                if (file.length() > 0) {
                    String content = CommonUtils.readFileToString(file);
                    ScreenInfo info = ByteUtils.parseScreenInfo(content);
                    if (info != null) {
                        ScreenFileItem item = new ScreenFileItem(file.getName(), info, false);
                        fileItems.add(item);
                    }
                }
            }
        }
    }

    /**
     * Opens a content picker whose result returns to onActivityResult with request code 168. It
     * stops with a toast unless external storage is mounted.
     */
    public void addConfigFile() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(context,getString(R.string.no_rw_authority),Toast.LENGTH_SHORT);
            return;
        }
        String externalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        final String path = externalStorageDirectory + "/jalrotro";
        final File tempFile = new File(path);

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(context, "net.jalrotro.commander.client.fileprovider", tempFile), "*/*");
        } else {
            intent.setDataAndType(Uri.fromFile(tempFile.getParentFile()), "file/*.screen");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivityForResult(intent, 168);
    }

    public void preview() {
        if (selectedInfo == null) {
            ToastUtil.showToast(context,getString(R.string.choose_config_file),Toast.LENGTH_SHORT);
            return;
        }
        saveScreen(selectedInfo);
    }

    /**
     * Shows the loading dialog, then sends the layout through the shared controller on the
     * single-thread executor. This keeps the call off the main thread and runs queued sends one at
     * a time. Results return to the UI thread through rv_screen.post. Success dismisses the dialog
     * and asks to confirm saving via ConfigSaveTask; any exception dismisses it and shows the
     * config error toast.
     */
    public void saveScreen(ScreenInfo screenInfo) {
        controller = ReceiveCardController.getInstance();
        loadingDialog.show();
        ExecutorHolder.getInstance().singleExecutor.execute(() -> {
            try {
                controller.sendScreenLayout(screenInfo);
                rv_screen.post(() -> {
                    loadingDialog.dismiss();
                    CommonUtils.showConfirmDialog(getString(R.string.save_setting), getString(R.string.save_ensure), context, new ConfigSaveTask(this));
                });
            } catch (Exception e) {
                rv_screen.post(() -> {
                    loadingDialog.dismiss();
                    ToastUtil.showToast(context,getString(R.string.config_error_hint),Toast.LENGTH_SHORT);
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed is dismissed so it is not left on
        // a dead window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Lets the user choose devices, then uploads screenInfo to all of them in parallel. Each
     * device becomes its own Observable running a blocking setScreenInfo call on the io scheduler.
     * The loading dialog appears on subscription, results are observed on the main thread, and
     * each success only logs. Completion finishes the activity and shows the adapter_screen toast.
     */
    public void uploadScreen(ScreenInfo screenInfo) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        UploadProgressDialog.chooseDevices(this).subscribeOn(AndroidSchedulers.mainThread()).flatMap(devices -> {
            return Observable.fromIterable(devices);
        }).flatMap(device -> {
            ObservableOnSubscribe<Device> source = emitter -> {
                try {
                    BaseResponse response = (BaseResponse) DeviceApi.forIp(device.getIp()).setScreenInfo(screenInfo).execute().body();
                    // onNext is reached once the call returns without throwing. An exception
                    // instead goes to tryOnError, which does nothing if the chain is already
                    // disposed.
                    emitter.onNext(device);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    emitter.tryOnError(e1);
                }
                emitter.onComplete();
            };
            // Passing false and Integer.MAX_VALUE means errors are not delayed until the other
            // uploads finish, and there is no limit on concurrency. Every chosen device is
            // contacted at once.
            return Observable.create(source).subscribeOn(Schedulers.io());
        }, false, Integer.MAX_VALUE).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> loadingDialog.show()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(device -> {
            LogUtil.error("log_tag", "");
        }, e -> {
            loadingDialog.dismiss();
            if (e instanceof androidx.core.os.OperationCanceledException && ((androidx.core.os.OperationCanceledException) e).getMessage() == "refresh") {
                uploadScreen(screenInfo);
                return;
            }
            // Other errors close the dialog and end the screen without the success toast.
            finish();
            LogUtil.error("log_tag", "");
        }, () -> {
            // Completion means every chosen device's call returned without an exception.
            finish();
            loadingDialog.dismiss();
            LogUtil.error("log_tag", "");
            ToastUtil.showToast(this, getString(R.string.adapter_screen), Toast.LENGTH_SHORT);
        });
    }

    /**
     * Returns the context field the activity inherits. The anonymous touch listener uses it to
     * build the delete dialog.
     */
    public static Context getActivityContext(ConfigActivity context) {
        return context.context;
    }

    /**
     * One row of the list: a file name inside SCREEN_DIR, the ScreenInfo parsed from it, and
     * whether it is the current choice. As a non-static inner class, each instance keeps a
     * reference to its activity.
     */
    public class ScreenFileItem {

        public String fileName;

        public ScreenInfo screenInfo;

        /**
         * onItemClick leaves at most one item with this flag set.
         */
        public boolean selected;

        public ScreenFileItem(String fileName, ScreenInfo screenInfo, boolean selected) {
            this.fileName = fileName;
            this.screenInfo = screenInfo;
            this.selected = selected;
        }
    }

}
