/*
 * Describes an app by appName and packageName, with a needStart flag that the constructor leaves
 * false. Equality and hashing use packageName, while sorting uses appName, so two entries can be
 * equal yet compare as non-zero.
 */
package net.jalrotro.commander.model.beanModel;

import java.util.Objects;

public class ThirdAppModel implements Comparable<ThirdAppModel>{

    public String appName,packageName;
    public boolean needStart;

    public ThirdAppModel(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isNeedStart() {
        return needStart;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setNeedStart(boolean needStart) {
        this.needStart = needStart;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThirdAppModel)) return false;
        ThirdAppModel that = (ThirdAppModel) o;
        return getPackageName().equals(that.getPackageName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getPackageName());
    }

    @Override
    public int compareTo(ThirdAppModel thirdAppModel) {
        return thirdAppModel.appName.compareTo(this.appName);
    }
}
