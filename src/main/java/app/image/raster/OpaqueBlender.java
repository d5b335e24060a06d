/*
 * Replaces each pixel's alpha with the mask byte outright, keeping the color channels.
 */
package app.image.raster;

final class OpaqueBlender extends RasterUtils.PixelBlender
{
   @Override
   public final int blendPixel(int sourcePixel, byte maskValue)
   {
      return RasterUtils.replaceAlpha(sourcePixel, maskValue);
   }
}
