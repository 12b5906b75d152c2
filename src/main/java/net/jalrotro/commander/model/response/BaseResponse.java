/*
 * A response envelope holding a result code, a message and an optional typed payload. Static
 * factories each build an envelope with a fixed error code and either a default or a given
 * message. The factories return raw envelopes with data left null, so a caller attaches a payload
 * with setData when one is needed.
 */
package net.jalrotro.commander.model.response;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

public class BaseResponse<T> {
	/** 处理成功 */
	public static final int SUCCESS = 200;
	/** 请求失败 */
	public static final int FAIL = 501;
	/** 参数错误 */
	public static final int PARAM_ERROR = 1;
	/** 处理逻辑错误 */
	public static final int LOGIC_ERROR = 2;
	/** 服务器发生异常 */
	public static final int SERVER_ERROR = 3;
	/** 服务器没找到指定的资源 */
	public static final int NOT_FIND = 406;
	/** URL错误 */
	public static final int URL_ERROR = 404;
	/** 用户未登录 */
	public static final int NOT_LOGIN = 401;
	/** 名称已存在 */
	public static final int NAME_REPEAT = 5;
	/** 未检测到U盘 */
	public static final int NO_USB = 8;
	/** 弹框提示用户 */
	public static final int SHOW_TO_USER = 1000;

	@Expose
	public T data;
	@Expose
	public int code;
	@Expose
	public String message;

	/**
	 * A new envelope reports success, with code 200 and message SUCCESS, until a caller changes
	 * it.
	 */
	public BaseResponse() {
		this(SUCCESS, "SUCCESS");
	}

	public BaseResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public static BaseResponse paramError() {
		return new BaseResponse(PARAM_ERROR, "param error");
	}
	public static BaseResponse paramError(String message) {
		return new BaseResponse(PARAM_ERROR, message);
	}

	public static BaseResponse logicError() {
		return logicError("logic error");
	}

	public static BaseResponse logicError(String message) {
		BaseResponse r = new BaseResponse(LOGIC_ERROR, message);
		return r;
	}

	public static BaseResponse serverError(String message) {
		// TextUtils.isEmpty is true for null and for a zero-length string, and in both cases the
		// fixed fallback text replaces the given message.
		String msg = TextUtils.isEmpty(message)?"盒子内部错误":message;
		BaseResponse r = new BaseResponse(SERVER_ERROR, msg);
		return r;
	}

	public static BaseResponse resNotFindError() {
		return new BaseResponse(NOT_FIND, "res not exists");
	}

	public static BaseResponse urlError() {
		return new BaseResponse(URL_ERROR, "url error");
	}

	public static BaseResponse showToUser(String message) {
		BaseResponse r = new BaseResponse(SHOW_TO_USER, message);
		return r;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		// Appending an empty string changes nothing, so the result is just the message, or the
		// text null when message is null.
		return new StringBuilder().append(message).append("").toString();
	}
}
