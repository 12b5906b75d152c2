/*
 * An outgoing command made of an action code, a random id and a map of named parameters. add
 * chains puts into the map, and get turns a stored value back into a chosen type through Gson.
 */
package net.jalrotro.commander.model.synceditmodel;

import app.util.CommonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SendMessage {
	public static final int ACTION_WINDOW_ADD = 2;
	public static final int ACTION_WINDOW_DEL = 3;
	public static final int ACTION_MEDIA_CHANGE = 4;
	public static final int ACTION_WINDOW_ALL_DEL = 5;
	public static final int ACTION_WINDOW_LAYER_CHANGE = 6;

	public static final int ACTION_MEDIA_PROPERTY_CHANGE = 7;
	public static final int ACTION_SCREEN_PROPERTY_CHANGE = 8;
	public static final int ACTION_GET_PROGRAM = 9;
	public static final int ACTION_GET_STATUS = 10;

	public int action;
	public String id;
	public Map<String,Object> params = new HashMap<>();

	public SendMessage(int action){
		this.action=action;
		// Each new message gets its own random UUID as its id; setId can replace it.
		this.id = UUID.randomUUID().toString();
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Map<String,Object> getParams() {
		return params;
	}

	public void setParams(Map<String,Object> params) {
		this.params = params;
	}

	/**
	 * Returns this so calls can be chained; a repeated key replaces the earlier value.
	 */
	public SendMessage add(String key,Object value){
		params.put(key,value);
		return this;
	}


	// 将参数序列化后再按指定类型反序列化
	public <T> T get(String key, Type type){
		// A missing key gives null, which Gson writes as the text null and reads back as null.
		return CommonUtils.getGson().fromJson(CommonUtils.getGson().toJson(params.get(key)), type);
	}
}
