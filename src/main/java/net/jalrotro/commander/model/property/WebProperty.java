package net.jalrotro.commander.model.property;

/**
 * A web page shown by address.
 */
public class WebProperty extends MediaProperty {

    public String url;

    public WebProperty() {
        super();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
