/*
 * Cloud payload for an update: a URL and a file length, each with a getter and setter.
 */
package net.jalrotro.commander.model.cloud;

public class CloudUpdate extends CloudDownload {
    public long getFileLength() {
        return fileLength;
    }

    public long fileLength;

    public String url;

    public String getUrl() {
        return url;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
