/*
 * Writes a DashedStroke field by field and reads it back in the same order into a new stroke. The
 * brush can be of any type, so it is stored as its type description followed by whatever that
 * type's registered serializer writes, and the reader looks the serializer up again from the
 * description. Float arrays use the flag-and-count layout of BrushCodecs. Any change to the write
 * order must be matched in read.
 */
package document.serializers;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.TypeInfo;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.Serializer;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import app.draw.style.Brush;
import app.draw.style.DashedStroke;

/**
 * Layout: presence flag; the brush as the name of its type and the value that type's serializer
 * writes (an empty name for none); width; cap, join, dash style; dashes and pattern; offset, miter
 * limit; align, segment, mode; scale.
 */
public class DashedStrokeSerializer implements Serializer {
   @Override
   public final void write(Object value, BinaryWriter writer) {
      writer.writeBoolean(value != null);
      if (value == null) {
         return;
      }
      DashedStroke pen = (DashedStroke) value;
      Brush brush = pen.getBrush();
      // An empty string stands for no brush, and the reader checks its length to tell.
      if (brush == null) {
         writer.writeString("");
      } else {
         TypeInfo type = ArrayUtil.getType(brush);
         // The description written here must be one that TypeInfo.forName turns back into the same
         // type when reading.
         writer.writeString(type.getDescription());
         SerializerRegistry.getSerializer(type).write(brush, writer);
      }
      writer.writeFloat(pen.getWidth());
      writer.writeInt32(pen.getCap());
      writer.writeInt32(pen.getJoin());
      writer.writeInt32(pen.getDashStyle());
      BrushCodecs.writeFloats(pen.getDashes(), writer);
      BrushCodecs.writeFloats(pen.getPattern(), writer);
      writer.writeFloat(pen.getOffset());
      writer.writeFloat(pen.getMiterLimit());
      writer.writeInt32(pen.getAlign());
      writer.writeInt32(pen.getSegment());
      writer.writeInt32(pen.getMode());
      writer.writeFloat(pen.getScale());
   }

   @Override
   public final Object read(BinaryReader reader) {
      if (!reader.readBoolean()) {
         return null;
      }
      String typeName = reader.readString();
      // An empty name skips the serializer lookup and reads nothing more for the brush, so the
      // next field read is the width.
      Brush brush = typeName.length() == 0 ? null : (Brush) SerializerRegistry.getSerializer(TypeInfo.forName(typeName)).read(reader);
      float width = reader.readFloat();
      // A stroke saved without a brush comes back built from Color2.DEFAULT and the stored width.
      DashedStroke pen = brush != null ? new DashedStroke(brush, width) : new DashedStroke(app.draw.style.Color2.DEFAULT, width);
      // Cap, join and dash style are set after construction, in the order they were written.
      pen.setCap(reader.readInt32());
      pen.setJoin(reader.readInt32());
      pen.setDashStyle(reader.readInt32());
      float[] dashes = BrushCodecs.readFloats(reader);
      // Setters are skipped for null arrays, so the new stroke keeps whatever values it started
      // with.
      if (dashes != null) pen.setDashes(dashes);
      float[] pattern = BrushCodecs.readFloats(reader);
      if (pattern != null) pen.setPattern(pattern);
      pen.setOffset(reader.readFloat());
      pen.setMiterLimit(reader.readFloat());
      pen.setAlign(reader.readInt32());
      pen.setSegment(reader.readInt32());
      pen.setMode(reader.readInt32());
      pen.setScale(reader.readFloat());
      return pen;
   }
}
