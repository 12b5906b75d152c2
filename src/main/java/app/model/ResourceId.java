package app.model;

/**
 * The constructor ignores its argument; instances hold no state.
 */
public class ResourceId {
    public ResourceId(int ic_task_link) {
    }
}
