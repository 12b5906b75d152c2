/*
 * Uploads a program's media files and then the program itself to devices the user picks, showing
 * progress in this dialog. The constructor walks the program's screens to fill mediaToUpload and
 * add up their sizes. It then calls showDeviceList, which scans for devices and opens a picker;
 * the picker's OK button starts UploadTask, or sends the program straight away when there is no
 * media. UploadTask queues one startUpload call per device with an UploadResponseCallback.
 * uploadMedia does the per-device work: it asks the device what it already holds, resumes or skips
 * each file, and sends the program last. Dismissing the dialog cancels the task, the executor and
 * any pending calls, and DeviceAdapter draws the grouped devices from DeviceGrouper's shared
 * lists.
 */
package net.jalrotro.commander.client.dialog;

import androidx.appcompat.app.AlertDialog;
import app.util.CommonUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import app.dialog.BottomDialog;
import app.dialog.LoadingDialog;
import app.dialog.UploadResponseCallback;
import app.common.AppPreferences;

import okhttp3.MultipartBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.beanModel.CheckUploadBean;
import net.jalrotro.commander.model.beanModel.DeviceBean;
import net.jalrotro.commander.model.db.dao.DBManager;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.Program;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.property.RichTextProperty;
import net.jalrotro.commander.model.property.ScreenProperty;
import net.jalrotro.commander.model.property.TextProperty;
import net.jalrotro.commander.model.property.TextStyleProperty;
import net.jalrotro.commander.model.response.BaseResponse;

import app.log.LogUtil;
import app.log.ToastUtil;
import app.discovery.DeviceFinder;
import app.common.DeviceGrouper;
import app.net.ResponseCallback;
import app.net.api.DeviceApi;
import app.net.progress.ProgressListener;
import app.net.upload.ProgressRequestBody;

/**
 * The public fields are state shared by the constructor, the picker callbacks, UploadTask and
 * DismissListener, so a change to one of them affects all of these paths.
 */
public class UploadProgressDialog extends BottomDialog {
    public Program program;
    public TextView tv_name;
    public ProgressBar progressBar_media;
    public ProgressBar progressBar_process;
    public TextView tvProcess;
    public TextView tvProcess2;
    public UploadErrorListener errorListener;
    public Context context;
    public DeviceAdapter deviceAdapter;
    /**
     * A set, so a media entry referenced by several windows or screens is queued once, as judged
     * by Media equality.
     */
    public Set<Media> mediaToUpload = new HashSet<>();
    /**
     * Cache filled by md5Of, mapping a file path to its "md5-length" key so each file is hashed at
     * most once per dialog.
     */
    public Map<String, String> mediaMd5s = new HashMap<>();
    public UploadCallback uploadCallback;
    /**
     * Bound to the looper of the thread that builds the dialog; it runs the delayed picker in
     * showDeviceList.
     */
    public Handler handler = new Handler();
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Every call in this list is cancelled by DismissListener.
     */
    public List<Call> calls = new ArrayList<>();
    public UploadTask uploadTask;
    /**
     * Holds the most recent blocking font or media upload call, so a dismiss can cancel the
     * transfer that is in flight.
     */
    public Call<BaseResponse> uploadCall;
    /**
     * Counts devices whose media and program have both been sent. doInBackground resets it, and
     * uploadMedia dismisses the dialog once it reaches the number of chosen devices.
     */
    public int finishedDevices = 0;

    /**
     * Called by uploadMedia when a check or upload fails, with a message string or the IOException
     * message.
     */
    public interface UploadErrorListener {
        void onError(String error_msg);
    }

    public interface UploadCallback {
    }

    /**
     * The program must be a ProgramScreen or a ProgramSheet, because any other type reaches the
     * ProgramSheet cast and fails there.
     */
    public UploadProgressDialog(Context context, Program p) {
        super(context);
        new Semaphore(5);
        new HashMap<>();
        new HashSet<>();
        this.context = context;
        program = p;
        Window window = getWindow();
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        // A one-element array lets collectMedia add to one running byte total across several
        // screens of a sheet.
        int[] size=new int[1];
        boolean atLeastOneWindow;
        if (p instanceof ProgramScreen) {
            ProgramScreen programScreen = (ProgramScreen) p;
            atLeastOneWindow = collectMedia(programScreen,size);
        } else {
            ProgramSheet programSheet = (ProgramSheet) p;
            atLeastOneWindow = false;
            // Stops at the first screen for which collectMedia returns true, meaning that screen
            // had no media entry in any window. Example: in a sheet of three screens whose second
            // screen has only empty windows, the media of screens one and two are collected and
            // screen three is never visited.
            for (ProgramScreen programScreen : programSheet.getProgramlist()) {
                atLeastOneWindow = collectMedia(programScreen,size);
                if (atLeastOneWindow) {
                    break;
                }
            }
        }
        // collectMedia returns true when it found no media entries and has already shown a toast.
        // The constructor then stops before opening the device list and before installing the
        // dismiss and error listeners.
        if (atLeastOneWindow) {
            return;
        }
        // The picker opens only when every scanned screen had media; the total size is passed
        // along so the refresh button can reopen the picker with the same total.
        showDeviceList(size[0]);
        setOnDismissListener(new DismissListener());
        // The default error handler logs the message and dismisses the dialog. Dismissing triggers
        // DismissListener, which cancels the remaining upload work.
        errorListener=new UploadErrorListener() {
            @Override
            public void onError(String error_msg) {
                LogUtil.error("log_tag","error "+error_msg);
                UploadProgressDialog.this.dismiss();
            }
        };
    }

    /**
     * Scans for devices for a moment, then lets the user pick some. The returned stream emits the
     * picked devices, or fails when the user cancels or asks for a refresh.
     */
    public static Observable<Set<Device>> chooseDevices(Context context) {
        // The caller gets this subject. The picker pushes the chosen devices on OK, an
        // OperationCanceledException with message "cancel" or "refresh" from the other two
        // buttons, and a completion when the picker is dismissed.
        PublishSubject<Set<Device>> subject = PublishSubject.create();
        Consumer<Throwable> ignoreError = error -> {};
        // A no-op observer is attached first; it ignores both values and errors.
        subject.subscribe(Functions.emptyConsumer(), ignoreError);
        Predicate<Throwable> retryOnRuntimeError = error -> {
            if (error instanceof RuntimeException) {
                return true;
            }
            return false;
        };
        subject.retry(retryOnRuntimeError);
        LoadingDialog loadingDialog = new LoadingDialog(context);
        // Records whether a scan was already running, so that doFinally only marks scanning as
        // stopped when this method started the scan itself.
        boolean wasSearching = DeviceFinder.getInstance().scanning;
        LogUtil.error("log_tag", "");
        // The 2200 ms timer gives discovery time to find devices. On subscribe it starts the scan
        // and shows the loading dialog on the main thread, and doFinally hides that dialog whether
        // the timer ends normally or with an error.
        Observable<Long> deviceChoice = Observable.timer(2200L, TimeUnit.MILLISECONDS).doOnSubscribe(disposable -> {
            LogUtil.error("log_tag", "");
            DeviceFinder.getInstance().startScan();
            loadingDialog.show();
        }).subscribeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
            LogUtil.error("log_tag", "");
            loadingDialog.dismiss();
            if (!wasSearching) {
                DeviceFinder.getInstance().scanning = false;
                DeviceFinder.stopped = true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        deviceChoice.doOnError(error -> {});
        Predicate<Throwable> retryChoiceOnRuntimeError = error -> {
            if (error instanceof RuntimeException) {
                return true;
            }
            return false;
        };
        // When the timer ticks, the active devices are grouped into DeviceGrouper's shared lists
        // before the adapter, which reads those lists, is created.
        deviceChoice.retry(retryChoiceOnRuntimeError).subscribe(ignored -> {
            LogUtil.error("log_tag", String.valueOf(4));
            DeviceGrouper.groupDevices(DeviceFinder.getInstance().getActiveDevices(), context.getString(R.string.default_group));
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_device_choose, null);
            ExpandableListView listView = (ExpandableListView) inflate.findViewById(R.id.list_device);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String title = context.getString(R.string.choose_device);
            builder.setTitle(title);
            builder.setView(inflate);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                // The adapter is fetched from the list view's tag because it is only created after
                // builder.show() returns the OK button it needs.
                Set<Device> selected = ((DeviceAdapter) listView.getTag()).selectedDevices;
                subject.onNext(selected);
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    subject.onError(new androidx.core.os.OperationCanceledException("cancel"));
                }
            });
            String refresh = context.getString(R.string.refresh);
            DialogInterface.OnClickListener refreshListener = (dialog, which) -> subject.onError(new androidx.core.os.OperationCanceledException("refresh"));
            builder.setNeutralButton(refresh, refreshListener);
            // After an OK click, the dismiss that follows completes the subject after the value.
            // After a cancel or refresh error, the subject is already terminated, so the
            // completion has no effect.
            DialogInterface.OnDismissListener dismissListener = dialog -> subject.onComplete();
            builder.setOnDismissListener(dismissListener);
            // The OK button starts disabled, and the adapter enables it once at least one device
            // is ticked.
            Button okButton = builder.show().getButton(DialogInterface.BUTTON_POSITIVE);
            okButton.setEnabled(false);
            DeviceAdapter adapter = new DeviceAdapter(okButton);
            listView.setAdapter(adapter);
            listView.setTag(adapter);
            // Every group is expanded so that all devices are visible without extra taps.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }, error -> error.printStackTrace());
        return subject;
    }

    /**
     * Adds the screen's uploadable media, plus any rich-text background and foreground media and
     * screen audio, to mediaToUpload, and adds their sizes into size[0]. It returns true after
     * showing a toast when no window holds any media entry, and false otherwise.
     */
    public final boolean collectMedia(ProgramScreen programScreen, int[] size) {
        boolean atLeastOneWindow=false;
        List<ProgramWindow> windows = programScreen.getWindows();
        for (ProgramWindow window : windows) {
            if (window.getMediaList() != null) {
                for (Media media : window.getMediaList()) {
                    // Only types 1, 2, 4, 20, 22 and 23 are queued. A media entry of any other
                    // type still sets atLeastOneWindow below, so it still counts toward the false
                    // result.
                    if (media.getType() == 2 || media.getType() == 1|| media.getType() == 4|| media.getType() == 20|| media.getType() == 22|| media.getType() == 23){
                        mediaToUpload.add(media);
                        // Type 20 media carry a RichTextProperty whose background and foreground
                        // keys are looked up in DBManager. Each media found is queued, and its
                        // size is counted in addition to the type 20 entry's own size.
                        if(media.getType() == 20){
                            RichTextProperty property = (RichTextProperty) media.getJsonProperty();
                            if (!TextUtils.isEmpty(property.getBgMd5AndLength())) {
                                Media bgMedia = DBManager.instance().findMedia(property.getBgMd5AndLength());
                                if (bgMedia != null) {
                                    mediaToUpload.add(bgMedia);
                                    size[0]+=bgMedia.getSize();
                                }
                            }
                            if (!TextUtils.isEmpty(property.getFgMd5AndLength())) {
                                Media fgMedia = DBManager.instance().findMedia(property.getFgMd5AndLength());
                                if (fgMedia != null) {
                                    mediaToUpload.add(fgMedia);
                                    size[0]+=fgMedia.getSize();
                                }
                            }
                        }
                        // Example: a window with a type 2 media of 500 bytes and a type 20 media
                        // of 100 bytes whose background media is 300 bytes adds 500 + 300 + 100 =
                        // 900 to size[0].
                        size[0] +=media.getSize();
                    }
                    atLeastOneWindow=true;
                }
            }
        }
        ScreenProperty screenProperty = programScreen.getJsonProperty();
        if (screenProperty != null) {
            // Audio media are found by their md5 key and queued for upload, but their sizes are
            // not added to size[0].
            if (!screenProperty.getAudioMd5s().isEmpty()) {
                for (String audioMd5 : screenProperty.getAudioMd5s()) {
                    Media audio = DBManager.instance().findMedia(audioMd5);
                    if (audio != null) {
                        mediaToUpload.add(audio);
                    }
                }
            }
        }
        if (!atLeastOneWindow) {
            ToastUtil.showToast(MyApp.getAppContext(), context.getString(R.string.at_least_one), Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_progress;
    }

    @Override
    public void initView() {
        // Lets the back button dismiss the dialog, which runs DismissListener when the constructor
        // installed it.
        setCancelable(true);
    }

    @SuppressLint("CheckResult")
    public final void showDeviceList(int mediaAllSize) {
        LoadingDialog loadingDialog=new LoadingDialog(context);
        loadingDialog.show();
        DeviceFinder.getInstance().startScan();
        Set<Device> set=new HashSet<>();
        List<String> ips = AppPreferences.getInstance().getIpList();
        if (!ips.isEmpty()) {
            // Only the last entry of the stored IP list is probed.
            String ip = ips.get(ips.size() - 1);// last IP
            // The probe is asynchronous, and `set` is read when the delayed block runs, so its
            // reply must arrive within the 1200 ms window to appear in that picker. A failure, an
            // unsuccessful HTTP reply or a code other than 200 adds nothing.
            DeviceApi.of(ip).getDeviceInfo().enqueue(new Callback<DeviceBean>() {
                @Override
                public void onFailure(Call<DeviceBean> call, Throwable t) {

                }

                @Override
                public void onResponse(Call<DeviceBean> call, Response<DeviceBean> response) {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    DeviceBean deviceBean=response.body();
                    if(deviceBean.getCode()==200){
                        Device data = deviceBean.getData();
                        // The probed IP is stored on the returned device so that later
                        // DeviceApi.of(device.getIp()) calls reach the same host.
                        data.setIp(ip);
                        set.add(data);
                    }
                }
            });
        }
        handler.postDelayed(()->{
            loadingDialog.dismiss();
            set.addAll(DeviceFinder.getInstance().getActiveDevices());
            // With no device from either source, only a toast is shown and no picker opens.
            if (set.isEmpty()){
                ToastUtil.showToast(MyApp.getAppContext(),context.getString(R.string.device_not_find),Toast.LENGTH_SHORT);
            }else {
                DeviceGrouper.groupDevices(set,context.getString(R.string.default_group));
                View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_device_choose, null);
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.choose_device));
                builder.setView(inflate);
                builder.setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                    Set<Device> set1 = deviceAdapter.selectedDevices;
                    // With media queued, UploadTask receives the media set and the selected
                    // devices. Otherwise the program goes straight to each device and the dialog
                    // closes right away, without waiting for the replies.
                    if(mediaToUpload.size()!=0){
                        uploadTask = new UploadTask();
                        uploadTask.execute(mediaToUpload,set1);
                    }else{
                        for (Device device : set1) {
                            uploadTo(device);
                        }
                        dismiss();
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, null);
                // Refresh reruns the whole scan and probe and opens a new picker.
                builder.setNeutralButton(context.getString(R.string.refresh), (dialog1, which) -> showDeviceList(mediaAllSize));
                AlertDialog alertDialog = builder.show();
                Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                okButton.setEnabled(false);
                ExpandableListView listView = (ExpandableListView) inflate.findViewById(R.id.list_device);
                // Kept in the field because the OK lambda above reads
                // deviceAdapter.selectedDevices only when it is clicked.
                deviceAdapter = new DeviceAdapter(okButton);
                listView.setAdapter(deviceAdapter);
                int deviceSize = deviceAdapter.getGroupCount();
                for (int i = 0; i < deviceSize; i++) {
                    listView.expandGroup(i);
                }
            }
        },1200);
    }

    /**
     * Sends the program definition to one device, as a single screen or as a list depending on its
     * type. Results are reported only through toasts.
     */
    public final void uploadTo(Device device) {
        LogUtil.info("log_tag",CommonUtils.getGson().toJson(program));
        if (program instanceof ProgramScreen) {
            // For a single screen, onSuccess shows the device name with the success text, and
            // showResult, which receives a BaseResponse, shows the failure toast.
            DeviceApi.of(device.getIp()).uploadProgramScreen((ProgramScreen) program).enqueue(new ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    ToastUtil.showToast(MyApp.getAppContext(),context.getString(R.string.device_space)+device.getDeviceName()+context.getString(R.string.upload_success),Toast.LENGTH_SHORT);
                }

                @Override
                public void showResult(BaseResponse baseResponse) {
                    ToastUtil.showToast(MyApp.getAppContext(),context.getString(R.string.upload_fail),Toast.LENGTH_SHORT);
                }
            });
        } else {
            // The list branch overrides only onSuccess.
            DeviceApi.of(device.getIp()).uploadProgramList((ProgramSheet) program).enqueue(new ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    ToastUtil.showToast(MyApp.getAppContext(),context.getString(R.string.device_space)+device.getDeviceName()+context.getString(R.string.upload_success),Toast.LENGTH_SHORT);
                }
            });
        }
    }
    /**
     * A raw AsyncTask whose parameters are [media set, device set]. Its progress values are
     * Integer[]{kind, value, max}: kind 0 drives the media-count bar and its text, and kind 1
     * drives the byte bar and the percent text.
     */
    public class UploadTask extends AsyncTask {
        /**
         * Set by uploadMedia on any failed check, upload or IOException, and read in
         * onPostExecute.
         */
        public boolean failed=false;
        public final UploadProgressDialog dialog = UploadProgressDialog.this;

        /**
         * A static entry point that lets code holding only the task run its per-device
         * uploadMedia.
         */
        public static void uploadMedia(UploadTask task, Collection collection, Device device, int deviceSize) {
            task.uploadMedia(collection, device, deviceSize);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shows this progress dialog on the main thread before any background work starts.
            show();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            finishedDevices=0;
            Set<Media> mediaSet = (Set<Media>)objects[0];
            Set<Device> deviceSet = (Set<Device>)objects[1];
            for (Device device : deviceSet) {
                DeviceApi.of(device.getIp()).startUpload(program.getId(),program.getName()).enqueue(new UploadResponseCallback(this,device,mediaSet,deviceSet));
            }
            return null;
        }

        public final String md5Of(String m){
            String md5=mediaMd5s.get(m);
            if (md5!=null){
                return md5;
            }
            File f=new File(m);
            String fileMd5 = CommonUtils.getFileMd5(f)+"-"+f.length();
            mediaMd5s.put(m,fileMd5);
            return fileMd5;
        }

        /**
         * Uploads every queued media to one device with blocking execute() calls, so it must not
         * run on the main thread. On the first failure it reports through errorListener and
         * returns without sending the program. When all files succeed, it sends the program and
         * counts the device as finished.
         */
        public final void uploadMedia(Collection<Media> mediaList, Device device, int deviceSize) {
            int size = mediaList.size();
            int count = 0;
            // Resets the byte bar to 0 out of size before the first file.
            publishProgress(new Integer[]{1, 0, size});
            // The labels are changed through post so the change runs on the view's UI thread,
            // whichever thread calls this method.
            tv_name.post(()->{
                tvProcess.setText("0/" + size);
                tv_name.setText(device.getDeviceName());
            });
            for (Media media : mediaList) {
                try {
                    // Types 20 and 4 upload the font file named by their text property instead of
                    // a media file, and only when that name is non-empty.
                    if (media.getType() == 20 || media.getType() == 4) {
                        TextStyleProperty textProperty = (TextProperty) media.getJsonProperty();
                        if (!TextUtils.isEmpty(textProperty.getEnName()) && !"".equals(textProperty.getEnName())) {
                            // A null body or a code other than 200 leaves startPos at 0, which
                            // means a full upload from the start.
                            CheckUploadBean checkUploadBean = DeviceApi.of(device.getIp()).checkFont(textProperty.getEnName()).execute().body();
                            long startPos = 0;
                            if (checkUploadBean != null && checkUploadBean.getCode() == 200) {
                                startPos = checkUploadBean.getStartPos();
                                // A start position of -1 means the device already has the whole
                                // font: it is counted as done, the byte bar is shown full, and the
                                // loop moves to the next media.
                                if (startPos == -1) {
                                    count++;
                                    publishProgress(new Integer[]{0, count, size});
                                    publishProgress(new Integer[]{1, 100, 100});
                                    continue;
                                }
                            }
                            // The font file is looked up by name in the app's fonts directory.
                            File mediaFile = new File(Consts.Dir.FONTS,textProperty.getEnName());
                            publishProgress(new Integer[]{0, count, size});
                            ProgressRequestBody progressRequestBody = new ProgressRequestBody(mediaFile, new ProgressListener() {
                                @Override
                                public void onProgress(long progress, long total, boolean isDone) {
                                    // Font progress is reported in raw bytes, with each long cast
                                    // to int.
                                    publishProgress(new Integer[]{1, (int) progress, (int) total});
                                }
                            }, startPos);
                            MultipartBody.Part part = MultipartBody.Part.createFormData("media", textProperty.getEnName(), progressRequestBody);
                            // Stored in the field before execute() so that DismissListener can
                            // cancel this transfer.
                            uploadCall = DeviceApi.of(device.getIp()).uploadFont(textProperty.getEnName(), textProperty.getEnName(), mediaFile.length(), part);
                            BaseResponse response = uploadCall.execute().body();
                            if (response != null && response.getCode() == 200) {
                                count++;
                                publishProgress(new Integer[]{0, count, size});
                            } else {
                                // Marks the task failed and stops this device's loop, so neither
                                // the program upload nor finishedDevices is reached for it.
                                failed=true;
                                if(errorListener!=null){
                                    errorListener.onError(context.getString(R.string.upload_fail));
                                }
                                return;
                            }
                        }
                    } else {
                        // The key is computed only when the media has none, and it is written back
                        // onto the Media object for later use.
                        String md5 = media.getMd5AndLength();
                        if(TextUtils.isEmpty(md5)){
                            md5=md5Of(media.getPath());
                            media.setMd5AndLength(md5);
                        }
                        // The device is asked by media type and key how much of the file it
                        // already holds.
                        CheckUploadBean checkUploadBean = DeviceApi.of(device.getIp()).checkMedia(media.getType(), md5).execute().body();
                        long startPos = 0;
                        if (checkUploadBean != null && checkUploadBean.getCode() == 200) {
                            startPos = checkUploadBean.getStartPos();
                            if (startPos == -1) {
                                count++;
                                publishProgress(new Integer[]{0, count, size});
                                publishProgress(new Integer[]{1, 100, 100});
                                continue;// if finished, dont reupload,find next media
                            }
                        }
                        File mediaFile = new File(media.getPath());
                        publishProgress(new Integer[]{0, count, size});
                        ProgressRequestBody progressRequestBody = new ProgressRequestBody(mediaFile, new ProgressListener() {
                            @Override
                            public void onProgress(long progress, long total, boolean isDone) {
                                // Dividing both numbers by 10 keeps the ratio and lets files up to
                                // about 21 GB fit in an int. For example, 1,000,000 of 3,000,000
                                // bytes becomes 100,000 of 300,000, which is 33%.
                                publishProgress(new Integer[]{1, (int) (progress / 10), (int) (total / 10)});
                            }
                        }, startPos);
                        MultipartBody.Part part = MultipartBody.Part.createFormData("media", mediaFile.getName(), progressRequestBody);
                        // resume from the position the device already has
                        uploadCall = DeviceApi.of(device.getIp()).uploadMedia("Range:bytes=" + startPos + "-", media.getType(), md5, part);
                        BaseResponse response = uploadCall.execute().body();
                        if (response != null && response.getCode() == 200) {
                            count++;
                            publishProgress(new Integer[]{0, count, size});
                        } else {
                            failed=true;
                            if(errorListener!=null){
                                errorListener.onError(context.getString(R.string.upload_fail));
                            }
                            return;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    failed=true;
                    if(errorListener!=null){
                        errorListener.onError(e.getMessage());
                    }
                    return;
                }
            }
            // The program is sent only after all of this device's media are on it. finishedDevices
            // is shared by every device, so with three devices the dialog closes when the third
            // one completes. A device that failed never increments it.
            uploadTo(device);
            finishedDevices++;
            if (finishedDevices == deviceSize) {
                dismiss();
            }
        }

        @Override
        public void onProgressUpdate(Object[] objects) {
            Integer[] values = (Integer[]) objects;
            super.onProgressUpdate(values);
            if (values[0] == 0) {
                progressBar_media.setMax(values[2]);
                progressBar_media.setProgress(values[1]);
                tvProcess.setText(values[1]+"/"+values[2]);
            } else {
                progressBar_process.setMax(values[2]);
                progressBar_process.setProgress(values[1]);
                float v = values[1] * 100f / values[2];
                tvProcess2.setText(String.format("",v));
            }
        }

        @Override
        public void onPostExecute(Object o) {
            // doInBackground returns null, so the cast passes null through.
            super.onPostExecute((Integer) o);
            if (errorListener == null || !failed) {
                UploadCallback callback = uploadCallback;
            }
        }
    }

    /**
     * Reads DeviceGrouper's static groupNames, groupedDevices and groupChecked lists, so it must
     * be created after groupDevices has filled them. selectedDevices holds the ticked devices, and
     * the OK button is enabled exactly when that set is non-empty after a click.
     */
    public static class DeviceAdapter extends BaseExpandableListAdapter {
        public Set<Device> selectedDevices =new HashSet<>();
        public Button okButton;

        public DeviceAdapter(Button okButton) {
            this.okButton = okButton;
        }


        @Override
        public int getGroupCount() {
            return DeviceGrouper.groupNames.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null groupedDevices yields no children instead of an exception.
            return DeviceGrouper.groupedDevices==null?0:DeviceGrouper.groupedDevices.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return DeviceGrouper.groupNames.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return DeviceGrouper.groupedDevices==null?"":DeviceGrouper.groupedDevices.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group and child ids are their positions. hasStableIds returns true on that basis.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_choose_parent, parent, false);
                holder=new GroupViewHolder();
                holder.tvGroupName = convertView.findViewById(R.id.tv_group_name);
                holder.indicator = convertView.findViewById(R.id.view_indicator);
                holder.cbGroup = convertView.findViewById(R.id.cb_group);
                convertView.setTag(holder);
            }
            else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            final String name = DeviceGrouper.groupNames.get(groupPosition);
            holder.tvGroupName.setText(name);
            holder.indicator.setSelected(isExpanded);
            // The group box mirrors groupChecked, which the child click handler keeps in sync with
            // its devices.
            holder.cbGroup.setChecked(DeviceGrouper.groupChecked.get(groupPosition));
            holder.cbGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ticking a group box ticks every device in the group and adds them all to the
                    // selection; unticking removes them. A click on an empty group changes
                    // nothing.
                    List<Device> devices = DeviceGrouper.groupedDevices.get(groupPosition);
                    if(devices.size()>0){
                        boolean check = holder.cbGroup.isChecked();
                        DeviceGrouper.groupChecked.set(groupPosition, check);
                        if (check) {
                            //全选
                            for (Device device : devices) {
                                device.setChecked(true);
                            }
                            selectedDevices.addAll(devices);
                        } else {
                            //全不选
                            for (Device device : devices) {
                                device.setChecked(false);
                            }
                            selectedDevices.removeAll(devices);
                        }
                        // The OK button follows the selection, so it is disabled while no device
                        // is chosen.
                        if(selectedDevices.size()==0){
                            okButton.setEnabled(false);
                        }else{
                            okButton.setEnabled(true);
                        }
                        // Redraws the rows so the child checkboxes show the new state.
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_choose_child, parent, false);
                holder = new ChildViewHolder();
                holder.tvIp = convertView.findViewById(R.id.tv_ip);
                holder.tvName = convertView.findViewById(R.id.tv_name);
                holder.cbDevice = convertView.findViewById(R.id.cb_device);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            Device device = DeviceGrouper.groupedDevices.get(groupPosition).get(childPosition);
            holder.tvName.setText(device.getDeviceName());
            holder.tvIp.setText(device.getIp() + " (" + device.getScreenWidth()+ "*" + device.getScreenHeight() + ")");
            holder.cbDevice.setChecked(device.isChecked());
            holder.cbDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled when onClick runs, so its current state is
                    // the user's new choice.
                    boolean isChecked = holder.cbDevice.isChecked();
                    device.setChecked(isChecked);
                    if(isChecked){
                        selectedDevices.add(device);
                    }else{
                        selectedDevices.remove(device);
                    }
                    if(selectedDevices.size()==0){
                        okButton.setEnabled(false);
                    }else{
                        okButton.setEnabled(true);
                    }

                    // The group box is ticked only when every device in the group is ticked; a
                    // single unticked device clears it.
                    boolean allChecked=true;
                    for (Device childDevice : DeviceGrouper.groupedDevices.get(groupPosition)) {
                        if (!childDevice.isChecked()) {
                            allChecked = false;
                        }
                    }
                    if (allChecked) {
                        DeviceGrouper.groupChecked.set(groupPosition, true);
                    } else {
                        DeviceGrouper.groupChecked.set(groupPosition, false);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }



        /**
         * Caches a group row's views in the row's tag so a reused row skips findViewById.
         */
        public class GroupViewHolder {
            public TextView tvGroupName;

            public View indicator;

            public AppCompatCheckBox cbGroup;
        }

        /**
         * Caches a device row's views in the row's tag.
         */
        public class ChildViewHolder {
            public TextView tvName;

            public TextView tvIp;

            public AppCompatCheckBox cbDevice;
        }

    }
    /**
     * Registered only when the constructor reaches showDeviceList. It cancels the task, which with
     * true may interrupt its thread, shuts down the executor, and cancels the listed calls and the
     * current upload call.
     */
    public class DismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            uploadTask.cancel(true);
            executor.shutdownNow();
            for (Call call : calls) {
                call.cancel();
            }
            if (uploadCall != null) {
                uploadCall.cancel();
            }
        }
    }
}
