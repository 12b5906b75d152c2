// Stand-in for the MStar TV input-source manager (com.mstar.android.tv.TvCommonManager): holds the
// selected input source in memory.
package com.mstar.android.tv;

public class TvCommonManager {
    private static TvCommonManager instance;
    private int inputSource;

    public static synchronized TvCommonManager getInstance() {
        if (instance == null) {
            instance = new TvCommonManager();
        }
        return instance;
    }

    public boolean setInputSource(int source) {
        inputSource = source;
        return true;
    }

    public int getCurrentTvInputSource() {
        return inputSource;
    }
}
