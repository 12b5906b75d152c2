// Stand-in for the board vendor's com.spi.SpiManager system service ("spi"), which drives the SPI bus
// to the LED sending card. No such bus exists here: writes are dropped and reads leave the buffer as given.
package com.spi;

public class SpiManager {
    public int init(int mode) {
        return 0;
    }

    public int write(byte[] data, int length, int channel) {
        return length;
    }

    public int write_then_read(byte[] data, int length, byte[] back, int backLength, int channel) {
        return backLength;
    }

    public int fastwrite(byte[] data, int length, int channel) {
        return length;
    }

    public void led_write(int led, int on) {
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
