/*
 * Serializes a raster image into a fresh in-memory stream so it can be drawn as a picture from its
 * encoded bytes.
 */
package app.engine.drawing;

import app.imaging.RasterImageBase;
import app.io.files.ByteArraySource;
import app.io.files.Stream;

/**
 * Gives the encoded data of an image as a stream, for drawing it as a picture.
 */
final class PatternSource {
    private PatternSource() {
    }

    /**
     * A new in-memory stream holding the image written in its own format; the caller positions
     * and disposes it.
     */
    static Stream streamOf(RasterImageBase image) {
        // A new ByteArraySource on each call, so two calls never share a buffer.
        ByteArraySource stream = new ByteArraySource();
        image.writeTo(stream);
        return stream;
    }
}
