/*
 * Opcode 5 reuses the point list and bounds of PointsRecordBase and, on execute, passes the points
 * to canvas.polyBezierTo.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Point;
import java.awt.Rectangle;

final class PolygonOp extends PointsRecordBase {
   public PolygonOp() {
   }

   /**
    * Builds the operation directly from existing points and bounds without parsing bytes.
    */
   public PolygonOp(Point[] points, Rectangle bounds) {
      this.points = points;
      this.bounds = bounds;
   }

   @Override
   public final int opcode() {
      return 5;
   }

   @Override
   public final void execute(VectorCanvas canvas, EmfMetafile metafile, int index) throws DecodeException {
      canvas.polyBezierTo(this.points);
      super.execute(canvas, metafile, index);
   }
}
