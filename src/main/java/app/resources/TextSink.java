package app.resources;

/**
 * Destination for {@link #write(String)} calls.
 */
public interface TextSink {
    void write(String text);

    /**
     * Not AutoCloseable, so try-with-resources cannot manage it; call close explicitly.
     */
    void close();
}
