/*
 * Holds one response's values as plain public fields; @Keep holds the class and each field through
 * code shrinking, so their names stay as written.
 */
package net.jalrotro.commander.client.test;

import androidx.annotation.Keep;

@Keep
public class Test$HaiKangResponse {
    @Keep
    public String _id;
    @Keep
    public Object data;
    @Keep
    public String result;
    @Keep
    public int status;
    @Keep
    public long timestamp;
    @Keep
    public String token;
    @Keep
    public String type;

}
