/*
 * Response describing one file or directory by name, path and isDirectory, linked into a tree
 * through parent and child. Having no constructor with arguments, every field starts null or false
 * until its setter runs.
 */
package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

public class UsbFileBean extends BaseResponse {
    public String name;
    public String path;
    public boolean isDirectory;
    /**
     * parent and child are set separately; setting one side does not update the other.
     */
    public UsbFileBean parent;
    public UsbFileBean[] child;

    public UsbFileBean[] getChild() {
        return child;
    }

    public String getName() {
        return name;
    }

    public UsbFileBean getParent() {
        return parent;
    }

    public String getPath() {
        return path;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public void setChild(UsbFileBean[] child) {
        this.child = child;
    }

    public void setDirectory(boolean directory) {
        isDirectory = directory;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(UsbFileBean parent) {
        this.parent = parent;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
