/*
 * Creates a RasterImage from a stream, options, a width and a height.
 */
package app.imaging;

public interface LayoutFactory {
    RasterImage create(SeekableStream stream, ImageOptions options, int width, int height);
}
