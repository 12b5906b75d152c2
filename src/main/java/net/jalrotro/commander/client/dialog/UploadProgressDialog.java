package net.jalrotro.commander.client.dialog;

import a.b.k.k_2;
import app.util.y;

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

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.AppCompatCheckBox;

import d.a.m.e.a.m;
import d.a.m.e.a.q;
import d.a.p.a_2;

import app.dialog.BottomDialog;
import app.dialog.LoadingDialog;
import app.dialog.UploadResponseCallback;
import app.common.AppPreferences;

import h.x;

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

import k.b_2;
import k.n;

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
import app.net.upload.ProgressListener;
import app.net.upload.ProgressRequestBody;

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
    public Set<Media> mediaToUpload = new HashSet<>();
    public Map<String, String> mediaMd5s = new HashMap<>();
    public UploadCallback uploadCallback;
    public Handler handler = new Handler();
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public List<b_2> calls = new ArrayList<>();
    public UploadTask uploadTask;
    public b_2<BaseResponse> uploadCall;
    public int finishedDevices = 0;

    public interface UploadErrorListener {
        void onError(String error_msg);
    }

    public interface UploadCallback {
    }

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
        int[] size=new int[1];
        boolean atLeastOneWindow;
        if (p instanceof ProgramScreen) {
            ProgramScreen programScreen = (ProgramScreen) p;
            atLeastOneWindow = collectMedia(programScreen,size);
        } else {
            ProgramSheet programSheet = (ProgramSheet) p;
            atLeastOneWindow = false;
            for (ProgramScreen programScreen : programSheet.getProgramlist()) {
                atLeastOneWindow = collectMedia(programScreen,size);
                if (atLeastOneWindow) {
                    break;
                }
            }
        }
        if (atLeastOneWindow) {
            return;
        }
        showDeviceList(size[0]);
        setOnDismissListener(new DismissListener());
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
    public static d.a.b_2<Set<Device>> chooseDevices(Context context) {
        a_2 subject = new a_2<>();
        d.a.l.b_2 ignoreError = (d.a.l.b_2<Throwable>) error -> {};
        d.a.l.b_2<Object> emptyConsumer = d.a.m.b.a_2.d;
        d.a.l.a_2 emptyAction = d.a.m.b.a_2.c;
        subject.a(emptyConsumer, ignoreError, emptyAction, emptyAction);
        d.a.l.d_2 retryOnRuntimeError = (d.a.l.d_2<Throwable>) error -> {
            if (error instanceof RuntimeException) {
                return true;
            }
            return false;
        };
        d.a.m.b.b_2.a(retryOnRuntimeError, "predicate is null");
        y.a(new m(subject, Long.MAX_VALUE, retryOnRuntimeError));
        LoadingDialog loadingDialog = new LoadingDialog(context);
        boolean wasSearching = DeviceFinder.getInstance().searching;
        c.c.a.a_2.a(6, new Object[]{});
        TimeUnit unit = TimeUnit.MILLISECONDS;
        d.a.h_2 scheduler = d.a.o.b_2.a_4;
        d.a.l.c_2 schedulerHandler = y.m;
        if (schedulerHandler != null) {
            scheduler = (d.a.h_2) y.b(schedulerHandler, scheduler);
        }
        d.a.m.b.b_2.a(unit, "unit is null");
        d.a.m.b.b_2.a(scheduler, "scheduler is null");
        d.a.b_2 deviceChoice = y.a(new q(Math.max(2200L, 0L), unit, scheduler)).b(disposable -> {
            c.c.a.a_2.a(6, new Object[]{});
            DeviceFinder.getInstance().startScan();
            loadingDialog.show();
        }).b(d.a.i.a.a_2.a()).a(() -> {
            c.c.a.a_2.a(6, new Object[]{});
            loadingDialog.dismiss();
            if (!wasSearching) {
                DeviceFinder.getInstance().searching = false;
                DeviceFinder.searchFinished = true;
            }
        }).b(d.a.o.b_2.a()).a(d.a.i.a.a_2.a());
        deviceChoice.a((d.a.l.b_2<Throwable>) error -> {});
        d.a.l.d_2 retryChoiceOnRuntimeError = (d.a.l.d_2<Throwable>) error -> {
            if (error instanceof RuntimeException) {
                return true;
            }
            return false;
        };
        d.a.m.b.b_2.a(retryChoiceOnRuntimeError, "predicate is null");
        y.a(new m(deviceChoice, Long.MAX_VALUE, retryChoiceOnRuntimeError)).a(ignored -> {
            c.c.a.a_2.a(6, new Object[]{4});
            DeviceGrouper.groupDevices(DeviceFinder.getInstance().getDevices(), context.getString(R.string.default_group));
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_device_choose, null);
            ExpandableListView listView = (ExpandableListView) inflate.findViewById(R.id.list_device);
            k_2.a_2 builder = new k_2.a_2(context);
            String title = context.getString(R.string.choose_device);
            AlertController.b_2 params = builder.a_4;
            params.f = title;
            params.z = inflate;
            params.y = 0;
            params.E = false;
            builder.c(android.R.string.ok, (dialog, which) -> {
                Set<Device> selected = ((DeviceAdapter) listView.getTag()).selectedDevices;
                subject.a(selected);
            });
            builder.a(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    subject.a(new a.h.h.b_2("cancel"));
                }
            });
            String refresh = context.getString(R.string.refresh);
            DialogInterface.OnClickListener refreshListener = (dialog, which) -> subject.a(new a.h.h.b_2("refresh"));
            AlertController.b_2 refreshParams = builder.a_4;
            refreshParams.o = refresh;
            refreshParams.q = refreshListener;
            DialogInterface.OnDismissListener dismissListener = dialog -> subject.b();
            builder.a_4.t = dismissListener;
            Button okButton = builder.b().a(DialogInterface.BUTTON_POSITIVE);
            okButton.setEnabled(false);
            DeviceAdapter adapter = new DeviceAdapter(okButton);
            listView.setAdapter(adapter);
            listView.setTag(adapter);
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }, error -> error.printStackTrace());
        return subject;
    }

    public final boolean collectMedia(ProgramScreen programScreen, int[] size) {
        boolean atLeastOneWindow=false;
        List<ProgramWindow> windows = programScreen.getWindows();
        for (ProgramWindow window : windows) {
            if (window.getMediaList() != null) {
                for (Media media : window.getMediaList()) {
                    if (media.getType() == 2 || media.getType() == 1|| media.getType() == 4|| media.getType() == 20|| media.getType() == 22|| media.getType() == 23){
                        mediaToUpload.add(media);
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
                        size[0] +=media.getSize();
                    }
                    atLeastOneWindow=true;
                }
            }
        }
        ScreenProperty screenProperty = programScreen.getJsonProperty();
        if (screenProperty != null) {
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
        setCancelable(true);
    }

    @SuppressLint("CheckResult")
    public final void showDeviceList(int mediaAllSize) {
        LoadingDialog loadingDialog=new LoadingDialog(context);
        loadingDialog.show();
        DeviceFinder.getInstance().startScan();
        Set<Device> set=new HashSet<>();
        List<String> ips = AppPreferences.getInstance().getIpHistory();
        if (!ips.isEmpty()) {
            String ip = ips.get(ips.size() - 1);// last IP
            DeviceApi.of(ip).getDeviceInfo().a(new k.d_2<DeviceBean>() {
                @Override
                public void a(b_2<DeviceBean> call, Throwable t) {

                }

                @Override
                public void a(b_2<DeviceBean> call, n<DeviceBean> response) {
                    if (!response.a()) {
                        return;
                    }
                    DeviceBean deviceBean=response.b;
                    if(deviceBean.getCode()==200){
                        Device data = deviceBean.getData();
                        data.setIp(ip);
                        set.add(data);
                    }
                }
            });
        }
        handler.postDelayed(()->{
            loadingDialog.dismiss();
            set.addAll(DeviceFinder.getInstance().getDevices());
            if (set.isEmpty()){
                ToastUtil.showToast(MyApp.getAppContext(),context.getString(R.string.device_not_find),Toast.LENGTH_SHORT);
            }else {
                DeviceGrouper.groupDevices(set,context.getString(R.string.default_group));
                View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_device_choose, null);
                k_2.a_2 builder=new k_2.a_2(context);
                builder.a_4.f = context.getString(R.string.choose_device);
                builder.a(inflate);
                builder.c(android.R.string.ok, (dialog1, which) -> {
                    Set<Device> set1 = deviceAdapter.selectedDevices;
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
                builder.a(android.R.string.cancel, null);
                builder.b(context.getString(R.string.refresh), (dialog1, which) -> showDeviceList(mediaAllSize));
                k_2 alertDialog = builder.b();
                Button okButton = alertDialog.a(DialogInterface.BUTTON_POSITIVE);
                okButton.setEnabled(false);
                ExpandableListView listView = (ExpandableListView) inflate.findViewById(R.id.list_device);
                deviceAdapter = new DeviceAdapter(okButton);
                listView.setAdapter(deviceAdapter);
                int deviceSize = deviceAdapter.getGroupCount();
                for (int i = 0; i < deviceSize; i++) {
                    listView.expandGroup(i);
                }
            }
        },1200);
    }

    public final void uploadTo(Device device) {
        LogUtil.info("log_tag",y.b().a(program));
        if (program instanceof ProgramScreen) {
            DeviceApi.of(device.getIp()).uploadProgramScreen((ProgramScreen) program).a(new ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    ToastUtil.showSuccessToast(MyApp.getAppContext(),context.getString(R.string.device_space)+device.getDeviceName()+context.getString(R.string.upload_success),Toast.LENGTH_SHORT);
                }

                @Override
                public void onFailure(BaseResponse baseResponse) {
                    ToastUtil.showToast(MyApp.getAppContext(),context.getString(R.string.upload_fail),Toast.LENGTH_SHORT);
                }
            });
        } else {
            DeviceApi.of(device.getIp()).uploadProgramSheet((ProgramSheet) program).a(new ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    ToastUtil.showSuccessToast(MyApp.getAppContext(),context.getString(R.string.device_space)+device.getDeviceName()+context.getString(R.string.upload_success),Toast.LENGTH_SHORT);
                }
            });
        }
    }
    public class UploadTask extends AsyncTask {
        public boolean failed=false;

        public static void uploadMedia(UploadTask task, Collection collection, Device device, int deviceSize) {
            task.uploadMedia(collection, device, deviceSize);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            show();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            finishedDevices=0;
            Set<Media> mediaSet = (Set<Media>)objects[0];
            Set<Device> deviceSet = (Set<Device>)objects[1];
            for (Device device : deviceSet) {
                DeviceApi.of(device.getIp()).startUpload(program.getId(),program.getName()).a(new UploadResponseCallback(this,device,mediaSet,deviceSet));
            }
            return null;
        }

        public final String md5Of(String m){
            String md5=mediaMd5s.get(m);
            if (md5!=null){
                return md5;
            }
            File f=new File(m);
            String fileMd5 = y.b(f)+"-"+f.length();
            mediaMd5s.put(m,fileMd5);
            return fileMd5;
        }

        public final void uploadMedia(Collection<Media> mediaList, Device device, int deviceSize) {
            int size = mediaList.size();
            int count = 0;
            publishProgress(new Integer[]{1, 0, size});
            tv_name.post(()->{
                tvProcess.setText("0/" + size);
                tv_name.setText(device.getDeviceName());
            });
            for (Media media : mediaList) {
                try {
                    if (media.getType() == 20 || media.getType() == 4) {
                        TextStyleProperty textProperty = (TextProperty) media.getJsonProperty();
                        if (!TextUtils.isEmpty(textProperty.getEnName()) && !"".equals(textProperty.getEnName())) {
                            CheckUploadBean checkUploadBean = DeviceApi.of(device.getIp()).checkFont(textProperty.getEnName()).execute().b;
                            long startPos = 0;
                            if (checkUploadBean != null && checkUploadBean.getCode() == 200) {
                                startPos = checkUploadBean.getStartPos();
                                if (startPos == -1) {
                                    count++;
                                    publishProgress(new Integer[]{0, count, size});
                                    publishProgress(new Integer[]{1, 100, 100});
                                    continue;
                                }
                            }
                            File mediaFile = new File(Consts.Dir.FONTS,textProperty.getEnName());
                            publishProgress(new Integer[]{0, count, size});
                            ProgressRequestBody progressRequestBody = new ProgressRequestBody(mediaFile, new ProgressListener() {
                                @Override
                                public void onProgress(long progress, long total, boolean isDone) {
                                    publishProgress(new Integer[]{1, (int) progress, (int) total});
                                }
                            }, startPos);
                            x.b_2 part = x.b_2.a("media", textProperty.getEnName(), progressRequestBody);
                            uploadCall = DeviceApi.of(device.getIp()).uploadFont(textProperty.getEnName(), textProperty.getEnName(), mediaFile.length(), part);
                            BaseResponse response = uploadCall.execute().b;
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
                    } else {
                        String md5 = media.getMd5AndLength();
                        if(TextUtils.isEmpty(md5)){
                            md5=md5Of(media.getPath());
                            media.setMd5AndLength(md5);
                        }
                        CheckUploadBean checkUploadBean = DeviceApi.of(device.getIp()).checkMedia(media.getType(), md5).execute().b;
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
                                publishProgress(new Integer[]{1, (int) (progress / 10), (int) (total / 10)});
                            }
                        }, startPos);
                        x.b_2 part = x.b_2.a("media", mediaFile.getName(), progressRequestBody);
                        // resume from the position the device already has
                        uploadCall = DeviceApi.of(device.getIp()).uploadMedia("Range:bytes=" + startPos + "-", media.getType(), md5, part);
                        BaseResponse response = uploadCall.execute().b;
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
            super.onPostExecute((Integer) o);
            if (errorListener == null || !failed) {
                UploadCallback callback = uploadCallback;
            }
        }
    }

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
            holder.cbGroup.setChecked(DeviceGrouper.groupChecked.get(groupPosition));
            holder.cbGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                        if(selectedDevices.size()==0){
                            okButton.setEnabled(false);
                        }else{
                            okButton.setEnabled(true);
                        }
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



        public class GroupViewHolder {
            public TextView tvGroupName;

            public View indicator;

            public AppCompatCheckBox cbGroup;
        }

        public class ChildViewHolder {
            public TextView tvName;

            public TextView tvIp;

            public AppCompatCheckBox cbDevice;
        }

    }
    public class DismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            uploadTask.cancel(true);
            executor.shutdownNow();
            for (b_2 call : calls) {
                call.cancel();
            }
            if (uploadCall != null) {
                uploadCall.cancel();
            }
        }
    }
}
