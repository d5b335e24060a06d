/*
 * Opcode 35 carries an affine transform in 24 bytes and, when executed, installs it on the canvas
 * unless the canvas skips transforms; it can also be built from an existing transform.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.geom.AffineTransform;

final class TransformOp extends DrawOp {
   AffineTransform transform;

   public TransformOp() {
   }

   public TransformOp(AffineTransform transform) {
      this.transform = transform;
   }

   @Override
   public final int opcode() {
      return 35;
   }

   @Override
   public final void execute(VectorCanvas canvas, EmfMetafile metafile, int index) throws DecodeException {
      // When transforms are skipped the base execute does not run either, so the operation has no
      // effect at all.
      if (!canvas.skipTransform) {
         canvas.setTransform(this.transform);
         super.execute(canvas, metafile, index);
      }

   }

   @Override
   public final void readData(byte[] data, int offset, int length) throws DecodeException {
      this.transform = EmfParser.readTransform(data, offset);
   }

   @Override
   protected final int dataSize() {
      // A 24-byte payload, so totalSize is 32.
      return 24;
   }

   @Override
   public final int writeData(byte[] data, int offset) {
      EmfParser.writeTransform(data, offset, this.transform);
      return offset + 24;
   }
}
