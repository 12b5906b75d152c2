/*
 * Response holding a long startPos set by the constructor; the class also defines the constant
 * DOWNLOADED as -1.
 */
package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

public class CheckUploadBean extends BaseResponse {
    public static final int DOWNLOADED = -1;
    public long startPos;

    public CheckUploadBean(long startPos) {
        this.startPos = startPos;
    }

    public long getStartPos() {
        return startPos;
    }
}
