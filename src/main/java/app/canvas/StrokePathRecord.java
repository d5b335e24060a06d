/*
 * Record 64 strokes the path collected in the state with the selected pen; with no path or no pen,
 * nothing is drawn.
 */
package app.canvas;

import app.error.DecodeException;

final class StrokePathRecord extends RectRecordBase {
   public StrokePathRecord() {
   }

   @Override
   public final int opcode() {
      return 64;
   }

   @Override
   public final void execute(VectorCanvas canvas, EmfMetafile metafile, int index) throws DecodeException {
      canvas.strokePath();
      super.execute(canvas, metafile, index);
   }
}
