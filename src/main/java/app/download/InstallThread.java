/*
 * After 3 s, passes the package to RecoverySystem.installPackage, which reboots into recovery to
 * install it. When Consts.useOtaDir is set, a file of the same name in otaDir is used instead.
 * Exceptions are only printed.
 */
package app.download;

import android.content.Context;
import android.os.RecoverySystem;

import java.io.File;

import net.jalrotro.baseutil.consts.Consts;

public final class InstallThread extends Thread {

    public final File apkFile;
    public final Context context;

    public InstallThread(File apkFile, Context context) {
        this.apkFile = apkFile;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
            if (Consts.useOtaDir) {
                File file = new File(Consts.Dirs.otaDir, apkFile.getName());
                RecoverySystem.installPackage(context, file);
            } else {
                RecoverySystem.installPackage(context, apkFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
