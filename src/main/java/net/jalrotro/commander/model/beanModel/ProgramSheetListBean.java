/*
 * Wraps a list of ProgramSheet items as the payload of a BaseResponse, passed to the inherited
 * setData by the constructor.
 */
package net.jalrotro.commander.model.beanModel;

import java.util.List;

import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.response.BaseResponse;

public class ProgramSheetListBean extends BaseResponse<List<ProgramSheet>> {

    public ProgramSheetListBean(List<ProgramSheet> data) {
        this.setData(data);
    }
}
