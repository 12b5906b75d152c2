package net.jalrotro.commander.model.cloud;

import net.jalrotro.commander.model.response.BaseResponse;

/**
 * Reply carrying whether the cloud link is on (status 1) and the cloud server's address,
 * "host" or "host:port".
 */
public class CloudServerConfig extends BaseResponse {
    public int status;
    public String host;

    public CloudServerConfig(int status, String host) {
        this.status = status;
        this.host = host;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
