/*
 * Describes a text style by enName, chName, fileLength and path; it is not a response type.
 * Equality and hashing use enName alone, so two entries with the same enName but different paths
 * count as one in a set or as a map key.
 */
package net.jalrotro.commander.model.beanModel;

public class TextStyle {
    public String enName;
    public String chName;
    public long fileLength;
    public String path;

    public TextStyle(String enName, String chName, long fileLength, String path) {
        this.enName = enName;
        this.chName = chName;
        this.fileLength = fileLength;
        this.path = path;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TextStyle) {
            return enName.equals(((TextStyle) obj).enName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return enName.hashCode();
    }

    public String getChName() {
        return chName;
    }

    public String getEnName() {
        return enName;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getPath() {
        return path;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "TextStyle{" +
                "chName='" + chName + '\'' +
                ", fileLength=" + fileLength +
                '}';
    }
}
