/*
 * Response carrying a deleteNum count, set by the constructor and changeable through its setter.
 */
package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

public class DeleteMediaBean extends BaseResponse{
    public int deleteNum;

    public DeleteMediaBean(int deleteNum) {
        this.deleteNum = deleteNum;
    }

    public int getDeleteNum() {
        return deleteNum;
    }

    public void setDeleteNum(int deleteNum) {
        this.deleteNum = deleteNum;
    }
}
