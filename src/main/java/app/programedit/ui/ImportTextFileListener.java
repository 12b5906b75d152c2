/*
 * Imports a picked text file as a new text style when the dialog button is pressed. The file name
 * is checked first, then the content is copied into the app's text directory under the name's
 * stem. The style is registered and the style list is reloaded.
 */
package app.programedit.ui;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import g.a.b.k.h.textstyle.TextStyleRegistry;
import app.log.LogUtil;
import app.log.ToastUtil;
import app.util.CommonUtils;

import java.io.File;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.led.config.ConfigActivity;
import net.jalrotro.commander.client.ui.activity.program_edit.TextStyleActivity;

public class ImportTextFileListener implements DialogInterface.OnClickListener {
    public final TextStyleActivity activity;
    public final Uri uri;

    public ImportTextFileListener(TextStyleActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = ConfigActivity.getFileName(activity, uri);
        LogUtil.debug("log_tag", name);
        // The name must split into exactly two parts on dots. "notes.txt" gives "notes" and "txt",
        // while "a.b.txt" or a name with no dot is rejected with a toast.
        String[] s = name.split("\\.");
        if (s.length != 2) {
            ToastUtil.showToast(activity.context, activity.getString(R.string.text_file_error),
                    Toast.LENGTH_SHORT);
            return;
        }

        String name1 = s[0];
        File file = new File(Consts.Paths.TEXT_DIR, name1);
        // The style is registered only when the copy succeeds, using the stem for both of its
        // names along with the copied file's size and path.
        if (CommonUtils.copyUriToFile(activity.context, uri, file)) {
            TextStyleRegistry.getInstance().addStyle(name1, name1, file.length(),
                    file.getAbsolutePath());
        }
        // The list is reloaded even when the copy failed.
        activity.reloadTextStyles();
    }
}
