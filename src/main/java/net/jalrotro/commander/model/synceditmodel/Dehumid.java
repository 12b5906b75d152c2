/*
 * Dehumidifying settings and run state: an on switch, manual and automatic run lengths, a delay
 * before the automatic run, a flag for a run in progress, the mode chosen for dehumidifying at
 * power-on and the last run time, each with a plain getter and setter.
 */
package net.jalrotro.commander.model.synceditmodel;

public class Dehumid {
	/**
	 * These three values are the codes that deHumidLater holds; its default of 0 is PLAY_PROGRAM.
	 */
	public static int SCREEN_BLACK = 1;
	public static int HOME = 2;
	public static int PLAY_PROGRAM = 0;

	public boolean open = false;
	public int keepDurationHand = 900;// 手动去潮时间
	public int keepDuratoinAuto = 900;// 自动去潮时间
	/**
	 * 7 * 24 * 3600 is 604800, the number of seconds in one week.
	 */
	public int delayDurationAuto = 7 * 24 * 3600;// 延时启动时间
	public boolean isDehumiding = false;
	public int deHumidLater;//开机去潮，0 播放节目；1 黑屏；2 待机
	public long lastWorkTime;

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public int getKeepDurationHand() {
		return keepDurationHand;
	}

	public void setKeepDurationHand(int keepDurationHand) {
		this.keepDurationHand = keepDurationHand;
	}

	public int getKeepDuratoinAuto() {
		return keepDuratoinAuto;
	}

	public void setKeepDuratoinAuto(int keepDuratoinAuto) {
		this.keepDuratoinAuto = keepDuratoinAuto;
	}

	public int getDelayDurationAuto() {
		return delayDurationAuto;
	}

	public void setDelayDurationAuto(int delayDurationAuto) {
		this.delayDurationAuto = delayDurationAuto;
	}

	public boolean isDehumiding() {
		return isDehumiding;
	}

	public void setDehumiding(boolean isDehumiding) {
		this.isDehumiding = isDehumiding;
	}

	public long getLastWorkTime() {
		return lastWorkTime;
	}

	public void setLastWorkTime(long lastWorkTime) {
		this.lastWorkTime = lastWorkTime;
	}

	public int getDeHumidLater() {
		return deHumidLater;
	}

	public void setDeHumidLater(int deHumidLater) {
		this.deHumidLater = deHumidLater;
	}
}
