/*
 * Response carrying a status, a text, a dirName and a scaleType, all set by the constructor.
 */
package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

public class UsbParamsBean extends BaseResponse {

    public int status;

    public String text;

    public String dirName;

    public int scaleType;

    public UsbParamsBean(int status, String text, String dirName, int scaleType) {
        this.status = status;
        this.text = text;
        this.dirName = dirName;
        this.scaleType = scaleType;
    }
}
