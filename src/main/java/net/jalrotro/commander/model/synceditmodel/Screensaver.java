/*
 * Screensaver settings: an on switch, a delay that defaults to 30, and a list of image strings
 * that stays null until set.
 */
package net.jalrotro.commander.model.synceditmodel;

import java.util.List;

public class Screensaver {
	public boolean open;
	public int delayTime = 30;
	public List<String> images;

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}
