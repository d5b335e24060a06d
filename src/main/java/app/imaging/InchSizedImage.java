/*
 * Raster image whose pixel size is derived from its abstract inch dimensions.
 */
package app.imaging;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.layout.Dimensioned;

public abstract class InchSizedImage extends RasterImage implements Dimensioned
{
   @Override
   public abstract float getWidthInches();

   @Override
   public abstract float getHeightInches();

   // Pixel sizes are derived at 96 pixels per inch.
   @Override
   public int getHeight() {
      // Rounded up: 2.01 inches gives 192.96, so 193 pixels, while 8.5 inches gives exactly 816.
      return ValueConverter.toInt(MathOps.ceil(this.getHeightInches() * 96));
   }

   @Override
   public int getWidth() {
      return ValueConverter.toInt(MathOps.ceil(this.getWidthInches() * 96));
   }
}
