/*
 * Supplies an image writer and encodes a raster image with options, returning a boolean.
 */
package app.imaging;

public interface ImageEncoder
{
   ImageWriter2 getWriter();

   boolean encode(RasterImage image, ImageOptions options);
}
