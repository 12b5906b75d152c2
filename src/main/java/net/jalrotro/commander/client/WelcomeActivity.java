/*
 * Splash screen that runs the first-launch sequence: optional policy consent, a storage permission
 * request, copying bundled assets into app directories, rebuilding the font style registry and an
 * update check, then opening MainActivity. initData chooses between the policy dialog and the
 * permission request. Accepting the policy leads to the permission request, and both its granted
 * and denied outcomes reach copyAssets. copyAssets does the file work only when write permission
 * is held, but always starts the update check and a 1.5-second timer. The volatile flags
 * updateChecking and enterDone decide whether the timer or the network reply wins.
 */
package net.jalrotro.commander.client;

import app.util.CommonUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.common.AppPreferences;
import app.common.CancelClickListener;
import app.common.DialogConfirmCallbackListener;
import app.common.DialogOkListener;
import app.common.PolicyLinkSpan;
import app.common.ResultCallback;
import app.common.TextStyleListType;
import g.a.b.k.h.textstyle.TextStyleRegistry;
import app.log.LogUtil;
import app.net.ResponseCallback;
import app.net.api.DeviceApi;
import app.ui.ExitHandler;
import app.ui.UpdateDialogListener;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.anim.Anim;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.client.ui.activity.local.MainActivity;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.RichTextFragment;
import net.jalrotro.commander.client.widget.TextAnimView;
import net.jalrotro.commander.model.beanModel.TextStyle;
import net.jalrotro.commander.model.db.dao.DBManager;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.othermodel.UpdateBean;
import net.jalrotro.commander.model.property.ImageProperty;
import net.jalrotro.commander.model.response.BaseResponse;

public class WelcomeActivity extends BaseActivity {


    @BindView(R.id.textAnimView)
    public TextAnimView mTextAnimView;

    /**
     * Set once an update dialog is shown; the delayed entry runnable checks it and then does not
     * open MainActivity.
     */
    public volatile boolean updateChecking = false;
    /**
     * Set by enterMain so that an update reply arriving after the switch to MainActivity shows no
     * dialog on a finishing activity.
     */
    public volatile boolean enterDone = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    /**
     * The policy dialog appears only when the show_policy resource is true and the HAS_SHOW_POLICY
     * flag has not been stored; otherwise the sequence starts at the permission request.
     */
    @Override
    public void initData() {
        mTextAnimView.setTextSize(270);
        mTextAnimView.startAnim();

        AppPreferences appPreferences = AppPreferences.getInstance();
        if (getResources().getBoolean(R.bool.show_policy) && !appPreferences.preferences.getBoolean("HAS_SHOW_POLICY", false)) {
            showPolicy();
        } else {
            requestStoragePermission();
        }

    }

    /**
     * Builds the consent dialog by hand. The callback's onSelectItems records consent and moves on
     * to the permission request, while onConfirm shows the exit dialog. Which button drives which
     * callback method is decided inside DialogOkListener and CancelClickListener.
     */
    public final void showPolicy() {
        final AppPreferences appPreferences = AppPreferences.getInstance();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSelectItems(String... items) {
                // Stored before requesting permissions so the dialog is skipped on the next
                // launch, even if the app is closed during the request.
                appPreferences.preferences.edit().putBoolean("HAS_SHOW_POLICY", true).apply();
                WelcomeActivity.requestPermissions(WelcomeActivity.this);
            }

            @Override
            public void onConfirm() {
                showExitDialog(WelcomeActivity.this);
            }
        };

        Context context = WelcomeActivity.this;
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog).create();
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier. The window attributes are also
        // adjusted after show().
        alertDialog.show();

        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        // 280 dp wide; at density 2.0 that is 560 pixels via MyApp.dpToPx.
        attributes.width = MyApp.dpToPx(280);
        alertDialog.getWindow().setAttributes(attributes);
        alertDialog.setContentView(R.layout.dialog_policy);
        // Touches outside the dialog do not dismiss it, so the user answers through the buttons.
        alertDialog.setCanceledOnTouchOutside(false);

        TextView btnOk = alertDialog.findViewById(R.id.tv_confirm);
        TextView btnCancel = alertDialog.findViewById(R.id.tv_cancel);

        TextView tvContent = (TextView) alertDialog.findViewById(R.id.tv_content);
        int padding = MyApp.dpToPx(13);
        tvContent.setPadding(padding, padding, padding, padding);

        SpannableStringBuilder spn = new SpannableStringBuilder();
        spn.append(getString(R.string.policy_1))
                .append(getString(R.string.app_name))
                .append(getString(R.string.policy_2));
        // index and index1 bracket exactly the policy_3 text, so only that part becomes a colored
        // link. For example, with 40 characters before it and a policy_3 of 10, both spans cover
        // 40 to 50. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        int index = spn.length();
        spn.append(getString(R.string.policy_3));
        int index1 = spn.length();
        spn.append(getString(R.string.policy_4));
        spn.setSpan(new PolicyLinkSpan(this), index, index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spn.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), index, index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps to clickable spans, so the
        // link text would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spn);

        btnOk.setOnClickListener(new DialogOkListener(callback, alertDialog));
        btnCancel.setOnClickListener(new CancelClickListener(callback, alertDialog));

    }

    /**
     * Queries the update service with a fixed version string and the app id from resources. The
     * reply is acted on only if the activity has not yet entered the main screen, the reply
     * reports code 1 and it offers a version other than the stored VERSION_IGNORE one.
     */
    public void checkUpdate() {
        String appId = getString(R.string.app_update_app_id);
        DeviceApi.getInstance().checkUpdate("2.0.0.59", appId).enqueue(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                UpdateBean updateBean = (UpdateBean) data;
                // Entry already happened, so no dialog is shown after the timer has won.
                if (enterDone) {
                    return;
                }
                if (updateBean.getCode() != 1) {
                    // 无新版本
                    return;
                }
                String ignoredVersion = AppPreferences.getInstance().preferences.getString("VERSION_IGNORE", null);
                if (ignoredVersion != null && ignoredVersion.equals(updateBean.getVersion())) {
                    // 跳过的新版本
                    return;
                }
                // 显示弹窗
                updateChecking = true;
                // updateChecking is raised before the dialog so the pending 1.5-second runnable
                // does not also open MainActivity; what happens next is left to
                // UpdateDialogListener.
                CommonUtils.showUpdateDialog(updateBean.isMust(), updateBean.getDescription(), WelcomeActivity.this, new UpdateDialogListener(WelcomeActivity.this, updateBean));
            }

            @Override
            public void showResult(BaseResponse response) {
                super.showResult(response);
            }
        });
    }

    /**
     * Directory constants are initialized here again because this point can be reached without
     * copyAssets running its init, when write permission was denied. enterDone is raised before
     * startActivity so a late update reply is ignored, and finish removes the splash from the back
     * stack.
     */
    public void enterMain() {
        Consts.Dirs.init();
        enterDone = true;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Static so the policy callback can show it for a given activity. Its single confirm button is
     * wired to an ExitHandler for that activity through DialogConfirmCallbackListener.
     */
    public static void showExitDialog(WelcomeActivity context) {
        String title = context.getString(R.string.hint);
        ExitHandler callback = new ExitHandler(context);
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog).create();
        alertDialog.show();

        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        attributes.width = MyApp.dpToPx(280);
        alertDialog.getWindow().setAttributes(attributes);
        alertDialog.setContentView(R.layout.dialog_only_confirm);
        alertDialog.setCanceledOnTouchOutside(false);

        TextView btnConfirm = alertDialog.findViewById(R.id.tv_confirm);
        TextView tvTitle = (TextView) alertDialog.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) alertDialog.findViewById(R.id.tv_content);

        int padding = MyApp.dpToPx(13);
        tvContent.setPadding(padding, padding, padding, padding);

        tvTitle.setText(title);
        tvContent.setText("请同意《用户协议与隐私政策》条款后再开始使用我们的服务");
        btnConfirm.setOnClickListener(new DialogConfirmCallbackListener(callback, alertDialog));
    }


    /**
     * Static entry point taking the activity explicitly, used by the policy callback, which holds
     * a WelcomeActivity reference.
     */
    public static void requestPermissions(WelcomeActivity context) {
        context.requestStoragePermission();
    }

    public static void showPolicy(WelcomeActivity context) {
        context.showPolicy();
    }

    /**
     * Reached from both the granted and the denied branch of the permission request, so the
     * sequence always continues to copyAssets.
     */
    public static void onPermissionDone(WelcomeActivity context) {
        context.copyAssets();
    }


    /**
     * Runs the file preparation only with write permission, then in every case starts the update
     * check and the timed entry. Each bundled file is copied only when its target is missing or
     * empty; rich-text images are copied when their size differs from the expected one. Repeated
     * launches therefore leave existing files alone, and a failed copy is printed before the next
     * file is tried.
     */
    public final void copyAssets() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){

            Consts.Dirs.init();
            File cycleTable = new File(Consts.Dirs.dataDir, "cycle_table.table");
            if (!cycleTable.exists() || cycleTable.length() == 0) {
                try {
                    CommonUtils.copyStreamToFile(MyApp.getAppContext().getAssets().open("cycle_table.table"), cycleTable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            File cycleEx = new File(Consts.Dirs.dataDir, "cycle_table_ex");
            if (!cycleEx.exists() || cycleEx.length() == 0) {
                try {
                    CommonUtils.copyStreamToFile(MyApp.getAppContext().getAssets().open("cycle_table_ex"), cycleEx);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            File model = new File(Consts.Dirs.dataDir, "model.rar");
            if (!model.exists() || model.length() == 0) {
                try {
                    InputStream open = MyApp.getAppContext().getAssets().open("model.rar");
                    LogUtil.error("log_tag", " "+open+"  ");
                    CommonUtils.copyStreamToFile(open, model);
                    // The archive is extracted into modelDir only right after it is copied, so an
                    // existing non-empty model.rar is not extracted again.
                    CommonUtils.unzip(Consts.Dirs.modelDir.getAbsolutePath(), model.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            TextStyleRegistry textStyleManager = TextStyleRegistry.getInstance();
            // Cleared first so that a repeated call rebuilds the registry instead of appending
            // duplicates.
            textStyleManager.styles.clear();

            AppPreferences appPreferences = AppPreferences.getInstance();
            String json = appPreferences.preferences.getString("TEXT_LIST", null);

            List<TextStyle> textList = new ArrayList<>();
            if (!TextUtils.isEmpty(json)) {
                try {
                    // A parse failure leaves textList empty, so the registry then holds no saved
                    // styles until the built-in fonts are added below.
                    List<TextStyle> os = (List<TextStyle>) CommonUtils.getGson().fromJson(json, new TextStyleListType(appPreferences).getType());
                    textList.addAll(os);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.error("log_tag", "json parse error ");
                }
            }
            textStyleManager.styles.addAll(textList);

            LogUtil.warn("log_tag", "textList  " + textList);

            // 移除错误字体
            if (Consts.Dirs.fontDir.listFiles() == null) {
                textStyleManager.styles.clear();
            } else {
                int size = textStyleManager.styles.size();
                // Iterates from the end so that removing index i does not shift entries still to
                // be checked. A style survives only if some font file has exactly its enName and
                // its recorded length; for example, a style for 'fzfs' recorded at 5000 bytes is
                // removed if the file is now 4096 bytes.
                for (int i = textStyleManager.styles.size() - 1; i >= 0; i--) {
                    TextStyle t = textStyleManager.styles.get(i);
                    boolean flag = false;
                    for (File f : Consts.Dirs.fontDir.listFiles()) {
                        if (f.getName().equals(t.getEnName()) && f.length() == t.getFileLength()) {
                            flag = true;
                            break;
                        }
                    }
                    if(!flag){
                        textStyleManager.styles.remove(i);
                    }
                }
                // Preferences are rewritten only when something was removed; for example, 6 saved
                // styles with 2 stale leave 4 and trigger a save.
                if(size != textStyleManager.styles.size()){
                    AppPreferences.getInstance().saveTextStyles(textStyleManager.styles);
                }
            }

            // Built-in fonts are stored under these bare names, while the assets carry a .ttf
            // suffix. Their display names come from Consts.Fonts.nameMap.
            String[] names = {"fzfs", "fzhtjt", "fzktjt", "fzssjt"};
            for (int i = 0; i < names.length; i++) {
                File fontFile = new File(Consts.Dirs.fontDir, names[i]);
                // 系统自带字体加载
                if (!fontFile.exists() || fontFile.length() == 0) {
                    try {
                        InputStream open = MyApp.getAppContext()
                                .getAssets()
                                .open(names[i] + ".ttf");
                        CommonUtils.copyStreamToFile(open, fontFile);
                        textStyleManager.addStyle(names[i],
                                Consts.Fonts.nameMap.get(names[i]),
                                fontFile.length(),
                                fontFile.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An existing font file is registered only if absent, because the saved list
                    // restored above may already include it.
                    if (!TextStyleRegistry.getInstance().hasStyle(names[i])) {
                        textStyleManager.addStyle(names[i],
                                Consts.Fonts.nameMap.get(names[i]),
                                fontFile.length(),
                                fontFile.getAbsolutePath());
                    }
                }
            }
            // Indices 1 to 8 are used, so entry 0 of bgImageMd5s is not read here. Each entry has
            // the form 'md5-length': 'ab12-20480' gives md5 'ab12' and an expected size of 20480,
            // and a file of any other size is copied again.
            for (int i = 1; i < 9; i++) {
                // 富文本背景图片
                File file = new File(Consts.Dirs.imageDir, "b" + i + ".gif");
                String md5AndLength = RichTextFragment.bgImageMd5s[i];
                String[] strings = md5AndLength.split("-");
                int length = Integer.parseInt(strings[1]);
                String md5 = strings[0];
                if (!file.exists() || file.length() != length) {
                    LogUtil.info("log_tag","copy rich text image ");
                    try {
                        InputStream open = MyApp.getAppContext().getAssets().open("img/b" + i + ".gif");
                        boolean b = CommonUtils.copyStreamToFile(open, file);
                        // A Media record is created only when the copy reports success.
                        if (b) {
                            createBgMedia(i, file, md5AndLength, length, md5);
                        } else {
                            LogUtil.error("log_tag", " copy rich text image fail !!!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The file is already in place, so the database gets a record only if none
                    // exists under this md5-length key.
                    Media media = DBManager.instance().findMedia(md5AndLength);
                    if (media == null) {
                        createBgMedia(i, file, md5AndLength, length, md5);
                    }
                }
            }
            // Same procedure for the foreground images f1 to f8, using fgImageMd5s and
            // createFgMedia.
            for (int i = 1; i < 9; i++) {
                File file = new File(Consts.Dirs.imageDir, "f" + i + ".gif");
                String md5AndLength = RichTextFragment.fgImageMd5s[i];
                String[] strings = md5AndLength.split("-");
                int length = Integer.parseInt(strings[1]);
                String md5 = strings[0];
                if (!file.exists() || file.length() != length) {
                    try {
                        InputStream open = MyApp.getAppContext().getAssets().open("img/f" + i + ".gif");
                        boolean b = CommonUtils.copyStreamToFile(open, file);
                        if (b) {
                            createFgMedia(i, file, md5AndLength, length, md5);
                        } else {
                            LogUtil.error("log_tag", " copy rich text image fail !!!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Media media = DBManager.instance().findMedia(md5AndLength);
                    if (media == null) {
                        createFgMedia(i, file, md5AndLength, length, md5);
                    }
                }
            }

        }
        // Reached with or without write permission, so the update check and entry happen even when
        // assets were not prepared.
        checkUpdate();
        // new Handler() binds to the looper of the thread running copyAssets. enterMain runs there
        // after 1500 ms unless an update dialog was shown first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!updateChecking) {
                    enterMain();
                }
            }
        }, 1500);
    }

    /**
     * Asks for external storage read and write access. A denial is logged and treated like a
     * grant, leaving copyAssets to check the write permission itself.
     */
    public final void requestStoragePermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        onPermissionDone(WelcomeActivity.this);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        LogUtil.info("log_tag", data.toString());
                        onPermissionDone(WelcomeActivity.this);
                    }
                }).start();
    }

    /**
     * Registers one rich-text background GIF as an image Media with a fresh random id, fixed
     * 400×225 dimensions and the given md5, size and md5-length key. createFgMedia differs only in
     * the f prefix, its 398×198 dimensions and the missing log line.
     */
    public final void createBgMedia(int i, File file, String md5AndLength, int length, String md5) {
        LogUtil.info("log_tag","createBgMedia  createBgMedia ");
        Media media1 = new Media();
        media1.setId(UUID.randomUUID().toString());
        media1.setName("b" + i + ".gif");
        media1.setMd5(md5);
        media1.setSize(length);
        media1.setMd5AndLength(md5AndLength);
        media1.setPath(file.getAbsolutePath());
        media1.setWidth(400);
        media1.setHeight(225);
        media1.setType(2);

        ImageProperty imageProperty = new ImageProperty();
        imageProperty.setEnterTime(2000);
        imageProperty.setAnim(Anim.RANDOM);
        imageProperty.setScaleType(1);
        media1.setDuration(10000);
        media1.setProperty(imageProperty);
        DBManager.instance().saveMedia(media1);
    }

    public final void createFgMedia(int i, File file, String md5AndLength, int length, String md5) {
        Media media1 = new Media();
        media1.setId(UUID.randomUUID().toString());
        media1.setName("f" + i + ".gif");
        media1.setMd5(md5);
        media1.setSize(length);
        media1.setMd5AndLength(md5AndLength);
        media1.setPath(file.getAbsolutePath());
        media1.setWidth(398);
        media1.setHeight(198);
        media1.setType(2);

        ImageProperty imageProperty = new ImageProperty();
        imageProperty.setEnterTime(2000);
        imageProperty.setAnim(Anim.RANDOM);
        imageProperty.setScaleType(1);
        media1.setDuration(10000);
        media1.setProperty(imageProperty);
        DBManager.instance().saveMedia(media1);
    }
}
