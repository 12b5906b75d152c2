/*
 * Wraps a list of TextStyle entries as the payload of a BaseResponse, passed to the inherited
 * setData.
 */
package net.jalrotro.commander.model.beanModel;

import java.util.List;

import net.jalrotro.commander.model.response.BaseResponse;

public class TextStyleListBean extends BaseResponse<List<TextStyle>> {
    public TextStyleListBean(List<TextStyle> data) {
        this.setData(data);
    }
}
