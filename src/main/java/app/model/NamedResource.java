package app.model;

/**
 * The playMedia order, posted on the EventBus: the media at uri, with the caller's observerType.
 */
public class NamedResource {
    public final int observerType;
    public final String uri;

    public NamedResource(int observerType, String uri) {
        this.observerType = observerType;
        this.uri = uri;
    }
}
