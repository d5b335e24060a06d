/*
 * Reads the cmap table: the header, then one encoding record per entry, each pointing to a
 * subtable elsewhere in the table. Supported subtables are parsed and grouped under a
 * platform/encoding key, and records in unsupported formats are skipped. Callers then choose a
 * subtable through the lookups: Windows Unicode first, then another Unicode subtable, then any
 * subtable. That subtable builds the glyph table. Construction fails unless at least one subtable
 * was parsed.
 */
package fenroro;

import app.collections.Attributes;
import app.collections.MapEntry;
import app.convert.Disposable2;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.font.util.DataReader;
import a.a.a.x5.collections.GrowableList;
import font.cmap.CmapSubtable;
import font.cmap.LongTrimmedCmap;
import font.cmap.MixedByteCmap;
import font.cmap.SegmentedCmap;
import font.cmap.TrimmedCmap;

import java.util.Iterator;

/**
 * Parses the cmap table, which maps characters to glyphs.
 */
public class CmapTable extends BaseEntry {

    /**
     * Format of the keys of the subtable collection.
     */
    private String keyPattern = "{0}_{1}";

    /**
     * A list of each subtable in the cmap table.
     * Indexed by a key in the form of {platformID}_{encodingId} which
     * returns a list of subtables under that identifier.
     */
    private Attributes subtables = new Attributes();

    /**
     * Parses the cmap table.
     */
    public CmapTable(final DataReader reader) {

        // Each record's offset is relative to this starting position, so it is captured before
        // anything is read and added to every offset when jumping to a subtable.
        int tableStart = (int) reader.getStream().getPosition();

        // Only version 0 is accepted; any other value stops parsing before a single record is
        // read.
        int version = (reader.readIntBE() & 0xFFFF);

        if (version != 0) {
            throw new InvalidStateException("Unexpected cmap table version.");
        }

        // Number of encoding records that follow, masked so it is read as unsigned.
        int segmentsCount = reader.readIntBE() & 0xFFFF;

        // read records

        for (int index = 0; index < segmentsCount; index++) {
            int platformId = reader.readIntBE();
            int encodingId = reader.readIntBE();
            int offset = reader.readIntLE();

            // The record position is saved so the reader can come back after the subtable is
            // parsed. Without that step the next platform id would be read from inside the
            // subtable.
            int stored = (int) reader.getStream().getPosition();
            reader.getStream().setPosition(tableStart + offset);

            // read format identifier

            int formatData = reader.readIntBE();
            // The low 16 bits are the format number kept in the Record; for example, a raw value
            // of 4 gives format 4.
            int formatId = formatData & 0xFFFF;

            // Formats above 6 have one more header value, which is read and discarded here so that
            // readData starts at the subtable body.
            if (formatId > 6) {
                reader.readIntBE();
            }

            // create the subtable based on its format

            CmapSubtable subtable = null;

            // Formats not listed here leave subtable null, so their record is skipped without an
            // error.
            switch (formatData) {
                case 2: {
                    subtable = new MixedByteCmap(platformId, encodingId, this);
                    break;
                }

                case 4: {
                    // Format 4 is kept only for platform 0, or for platform 3 with encoding 0 or
                    // 1. For example, platform 1 encoding 0 in format 4 is skipped.
                    if (((platformId & 0xFFFF) == 0) || ((platformId & 0xFFFF) == 3 &&  ((encodingId & 0xFFFF) == 1 || (encodingId & 0xFFFF) == 0))) {
                        subtable = new SegmentedCmap(platformId, encodingId, this);
                        break;
                    }
                    break;
                }

                case 6: {
                    subtable = new TrimmedCmap(platformId, encodingId, this);
                    break;
                }

                case 10: {
                    subtable = new LongTrimmedCmap(platformId, encodingId, this);
                    break;
                }
            }

            // store the subtable into
            // the collection if it can be parsed

            if (subtable != null) {
                // The reader is now just past the format header, and readData consumes the
                // subtable body from there.
                subtable.readData(reader);

                Record record = new Record(platformId, encodingId, formatId, this);

                record.subtable = subtable;
                // Records with the same platform and encoding share one key, so platform 3
                // encoding 1 gives "3_1". A second subtable with that pair is appended to the
                // existing list instead of replacing it.
                String key = cacheKey(platformId, encodingId);

                if (!subtables.containsKey(key)) {
                    subtables.setItem(key, new GrowableList());
                }
                ((GrowableList) subtables.getItem(key)).addItem(record);
            }

            // Returns to the end of the current encoding record so the next iteration reads the
            // following record.
            reader.getStream().setPosition(stored);
        }

        // This runs only when no record produced a parsed subtable, so a constructed table always
        // holds at least one list.
        if (subtables.size() == 0) {
            throw new InvalidStateException("Cannot find a required cmap table.");
        }
    }

    /**
     * Maps all codepoint/character indicies into glyphs, building
     * a cmap table to reference glyphs from character source data.
     */
    public final FenroRoTable mapGlyph(final GlyphSource parser) {

        // Tries the lookups in order of preference, and the first subtable found builds the glyph
        // table.
        CmapSubtable subtable = getUnicodeSubtable();
        if (subtable != null) {
            return subtable.buildCmap(parser);
        }

        subtable = getAnySubtable();
        if (subtable != null) {
            return subtable.buildCmap(parser);
        }

        // Reached only when neither lookup finds a subtable. The empty table carries whether key
        // "3_0" is present.
        return new FenroRoTable(hasWindowsUnicode());
    }

    /**
     * Gets all subtables in the identifier portion.
     */
    public final CmapSubtable[] getSubtables(int platformId, int encodingId) {
        // A missing key gives an empty array, never null.
        final String key = cacheKey(platformId, encodingId);
        if (!subtables.containsKey(key)) {
            return new CmapSubtable[0];

        } else {
            // The list holds Records, and each record's subtable is copied into the result in the
            // order the records were added.
            Record[] packedFormats = (Record[]) ((GrowableList) subtables.getItem(key)).toArray(new Record[0]);
            GrowableList subs = new GrowableList();
            for (final Record format : packedFormats) {
                subs.addItem(format.subtable);
            }
            return (CmapSubtable[]) subs.toArray(new CmapSubtable[0]);
        }
    }

    /**
     * Returns the Windows Unicode subtable, or else another unicode subtable.
     * @return the unicode subtable, or null if it cannot be found.
     */
    public final CmapSubtable getUnicodeSubtable() {
        // Collects candidates, and its first element becomes the result. Candidates are appended
        // except for a Windows 0/1 subtable, which is inserted at the front.
        GrowableList id = new GrowableList();
            boolean found = false;

        Iterator iterator = subtables.getKeys().iterator();

        try {
            while (iterator.hasNext()) {
                final String codePage = (String) iterator.next();
                GrowableList<Record> encodings = (GrowableList) subtables.getItem(codePage);

                GrowableList.Enumerator recordIterator = encodings.getEnumerator();
                try {
                    while (recordIterator.hasNext()) {
                        final Record format = (Record) recordIterator.next();
                        final CmapSubtable subtable = format.subtable;
                        // Platforms 0 and 2 are always candidates. Platform 3 counts only for
                        // encodings 0, 1, 4 and 10, and other platforms are ignored.
                        switch (subtable.getPlatformId()) {
                            case 2:
                            case 0: {
                                id.addItem(subtable);
                                break;
                            }
                            case 3: {
                                if ((subtable.getEncodingId() & 0xFFFF) == 0 || (subtable.getEncodingId() & 0xFFFF) == 1) {
                                    // A platform 3 subtable with encoding 0 or 1 goes to the front
                                    // and sets found, which ends both loops. If keys "0_3" and
                                    // then "3_1" are visited, the list becomes [3_1, 0_3] and 3_1
                                    // is returned.
                                    id.insertItem(0, subtable);
                                    found = true;

                                } else if ((subtable.getEncodingId() & 0xFFFF) == 10 || (subtable.getEncodingId() & 0xFFFF) == 4) {
                                    // Encodings 10 and 4 are appended after earlier candidates, so
                                    // they win only if they were collected first.
                                    id.addItem(subtable);
                                }
                                break;
                            }
                        }

                        if (found) {
                            break;
                        }
                    }
                } finally {
                    // Runs even when the loop exits through break, so an iterator that supports
                    // disposal is always released.
                    if (ValueConverter.isIteratorOf(recordIterator, Disposable2.class)) {
                        recordIterator.dispose();
                    }
                }

                if (found) {
                    break;
                }
            }
        } finally {
            if (ValueConverter.isIteratorOf(iterator, Disposable2.class)) {
                ((Disposable2) iterator).dispose();
            }
        }

        // Returns null only when no subtable matched the platform and encoding rules above.
        return (id.size() > 0) ? (CmapSubtable) id.getItem(0) : null;
    }

    /**
     * Returns the first subtable found.
     * @return a cmap subtable, or null if none were found.
     */
    public final CmapSubtable getAnySubtable() {
        // Walks the groups in the collection's enumeration order and returns the first record's
        // subtable from the first non-empty list.
        Iterator iterator = subtables.getEnumerator();
        try {
            while (iterator.hasNext()) {
                final GrowableList<Record> formats = (GrowableList) ((MapEntry) iterator.next()).getValue();
                if (formats.size() != 0) {
                    return formats.getItem(0).subtable;
                }
            }
            return null;
        } finally {
            if (ValueConverter.isIteratorOf(iterator, Disposable2.class)) {
                ((Disposable2) iterator).dispose();
            }
        }
    }

    /**
     * Determines whether or not the font has a Microsoft Unicode table.
     */
    public final boolean hasWindowsUnicode() {
        // Only key "3_0" is checked, so a font whose only Windows subtables use encoding 1 returns
        // false.
        return getSubtables(3, 0).length > 0;
    }

    private String cacheKey(int platformId, int encodingId) {
        // The {0} and {1} placeholders of keyPattern take the platform and encoding ids, giving
        // keys such as "3_0".
        return StringUtil.formatMessage(keyPattern, platformId, encodingId);
    }

    /**
     * Ties a platform and encoding pair to a parsed subtable. The constructor puts a SegmentedCmap
     * in place, and the constructor of CmapTable replaces it with the parsed subtable straight
     * after.
     */
    static final class Record {

        public int platformId;
        public int encodingId;
        public CmapSubtable subtable;

        public Record(int platform, int encoding, int format, BaseEntry owner) {
            platformId = platform;
            encodingId = encoding;
            subtable = new SegmentedCmap(platformId, encodingId, owner);
        }
    }
}
