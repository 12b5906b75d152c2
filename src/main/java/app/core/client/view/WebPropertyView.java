package app.core.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.jalrotro.commander.model.property.WebProperty;

/**
 * Web page window of the program editor's canvas: loads the property's URL inside the view.
 */
public class WebPropertyView extends WebView {
    public WebProperty property;

    public WebPropertyView(Context context) {
        this(context, null);
    }

    public WebPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
        getSettings().setJavaScriptEnabled(true);
    }

    public WebProperty getProperty() {
        return property;
    }

    /** Loads the URL when it differs from the one shown; a null property or URL loads nothing. */
    public void setProperty(WebProperty property) {
        String old = this.property == null ? null : this.property.getUrl();
        this.property = property;
        if (property != null && property.getUrl() != null && !property.getUrl().equals(old)) {
            loadUrl(property.getUrl());
        }
    }
}
