/*
 * Function 2071 builds an arc from its inherited record data using the canvas state radius and 0,
 * and appends it to the current path without filling it.
 */
package app.canvas;

import app.error.DecodeException;

final class ShapeClipOp extends ArcRecord2 {
   @Override
   public final short getFunctionId() {
      return 2071;
   }

   @Override
   public final void apply(VectorCanvas canvas, WmfImage image, int index) throws DecodeException {
      canvas.appendPath(this.createArc(canvas.state.radius, 0));
      super.apply(canvas, image, index);
   }
}
