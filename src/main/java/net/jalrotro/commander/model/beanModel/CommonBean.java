package net.jalrotro.commander.model.beanModel;

import c.d.b.q;

import net.jalrotro.commander.model.response.BaseResponse;

/**
 * Response whose payload is of type q; it adds no fields.
 */
public class CommonBean extends BaseResponse<q> {
}
