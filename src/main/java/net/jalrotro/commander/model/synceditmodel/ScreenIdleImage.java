/*
 * Pairs an image path with a combined md5-and-length string.
 */
package net.jalrotro.commander.model.synceditmodel;

public class ScreenIdleImage {
	public String md5AndLength;
	public String imgPath;
}
