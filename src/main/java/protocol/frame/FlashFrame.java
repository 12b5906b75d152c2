/*
 * Handles a flash write: the 4-byte header at raw[4..7] gives an address, CommonUtils maps it to a
 * file and offset, and the bytes after the header are written there. A write to 0x00EA0000 also
 * posts a Resolution event on EventBus. writeFlashData does the file work and, for the config
 * setup file, mirrors the write into the backup copy and refreshes the stored MD5.
 */
package protocol.frame;

import app.log.ByteFormatter;
import app.log.LogUtil;
import app.util.CommonUtils;
import android.text.TextUtils;
import org.greenrobot.eventbus.EventBus;
import app.cardlink.settings.SettingsHolder;
import net.jalrotro.baseutil.consts.Consts;

import java.io.File;
import java.io.RandomAccessFile;

public class FlashFrame extends Frame {
    public FlashFrame(byte[] raw) {
        super(raw);
    }

    @Override
    public void build(byte[] payload){
        // Five-byte reply that copies raw[0..1] and ends with 0x01, 0x00, 0x00.
        out = new byte[5];
        out[0] = raw[0];
        out[1] = raw[1];

        out[2] = 0x01;
        out[3] = 0x00;
        out[4] = 0x00;
    }

    public byte[] getHeaderBytes() {
        byte[] headerBytes = new byte[4];
        System.arraycopy(raw, 4, headerBytes, 0, 4);
        return headerBytes;
    }

    public void writeFlash() {
        getHeaderBytes();
        ByteFormatter.init();
        LogUtil.debug("log_spi", "flash addr "+ (String) null);
        int addr = CommonUtils.readInt32(getHeaderBytes());

        int offset = CommonUtils.getPresetOffset(addr);
        String path = CommonUtils.getPresetDirectory(addr);
        // getLength counts from raw[4], so taking away the 4 header bytes leaves the data starting
        // at raw[8].
        int dataLength = getLength() - 4;
        byte[] data = new byte[dataLength];
        System.arraycopy(raw, 8, data, 0, data.length);

        // An empty path means this address has no file, so nothing is written, but the resolution
        // check below still runs.
        if (!TextUtils.isEmpty(path)) {
            writeFlashData(data, offset, path);
        }

        //分辨率配置：宽在偏移0，高在偏移8
        if (addr == 0x00EA0000){
            // Shorter data cannot hold both fields, so nothing is posted.
            if (data.length >= 12) {
                byte[] bytes1 = new byte[4];
                byte[] bytes2 = new byte[4];
                System.arraycopy(data, 0, bytes1, 0, 4);
                System.arraycopy(data, 8, bytes2, 0, 4);
                int width = CommonUtils.readInt32(bytes1);
                int height = CommonUtils.readInt32(bytes2);
                LogUtil.info("log_spi", "width     "+ width +"    height   "+height);
                EventBus.getDefault().post(new Resolution(width, height));
            }
        }
    }

    /**
     * EventBus payload with the width and height read from a write to 0x00EA0000.
     */
    public static class Resolution {
        public int width;
        public int height;

        public Resolution(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static void writeFlashData(byte[] data, int offset, String path) {
        ByteFormatter.init();
        LogUtil.info("log_spi", "  offset  "+offset + "  dataLength "+data.length + "  path  "+path + "  data "+ (String) null);
        String setupPath = Consts.Dirs.CONFIG_DIR.getAbsolutePath() + File.separator+"setup";
        RandomAccessFile raf = null;
        RandomAccessFile raf2 = null;
        try {
            raf = new RandomAccessFile(path, "rw");
            // Opening with rw creates the file if it is missing, and writing after a seek past the
            // end makes the file longer.
            raf.seek(offset);
            raf.write(data, 0, data.length);
            // Forces the written bytes to the storage device before going on.
            raf.getFD().sync();
            // Only the config setup file is mirrored: the same bytes at the same offset go to the
            // backup setup file, then the MD5 of the primary file is kept in settings and in
            // config/md5.
            if (path.equals(setupPath)) {
                String backupPath = Consts.Dirs.BACKUP_DIR.getAbsolutePath() + File.separator+"setup";
                raf2 = new RandomAccessFile(backupPath, "rw");
                raf2.seek(offset);
                raf2.write(data, 0, data.length);
                raf2.getFD().sync();

                //计算MD5校验值，保存
                String md5 = CommonUtils.getFileMd5(new File(path));
                SettingsHolder.getInstance().setMd5(md5);
                CommonUtils.writeStringToFile(new File(Consts.Dirs.CONFIG_DIR, "md5"), md5);
            }
            try {
                raf.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (raf2 != null) {
                try {
                    raf2.close();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        } catch (Exception e5) {
            e5.printStackTrace();
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
            if (raf2 != null) {
                try {
                    raf2.close();
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
            }
            if (raf2 != null) {
                try {
                    raf2.close();
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
            }
            throw th;
        }
    }
}
