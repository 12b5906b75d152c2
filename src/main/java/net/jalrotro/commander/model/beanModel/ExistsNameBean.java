/*
 * Wraps a list of name strings as the payload of a BaseResponse, passed to the inherited setData.
 */
package net.jalrotro.commander.model.beanModel;

import java.util.List;

import net.jalrotro.commander.model.response.BaseResponse;

public class ExistsNameBean extends BaseResponse<List<String>> {
    public ExistsNameBean(List<String> data) {
        this.setData(data);
    }
}
