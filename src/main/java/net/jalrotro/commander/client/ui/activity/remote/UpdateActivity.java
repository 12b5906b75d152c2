/*
 * Lets the user pick an APK or ZIP file from storage and upload it to a remote Device. start
 * passes the Device in the intent, and initViews reads it back and sets up the toolbar. chooseFile
 * opens a content picker, and onActivityResult turns the picked URI into a path, checks its
 * extension and records selectedFile and isZipFile. confirm then sends that file as a multipart
 * upload to the device's IP. UpdateActivity_ViewBinding fills the view fields and routes the
 * buttons here.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.net.api.DeviceApi;
import app.net.upload.ProgressRequestBody;
import app.device.callback.UpdateNoticeCallback;
import app.device.callback.UpdateProgressListener;
import app.device.callback.UpdateToastCallback;
import app.common.UriPathResolver;
import app.log.ToastUtil;

import okhttp3.MultipartBody;

import java.io.File;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.model.othermodel.Device;

public class UpdateActivity extends BaseActivity {

    public Toolbar mToolbar;
    public TextView tv_file;

    public File selectedFile;

    public Device device;

    /**
     * Set by onActivityResult from the picked path's extension; confirm uses it to pick the ZIP or
     * APK upload endpoint and its callback.
     */
    public boolean isZipFile = false;

    public void chooseFile() {
        String state = Environment.getExternalStorageState();
        // If external storage is not mounted, no picker opens and the user only sees a toast.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(context, getString(R.string.no_rw_authority), Toast.LENGTH_SHORT);
            return;
        }
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jalrotro";
        File file = new File(filePath);
        Intent containerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // From API 24 on, the folder is handed over as a FileProvider content URI with read
        // permission, because plain file URIs can't be shared with other apps there. Older
        // versions get a file URI of the folder's parent.
        if (Build.VERSION.SDK_INT >= 24) {
            containerIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apk_uri = FileProvider.getUriForFile(context, "net.jalrotro.commander.client.fileprovider", file);
            containerIntent.setDataAndType(apk_uri, "*/*");
        } else {
            containerIntent.setDataAndType(Uri.fromFile(file.getParentFile()), "file/*.*");
            containerIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // 168 is the request code that onActivityResult matches.
        startActivityForResult(containerIntent, 168);
    }

    public void confirm() {
        if (selectedFile == null) {
            ToastUtil.showToast(context, getString(R.string.choose_file), Toast.LENGTH_SHORT);
            return;
        }
        // The file is streamed through a ProgressRequestBody that reports to
        // UpdateProgressListener, and sent under the form field "media" with its own file name.
        ProgressRequestBody body = new ProgressRequestBody(selectedFile, new UpdateProgressListener(this), 0L);
        MultipartBody.Part part = MultipartBody.Part.createFormData("media", selectedFile.getName(), body);
        if (isZipFile) {
            DeviceApi.uploadApi(device.getIp()).uploadZip(part).enqueue(new UpdateToastCallback(this));
        } else {
            DeviceApi.uploadApi(device.getIp()).uploadApk(part).enqueue(new UpdateNoticeCallback(this));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_update_apk;
    }

    @Override
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener((v) -> {
            finish();
        });
        // Reads the Device from the "device" extra that start puts in; confirm and toThirdApp both
        // use it.
        device = getIntent().getParcelableExtra("device");
    }

    public static void start(Context context, Device device) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("device", device);
        context.startActivity(intent);
    }

    /**
     * 文件选择回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 168) {
            Uri sourceUri = data.getData();
            String path = UriPathResolver.getInstance(this).resolvePath(sourceUri);
            // The extension test ignores case. "Update.APK" is accepted with isZipFile false and
            // "pack.zip" with isZipFile true. "notes.txt" only shows the invalid-file text and
            // keeps any earlier selection.
            if (path.toLowerCase().endsWith(".apk") || path.toLowerCase().endsWith(".apk.1") || path.toLowerCase().endsWith(".zip")) {
                isZipFile = path.toLowerCase().endsWith(".zip");
                selectedFile = new File(path);
                tv_file.setText(selectedFile.getName());
            } else {
                tv_file.setText(R.string.invalid_file);
            }
        } else {
            // A cancelled picker or any other request code clears the selection and restores the
            // prompt text.
            selectedFile = null;
            tv_file.setText(R.string.choose_file);
        }
    }

    /**
     * Passes the same Device to ThirdAppActivity under the same extra key.
     */
    public void toThirdApp(){
        Intent intent = new Intent(this,ThirdAppActivity.class);
        intent.putExtra("device",device);
        startActivity(intent);
    }
}
