/*
 * Builds command frames for the serial link and reads fixed-size replies. A frame is 0xE9, HEADER,
 * the command byte, a two-byte big-endian payload length, the payload, a one-byte checksum, then
 * carriage return and line feed, so it is eight bytes longer than its payload. The three builders
 * differ only in how the payload arrives: varargs, a List<Byte>, or a String converted to bytes.
 */
package app.serial;

import android.util.Log;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.jalrotro.baseutil.consts.Consts;

public abstract class FrameBuilder {
    public static final byte HEADER = Consts.Serial.HEADER;

    public static byte[] buildFrame(byte command, byte... payload) {
        int length = payload.length;
        byte[] frame = new byte[length + 8];

        frame[0] = (byte) 0xE9;
        frame[1] = HEADER;
        frame[2] = command;
        // A length of 300, which is 0x012C, is written as 0x01 and then 0x2C.
        frame[3] = (byte) ((length >> 8) & 0xFF);
        frame[4] = (byte) (length & 0xFF);

        int index = 5;
        for (int i = 0; i < length; i++) {
            frame[index++] = payload[i];
        }

        int checksum = 0;
        // The checksum covers every byte before it, header included. Summing signed bytes leaves
        // the same low eight bits as an unsigned sum: 0xE9 read as -23 plus 0x20 is 9, and (0xE9 +
        // 0x20) & 0xFF is also 0x09, so the byte cast alone yields the checksum.
        for (int i = 0; i < index; i++) {
            checksum += frame[i];
        }
        frame[index++] = (byte) checksum;
        frame[index++] = (byte) '\r';
        frame[index] = (byte) '\n';

        return frame;
    }

    public static byte[] buildFrameFromList(byte command, List<Byte> payload) {
        int length = payload.size();
        byte[] frame = new byte[length + 8];

        frame[0] = (byte) 0xE9;
        frame[1] = HEADER;
        frame[2] = command;
        frame[3] = (byte) ((length >> 8) & 0xFF);
        frame[4] = (byte) (length & 0xFF);

        int index = 5;
        for (int i = 0; i < length; i++) {
            frame[index++] = payload.get(i);
        }

        int checksum = 0;
        for (int i = 0; i < index; i++) {
            checksum += frame[i];
        }
        frame[index++] = (byte) checksum;
        frame[index++] = (byte) '\r';
        frame[index] = (byte) '\n';

        return frame;
    }

    public static byte[] buildFrameFromString(byte command, String payload) {
        byte[] stringBytes;
        try {
            // If converting the string to bytes throws, the method returns null, so callers must
            // check the result before sending it.
            stringBytes = payload.getBytes("");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "UnsupportedEncodingException");
            return null;
        }

        int length = stringBytes.length;
        byte[] frame = new byte[length + 8];

        frame[0] = (byte) 0xE9;
        frame[1] = HEADER;
        frame[2] = command;
        frame[3] = (byte) ((length >> 8) & 0xFF);
        frame[4] = (byte) (length & 0xFF);

        int checksum = 0;
        int index = 5;
        for (int i = 0; i < length; i++) {
            frame[index++] = stringBytes[i];
            checksum += stringBytes[i];
        }

        // Here the header bytes are added after the payload. Addition does not depend on order, so
        // the checksum matches what the other two builders produce for the same bytes.
        for (int i = 0; i < 5; i++) {
            checksum += frame[i];
        }
        frame[index++] = (byte) checksum;
        frame[index++] = (byte) '\r';
        frame[index] = (byte) '\n';

        return frame;
    }

    public static void readFully(InputStream inputStream, byte[] buffer) throws IOException {
        int totalRead = 0;
        int remaining = buffer.length;

        // One read may return fewer bytes than asked for, so the loop keeps reading at totalRead.
        // If the stream ends first, it throws EOFException; a zero-length buffer returns at once.
        while (remaining > 0) {
            int bytesRead = inputStream.read(buffer, totalRead, remaining);
            if (bytesRead == -1) {
                throw new EOFException("EOF");
            }
            totalRead += bytesRead;
            remaining -= bytesRead;
        }
    }
}
