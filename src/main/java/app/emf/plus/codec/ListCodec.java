/*
 * Stores a FloatArrayState as an int32 element count followed by that many floats, read and
 * written through StreamUtil.
 */
package app.emf.plus.codec;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.StreamUtil;
import a.a.a.x5.model.FloatArrayState;

public final class ListCodec {
	
	public static FloatArrayState read(BinaryReader sr) {
		FloatArrayState lr = new FloatArrayState();
		int count = sr.readInt32();
		float[] vs = StreamUtil.readFloats(count, sr);
		lr.setValues(vs);
		return lr;
	}
	
	public static void write(FloatArrayState state, BinaryWriter sw) {
		sw.writeInt32(state.getValues().length);
		StreamUtil.writeFloats(state.getValues(), sw);
	}
}
