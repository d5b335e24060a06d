/*
 * Reads a font's table directory and keeps only its name table, with that table's bytes copied out
 * and decoded. parseTables takes a single font, chosen by its 4-byte signature, or a "ttcf"
 * collection. For a collection, each font's header and records are copied out and passed to
 * parseTable. A second pass copies each kept table's bytes from the whole input, since directory
 * offsets are read against the full data, then calls onParsed so a NameTable can decode itself.
 */
package app.font.table;

import a.a.a.x5.collections.GrowableList;
import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.text.buffer.Encoding;
import app.geometry.util.BigEndianCodec;

public class FontReader {

    /**
     * An indexOf result of 0 for a record's tag selects NameTable over a plain TableEntry.
     */
    public static final StringIndexMap NAME_TAG = new StringIndexMap("name");

    private TableEntries parseTable(byte[] data) {
        int numRecords = BigEndianCodec.readUnsignedShort(data, 4) & 0xffff;
        // Clamps the claimed count to what fits: 60 bytes hold (60 - 12) >>> 4 = 3 records, so a
        // claim of 5 reads only 3.
        int availableRecords = data.length < 12 ? 0 : (data.length - 12) >>> 4;
        if (numRecords > availableRecords) {
            numRecords = availableRecords;
        }
        TableEntries tables = new TableEntries();
        byte[] record = new byte[16];
        // 16-byte table records follow the 12-byte header
        for (int q = 0; (q & 0xffff) < (numRecords & 0xffff); q++) {
            System.arraycopy(data, (((q & 0xffff) << 4) + 12), record, 0, 16);
            byte[] tagBytes = new byte[4];
            System.arraycopy(record, 0, tagBytes, 0, 4);
            String tag = Encoding.getAscii().getString(tagBytes, 0, 4);
            long offset = BigEndianCodec.readUnsignedInt(record, 8);
            long length = BigEndianCodec.readUnsignedInt(record, 12);

            TableEntry tableEntry;
            if (NAME_TAG.indexOf(tag) != 0) {
                tableEntry = new TableEntry(tagBytes, offset, length);
            } else {
                tableEntry = new NameTable(tagBytes, offset, length);
            }
            // The scan stops at the name entry, so each TableEntries holds zero or one entry.
            if ("name".equals(tableEntry.getName())) {
                tables.entries.add(tableEntry);
                return tables;
            }
        }
        return tables;
    }

    public TableEntries[] parseTables(byte[] data) {
        TableEntries[] tables = new TableEntries[0];
        if (data != null && data.length > 4) {
            long sfnt = BigEndianCodec.readUnsignedInt(data, 0) & 0xffffffffL;
            switch ((int) sfnt) {
                case 65536:
                case 1330926671:
                    tables = new TableEntries[1];
                    tables[0] = parseTable(data);
                    break;
                default:
                    String sfntTag = Encoding.getAscii().getString(data, 0, 4);
                    if ("ttcf".equals(sfntTag) && data.length >= 12) {
                        long numFonts = BigEndianCodec.readUnsignedInt(data, 8) & 0xffffffffL;
                        // A 28-byte input has room for (28 - 12) / 4 = 4 font offsets; a larger
                        // count leaves the result empty.
                        if (numFonts > (data.length - 12) / 4) {
                            break;
                        }
                        tables = new TableEntries[(int) numFonts];
                        for (int q = 0; q < numFonts; q++) {
                            long offset = BigEndianCodec.readUnsignedInt(data, (q << 2) + 12) & 0xffffffffL;
                            // Six bytes reach the 2-byte record count at offset + 4; a font
                            // failing either check gets an empty TableEntries, so the second pass
                            // never meets null.
                            if (!isInRange(data.length, offset, 6)) {
                                tables[q] = new TableEntries();
                                continue;
                            }
                            int size = (BigEndianCodec.readUnsignedShort(data, (int) offset + 4) & 0xffff) << 4;
                            if (!isInRange(data.length, offset, size + 12L)) {
                                tables[q] = new TableEntries();
                                continue;
                            }
                            byte[] fontData = new byte[size + 12];
                            System.arraycopy(data, (int) offset, fontData, 0, size + 12);
                            tables[q] = parseTable(fontData);
                        }
                    }
                    break;
            }
        }
        int sT = tables.length;

        for (int q = 0; q < sT; q++) {
            TableEntries entries = tables[q];
            GrowableList.Enumerator<TableEntry> enumerator = entries.entries.enumerator();
            try {
                while (enumerator.hasNext()) {
                    TableEntry aEntry = enumerator.next();

                    // Entries with a zero offset or length, or a range past the input end, get no
                    // data and no onParsed call.
                    if (((aEntry.getOffset() & 0xffffffffL) > 0) && (aEntry.getLength() & 0xffffffffL) > 0
                            && isInRange(data.length, aEntry.getOffset() & 0xffffffffL, aEntry.getLength() & 0xffffffffL)) {
                        aEntry.setData(new byte[(int) aEntry.getLength()]);
                        System.arraycopy(data, (int) aEntry.getOffset(), aEntry.getData(), 0, (int) aEntry.getLength());
                        aEntry.onParsed();
                    }
                }
            } finally {
                if (ValueConverter.isInstanceOf(enumerator, Disposable2.class)) {
                    enumerator.dispose();
                }
            }
        }

        return tables;
    }

    private static boolean isInRange(int dataLength, long offset, long size) {
        // Compares size with dataLength - offset so the test cannot overflow; with 100 bytes,
        // offset 90 and size 20 fail since 20 > 10.
        return offset >= 0 && size >= 0 && offset <= dataLength && size <= dataLength - offset;
    }
}
