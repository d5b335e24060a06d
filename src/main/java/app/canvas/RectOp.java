/*
 * Function 1051 takes its bounds from BoundsRecord2; on apply it fills that rectangle and adds it
 * to the canvas path.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Rectangle;

final class RectOp extends BoundsRecord2 {
   public RectOp() {
   }

   @Override
   public final void apply(VectorCanvas canvas, WmfImage image, int index) throws DecodeException {
      // A clone is passed so the canvas cannot alter the stored bounds.
      Rectangle rectangle = (Rectangle)this.bounds.clone();
      canvas.fillPathShape(rectangle);
      canvas.appendPath(rectangle);
      super.apply(canvas, image, index);
   }

   @Override
   public final short getFunctionId() {
      return 1051;
   }
}
