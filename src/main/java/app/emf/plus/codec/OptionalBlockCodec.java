/*
 * Reads and writes a Layer: an optional transform under bit 0x2, then up to two geometries in a
 * two-slot parts array whose layout depends on bits 0x4, 0x8 and 0x10. write mirrors read branch
 * for branch, and the same-named booleans test different bits in each branch.
 */
package app.emf.plus.codec;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.model.Geometry;
import a.a.a.x5.model.Layer;
import a.a.a.x5.model.Vertices;
import a.a.a.x5.model.Vertices2;

public final class OptionalBlockCodec {

	public static Layer read(int extra, BinaryReader sr) {
		Layer c = new Layer();

		if ((extra & 2) > 0) {
			c.setImage(DimensionCodec.read(sr));
		}

		// With 0x4 clear, nothing is read unless 0x8 is set; then one point pair goes into slot 1,
		// or pairs fill both slots when 0x10 is also set. With 0x4 set, only slot 0 is used, and
		// only while 0x8 is clear: a point array, or a point pair when 0x10 is set.
		Geometry[] objs = new Geometry[2];
		if((extra & 4) == 0)
		{
			boolean hasPair = (extra & 0x10) != 0;
			boolean hasAny = (extra & 8) != 0;
			if (hasAny) {
				if (!hasPair) {
					objs[1] = PointPairCodec.readPointPair(sr);
				} else {
					objs[0] = PointPairCodec.readPointPair(sr);
					objs[1] = PointPairCodec.readPointPair(sr);
				}
			}
		}
		else
		{
			boolean hasPair = (extra & 8) != 0;
			boolean hasAny = (extra & 0x10) != 0;
			if(!hasPair)
			{
				if(!hasAny)
					objs[0] = PointArrayCodec.readPointArray(sr);
				else
					objs[0] = PointPairCodec.readPointPair(sr);
			}
		}
		
		// Example: extra 0x0A reads a transform and one pair into slot 1, leaving slot 0 null.
		// When both slots are empty, parts becomes null.
		c.setParts((objs[0] == null && objs[1] == null) ? null : objs);
		return c;
	}

	public static void write(Layer layer, int extra, BinaryWriter sw) {
		if ((extra & 2) > 0) {
			DimensionCodec.write(layer.getImage(), sw);
		}

		// Every branch that writes geometry indexes parts, so parts must be non-null and hold the
		// slots that the flags select.
		Geometry[] objs = layer.getParts();
		if((extra & 4) == 0)
		{
			boolean hasPair = (extra & 0x10) != 0;
			boolean hasAny = (extra & 8) != 0;
			if (hasAny) {
				if (!hasPair) {
					PointPairCodec.writePointPair(ValueConverter.coerce(objs[1],Vertices2.class), sw);
				} else {
					PointPairCodec.writePointPair(ValueConverter.coerce(objs[0],Vertices2.class), sw);
					PointPairCodec.writePointPair(ValueConverter.coerce(objs[1],Vertices2.class), sw);
				}
			}
		}
		else
		{
			boolean hasPair = (extra & 8) != 0;
			boolean hasAny = (extra & 0x10) != 0;
			if(!hasPair)
			{
				if(!hasAny)
					PointArrayCodec.writePointArray(ValueConverter.coerce(objs[0],Vertices.class), sw);
				else
					PointPairCodec.writePointPair(ValueConverter.coerce(objs[0],Vertices2.class), sw);
			}
		}
		
	}

}
