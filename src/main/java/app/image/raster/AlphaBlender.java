/*
 * Sets each pixel's alpha to its existing alpha scaled by the mask byte, keeping the color
 * channels.
 */
package app.image.raster;

final class AlphaBlender extends RasterUtils.PixelBlender
{
   @Override
   public final int blendPixel(int sourcePixel, byte maskValue)
   {
      return RasterUtils.multiplyAlpha(sourcePixel, maskValue);
   }
}
