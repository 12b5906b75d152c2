/*
 * A generic reply carrying a result code, a text message, the action it answers, an id and a typed
 * payload.
 */
package net.jalrotro.commander.model.synceditmodel;

public class ReceiveMessage<T> {

	public static final int CODE_SUCCESS = 0;
	public static final int CODE_FAIL = 1;

	public int code;
	public String message;
	public int action;
	public String id;
	public T data;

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

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	/**
	 * message and id stay null here and must be set separately when needed.
	 */
	public ReceiveMessage(int code, int action, T data) {
		this.code = code;
		this.action = action;
		this.data = data;
	}

	/**
	 * Every field keeps its default, so code is 0, which already equals CODE_SUCCESS.
	 */
	public ReceiveMessage() {
	}
}
