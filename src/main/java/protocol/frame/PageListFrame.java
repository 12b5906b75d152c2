/*
 * Paged read whose page list carries headers only: one 319-byte request for each full 256 bytes of
 * getPageCount, with the status byte at offset 52 instead of PagedFrame's 50.
 */
package protocol.frame;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.baseutil.consts.Consts;

public class PageListFrame extends PagedFrame {
    public PageListFrame(byte[] raw) {
        super(raw);
    }

    /**
     * 把page写入缓存数据 (数据是byte[])
     * pageNum --不得超过最大数
     */
    @Override
    public void writePage(byte[] page, int pageNum) {
        // The buffer is sized by getPageCount, which is a byte count, so pageNum*256+256 must stay
        // within it.
        if (data == null) {
            data = new byte[getPageCount()];
        }
        System.arraycopy(page,0, data, pageNum * 256, 256);
    }

    @Override
    public List<byte[]> getPageList() {
        List<byte[]> pagelist = new ArrayList<byte[]>();
        int data_len = getPageCount();
        // A remainder under 256 is dropped: a count of 600 gives 2 pages, addressed at the start
        // and at start+256.
        int dataNum = data_len / 256;
        for (int pageNum = 0; pageNum < dataNum; pageNum++) {
            //传输包头
            byte[] page = new byte[319];
            System.arraycopy(Consts.Protocol.PAGE_HEAD, 0, page, 0, Consts.Protocol.PAGE_HEAD.length);

            if (pageNum > 0) {
                long start_addr = (getAddress()[3] & 0xff) << 24 | (getAddress()[2] & 0xff) << 16 | (getAddress()[1] & 0xff) << 8 | (
                    getAddress()[0] & 0xff);
                System.arraycopy(CommonUtils.toBytesLE4((int) start_addr + pageNum * 256),
                    0,
                    page,
                    59,
                    4);
            } else {
                System.arraycopy(getAddress(), 0, page, 59, 4);
            }
            page[57] = 0x08;
            page[49] = getFrameType();
            page[52] = getStatus();
            pagelist.add(page);
        }
        return pagelist;
    }
}
