/*
 * One media source as received in JSON. ProgramScheduleAll reads its position, type, timing and
 * text fields to build a window and its media.
 */
package net.jalrotro.commander.server.cloudserver.haikangjson;

public class Source {
    public String name;
    public String _type;
    public String id;
    public boolean center;

    /**
     * 素材
     */
    public String md5;
    public long size;
    public String anim;
    public int timeSpan;
    public String url;
    public int playTime;

    public int left;
    public int top;
    public int width;
    public int height;

    /**
     * 文本
     */
    public int direction;
    public int speed;
    public String mime;
    public String html;
    public String backgroundColor;
    public String fileExt;
}
