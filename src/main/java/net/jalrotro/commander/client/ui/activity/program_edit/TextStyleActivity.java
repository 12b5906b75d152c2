/*
 * Shows the installed text styles in a list and lets the user import or delete font files. The
 * adapter is filled from TextStyleRegistry's shared style list. Import starts a content picker
 * with request code 168, and onActivityResult copies a chosen .ttf or .ttc file into
 * Consts.Paths.textStyleDir, registers it and reloads the list. A long press asks for
 * confirmation, deletes the file, removes the matching registry entry, saves the registry list
 * through AppPreferences and drops the row. When the activity is started with a data Uri,
 * initViews asks whether to add that file.
 */
package net.jalrotro.commander.client.ui.activity.program_edit;

import app.util.CommonUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppPreferences;
import app.common.UriPathResolver;
import g.a.b.k.h.textstyle.TextStyleRegistry;
import app.dialog.LoadingDialog;
import app.log.ToastUtil;
import app.programedit.ui.ImportTextFileListener;
import app.programedit.ui.TextStyleCancelListener;
import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.ItemLongClickListener;
import app.ui.recycler.ItemViewHolder;
import app.ui.recycler.PayloadRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.model.beanModel.TextStyle;

public class TextStyleActivity extends BaseActivity {

    public RecyclerView rv_screen;
    public Toolbar toolbar;
    public Button bt_pre;
    /**
     * Backing list handed to the adapter at construction; the delete handler reads rows from it by
     * position.
     */
    public List<TextStyle> textStyles = new ArrayList<>();
    public PayloadRecyclerAdapter<TextStyle> adapter;

    /**
     * Refills the adapter from TextStyleRegistry's shared style list, so anything added or removed
     * there shows up after this call.
     */
    public final void reloadTextStyles() {
        List<TextStyle> styles = TextStyleRegistry.getInstance().styles;
        adapter.replaceAll(styles);
        adapter.notifyDataSetChanged();
    }

    public void addTextStyleFile() {
        // Import needs mounted external storage; otherwise only a toast is shown and no picker
        // opens.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(context, getString(R.string.no_rw_authority), Toast.LENGTH_SHORT);
        } else {

            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/jalrotro");
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // From API 24, apps targeting that level get FileUriExposedException for a file Uri
            // sent in an Intent. So the folder is passed through a FileProvider whose authority
            // must match the provider declared in the manifest, and read permission is granted on
            // the Uri.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(context, "net.jalrotro.commander.client.fileprovider", file);
                intent.setDataAndType(uri, "*/*");
            } else {
                // Older versions take a plain file Uri of the folder's parent directory.
                Uri uri = Uri.fromFile(file.getParentFile());
                intent.setDataAndType(uri, "file/*.*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // 168 is the request code that onActivityResult matches to recognise the picker's
            // result.
            startActivityForResult(intent, 168);
        }
    }

    public void confirm() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 168) {
                Uri uri = data.getData();
                // The picked Uri is turned into a file system path so the font can be read and
                // copied as a File.
                String tmpPath = UriPathResolver.getInstance(this).resolvePath(uri);
                // The extension check is case-insensitive, so Font.TTF passes; any other extension
                // gets the invalid file toast.
                if (tmpPath.toLowerCase().endsWith(".ttf") || tmpPath.toLowerCase().endsWith(".ttc")) {
                    File dstFile = new File(tmpPath);
                    // A missing or empty file is skipped silently, with no toast.
                    if (!dstFile.exists() || dstFile.length() <= 0) {
                        return;
                    }
                    String fileName = dstFile.getName();
                    String frags[] = fileName.split("\\.");
                    //只能导入有且只有一个 . 的文字文件。例如：AaBbCc.Si，，
                    if (frags.length != 2) {
                        ToastUtil.showToast(context, getString(R.string.text_file_error), Toast.LENGTH_SHORT);
                        return;
                    }
                    // The copy is named by the base name without extension, so "Font.ttf" is
                    // stored as Font, and another file with the same base name targets the same
                    // destination path.
                    fileName = frags[0];
                    String newName = fileName;
                    File toPath = new File(Consts.Paths.textStyleDir, newName);
                    CommonUtils.copyFileToFile(dstFile, toPath);
                    // The registry entry uses the base name for both name arguments, plus the
                    // copied file's size and absolute path.
                    TextStyleRegistry.getInstance().addStyle(newName, fileName, toPath.length(), toPath.getAbsolutePath());
                    // The list is rebuilt from the registry 500 ms later, on a Handler bound to
                    // the main thread that runs onActivityResult.
                    new Handler().postDelayed(()->{
                        reloadTextStyles();
                        adapter.notifyDataSetChanged();
                    },500);
                } else {
                    ToastUtil.showToast(context, getString(R.string.invalid_text_file), Toast.LENGTH_SHORT);
                }

            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_config;
    }

    @Override
    public void initViews() {
        toolbar.setNavigationIcon(R.drawable.return_back);
        toolbar.setTitle("添加字体");
        toolbar.setNavigationOnClickListener(v -> finish());
        bt_pre.setText("确定");
        LoadingDialog dialog = new LoadingDialog(context);
        rv_screen.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PayloadRecyclerAdapter<TextStyle>(R.layout.item_model_type, textStyles) {
            @Override
            public void bindItem(ItemViewHolder holder, TextStyle item) {
                // The lowercased English name is looked up in Consts.FontNames.localNames for a
                // local display name; when the lookup gives null or an empty string, the English
                // name is shown unchanged.
                String lan = item.getEnName().toLowerCase();
                String str = Consts.FontNames.localNames.get(lan);
                holder.setText2(R.id.tv_des, TextUtils.isEmpty(str) ? item.getEnName() : str);
            }
        };
        rv_screen.setAdapter(adapter);
        rv_screen.addOnItemTouchListener(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(BaseRecyclerAdapter adapter, View view, int position) {
                //弹出确认窗口
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.delete_text_file);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position was captured at the long press, so it indexes textStyles as the
                        // list stood when the dialog opened.
                        TextStyle style = textStyles.get(position);
                        File dstFile = new File(Consts.Paths.textStyleDir, style.getEnName());
                        // The file is deleted first; if deletion fails, the registry, preferences
                        // and list all stay unchanged.
                        boolean delete = dstFile.delete();
                        if (delete) {
                            TextStyleRegistry textStyleManager = TextStyleRegistry.getInstance();
                            String enName = style.getEnName();
                            // Only the first registry entry with the same English name is removed,
                            // and the reduced list is saved through AppPreferences right away.
                            for (int i = 0; i < textStyleManager.styles.size(); i++) {
                                if (textStyleManager.styles.get(i).getEnName().equals(enName)) {
                                    textStyleManager.styles.remove(i);
                                    AppPreferences.getInstance().saveTextStyles(textStyleManager.styles);
                                    break;
                                }
                            }
                        } else {
                            return;
                        }
                        // The row leaves the adapter only after a successful delete, because the
                        // failure branch returns above.
                        adapter.deleteItem(position);
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
            }

            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                //不做处理
            }
        });
        reloadTextStyles();
        // When the launching Intent carries a data Uri, the user is asked whether to add it as a
        // text style; OK is handled by ImportTextFileListener and cancelling by
        // TextStyleCancelListener.
        Uri uri = getIntent().getData();
        if (uri != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.is_add_text_style);
            builder.setPositiveButton(android.R.string.ok, new ImportTextFileListener(this, uri));
            builder.setOnCancelListener(new TextStyleCancelListener(this));
            builder.show();
        }

    }
}
