// Stand-in for the player board's USB bridge to the LED sending card (the device UsbSpiManager drives, VID 0471
// PID 2378), and the cards behind it. It takes what the host sends on each endpoint and answers as the device:
// a 16-byte command on interrupt-out (A1 register write, A2 register read, A5 raw write, A4 buffer read; address
// bytes 8..11 low first, length bytes 12..13 low first), 0x01 on interrupt-in when ready, the data on bulk.
// The sending card keeps what a register write puts at each address and a register read answers it. Raw writes
// carry 319-byte pages for the cards on its outputs (board byte 49, port byte 50 for a receiving card or 52 for the
// multi-function card, read flag 0x08 at 57, target address at 59..62 low first, data from 63): it forwards each
// to that card's memory, or keeps the answer of a read for the next buffer read. Only the cards below exist (on
// the output whose card address is 0xAB1740): receiving cards on ports 1 and 2, a multi-function card on port 1;
// a read page for another is not answered (the buffer read gets no ready byte). A page written to 0xAC0740 (the
// address of card index -1, all outputs) goes to the cards of every output as one sent to their own output does.
// The multi-function card shows the relay mask written at 512 as the relay state in byte 113 of its block at 0.
package board;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class CardBoard {
    static final int OUTPUT = 0xAB1740;
    static final int ALL = 0xAC0740; // card index -1: every output
    static final int PAGE = 319;

    private final Map<Integer, Byte> sendingCard = new HashMap<>();
    /** Each card's memory, by "output/kind/port" (kind r: receiving card, m: multi-function card). */
    private final Map<String, Map<Integer, Byte>> cards = new HashMap<>();
    private final ArrayDeque<Byte> ready = new ArrayDeque<>();
    private byte[] command;
    private byte[] bulkIn;
    private final byte[] page = new byte[PAGE];
    private int pageBase = -1;
    private int pageFilled;
    /** The answer of the last read page, null when no card answered it. */
    private byte[] answer;

    public CardBoard() {
        for (String card : new String[]{"r1", "r2", "m1"}) {
            cards.put(OUTPUT + "/" + card, new HashMap<>());
        }
    }

    private static int int32(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    private static void store(Map<Integer, Byte> memory, int addr, byte[] data, int from, int to) {
        for (int i = from; i < to; i++) {
            memory.put(addr + i - from, data[i]);
        }
    }

    private static byte[] load(Map<Integer, Byte> memory, int addr, int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            Byte b = memory.get(addr + i);
            data[i] = b == null ? 0 : b;
        }
        return data;
    }

    /** What the host sends on an OUT endpoint (interrupt: a command, bulk: its data). */
    public synchronized int out(boolean bulk, byte[] data, int offset, int length) {
        if (!bulk) {
            command = java.util.Arrays.copyOfRange(data, offset, offset + length);
            int addr = int32(command, 8);
            int count = (command[12] & 0xFF) | (command[13] & 0xFF) << 8;
            if (command[0] == (byte) 0xA2) {
                bulkIn = load(sendingCard, addr, count);
                ready.add((byte) 1);
            } else if (command[0] == (byte) 0xA4) {
                bulkIn = answer;
                answer = null;
                ready.add((byte) (bulkIn == null ? 0 : 1));
            } else {
                ready.add((byte) (command[0] == (byte) 0xA1 || command[0] == (byte) 0xA5 ? 1 : 0));
            }
        } else if (command != null) {
            int addr = int32(command, 8);
            if (command[0] == (byte) 0xA1) {
                store(sendingCard, addr, data, offset, offset + length);
            } else if (command[0] == (byte) 0xA5) {
                raw(addr, data, offset, length);
            }
            ready.add((byte) 1);
        }
        return length;
    }

    /** What the host reads on an IN endpoint (interrupt: the ready byte, bulk: the data asked). */
    public synchronized int in(boolean bulk, byte[] buffer, int offset, int length) {
        if (!bulk) {
            if (ready.isEmpty()) return -1;
            buffer[offset] = ready.poll();
            return 1;
        }
        if (bulkIn == null) return -1;
        int n = Math.min(length, bulkIn.length);
        System.arraycopy(bulkIn, 0, buffer, offset, n);
        bulkIn = null;
        return n;
    }

    /** Raw writes gather a page (chunks at consecutive addresses); a whole one goes to its card. */
    private void raw(int addr, byte[] data, int offset, int length) {
        if (addr != pageBase + pageFilled) {
            pageBase = addr;
            pageFilled = 0;
        }
        int n = Math.min(length, PAGE - pageFilled);
        System.arraycopy(data, offset, page, pageFilled, n);
        pageFilled += n;
        if (pageFilled == PAGE) {
            forward(pageBase, page);
            pageBase = -1;
            pageFilled = 0;
        }
    }

    private void forward(int output, byte[] page) {
        boolean multi = page[52] != 0;
        int port = multi ? page[52] : page[50];
        int target = int32(page, 59);
        String prefix = output + "/" + (multi ? "m" : "r");
        if (page[57] == 0x08) {
            Map<Integer, Byte> card = cards.get(prefix + port);
            answer = card == null ? null : load(card, target, 256);
            return;
        }
        for (Map.Entry<String, Map<Integer, Byte>> card : cards.entrySet()) {
            String key = output == ALL ? output + card.getKey().substring(card.getKey().indexOf('/')) : card.getKey();
            // board byte 1 (port 0): every card of the output
            if (key.equals(prefix + port) || page[49] == 1 && key.startsWith(prefix)) {
                store(card.getValue(), target, page, 63, PAGE);
                if (multi && target <= 512 && 512 < target + 256) {
                    card.getValue().put(113, page[63 + 512 - target]);
                }
            }
        }
    }
}
