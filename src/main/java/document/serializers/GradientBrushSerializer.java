/*
 * Writes a GradientBrush's path, center and paint settings to a BinaryWriter and rebuilds the
 * brush from a BinaryReader. read constructs the brush from the path and the center point, the
 * first two values after the presence flag, and then applies the remaining fields by setter in the
 * order write emitted them. Both methods must change together, because every value is read by
 * position.
 */
package document.serializers;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.scene.TextGroup;
import a.a.a.x5.b.a.serialization2.Serializer;
import app.draw.style.Color2;
import app.draw.style.GradientBrush;
import app.draw.style.Transform;

/**
 * Layout: presence flag; path and center point (the constructor's values); center colour;
 * surround colours; focus scales; blend factors and positions; interpolation stops; transform;
 * wrap mode.
 */
public class GradientBrushSerializer implements Serializer {
   @Override
   public final void write(Object value, BinaryWriter writer) {
      writer.writeBoolean(value != null);
      // Null writes only the false flag, and read returns null on that flag without reading
      // anything else.
      if (value == null) {
         return;
      }
      GradientBrush brush = (GradientBrush) value;
      BrushCodecs.writeValue(TextGroup.class, brush.getPath(), writer);
      BrushCodecs.writeValue(FloatPoint.class, brush.getCenterPoint(), writer);
      BrushCodecs.writeValue(Color2.class, brush.getCenterColor(), writer);
      // The surround colours go through the colour-array codec, and read hands that array to
      // setSurroundColors.
      BrushCodecs.writeColors(brush.getSurroundColors(), writer);
      BrushCodecs.writeValue(FloatPoint.class, brush.getFocusScales(), writer);
      BrushCodecs.writeFloats(brush.getBlendFactors(), writer);
      BrushCodecs.writeFloats(brush.getBlendPositions(), writer);
      // Stops read from getGradientStops are restored with setInterpolationColors.
      BrushCodecs.writeStops(brush.getGradientStops(), writer);
      BrushCodecs.writeValue(Transform.class, brush.getTransform(), writer);
      writer.writeInt32(brush.getWrapMode());
   }

   @Override
   public final Object read(BinaryReader reader) {
      if (!reader.readBoolean()) {
         return null;
      }
      TextGroup path = (TextGroup) BrushCodecs.readValue(TextGroup.class, reader);
      FloatPoint center = (FloatPoint) BrushCodecs.readValue(FloatPoint.class, reader);
      // The center colour, the surround colours and the later fields are read only after the brush
      // exists, because they are set on it.
      GradientBrush brush = new GradientBrush(path, center);
      brush.setCenterColor((Color2) BrushCodecs.readValue(Color2.class, reader));
      brush.setSurroundColors(BrushCodecs.readColors(reader));
      brush.setFocusScales((FloatPoint) BrushCodecs.readValue(FloatPoint.class, reader));
      brush.setBlendFactors(BrushCodecs.readFloats(reader));
      brush.setBlendPositions(BrushCodecs.readFloats(reader));
      brush.setInterpolationColors(BrushCodecs.readStops(reader));
      brush.setTransform((Transform) BrushCodecs.readValue(Transform.class, reader));
      brush.setWrapMode(reader.readInt32());
      return brush;
   }
}
