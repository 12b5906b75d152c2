package app.model;

/**
 * Posted on the EventBus when the meeting box play mode changes, so the player screen shows its program again.
 */
public class ResourceId {
    public final int value;

    public ResourceId(int value) {
        this.value = value;
    }
}
