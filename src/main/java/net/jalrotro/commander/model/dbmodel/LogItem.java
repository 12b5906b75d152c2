package net.jalrotro.commander.model.dbmodel;

import java.util.Date;

/**
 * One row of log.db's log table: a tag, the message, the name and details of what logged it, and
 * when. id is filled in by the database on insert.
 */
public class LogItem {
    public Long id;
    public String tag;
    public String content;
    public String source;
    public String info;
    public Date time;

    public LogItem() {
    }

    public LogItem(Long id, String tag, String content, String source, String info, Date time) {
        this.id = id;
        this.tag = tag;
        this.content = content;
        this.source = source;
        this.info = info;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
