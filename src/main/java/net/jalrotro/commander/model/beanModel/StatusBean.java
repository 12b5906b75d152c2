package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

/**
 * Reply carrying one status value (a switch as 0/1, or relay flags) and, for sync play, its type
 * (1 network, 2 GPS).
 */
public class StatusBean extends BaseResponse {
    public int status;
    public int type;

    public StatusBean(int status) {
        this.status = status;
    }

    public StatusBean(int status, int type) {
        this.status = status;
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
