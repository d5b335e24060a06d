/*
 * Render settings that also carry a PngCachedRow, stored and returned as given by its getter and
 * setter.
 */
package app.codec.stream;

import app.imaging.RenderSettings;

public class PngImageProps extends RenderSettings {
    /**
     * Instance variables
     */
    private PngCachedRow writer;
    /**
     * Accessor methods
     * @return
     */
    public PngCachedRow getEncoder() {
        return writer;
    }

    /**
     * Replaces the reference without disposing of the previous one.
     */
    public void setEncoder(PngCachedRow pngStreamWriter) {
        this.writer = pngStreamWriter;
    }
}
