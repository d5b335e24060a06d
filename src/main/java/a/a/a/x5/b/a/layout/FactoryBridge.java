/*
 * Adapts a LayoutEngine to the LayoutEngine.Measurer contract, so every measure call is answered
 * by the owner's measureText.
 */
package a.a.a.x5.b.a.layout;

import app.imaging.Color2;
import app.imaging.FloatSize;
import app.imaging.FontDescriptor;
import app.imaging.IntRect;
import app.image.raster.Pair;

final class FactoryBridge extends LayoutEngine.Measurer {
   private LayoutEngine owner;

   FactoryBridge(LayoutEngine owner) {
      super((byte) 0);
      this.owner = owner;
   }

   @Override
   public final Pair<int[], IntRect> measure(String text, FontDescriptor font, Color2 color, FloatSize size) {
      // Arguments pass through unchanged, so the result depends entirely on the owner given at
      // construction.
      return this.owner.measureText(text, font, color, size);
   }
}
