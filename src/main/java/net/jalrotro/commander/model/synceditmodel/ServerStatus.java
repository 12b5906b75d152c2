/*
 * A status report pairing a state code from the constants below with a schedule flag and an input
 * source number.
 */
package net.jalrotro.commander.model.synceditmodel;

public class ServerStatus {
	public static final int STATUS_DESK_TOP = 1;
	public static final int STATUS_DE_HUMID = 2;
	public static final int STATUS_INPUT_SOURCE = 3;
	public static final int STATUS_PROGRAM = 4;
	public static final int STATUS_SCREEN_SAVER = 5;
	public static final int STATUS_THIRD_APP = 6;

	/**
	 * Static, so one value is shared by the whole process and is kept apart from each instance's
	 * status; it starts as STATUS_PROGRAM.
	 */
	public static int curStatus = STATUS_PROGRAM;

	public int status;

	public boolean isSchedule;
	public int inputSource;

	public ServerStatus(int status){
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isSchedule() {
		return isSchedule;
	}

	public void setSchedule(boolean schedule) {
		isSchedule = schedule;
	}

	public int getInputSource() {
		return inputSource;
	}

	public void setInputSource(int inputSource) {
		this.inputSource = inputSource;
	}
}
