package net.jalrotro.commander.model.beanModel;

import com.google.gson.JsonElement;

import net.jalrotro.commander.model.response.BaseResponse;

/**
 * Response whose payload is of type JsonElement; it adds no fields.
 */
public class CommonBean extends BaseResponse<JsonElement> {
}
