/*
 * Wraps a list of Media items as the payload of a BaseResponse, passed to the inherited setData by
 * the constructor.
 */
package net.jalrotro.commander.model.beanModel;

import java.util.List;

import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.response.BaseResponse;

public class MediaListBean extends BaseResponse<List<Media>> {
    public MediaListBean(List<Media> data) {
        this.setData(data);
    }
}
