/*
 * Downloads an APK from a URL passed in the launching intent, shows its progress in a full-width
 * centered window, and then hands the file to the system package installer. initViews reads the
 * URL and starts a FileDownloader on a DownloadThread. Its DownloadListener stores the saved path
 * in the shared apkPath field and calls checkAndInstall. On Android O and later that step either
 * installs at once or asks for install permission with request 888. A refusal opens the
 * unknown-sources settings screen with request 999, and onActivityResult then tries the install
 * again.
 */
package net.jalrotro.commander.client;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import app.common.DownloadThread;
import app.common.FileDownloader;
import app.log.LogUtil;

import java.io.File;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.client.widget.SingleRateBar;

public class UpdateActivity extends BaseActivity {

    /**
     * Download URL taken from the 'url' intent extra; the listener also reuses it to derive the
     * APK file name.
     */
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Below Android O, unknown sources is not a per-app permission, so this goes straight to
     * installApk. On O and later it installs only if canRequestPackageInstalls() is already true;
     * otherwise the outcome continues in onRequestPermissionsResult.
     */
    public void checkAndInstall(String apkPath, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先判断是否有安装未知来源应用的权限
            if (getPackageManager().canRequestPackageInstalls()) {
                installApk(apkPath, context);
            } else {
                //弹框提示用户手动打开
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.REQUEST_INSTALL_PACKAGES}, 888);
            }
        } else {
            installApk(apkPath, context);
        }

    }

    //安装apk
    public void installApk(String apkPath, Context context) {
        LogUtil.info("log_tag", "installApk  installApk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //7.0以上需要通过包名下的fileProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, "net.jalrotro.commander.client.fileprovider", new File(apkPath));
            // NEW_TASK is needed because callers may pass the application context, which cannot
            // start an activity without it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the installer read the content URI, which it otherwise has no access to.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri,
                    "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkPath),
                    "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
        finish();
    }

    /**
     * Full path of the downloaded APK, set by DownloadListener. The permission and activity-result
     * callbacks read it because they receive no path of their own.
     */
    public String apkPath;

    /**
     * Tries the install on any returning result without checking requestCode or resultCode; in
     * this flow that is the return from the settings screen opened with request 999.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        installApk(apkPath, MyApp.getAppContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_download;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击back键拦截,一些页面时不能返回的
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the event stops the default handling that would finish the activity
            // mid-download.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.info("log_tag", "onRequestPermissionsResult " + apkPath);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the install-permission request raised by checkAndInstall is handled here. A grant
        // installs immediately, while an empty result or a denial sends the user to the per-app
        // unknown-sources setting.
        if (requestCode == 888) {
            LogUtil.error("log_tag", "no  " + grantResults);
            //有权限，执行安装操作
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.error("log_tag", "yes");
                installApk(apkPath, MyApp.getAppContext());
            } else {
                LogUtil.error("log_tag", "no");
                // The package: URI scopes the settings screen to this app.
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, 999);
            }
        }
    }

    /**
     * Progress views handed to FileDownloader together with the listener.
     */
    public TextView percentText;
    public SingleRateBar rateBar;

    @Override
    public void initViews() {
        // Makes the window as wide as the screen, as tall as its content and centered, giving a
        // dialog-like bar across the display.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = dm.widthPixels;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);

        Intent intent = getIntent();
        intent.getBooleanExtra("isForce", false);
        url = intent.getStringExtra("url");
        percentText = findViewById(R.id.tv_percent);
        rateBar = findViewById(R.id.rate_bar);
        // Starts the bar empty, with its background and fill drawables, before any progress
        // arrives.
        rateBar.showRate(0, R.drawable.download_bar_bg, R.drawable.download_bar);

        // The downloader receives the URL, both progress views and the listener, and runs on its
        // own DownloadThread rather than on the UI thread.
        FileDownloader fileDownloader = new FileDownloader(url, percentText, rateBar, new DownloadListener());
        DownloadThread downloadThread = new DownloadThread(fileDownloader);
        downloadThread.start();
    }

    /**
     * Reacts only to state 5, building the expected file path and starting the install; all other
     * states are ignored here.
     */
    public class DownloadListener extends FileDownloader.ProgressListener {
        @Override
        public void onStateChanged(int state) {
            if (state == 5) {
                //下载完成
                int lastIndexOf = url.lastIndexOf("/");
                String substring = url.substring(lastIndexOf);
                String apkName = substring;
                String path = Consts.Dirs.downloadDir.getAbsolutePath() + "/" + apkName;
                // Stored before checkAndInstall so a later permission or settings callback can
                // still find the file.
                apkPath = path;
                checkAndInstall(path, UpdateActivity.this);
            }
        }
    }
}
