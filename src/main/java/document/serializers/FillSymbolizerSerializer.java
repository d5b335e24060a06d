/*
 * Writes a FillSymbolizer brush field by field to a BinaryWriter and rebuilds it from a
 * BinaryReader in the same sequence. The rectangle, angle and scaled flag come first because read
 * needs them for the constructor, and every later field is applied through a setter. write and
 * read must stay in step: adding, removing or reordering a field on one side shifts every value
 * read after it.
 */
package document.serializers;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.serialization2.Serializer;
import app.draw.style.Color2;
import app.draw.style.FillSymbolizer;
import app.draw.style.Transform;

/**
 * Layout: presence flag; rectangle, angle (double), scaled flag (the constructor's values); start
 * and end point; start and end colour; blend factors and positions; interpolation stops;
 * transform; wrap mode.
 */
public class FillSymbolizerSerializer implements Serializer {
   @Override
   public final void write(Object value, BinaryWriter writer) {
      // A null brush is stored as the false flag alone, and read returns null when it sees that
      // flag.
      writer.writeBoolean(value != null);
      if (value == null) {
         return;
      }
      FillSymbolizer brush = (FillSymbolizer) value;
      BrushCodecs.writeValue(FloatRect.class, brush.getRectangle(), writer);
      writer.writeDouble(brush.getAngle());
      writer.writeBoolean(brush.isScaled());
      BrushCodecs.writeValue(FloatPoint.class, brush.getStartPoint(), writer);
      BrushCodecs.writeValue(FloatPoint.class, brush.getEndPoint(), writer);
      BrushCodecs.writeValue(Color2.class, brush.getStartColor(), writer);
      BrushCodecs.writeValue(Color2.class, brush.getEndColor(), writer);
      BrushCodecs.writeFloats(brush.getBlendFactors(), writer);
      BrushCodecs.writeFloats(brush.getBlendPositions(), writer);
      // The stops taken from getGradientStops come back in read through setInterpolationColors.
      BrushCodecs.writeStops(brush.getGradientStops(), writer);
      BrushCodecs.writeValue(Transform.class, brush.getTransform(), writer);
      writer.writeInt32(brush.getWrapMode());
   }

   @Override
   public final Object read(BinaryReader reader) {
      if (!reader.readBoolean()) {
         return null;
      }
      FloatRect rect = (FloatRect) BrushCodecs.readValue(FloatRect.class, reader);
      double angle = reader.readDouble();
      boolean scaled = reader.readBoolean();
      // Only these three values are read before construction; the remaining fields are set on the
      // built brush in write's order.
      FillSymbolizer brush = new FillSymbolizer(rect, angle, scaled);
      brush.setStartPoint((FloatPoint) BrushCodecs.readValue(FloatPoint.class, reader));
      brush.setEndPoint((FloatPoint) BrushCodecs.readValue(FloatPoint.class, reader));
      brush.setStartColor((Color2) BrushCodecs.readValue(Color2.class, reader));
      brush.setEndColor((Color2) BrushCodecs.readValue(Color2.class, reader));
      brush.setBlendFactors(BrushCodecs.readFloats(reader));
      brush.setBlendPositions(BrushCodecs.readFloats(reader));
      brush.setInterpolationColors(BrushCodecs.readStops(reader));
      brush.setTransform((Transform) BrushCodecs.readValue(Transform.class, reader));
      // The wrap mode is the last value of the record, so the reader ends just past this brush.
      brush.setWrapMode(reader.readInt32());
      return brush;
   }
}
