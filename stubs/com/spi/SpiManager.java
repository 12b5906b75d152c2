// Stand-in for the board vendor's com.spi.SpiManager system service ("spi"), which drives the SPI bus
// to the LED sending card. There is no bus here: it plays the card's memory. A frame of 8-byte header
// (0xE5 write / 0xAA read, 3-byte address, 2-byte length high first, 2 offset bytes) then data is
// kept at its address, byte by byte, and a read answers what was written there (zeros elsewhere).
// LED states set with led_write are kept too. The host registers it as the "spi" system service.
package com.spi;

import java.util.HashMap;
import java.util.Map;

public class SpiManager {
    private final Map<Integer, Byte> memory = new HashMap<>();
    private final Map<Integer, Integer> leds = new HashMap<>();

    private static int address(byte[] data, int at) {
        return (data[at] & 0xFF) << 16 | (data[at + 1] & 0xFF) << 8 | (data[at + 2] & 0xFF);
    }

    private synchronized void store(int addr, byte[] data, int from, int to) {
        for (int i = from; i < to; i++) {
            memory.put(addr + i - from, data[i]);
        }
    }

    public int init(int mode) {
        return 0;
    }

    public int write(byte[] data, int length, int channel) {
        if (length < 8 || data[0] != (byte) 0xE5) {
            return -1;
        }
        int count = Math.min((data[4] & 0xFF) << 8 | (data[5] & 0xFF), length - 8);
        store(address(data, 1), data, 8, 8 + count);
        return length;
    }

    public synchronized int write_then_read(byte[] data, int length, byte[] back, int backLength, int channel) {
        if (length < 8 || data[0] != (byte) 0xAA) {
            return -1;
        }
        int addr = address(data, 1);
        for (int i = 0; i < backLength; i++) {
            Byte b = memory.get(addr + i);
            back[i] = b == null ? 0 : b;
        }
        return backLength;
    }

    /** Header of three address bytes and three stamp bytes, then the data kept at the address. */
    public int fastwrite(byte[] data, int length, int channel) {
        if (length < 6) {
            return -1;
        }
        store(address(data, 0), data, 6, length);
        return length;
    }

    public synchronized void led_write(int led, int on) {
        leds.put(led, on);
    }

    public void writeleddisplay(byte[] data, int length, int channel) {
    }

    public void write_area_display(byte[] data, int length, int channel) {
    }

    public void net_reset() {
    }

    public void net_config(int mode, String address, int port) {
    }

    public void audio_switch(int audioType) {
    }

    public void gps_settime(long timestamp) {
    }
}
