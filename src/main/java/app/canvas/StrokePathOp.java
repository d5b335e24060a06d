/*
 * Opcode 72 draws a stroked path as a filled outline. readData parses bounds, a path byte count,
 * the object index in penStyle, a two-value dimension and the path region. execute strokes the
 * region with a butt-capped, mitered stroke sized from the larger dimension, then fills the result
 * with the object chosen by penStyle inside a saved canvas state. writeData recomputes the path
 * byte count instead of keeping the value read.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.BasicStroke;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import metadata.reader.ReservedMarker;

final class StrokePathOp extends DrawOp {
   private Rectangle bounds;
   private int penStyle;
   private ReservedMarker dimension;
   private RectRegion pathData;

   @Override
   public final int opcode() {
      return 72;
   }

   @Override
   public final void execute(VectorCanvas canvas, EmfMetafile metafile, int index) throws DecodeException {
      // Stroke in a space scaled by the pen's aspect ratio, then scale the outline back
      double scaleY = 1.0D;
      float strokeWidth;
      double scaleX;
      if (this.dimension.width > this.dimension.height) {
         // Example: a 6 by 2 dimension gives scaleX 3, scaleY 1 and a stroke width of 6, and a 2
         // by 6 dimension gives scaleX 1 and scaleY 3; equal values take the else branch with both
         // scales at 1.
         scaleX = (float)this.dimension.width / (float)this.dimension.height;
         strokeWidth = (float)this.dimension.width;
      } else {
         scaleX = (float)this.dimension.height / (float)this.dimension.width;
         strokeWidth = (float)this.dimension.height;
         scaleY = scaleX;
         scaleX = 1.0D;
      }

      // The region is turned into an Area so its outline can be iterated under the scale
      // transform.
      Area area = new Area(this.pathData);
      PathIterator iterator = area.getPathIterator(AffineTransform.getScaleInstance(scaleX, scaleY));
      Stroke stroke = new BasicStroke(strokeWidth, 0, 0);
      GeneralPath path = new GeneralPath(iterator.getWindingRule());
      path.append(iterator, false);
      Shape stroked = stroke.createStrokedShape(path);
      // The inverse scale brings the stroked outline back to the path's coordinates; in the 6 by 2
      // case it is shrunk by a third horizontally.
      iterator = stroked.getPathIterator(AffineTransform.getScaleInstance(1.0D / scaleX, 1.0D / scaleY));
      path = new GeneralPath(iterator.getWindingRule());
      path.append(iterator, false);
      // Saving before selecting the object and restoring with -1 right after the fill keeps this
      // selection from carrying into later operations.
      canvas.saveState();
      canvas.selectObject(this.penStyle);
      canvas.fillPathShape(path);
      canvas.restoreState(-1);
      super.execute(canvas, metafile, index);
   }

   @Override
   public final void readData(byte[] data, int offset, int length) throws DecodeException {
      this.bounds = EmfParser.readRectangle(data, offset);
      offset += 16;
      // Four bytes holding the path byte count are skipped; writeData recomputes them from the
      // region.
      offset += 4;
      this.penStyle = EmfParser.readInt(data, offset);
      offset += 4;
      this.dimension = EmfParser.readSize(data, offset);
      offset += 8;
      this.pathData = new RectRegion();
      this.pathData.readFrom(data, offset);
   }

   @Override
   protected final int dataSize() {
      // 32 fixed bytes: 16 of bounds, 4 of byte count, 4 of penStyle and 8 of dimension.
      return this.pathData.getDataSize() + 32;
   }

   @Override
   public final int writeData(byte[] data, int offset) {
      EmfParser.writeRectangle(data, offset, this.bounds);
      offset += 16;
      EmfParser.writeInt(data, offset, this.pathData.getDataSize());
      offset += 4;
      EmfParser.writeInt(data, offset, this.penStyle);
      offset += 4;
      EmfParser.writeSize(data, offset, this.dimension);
      offset += 8;
      return this.pathData.writeTo(data, offset);
   }
}
