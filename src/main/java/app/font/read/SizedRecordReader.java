/*
 * Reads an EntryCollection as a 32-bit count followed by that many entries, which EntryArrayReader
 * reads using the stored count.
 */
package app.font.read;

import app.io.BinaryReader;
import a.a.a.x5.b.a.encoding.EntryArrayReader;
import app.model.EntryCollection;

public class SizedRecordReader {
    public static EntryCollection read(BinaryReader reader) {
        EntryCollection value = new EntryCollection();
        value.setCount(reader.readInt32());
        value.setEntries(EntryArrayReader.readEntries(value.getCount(), reader));
        return value;
    }
}
