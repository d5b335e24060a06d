/*
 * Reads and writes the optional tail of a record, choosing each part from bits of the extra word;
 * write must follow the same bit tests and order as read so the stream stays aligned.
 */
package app.emf.plus.codec;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.model.Frame;
import a.a.a.x5.model.Geometry;
import a.a.a.x5.model.Vertices;
import a.a.a.x5.model.Vertices2;

public final class FlagCodec {
	
	public static Frame read(int extra, BinaryReader sr) {
		Frame c = new Frame();
		// Bit 0x2 adds a transform. Bit 0x4 adds a geometry: a point pair when 0x8 is also set, a
		// point array otherwise. With 0x4 clear the texture is set to null. Bit 0x40 adds a size.
		if ((extra & 2) == 2) {
			c.setSource(DimensionCodec.read(sr));
		}
		Geometry obj = null;
		if((extra & 4) == 0) {
			boolean isPair = (extra & 8) != 0;
		} else {
			if((extra & 8) == 0)
				obj = PointArrayCodec.readPointArray(sr);
			else
				obj = PointPairCodec.readPointPair(sr);
		}
		c.setTexture(obj);
		
		if((extra & 0x40) == 0x40)
		{
			c.setMeta(SizeCodec.readSize(sr));
		}
		
		return c;
	}
	
	public static void write(Frame frame, int extra, BinaryWriter sw) {
		if ((extra & 2) == 2) {
			DimensionCodec.write(frame.getSource(), sw);
		}
		
		if((extra & 4) == 0) {
			boolean isPair = (extra & 8) != 0;
		} else {
			if((extra & 8) == 0)
				PointArrayCodec.writePointArray(ValueConverter.coerce(frame.getTexture(),Vertices.class), sw);
			else
				PointPairCodec.writePointPair(ValueConverter.coerce(frame.getTexture(),Vertices2.class), sw);
		}
		
		if((extra & 0x40) == 0x40)
		{
			SizeCodec.writeSize(frame.getMeta(), sw);
		}
	}

	/**
	 * True when any of bits 0x02, 0x04, 0x08, 0x10, 0x40 or 0x80 is set: opcode 0x01 gives false
	 * and 0x03 gives true.
	 */
	public static boolean hasExtra(int opcode)
	{
		return (opcode & 0xDE) != 0;
	}
}
