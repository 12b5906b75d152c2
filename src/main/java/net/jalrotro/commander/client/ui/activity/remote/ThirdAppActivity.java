package net.jalrotro.commander.client.ui.activity.remote;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.common.UriPathResolver;
import app.device.callback.ThirdAppResultCallback;
import app.device.callback.UploadProgressListener;
import app.log.ToastUtil;
import app.net.api.DeviceApi;
import app.net.upload.ProgressRequestBody;

import okhttp3.MultipartBody;

import java.io.File;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.model.othermodel.Device;

/**
 * Lets the user pick a third-party .apk and uploads it to the device in the "device" extra, which
 * installs it. tv_file shows the chosen file, then the upload progress.
 */
public class ThirdAppActivity extends BaseActivity {
    public Toolbar mToolbar;
    public TextView tv_file;

    public Device device;
    public File selectedFile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_third_app;
    }

    @Override
    public void initViews() {
        mToolbar = findViewById(R.id.toolbar);
        tv_file = findViewById(R.id.tv_file);
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(v -> finish());
        device = getIntent().getParcelableExtra("device");
        tv_file.setText(R.string.choose_file);
        findViewById(R.id.bt_choose_file).setOnClickListener(v -> chooseFile());
        findViewById(R.id.bt_update).setOnClickListener(v -> confirm());
    }

    public void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 168);
    }

    public void confirm() {
        if (selectedFile == null) {
            ToastUtil.showToast(context, getString(R.string.choose_file), Toast.LENGTH_SHORT);
            return;
        }
        ProgressRequestBody body = new ProgressRequestBody(selectedFile, new UploadProgressListener(this), 0L);
        MultipartBody.Part part = MultipartBody.Part.createFormData("media", selectedFile.getName(), body);
        DeviceApi.forIp(device.getIp()).uploadThirdApk(part).enqueue(new ThirdAppResultCallback(this));
    }

    /** Takes only an .apk; anything else, or a cancelled pick, clears the choice. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        selectedFile = null;
        if (resultCode == Activity.RESULT_OK && requestCode == 168 && data != null) {
            Uri sourceUri = data.getData();
            String path = UriPathResolver.getInstance(this).resolvePath(sourceUri);
            if (path != null && path.toLowerCase().endsWith(".apk")) {
                selectedFile = new File(path);
                tv_file.setText(selectedFile.getName());
            } else {
                tv_file.setText(R.string.invalid_file);
            }
        } else {
            tv_file.setText(R.string.choose_file);
        }
    }
}
