/*
 * Same alarm fields as SensorControlData; the separate class keeps equals from matching other
 * types.
 */
package net.jalrotro.commander.model.beanModel.sensor;

public class PpmControlData extends SensorControlData {

}
