/*
 * Writes a raster image to an output stream, either with options alone or with options and a
 * bounds rectangle.
 */
package app.imaging;

import java.io.OutputStream;

public interface ImageWriter2
{
   void write(RasterImage image, OutputStream stream, ImageOptions options);

   void writeWithOptions(RasterImage image, OutputStream stream, ImageOptions options, IntRect bounds);
}
