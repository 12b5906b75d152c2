/*
 * Response type whose payload type parameter is fixed to CardInfo; adds no members.
 */
package net.jalrotro.commander.model.beanModel.sensor;

import net.jalrotro.commander.model.response.BaseResponse;

public class CardInfoBean extends BaseResponse<CardInfo> {
}
