/*
 * Builds replies made of raw[0..1], a 2-byte length and the response, and reads the two setup
 * flags as single bytes from the config setup file.
 */
package protocol.frame;

import app.util.CommonUtils;

import java.io.File;
import java.io.RandomAccessFile;

import net.jalrotro.baseutil.consts.Consts;

public class SetupFrame extends Frame {
    public SetupFrame(byte[] raw) {
        super(raw);
    }

    public static byte readSetupFlagB() {
        // Flag B is the byte at offset 0x113B of the setup file, right after flag A.
        return SetupFrame.readFileBytes(1, 0x113B, Consts.Dirs.CONFIG_DIR.getAbsolutePath()+ File.separator+"setup")[0];
    }

    public static byte readSetupFlagA() {
        return SetupFrame.readFileBytes(1, 0x113A, Consts.Dirs.CONFIG_DIR.getAbsolutePath()+ File.separator+"setup")[0];
    }

    @Override
    public void build(byte[] response) {
        out = new byte[response.length + 4];
        out[0] = raw[0];
        out[1] = raw[1];
        // A 3-byte response gives an out of 7 bytes whose length field is 3.
        byte[] lengthBytes = CommonUtils.toBytesLE2(response.length);
        out[2] = lengthBytes[0];
        out[3] = lengthBytes[1];
        System.arraycopy(response, 0,out, 4, response.length);
    }

    public byte[] getHeaderBytes() {
        byte[] headerBytes = new byte[4];
        System.arraycopy(raw, 4, headerBytes, 0, 4);
        return headerBytes;
    }


    /**
     * Returns datalength bytes read at filePos; any byte not read, because the file is short or
     * cannot be opened, stays zero, so a missing file gives flags of 0.
     */
    public static byte[] readFileBytes(int datalength, int filePos, String filePath) {
        byte[] data = new byte[datalength];
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(filePath, "r");

            raf.seek(filePos);
            raf.read(data);
            return data;
        } catch (Exception e2) {
            e2.printStackTrace();
            return data;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

}
