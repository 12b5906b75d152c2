/*
 * Response carrying a responseCode and a long useTime, both set once by the constructor and
 * exposed through getters.
 */
package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

public class HttpTestBean extends BaseResponse{
    public int responseCode;
    public long useTime;

    public HttpTestBean(int responseCode, long useTime) {
        this.responseCode = responseCode;
        this.useTime = useTime;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public long getUseTime() {
        return useTime;
    }
}
