/*
 * Reads count records from the reader, each built from four 32-bit integers in the order first,
 * second, third, fourth.
 */
package a.a.a.x5.b.a.encoding;

import app.io.BinaryReader;
import app.engine.core.lib.shared.base.data.Entry;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;

public class EntryArrayReader
{
	public static Entry[] readEntries(int count, BinaryReader reader)
	{
		Entry[] x = (Entry[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(Entry.class), count));
		for (int i = 0; i < x.length; ++i)
		{
			// Each record is filled in a fresh Entry and then copied into its array slot with
			// copyTo.
			Entry rec = new Entry();
			rec.setFirst(reader.readInt32());
			rec.setSecond(reader.readInt32());
			rec.setThird(reader.readInt32());
			rec.setFourth(reader.readInt32());
			rec.copyTo(x[i]);
		}

		return x;
	}
}
