/*
 * Stream writer that, when filled, writes its image to the given stream with its stored options
 * and an empty rectangle as the bounds.
 */
package app.imaging;

import app.io3.StreamWriter;
import app.io.files.Stream;
import java.io.OutputStream;

final class ImageOutputStream2 extends StreamWriter
{
   private RasterImage image;
   private ImageOptions options;

   ImageOutputStream2(RasterImage image, OutputStream stream, ImageOptions options) {
      super(stream);
      this.image = image;
      this.options = options;
   }

   @Override
   public final void fill(Stream stream) {
      this.image.writeImage(stream, this.options, IntRect.empty());
   }
}
