/*
 * Opcode 17 passes the integer inherited from IntValueRecord to canvas.setUnits when executed,
 * then runs the base execute.
 */
package app.canvas;

import app.error.DecodeException;

final class NameOp extends IntValueRecord {
   @Override
   public final int opcode() {
      return 17;
   }

   @Override
   public final void execute(VectorCanvas canvas, EmfMetafile metafile, int index) throws DecodeException {
      canvas.setUnits(this.value);
      super.execute(canvas, metafile, index);
   }
}
