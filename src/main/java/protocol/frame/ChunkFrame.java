/*
 * Unpacks 320-byte records after a 9-byte prefix into address-to-data pairs, and answers with a
 * fixed 5-byte reply.
 */
package protocol.frame;

import app.log.ByteArrayPool;
import app.log.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChunkFrame extends Frame {
    public ChunkFrame(byte[] raw) {
        super(raw);
    }

    @Override
    public void build(byte[] payload){
        out = new byte[5];
        out[0] = raw[0];
        out[1] = raw[1];

        out[2] = 0x01;
        out[3] = 0x00;
        out[4] = 0x00;
    }

    public Map<byte[], byte[]> getChunks() {
        Map<byte[], byte[]> chunks = new LinkedHashMap<>();
        int payloadLength = raw.length - 8;
        // Trailing bytes short of a full record are ignored; a raw.length of 648 gives 640 payload
        // bytes and 2 records starting at 9 and 329.
        int size = payloadLength/320;
        LogUtil.info("log_tag", "有效数据长度 "+payloadLength);
        for (int i = 0; i < size; i++) {
            byte[] block = ByteArrayPool.instance.obtain(256);
            int offset = i*320;
            System.arraycopy(raw, 9 + offset + 63, block, 0, 256);
            byte[] addrBytes = new byte[4];
            System.arraycopy(raw, 9 + offset + 59, addrBytes, 0, 4);
            // Each key is a new array and arrays compare by identity, so looking a chunk up with
            // another array of the same bytes finds nothing; iterate the map instead.
            chunks.put(addrBytes, block);
        }
        return chunks;
    }
}
