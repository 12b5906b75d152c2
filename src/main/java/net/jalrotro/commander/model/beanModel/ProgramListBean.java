/*
 * Wraps a list of ProgramScreen items as the payload of a BaseResponse, passed to the inherited
 * setData by the constructor.
 */
package net.jalrotro.commander.model.beanModel;

import java.util.List;

import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.response.BaseResponse;

public class ProgramListBean extends BaseResponse<List<ProgramScreen>> {
    public ProgramListBean(List<ProgramScreen> data) {
        this.setData(data);
    }
}
