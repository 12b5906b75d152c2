/*
 * Keeps released byte arrays for reuse, up to a byte total fixed at construction. release adds a
 * buffer to two lists, one in release order and one kept sorted by length, and then trim drops the
 * oldest buffers while the running total exceeds the limit. obtain scans the sorted list for an
 * exact length match, removes it from both lists and zeroes it, or else allocates a new array. The
 * public methods synchronize on the pool, so the two lists and currentSize change together.
 */
package app.log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ByteArrayPool {
    /**
     * Shared pool capped at 1048576 bytes of held buffers.
     */
    public static ByteArrayPool instance = new ByteArrayPool(1048576);
    public final List<byte[]> insertionOrder = new ArrayList<>();
    public int currentSize = 0;
    public final int maxSize;
    public static final Comparator<byte[]> SIZE_ORDER = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] buffer1, byte[] buffer2) {
            // Array lengths are never negative, so this subtraction cannot overflow.
            return buffer1.length - buffer2.length;
        }
    };
    public final List<byte[]> sortedBySize = new ArrayList<>(64);


    public ByteArrayPool(int sizeLimit) {
        this.maxSize = sizeLimit;
    }

    // Reuses a pooled buffer of exactly the requested length, cleared to zero
    public synchronized byte[] obtain(int sizeLimit) {
        // Despite its name this is an index into sortedBySize; if no entry has the requested
        // length, the loop ends and a fresh zero-filled array is returned.
        int returnedSize = 0;
        while (true) {
            if (returnedSize >= this.sortedBySize.size()) {
                break;
            }
            byte[] buffer = this.sortedBySize.get(returnedSize);
            if (buffer.length == sizeLimit) {
                this.currentSize -= buffer.length;
                this.sortedBySize.remove(returnedSize);
                // Arrays use identity equality, so this removes exactly this buffer from the
                // release-order list even when other buffers hold the same bytes.
                this.insertionOrder.remove(buffer);
                Arrays.fill(buffer, (byte) 0);
                return buffer;
            }
            returnedSize++;
        }
        return new byte[sizeLimit];
    }

    public synchronized void release(byte[] buffer) {
        // Null and any buffer larger than the whole limit are ignored; a buffer of exactly maxSize
        // is kept but makes trim evict every older buffer.
        if (buffer != null && buffer.length <= this.maxSize) {
            this.insertionOrder.add(buffer);
            int index = Collections.binarySearch(this.sortedBySize, buffer, SIZE_ORDER);
            // A miss returns minus the insertion point minus one; for lengths [4, 8], releasing a
            // 6-byte buffer gives -2, so it is inserted at index 1.
            if (index < 0) {
                index = -index - 1;
            }
            this.sortedBySize.add(index, buffer);
            this.currentSize += buffer.length;
            trim();
        }
    }

    // Drops the oldest buffers until the pool fits its limit
    public final synchronized void trim() {
        while (this.currentSize > this.maxSize) {
            // Evicts in release order: with a limit of 10 holding a 4-byte then an 8-byte buffer,
            // the total 12 drops the 4-byte one, leaving 8.
            byte[] buffer = this.insertionOrder.remove(0);
            this.sortedBySize.remove(buffer);
            this.currentSize -= buffer.length;
        }
    }
}
