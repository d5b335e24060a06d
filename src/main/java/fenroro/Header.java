/*
 * Keeps the files in insertion order and turns them into FontHandle objects lazily: getFonts reads
 * every file under the lock the first time it is needed, and addFile drops that cached list so the
 * next lookup reads all files again. findFont and findFallback search the cached list, while
 * readFont and readTableBytes walk the table directory through SfntInput, which only moves
 * forward. familyName then picks one record from the raw name table bytes. readTableBytes also
 * serves FontHandle for bytes of other tables.
 */
package fenroro;

import app.io.files.Stream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A font source over a set of font files. The family name and style of each file are read once,
 * on first use, from its OpenType/TrueType tables (the 'name' table's family, ids 16 or 1, and the
 * 'head' table's macStyle bold and italic bits); in a font collection the first font counts.
 * Files that cannot be read are left out.
 */
public class Header {

    /**
     * Guards files and fonts; the constructor fills files before the object can be shared, so it
     * does not take the lock.
     */
    private final Object lock = new Object();
    private final List<BitStream> files = new ArrayList<BitStream>();
    /**
     * Null until the first lookup and again after addFile; a list once assigned is never changed,
     * so callers may iterate it outside the lock.
     */
    private List<FontHandle> fonts;

    public Header(BitStream[] files) {
        if (files != null) {
            // Null entries are dropped here, so readFont never receives a null file.
            for (BitStream file : files) {
                if (file != null) {
                    this.files.add(file);
                }
            }
        }
    }

    /** Adds a file; it is read on the next lookup. */
    public final void addFile(BitStream file) {
        if (file == null) {
            return;
        }
        synchronized (lock) {
            files.add(file);
            fonts = null;
        }
    }

    /**
     * The font of the family (case and spaces ignored) whose style matches best: the same style,
     * else the same boldness, else any face of the family; null when the source has no such family.
     */
    public final FontHandle findFont(String family, int style) {
        if (family == null) {
            return null;
        }
        String key = normalize(family);
        FontHandle best = null;
        int bestScore = -1;
        for (FontHandle font : getFonts()) {
            if (!normalize(font.getFamilyName()).equals(key)) {
                continue;
            }
            // Score 3 for the same two style bits, 2 for the same bold bit, 1 otherwise; e.g.
            // asking for style 3 ranks a style-1 face at 2 and a style-2 face at 1. Bits of style
            // above the lowest two are ignored.
            int score = (font.getStyle() == (style & 3)) ? 3 : ((font.getStyle() & 1) == (style & 1) ? 2 : 1);
            // The strict comparison keeps the first face in file order among equal scores.
            if (score > bestScore) {
                best = font;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * The fallback for a family: its regular face when the source holds the family, else the
     * first font of the source; null for an empty source.
     */
    public final FallbackHandle findFallback(String family) {
        // Style 0 gives a regular face score 3 and an italic-only face 2; a null family falls
        // through to the first font.
        FontHandle font = findFont(family, 0);
        if (font == null) {
            List<FontHandle> all = getFonts();
            font = all.isEmpty() ? null : all.get(0);
        }
        return font == null ? null : new FallbackHandle(family, font);
    }

    private List<FontHandle> getFonts() {
        synchronized (lock) {
            // Files that fail to parse are left out, so a font's index in this list need not match
            // its file's index.
            if (fonts == null) {
                List<FontHandle> list = new ArrayList<FontHandle>();
                for (BitStream file : files) {
                    FontHandle font = readFont(file);
                    if (font != null) {
                        list.add(font);
                    }
                }
                fonts = list;
            }
            return fonts;
        }
    }

    private static String normalize(String name) {
        // Removes spaces and lowercases with the root locale, so "My Font" and "myfont" compare
        // equal; a null name becomes the empty string.
        return name == null ? "" : name.replace(" ", "").toLowerCase(java.util.Locale.ROOT);
    }

    private static FontHandle readFont(BitStream file) {
        try {
            if (!file.isValid()) {
                return null;
            }
            // A file that reports itself valid but opens to null is skipped as well.
            Stream stream = file.openFile();
            if (stream == null) {
                return null;
            }
            try {
                InputStream in = Stream.toStream(stream);
                return readFont(file, new SfntInput(in));
            } finally {
                stream.dispose();
            }
        } catch (RuntimeException | IOException ex) {
            return null;
        }
    }

    private static FontHandle readFont(BitStream file, SfntInput in) throws IOException {
        long start = 0;
        int tag = in.readInt();
        // For a collection, the first font's directory offset follows tag, version and count; the
        // reader skips forward to it and reads that font's version tag.
        if (tag == 0x74746366) { // 'ttcf': the first font of the collection
            in.readInt(); // version
            int count = in.readInt();
            if (count < 1) {
                return null;
            }
            start = in.readInt() & 0xFFFFFFFFL;
            in.skipTo(start);
            tag = in.readInt();
        }
        // Only the three accepted version tags go on; any other data yields no font.
        if (tag != 0x00010000 && tag != 0x4F54544F && tag != 0x74727565) { // 1.0, 'OTTO', 'true'
            return null;
        }
        // numTables sits at start + 4; skipping to start + 12 passes the search fields to the
        // first 16-byte table record.
        int numTables = in.readUShort();
        in.skipTo(start + 12);
        long nameOffset = -1, nameLength = 0, headOffset = -1;
        for (int i = 0; i < numTables; i++) {
            int t = in.readInt();
            in.readInt(); // checksum
            long offset = in.readInt() & 0xFFFFFFFFL;
            // Offsets and lengths are unsigned, so they are masked into longs; a repeated tag
            // keeps the last record.
            long length = in.readInt() & 0xFFFFFFFFL;
            if (t == 0x6E616D65) { // 'name'
                nameOffset = offset;
                nameLength = length;
            } else if (t == 0x68656164) { // 'head'
                headOffset = offset;
            }
        }
        // Without a name table there is no family and the file is dropped; a missing head only
        // leaves style 0.
        if (nameOffset < 0) {
            return null;
        }
        int style = 0;
        byte[] name;
        // SfntInput cannot move backwards, so the two tables are read in file order: head first
        // when it comes before name, else name first. Byte 44 of head holds the style flags, whose
        // two low bits match the encoding FontHandle uses.
        if (headOffset >= 0 && headOffset < nameOffset) {
            in.skipTo(headOffset + 44);
            style = in.readUShort() & 3;
            in.skipTo(nameOffset);
            name = in.readBytes((int) nameLength);
        } else {
            in.skipTo(nameOffset);
            name = in.readBytes((int) nameLength);
            if (headOffset >= 0) {
                in.skipTo(headOffset + 44);
                style = in.readUShort() & 3;
            }
        }
        String family = familyName(name);
        // A name table with no usable family record also drops the file.
        return family == null ? null : new FontHandle(file, family, style);
    }

    /**
     * length bytes at offset within the table tag of the file (in a collection, of its first
     * font); null when the file has no such table or cannot be read.
     */
    static byte[] readTableBytes(BitStream file, int tag, int offset, int length) {
        try {
            if (file == null || !file.isValid()) {
                return null;
            }
            Stream stream = file.openFile();
            if (stream == null) {
                return null;
            }
            try {
                SfntInput in = new SfntInput(Stream.toStream(stream));
                long start = 0;
                // Unlike readFont, the version tag is not checked here; any data with a plausible
                // directory is searched.
                int version = in.readInt();
                if (version == 0x74746366) { // 'ttcf'
                    in.readInt();
                    if (in.readInt() < 1) {
                        return null;
                    }
                    start = in.readInt() & 0xFFFFFFFFL;
                    in.skipTo(start);
                    in.readInt();
                }
                int numTables = in.readUShort();
                in.skipTo(start + 12);
                long tableOffset = -1;
                long tableLength = 0;
                for (int i = 0; i < numTables; i++) {
                    int t = in.readInt();
                    in.readInt();
                    long o = in.readInt() & 0xFFFFFFFFL;
                    long l = in.readInt() & 0xFFFFFFFFL;
                    if (t == tag) {
                        tableOffset = o;
                        tableLength = l;
                    }
                }
                // The requested range must lie inside the table's declared length; e.g. offset 32
                // and length 10 need a table of at least 42 bytes.
                if (tableOffset < 0 || offset + length > tableLength) {
                    return null;
                }
                in.skipTo(tableOffset + offset);
                return in.readBytes(length);
            } finally {
                stream.dispose();
            }
        } catch (RuntimeException | IOException ex) {
            return null;
        }
    }

    /** The typographic family (name id 16) or the family (id 1); Windows Unicode names first. */
    private static String familyName(byte[] table) {
        // The 6-byte header holds format, record count and string storage offset; anything shorter
        // has no records.
        if (table.length < 6) {
            return null;
        }
        int count = u16(table, 2);
        int stringOffset = u16(table, 4);
        String best = null;
        int bestRank = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            int record = 6 + i * 12;
            // A record that would run past the table end stops the scan; a string past the end
            // skips only that record.
            if (record + 12 > table.length) {
                break;
            }
            int platform = u16(table, record);
            int encoding = u16(table, record + 2);
            int language = u16(table, record + 4);
            int nameId = u16(table, record + 6);
            int length = u16(table, record + 8);
            int offset = stringOffset + u16(table, record + 10);
            if ((nameId != 1 && nameId != 16) || offset + length > table.length) {
                continue;
            }
            String text;
            int rank;
            // Platform 0 and 3 strings are read as big-endian 16-bit code units; an odd length
            // drops the last byte.
            if (platform == 3 || platform == 0) {
                char[] chars = new char[length / 2];
                for (int c = 0; c < chars.length; c++) {
                    chars[c] = (char) u16(table, offset + 2 * c);
                }
                text = new String(chars);
                // Windows records with language 0x409 rank 0; all other records of these two
                // platforms rank 1.
                rank = (platform == 3 && language == 0x409) ? 0 : 1;
            } else if (platform == 1 && encoding == 0) {
                // Platform 1 encoding 0 strings turn each byte into the char of the same value.
                char[] chars = new char[length];
                for (int c = 0; c < length; c++) {
                    chars[c] = (char) (table[offset + c] & 0xFF);
                }
                text = new String(chars);
                rank = 2;
            } else {
                continue;
            }
            // Doubling the rank and adding 1 for id 1 prefers id 16 within each rank; e.g. Windows
            // 0x409 id 16 gives 0, its id 1 gives 1, platform 0 id 16 gives 2, and platform 1 id 1
            // gives 5.
            rank = rank * 2 + (nameId == 16 ? 0 : 1);
            // Empty strings are skipped, and the earlier record wins ties.
            if (text.length() > 0 && rank < bestRank) {
                best = text;
                bestRank = rank;
            }
        }
        return best;
    }

    /**
     * Big-endian unsigned 16-bit read from the name table bytes.
     */
    private static int u16(byte[] b, int i) {
        return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
    }

    /** Reads forward through a stream, keeping the position. */
    private static final class SfntInput {
        private final InputStream in;
        /**
         * Bytes consumed from in so far; skipTo and readBytes keep it in step with the stream, so
         * targets are absolute offsets from its start.
         */
        private long position;

        SfntInput(InputStream in) {
            this.in = in;
        }

        void skipTo(long target) throws IOException {
            if (target < position) {
                throw new IOException("backward seek");
            }
            while (position < target) {
                long skipped = in.skip(target - position);
                // skip may return 0 without the data having ended, so one read decides: at the end
                // it throws, otherwise that byte counts as skipped.
                if (skipped <= 0) {
                    if (in.read() < 0) {
                        throw new IOException("end of data");
                    }
                    skipped = 1;
                }
                position += skipped;
            }
        }

        /**
         * Loops because read may deliver fewer bytes than asked; reaching the end first throws.
         */
        byte[] readBytes(int count) throws IOException {
            byte[] data = new byte[count];
            int done = 0;
            while (done < count) {
                int n = in.read(data, done, count - done);
                if (n < 0) {
                    throw new IOException("end of data");
                }
                done += n;
            }
            position += count;
            return data;
        }

        int readUShort() throws IOException {
            byte[] b = readBytes(2);
            return ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
        }

        /**
         * The result is signed; callers mask offsets with 0xFFFFFFFFL to read them as unsigned.
         */
        int readInt() throws IOException {
            byte[] b = readBytes(4);
            return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
        }
    }
}
