/*
 * Reads a count and that many floats into a Curve's points, and writes them back as the array's
 * length followed by the floats, the layout that read expects.
 */
package app.emf.plus.codec;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.StreamUtil;
import a.a.a.x5.model.Curve;

/**
 * Compound line data of a pen: a count, then that many floats, read as ListCodec reads its values.
 */
public final class BrushCodec {

	public static Curve read(BinaryReader sr) {
		Curve c = new Curve();
		int count = sr.readInt32();
		c.setPoints(StreamUtil.readFloats(count, sr));
		return c;
	}

	public static void write(Curve curve, BinaryWriter sw) {
		sw.writeInt32(curve.getPoints().length);
		StreamUtil.writeFloats(curve.getPoints(), sw);
	}

	private BrushCodec() {
	}
}
