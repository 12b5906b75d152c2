// Stand-in for the MStar factory manager's SPI bridge (no SPI bus here): writes are dropped and a
// read answers with as many zero bytes as asked for.
package com.mstar.android.tvapi.common;

public class FactoryManager {
    public boolean writeBytesToSPI(byte[] data) throws TvCommonException {
        return true;
    }

    public byte[] spiWriteThenReadBytes(byte[] data, short length) throws TvCommonException {
        return new byte[Math.max(0, length)];
    }
}
