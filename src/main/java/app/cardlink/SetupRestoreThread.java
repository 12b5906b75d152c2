/*
 * Picks the setup file to load at start-up, keeps a backup copy in step, then finishes setup and
 * starts the display. The live file wins when its MD5 equals the text of the md5 file beside it.
 * Failing that, the backup wins when its MD5 equals SETUP_MD5 in preferences. Failing both, a new
 * setup file is created and loaded. Any exception is printed, and then neither finishSetup nor
 * startDisplay runs.
 */
package app.cardlink;

import android.content.Context;

import app.cardlink.settings.SettingsHolder;
import app.log.LogUtil;
import app.util.CommonUtils;

import java.io.File;

import net.jalrotro.baseutil.consts.Consts;

public class SetupRestoreThread extends Thread {
  public final SetupManager owner;
  public final Context context;
  public SetupRestoreThread(SetupManager owner, Context context) {
    this.owner = owner;
    this.context = context;
  }

  @Override
  public void run() {
    try {
      File setupFile = new File(Consts.Paths.SETUP_DIR, "setup");
      File savedFile = new File(Consts.Paths.BACKUP_DIR, "setup");
      String pcMd5 = CommonUtils.readFileToString(new File(Consts.Paths.SETUP_DIR, "md5"));
      String savedMd5 = SettingsHolder.getInstance().prefs.getString("SETUP_MD5", "");
      if (setupFile.exists() && CommonUtils.getFileMd5(setupFile).equals(pcMd5)) {
        SetupManager.applySetupFile(owner, setupFile);
        LogUtil.info("setupinit", "正常写入");
        // An intact backup is left alone; it is rewritten only when missing or when its hash
        // differs from the saved SETUP_MD5.
        if (!savedFile.exists() || !CommonUtils.getFileMd5(savedFile).equals(savedMd5)) {
          CommonUtils.copyFileToFile(setupFile, savedFile);
          owner.refreshBackup(pcMd5);
          LogUtil.error("setupinit", "备份文件被破坏");
        }
      } else if (savedFile.exists() && CommonUtils.getFileMd5(savedFile).equals(savedMd5)) {
        SetupManager.applySetupFile(owner, savedFile);
        // Restores the live file from the backup and passes the backup's hash to saveMd5.
        CommonUtils.copyFileToFile(savedFile, setupFile);
        owner.saveMd5(savedMd5);
        LogUtil.error("setupinit", "使用备份文件");
      } else {
        SetupManager.createSetupFile(owner, setupFile, savedFile, context);
        owner.loadFrom(setupFile);
      }

      SetupManager.finishSetup(owner);
      owner.startDisplay();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
