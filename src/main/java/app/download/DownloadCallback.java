/*
 * Reacts to download status codes: 2 posts a download-error event, and 5 installs the APK at
 * apkPath.
 */
package app.download;

import android.content.Context;

import app.resources.StringResources;
import app.util.CommonUtils;

public final class DownloadCallback implements FileDownloader.DownloadListener{

    public final Context context;
    public final String apkPath;

    public DownloadCallback(Context context, String apkPath) {
        this.context = context;
        this.apkPath = apkPath;
    }

    @Override
    public void onStatus(int status) {
        // Other codes, such as progress 1 or response error 3, are ignored.
        if (status == 2) {
            CommonUtils.postEvent(context.getString(StringResources.download_error));
        } else if (status == 5) {//下载完成
            CommonUtils.installApk(context, apkPath);
        }
    }
}
