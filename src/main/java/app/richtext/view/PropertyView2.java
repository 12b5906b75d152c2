package app.richtext.view;

/**
 * A canvas view that shows one media item from its property.
 */
public interface PropertyView2<T> {
    T getProperty();
}
