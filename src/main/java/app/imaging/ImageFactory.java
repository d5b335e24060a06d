/*
 * Creates a raster image from a seekable stream and its content state.
 */
package app.imaging;

public interface ImageFactory
{
   RasterImage createImage(SeekableStream stream, ContentState state);
}
