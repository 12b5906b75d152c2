package net.jalrotro.commander.model.property;

/**
 * Image settings. Images share the video fields (scale type, play count, volume), so windows that
 * show either kind read both as a VideoProperty.
 */
public class ImageProperty extends VideoProperty {

    public ImageProperty() {
        super();
    }
}
