/*
 * Encodes Indexes as a count, then the table length, then the table as CompactIntCodec compact
 * ints; the length, not the count, sizes the table that is read back.
 */
package app.emf.plus.codec;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.model.Indexes;

public final class IndexArrayCodec {
	
	public static Indexes read(BinaryReader sr) {
		Indexes a = new Indexes();
		a.setCount(sr.readInt32());

		int l = sr.readInt32();

		int[] vs = CompactIntCodec.readCompactInts(l, sr);
		a.setTable(vs);
		return a;
	}
	
	public static void write(Indexes indexes, BinaryWriter sw) {
		sw.writeInt32(indexes.getCount());

		int[] vs = indexes.getTableCopy();
		sw.writeInt32(vs.length);
		CompactIntCodec.writeCompactInts(vs, sw);
	}
}
