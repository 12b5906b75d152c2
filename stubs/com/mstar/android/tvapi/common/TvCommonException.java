// Stand-in for the MStar TV API's checked exception.
package com.mstar.android.tvapi.common;

public class TvCommonException extends Exception {
    public TvCommonException(String message) {
        super(message);
    }
}
