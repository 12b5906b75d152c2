/*
 * Four playback loop modes. Each mode holds a Chinese label, and toString returns that label
 * instead of the constant name.
 */
package net.jalrotro.commander.model.othermodel;

public enum LoopModel {

    LOOP_NONE("顺序播放"),
    LOOP_SINGLE("单个循环"),
    LOOP_ALL("全部循环"),
    LOOP_RANDOM("随机播放");

    public String desc;

    LoopModel(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return this.desc;
    }
}
