/*
 * Downloads media files from a device into the local media folder while showing two progress bars:
 * one counts files and one shows the current file's percent. Each constructor gathers the media,
 * either from a given collection or from the windows of a program screen, and starts a
 * DownloadTask. With nothing to fetch, it returns without starting a task or showing the dialog.
 * The task shows the dialog, fetches each file on a background thread, records each Retrofit call
 * in pendingCalls, then dismisses the dialog and, for a program screen, saves it to the database.
 * Dismissing cancels the task and every recorded call.
 */
package net.jalrotro.commander.client.dialog;

import app.util.CommonUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.BottomDialog;
import app.log.ToastUtil;
import app.net.api.DeviceApi;

import app.text.TextBuilder;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.db.dao.DBManager;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.othermodel.Device;

public class DownloadProgressDialog extends BottomDialog {
    /**
     * Filled by a constructor before the task starts; onPreExecute reads its size as the total
     * file count.
     */
    public List<Media> mediaList = new ArrayList<>();
    public DownloadTask downloadTask;
    public ProgramScreen programScreen;
    /**
     * Holds every call issued so far, finished ones included, so a dismiss can cancel whichever
     * one is still running; calls are added from the background thread.
     */
    public List<Call<ResponseBody>> pendingCalls = new ArrayList<>();
    public Context context;

    /**
     * Copies the given media without filtering. An empty collection only shows a toast, so no task
     * or dismiss listener is created.
     */
    public DownloadProgressDialog(Context d, Collection<Media> pieMediaList, Device device) {
        super(d);
        context = d;

        mediaList.addAll(pieMediaList);
        Window window = this.getWindow();
        //设置弹出动画
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        if(mediaList.size()==0){
            ToastUtil.showToast(context, context.getString(R.string.no_res), Toast.LENGTH_SHORT);
            return;
        }
        downloadTask = new DownloadTask();
        downloadTask.execute(mediaList, device);
        setOnDismissListener(new DismissListener());
    }

    /**
     * Keeps only media that carry an md5-and-length key, since that key is what the device request
     * and the local file name use. If none do, the program is saved at once and success is
     * reported without any download.
     */
    public DownloadProgressDialog(Context d, ProgramScreen programScreen, Device device) {
        super(d);
        context = d;
        this.programScreen = programScreen;
        Window window = this.getWindow();
        //设置弹出动画
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Outside taps would dismiss the dialog, and a dismiss cancels the download.
        setCanceledOnTouchOutside(false);
        for (ProgramWindow window1 : programScreen.getWindows()) {
            for (Media media : window1.getMediaList()) {
                if (media.getMd5AndLength() != null) {
                    mediaList.add(media);
                }
            }
        }
        if(mediaList.size()==0){
            if(this.programScreen!=null){
                //保存节目到本地
                DBManager.instance().saveProgram(this.programScreen, true);
                ToastUtil.showToast(context, context.getString(R.string.download_success), Toast.LENGTH_SHORT);
            }
            return;
        }
        downloadTask = new DownloadTask();
        downloadTask.execute(mediaList, device);
        setOnDismissListener(new DismissListener());
    }

    /**
     * Runs on every dismiss: the one onPostExecute makes after a finished run, and a user close in
     * the middle of a download.
     */
    public class DismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(final DialogInterface dialog) {
            // AsyncTask cancellation means onPostExecute is skipped, so a user close gives no
            // toast and saves nothing. doInBackground only checks for cancellation between files,
            // so the file in flight is stopped by cancelling its call below.
            downloadTask.cancel(true);
            //检查并取消网络请求
            for (Call<ResponseBody> call : pendingCalls) {
                call.cancel();
            }

        }
    }
    /**
     * Assigned by DownloadProgressDialog_ViewBinding and needed before onPreExecute runs.
     * progressBar counts files; progressBar2 shows the current file in percent.
     */
    public ProgressBar progressBar;
    public TextView tvProcess;
    public ProgressBar progressBar2;
    public TextView tvProcess2;
    @Override
    public int getLayoutId() {
        return R.layout.dialog_download_programscreen;
    }

    @Override
    public void initView() {
    }


    /**
     * Takes the media list and a Device as its two params. It publishes progress as (zero-based
     * index, count, percent of the current file).
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadTask extends AsyncTask<Object, Integer, Boolean> {

        // Stays true until a media fails. Neither constructor starts a task for an empty list.
        public boolean downloadSuccess = true;

        @Override
        public void onPreExecute() {
            // Starts by showing only the total; onProgressUpdate switches the text to index/count.
            tvProcess.setText(TextBuilder.start("").append(mediaList.size()).toString());
            tvProcess2.setText("0%");
            progressBar.setMax(mediaList.size());
            progressBar2.setMax(100);
            // The dialog appears only once a task starts, so an empty list never shows it.
            show();
        }

        @SuppressWarnings("unchecked")
        @Override
        public Boolean doInBackground(Object... params) {
            // The casts rely on execute always being called with (List<Media>, Device), as both
            // constructors do.
            List<Media> mList = (List<Media>) params[0];
            Device device = (Device) params[1];
            for (int i = 0; i < mList.size(); i++) {

                try {
                    if (downloadTask.isCancelled()) return false;
                    Call<ResponseBody> call = DeviceApi.create(device.getIp()).downloadProgramData(mList.get(i).getMd5AndLength(), mList.get(i).getType());
                    pendingCalls.add(call);
                    // The &= makes one failure stick while the loop still tries the remaining
                    // files. For example, results true, false, true end as false. A null body
                    // counts as a failure.
                    downloadSuccess &= downloadMedia(call.execute().body(), mList.get(i), i, mList.size());
                } catch (IOException e) {
                    // A failed request marks the whole run as failed but moves on to the next
                    // file.
                    e.printStackTrace();
                    downloadSuccess = false;
                }
            }
            return downloadSuccess;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            Integer index = values[0];
            Integer count = values[1];
            // The index arrives zero-based, so the third of five files shows 3/5 and fills three
            // of five steps.
            index = index + 1;
            tvProcess.setText(index+"/"+count);
            progressBar.setProgress(index);
            progressBar2.setProgress(values[2]);
            tvProcess2.setText(values[2]+"%");
        }
        /**
         * Streams one response body into a file named by the media's md5-and-length key, adding
         * .jpg when the type is 2. On success it records the file's path on the media.
         */
        public final boolean downloadMedia(ResponseBody body, Media media,int index, int count) {
            if (body == null)
                return false;
            File imageFile;
            try {
                if (media.getType() == 2) {
                    imageFile = new File(Consts.Dirs.MEDIA, media.getMd5AndLength() + ".jpg");
                } else {
                    imageFile = new File(Consts.Dirs.MEDIA, media.getMd5AndLength() + "");
                }
                // Removes any earlier copy so the new download replaces it instead of mixing with
                // old bytes.
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                imageFile.createNewFile();
                InputStream inputStream = null;
                OutputStream outputStream = null;

                try {
                    byte[] fileReader = new byte[4096];

                    long fileSize = body.contentLength();
                    long fileSizeDownloaded = 0;

                    inputStream = body.byteStream();
                    outputStream = new FileOutputStream(imageFile);

                    // Reads 4 KB chunks until end of stream, publishing the percent after each
                    // chunk. The float division keeps fractions: 8192 of 32768 bytes gives 25, not
                    // 0.
                    while (true) {
                        int read = inputStream.read(fileReader);

                        if (read == -1) {
                            break;
                        }

                        outputStream.write(fileReader, 0, read);

                        fileSizeDownloaded += read;

                        // progress goes through the UI thread
                        publishProgress(index,count,(int) ((fileSizeDownloaded / (float)fileSize) * 100));
                    }
                    outputStream.flush();
                    // The path is set only after a full copy and flush, so a failed download
                    // leaves the media's path untouched.
                    media.setPath(imageFile.getPath());
                    return true;
                } catch (IOException e) {
                    // A failed read or write returns false; the finally block still closes both
                    // streams.
                    return false;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean b) {
            dismiss();
            if (b) {
                ToastUtil.showToast(context, context.getString(R.string.download_success), Toast.LENGTH_SHORT);
                if (programScreen != null) {
                //保存节目到本地
                DBManager.instance().saveProgram(programScreen, true);
                }
               
            } else {
                ToastUtil.showToast(context, context.getString(R.string.download_fail), Toast.LENGTH_SHORT);
            }
        }
    }
}
