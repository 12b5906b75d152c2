/*
 * Response whose payload is a list of SensorControlData objects, subclasses included.
 */
package net.jalrotro.commander.model.beanModel.sensor;

import java.util.List;

import net.jalrotro.commander.model.response.BaseResponse;

public class SensorControlBean extends BaseResponse<List<SensorControlData>> {
}
