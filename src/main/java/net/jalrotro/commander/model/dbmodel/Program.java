package net.jalrotro.commander.model.dbmodel;

public interface Program extends Comparable<Program> {
    String getId();
    String getName();
    boolean getIsDefault();
    int getOrder();
    void setId(String id);
    void setName(String name);
    void setPlay(boolean play);
    void setIsDefault(boolean isDefault);
    void setOrder(int order);
    boolean isShouldCopy();
    void setShouldCopy(boolean shouldCopy);
    boolean isPlay();
    boolean isUsbProgram();
    void setUsbProgram(boolean usbProgram);
}
