/*
 * Works on the whole font file held as one byte array. readAll loads it, fontOffsets finds each
 * font's directory, readDirectory maps table tags to their records, and small helpers decode
 * big-endian fields at table offsets. parse lists the full names of every font in the file.
 * loadFace picks one font, rebuilds it as a standalone file when needed, and buildFace reads its
 * names, metrics and character map from that data. writeSubset and loadGlyphPaths later reread the
 * face's own data with its directory at byte 0, and writeFont assembles every rebuilt file.
 */
package app.font;

import a.a.a.x5.b.a.charmap.CharsetCoder;
import app.convert.InvalidStateException;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.map.ObjectMap;
import app.util.ByteReader;
import app.util.SortedIntMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads TrueType and OpenType font files (single fonts and 'ttcf' collections) as the OpenType
 * specification lays them out: the name records that index the faces of a file, a face's names
 * and metrics, glyph outlines, and the face written whole or as a subset of its glyphs.
 */
public final class FontFileParser {

	/**
	 * The tag a collection file starts with; any other start is read as a single font whose
	 * directory is at byte 0.
	 */
	private static final String COLLECTION_TAG = "ttcf";

	/** Tables copied unchanged into a subset when the font has them. */
	private static final String[] COPIED_TABLES = { "name", "OS/2", "cvt ", "fpgm", "prep", "gasp" };

	public FontFileParser() {
	}

	/**
	 * Reads the stream to its end in 8 KB blocks. The stream is disposed whether or not reading
	 * succeeds, and a missing stream or a read error both become an InvalidStateException.
	 */
	private static byte[] readAll(FontSource source) {
		Stream stream = source.loadData();
		if (stream == null) {
			throw new InvalidStateException("The font data cannot be read.");
		}
		try {
			InputStream in = Stream.toStream(stream);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer, 0, buffer.length)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException ex) {
			throw new InvalidStateException("The font data cannot be read.");
		} finally {
			stream.dispose();
		}
	}

	/**
	 * Big-endian unsigned 16-bit value: bytes 0x01 0x02 give 258.
	 */
	private static int u16(byte[] data, int pos) {
		return ((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF);
	}

	/**
	 * Signed form: 0xFF 0xFE gives -2.
	 */
	private static short s16(byte[] data, int pos) {
		return (short) u16(data, pos);
	}

	/**
	 * Big-endian 32-bit value as an int, so values from 0x80000000 upward come out negative;
	 * callers compare it with 0 or divide it as a signed fixed-point number.
	 */
	private static int u32(byte[] data, int pos) {
		return (u16(data, pos) << 16) | u16(data, pos + 2);
	}

	private static void put16(byte[] data, int pos, int value) {
		data[pos] = (byte) (value >> 8);
		data[pos + 1] = (byte) value;
	}

	private static void put32(byte[] data, int pos, int value) {
		put16(data, pos, value >>> 16);
		put16(data, pos + 2, value);
	}

	private static String tagAt(byte[] data, int pos) {
		// ISO-8859-1 turns each byte into one char, so four tag bytes give a four-char tag.
		return new String(data, pos, 4, StandardCharsets.ISO_8859_1);
	}

	/** The offsets of the font directories: one per font of a collection, else 0. */
	private static int[] fontOffsets(byte[] data) {
		// A collection header holds the tag, a version at 4, the font count at 8 and one 32-bit
		// directory offset per font from 12: with two fonts, the offsets sit at 12 and 16.
		if (data.length >= 12 && COLLECTION_TAG.equals(tagAt(data, 0))) {
			int count = u32(data, 8);
			int[] offsets = new int[count];
			for (int i = 0; i < count; i++) {
				offsets[i] = u32(data, 12 + 4 * i);
			}
			return offsets;
		}
		return new int[] { 0 };
	}

	/** The table records of the font whose directory starts at offset, by tag. */
	private static Map<String, TableRecord> readDirectory(byte[] data, int offset) {
		// Skips the 4-byte sfnt version; the three shorts after numTables are searchRange,
		// entrySelector and rangeShift, which are not needed here. The TreeMap keeps tags sorted,
		// and a repeated tag keeps its last record.
		ByteReader reader = readerAt(data, offset + 4);
		int numTables = reader.readUnsignedShort();
		reader.readUnsignedShort();
		reader.readUnsignedShort();
		reader.readUnsignedShort();
		Map<String, TableRecord> tables = new TreeMap<String, TableRecord>();
		for (int i = 0; i < numTables; i++) {
			TableRecord record = new TableRecord(reader);
			tables.put(record.tag, record);
		}
		return tables;
	}

	private static ByteReader readerAt(byte[] data, int position) {
		ByteReader reader = new ByteReader(new ByteArraySource(data));
		reader.getStream().setPosition(position);
		return reader;
	}

	private static TableRecord require(Map<String, TableRecord> tables, String tag) {
		TableRecord record = tables.get(tag);
		if (record == null) {
			throw new InvalidStateException("The font has no '" + tag + "' table.");
		}
		return record;
	}

	/**
	 * The name table's strings for IDs 1, 2, 4 and 6. Windows records (platform 3) are keyed by
	 * their language ID; Unicode and Macintosh records (platforms 0 and 1) are used only when the
	 * font has no Windows names, English ones under 1033.
	 */
	private static NameTable readNames(byte[] data, Map<String, TableRecord> tables) {
		// Name table header: the count is at 2 and the string storage offset at 4, both relative
		// to the table. The 12-byte records start at 6, so three records sit at 6, 18 and 30.
		TableRecord name = require(tables, "name");
		int base = name.offset;
		int count = u16(data, base + 2);
		int storage = base + u16(data, base + 4);
		NameTable result = new NameTable();
		boolean hasWindows = false;
		// Two passes over the same records: the first takes every Windows record, and the second
		// acts only when the first found none, so Unicode and Macintosh strings never mix with
		// Windows ones.
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < count; i++) {
				int record = base + 6 + 12 * i;
				int platformId = u16(data, record);
				int encodingId = u16(data, record + 2);
				int languageId = u16(data, record + 4);
				int nameId = u16(data, record + 6);
				int length = u16(data, record + 8);
				int start = storage + u16(data, record + 10);
				// A record whose string runs past the end of the file is skipped rather than read.
				if (start + length > data.length) {
					continue;
				}
				if (pass == 0 && platformId == 3) {
					hasWindows = true;
					result.setName(nameId, languageId, new String(data, start, length, StandardCharsets.UTF_16BE));
				} else if (pass == 1 && !hasWindows) {
					if (platformId == 0) {
						result.setName(nameId, 1033, new String(data, start, length, StandardCharsets.UTF_16BE));
					} else if (platformId == 1 && encodingId == 0 && languageId == 0) {
						result.setName(nameId, 1033, new String(data, start, length, macRoman()));
					}
				}
			}
		}
		return result;
	}

	/**
	 * Falls back to ISO-8859-1 when the runtime has no MacRoman charset.
	 */
	private static Charset macRoman() {
		try {
			return Charset.forName("x-MacRoman");
		} catch (RuntimeException ex) {
			return StandardCharsets.ISO_8859_1;
		}
	}

	private static CmapTable readCmap(byte[] data, Map<String, TableRecord> tables) {
		return new CmapTable(readerAt(data, require(tables, "cmap").offset));
	}

	/**
	 * One record per full name (name ID 4) of each font in the file, paired with the family name;
	 * each record's owner is source, and its symbol flag tells a Windows symbol cmap. Null when no
	 * font of the file has usable names.
	 */
	final NameRecord[] parse(FontSource source) {
		byte[] data = readAll(source);
		List<NameRecord> records = new ArrayList<NameRecord>();
		// Fonts without usable names are skipped; each other font adds all its records, so a
		// collection yields records from several fonts.
		for (int offset : fontOffsets(data)) {
			Map<String, TableRecord> tables = readDirectory(data, offset);
			NameRecord[] names = readNames(data, tables).getFontNames();
			if (names == null) {
				continue;
			}
			boolean symbol;
			// A cmap that cannot be read only clears the symbol flag; the names are still listed.
			try {
				symbol = readCmap(data, tables).hasSymbolSubtable();
			} catch (RuntimeException ex) {
				symbol = false;
			}
			for (NameRecord record : names) {
				record.setOwner(source);
				record.setSymbol(symbol);
				records.add(record);
			}
		}
		return records.isEmpty() ? null : records.toArray(new NameRecord[0]);
	}

	/**
	 * The face of source named name (a full name or a family name; the first font of the file when
	 * none matches, or when name is empty): loadFace under the name its other callers use.
	 */
	public final FontFace parse(FontSource source, String name) {
		return loadFace(source, name);
	}

	/**
	 * The face of source whose full name (or family name) is fullName (the first font of the file
	 * when none matches), with its names, metrics and character map. Its data is the font on its own, so a
	 * face of a collection can be written out alone.
	 */
	final FontFace loadFace(FontSource source, String fullName) {
		byte[] data = readAll(source);
		int[] offsets = fontOffsets(data);
		// Starts from the first font, so a null name or one that matches nothing picks it.
		int chosen = offsets[0];
		for (int offset : offsets) {
			NameTable table = readNames(data, readDirectory(data, offset));
			String[] names = table.getAllNames(4);
			String[] families = table.getAllNames(1);
			// Full names and family names are both tried in one font before moving to the next, so
			// the first font matching either way wins.
			if (fullName != null && ((names != null && java.util.Arrays.asList(names).contains(fullName))
					|| (families != null && java.util.Arrays.asList(families).contains(fullName)))) {
				chosen = offset;
				break;
			}
		}
		Map<String, TableRecord> tables = readDirectory(data, chosen);
		// A font taken from a collection, or whose directory is not at 0, has table offsets
		// relative to the outer file. Copying its tables into a new file with its directory at 0
		// gives the layout the later readers assume; the sfnt version is kept from the chosen
		// directory.
		if (offsets.length > 1 || chosen != 0) {
			Map<String, byte[]> copies = new TreeMap<String, byte[]>();
			for (TableRecord record : tables.values()) {
				copies.put(record.tag, java.util.Arrays.copyOfRange(data, record.offset, record.offset + record.length));
			}
			data = writeFont(u32(data, chosen), copies, true);
			tables = readDirectory(data, 0);
		}
		return buildFace(source, data, tables);
	}

	private static FontFace buildFace(FontSource source, byte[] data, Map<String, TableRecord> tables) {
		FontFace face = new FontFace();
		face.readNames(readNames(data, tables));
		face.setSource(source);
		face.setData(data);

		int head = require(tables, "head").offset;
		// head fields: unitsPerEm is at 18, the bounding box xMin, yMin, xMax and yMax at 36 to
		// 42, and macStyle at 44.
		int unitsPerEm = u16(data, head + 18);
		int macStyle = u16(data, head + 44);
		face.setUnitsPerEm(unitsPerEm);
		face.setMinX(s16(data, head + 36));
		face.setMinY(s16(data, head + 38));
		face.setMaxX(s16(data, head + 40));
		// The face's readers (PdfFont's FontBBox) take xMin, yMin, xMax and yMax from getMaxY,
		// getMaxAdvance, getMinLeftBearing and getMinRightBearing.
		face.setMaxY(s16(data, head + 36));
		face.setMaxAdvance(s16(data, head + 38));
		face.setMinLeftBearing(s16(data, head + 40));
		face.setMinRightBearing(s16(data, head + 42));

		// hhea fields: the ascender is at 4, the descender at 6, the line gap at 8 and
		// numberOfHMetrics at 34; maxp holds numGlyphs at 4. A descender of -200 is stored as 200.
		int hhea = require(tables, "hhea").offset;
		face.setAscent(s16(data, hhea + 4));
		// Kept positive: readers take ascent plus descent as the height and negate it for PDF.
		face.setDescent(-s16(data, hhea + 6));
		face.setLineGap(s16(data, hhea + 8));
		int numberOfHMetrics = u16(data, hhea + 34);
		int numGlyphs = u16(data, require(tables, "maxp").offset + 4);

		int fsSelection = 0;
		TableRecord os2 = tables.get("OS/2");
		// OS/2 fields: xAvgCharWidth at 2, fsType at 8 and fsSelection at 62 need 64 bytes.
		// sxHeight at 86 and sCapHeight at 88 exist from version 2 and need 90 bytes.
		if (os2 != null && os2.length >= 64) {
			int o = os2.offset;
			face.setAvgCharWidth(s16(data, o + 2));
			face.setFsType(s16(data, o + 8));
			fsSelection = u16(data, o + 62);
			if (u16(data, o) >= 2 && os2.length >= 90) {
				face.setXHeight(s16(data, o + 86));
				face.setCapHeight(s16(data, o + 88));
				// Read back as the x height (getWeight) and the cap height (getMaxExtent); left 0,
				// FontMetricsCalc measures the 'x' and 'X' glyphs instead.
				face.setWeight(s16(data, o + 86));
				face.setMaxExtent(s16(data, o + 88));
			}
		}
		TableRecord post = tables.get("post");
		// isFixedPitch is the 32-bit post field at 12, and any nonzero value counts. The angle
		// field at 4 holding 0xFFF40000 reads as -786432 and gives -12.0.
		face.setFixedPitch(post != null && post.length >= 16 && u32(data, post.offset + 12) != 0);
		// The italic angle (16.16 fixed), which PdfFont reads through getSize.
		face.setSize(post != null && post.length >= 8 ? u32(data, post.offset + 4) / 65536f : 0f);

		// macStyle bit 0 or fsSelection bit 5 means bold, and macStyle bit 1 or fsSelection bit 0
		// means italic; either table's bit is enough. macStyle 3 gives bold and italic, so the
		// style bits are 3.
		boolean bold = (macStyle & 1) != 0 || (fsSelection & 32) != 0;
		boolean italic = (macStyle & 2) != 0 || (fsSelection & 1) != 0;
		face.setBold(bold);
		// The style bits the family's StyleSet files the face under: 1 bold, 2 italic.
		face.setChecksum((bold ? 1 : 0) | (italic ? 2 : 0));
		// Outlines in a CFF table cannot be subset glyph by glyph; such faces are written whole.
		if (tables.containsKey("CFF ") || tables.containsKey("CFF2")) {
			face.markItalic(true);
		}

		CmapTable cmap = readCmap(data, tables);
		face.setTable(cmap);
		HmtxTable hmtx = new HmtxTable(readerAt(data, require(tables, "hmtx").offset), numberOfHMetrics, numGlyphs);
		// Falls back to the first subtable when no best one is returned.
		CharsetCoder subtable = cmap.getBestSubtable();
		if (subtable == null) {
			subtable = cmap.getFirstSubtable();
		}
		GlyphMap charMap = subtable.buildMappings(hmtx);
		// Glyph 0 (.notdef) stands for characters the font lacks.
		MetricRecord notdef = hmtx.getMetric(0);
		// The advance is read as unsigned 16 bits.
		charMap.setDefaultGlyph(new CharGlyph('\uFFFF', 0, notdef.advanceWidth & 0xFFFF, notdef.leftSideBearing));
		face.setCharMap(charMap);
		return face;
	}

	/**
	 * The outlines of the glyphs in glyphIndexes (font glyph id to compact index), keyed by
	 * compact index, scaled from unitsPerEm. Empty for fonts without TrueType outlines.
	 */
	final ObjectMap loadGlyphPaths(FontFace face, SortedIntMap glyphIndexes, int unitsPerEm) {
		byte[] data = face.getData();
		// The face's data has its directory at 0, as loadFace builds it.
		Map<String, TableRecord> tables = readDirectory(data, 0);
		TableRecord loca = tables.get("loca");
		TableRecord glyf = tables.get("glyf");
		if (loca == null || glyf == null) {
			return new ObjectMap();
		}
		// indexToLocFormat at 50 of head: 0 means 16-bit loca offsets, anything else 32-bit.
		boolean shortLoca = s16(data, require(tables, "head").offset + 50) == 0;
		GlyphSubsetter subsetter = new GlyphSubsetter(new ByteReader(new ByteArraySource(data)), shortLoca);
		return subsetter.decodeGlyphs(loca, glyf, glyphIndexes, unitsPerEm);
	}

	/** Writes the face's font file unchanged. */
	final void writeFullFont(FontFace face, Stream output) {
		byte[] data = face.getData();
		output.writeBlock(data, 0, data.length);
	}

	/**
	 * Writes a TrueType font holding the glyphs of glyphIndexes (font glyph id to new glyph id,
	 * composite components added as needed) with a cmap from charMap (character to new glyph id).
	 * padding aligns every table on four bytes, as the specification asks; without subset, or for
	 * a face without TrueType outlines, the font is written whole.
	 */
	final void writeSubset(FontFace face, SortedIntMap charMap, SortedIntMap glyphIndexes, Stream output, boolean padding, boolean subset) {
		byte[] data = face.getData();
		Map<String, TableRecord> tables = readDirectory(data, 0);
		// Without glyf and loca there are no TrueType outlines to cut down, so the file goes out
		// as it is.
		if (!subset || !tables.containsKey("glyf") || !tables.containsKey("loca")) {
			writeFullFont(face, output);
			return;
		}
		int head = require(tables, "head").offset;
		boolean shortLoca = s16(data, head + 50) == 0;
		int hhea = require(tables, "hhea").offset;
		int numberOfHMetrics = u16(data, hhea + 34);
		int numGlyphs = u16(data, require(tables, "maxp").offset + 4);
		HmtxTable hmtx = new HmtxTable(readerAt(data, require(tables, "hmtx").offset), numberOfHMetrics, numGlyphs);

		// The subsetter gets a copy, so whatever it adds to the map stays out of the caller's
		// glyphIndexes.
		SortedIntMap glyphMap = new SortedIntMap();
		for (int i = 0; i < glyphIndexes.size(); i++) {
			glyphMap.add(glyphIndexes.keyAt(i), glyphIndexes.valueAt(i));
		}
		GlyphSubsetter subsetter = new GlyphSubsetter(new ByteReader(new ByteArraySource(data)), shortLoca);
		// The returned count is the subset's glyph count; it is written below as numGlyphs in maxp
		// and as numberOfHMetrics in hhea.
		int count = subsetter.subsetGlyphs(tables.get("loca"), tables.get("glyf"), hmtx, glyphMap);

		Map<String, byte[]> out = new TreeMap<String, byte[]>();
		// The subsetter's three buffers supply the new glyf, loca and hmtx tables.
		out.put("glyf", subsetter.getGlyfOut().toByteArray());
		out.put("loca", subsetter.getLocaOut().toByteArray());
		out.put("hmtx", subsetter.getCompositeOut().toByteArray());

		byte[] headBytes = copyTable(data, tables.get("head"));
		// checksumAdjustment at 8 is zeroed here; writeFont sets it for the finished file.
		put32(headBytes, 8, 0);
		out.put("head", headBytes);
		byte[] hheaBytes = copyTable(data, tables.get("hhea"));
		put16(hheaBytes, 34, count);
		out.put("hhea", hheaBytes);
		byte[] maxpBytes = copyTable(data, tables.get("maxp"));
		put16(maxpBytes, 4, count);
		out.put("maxp", maxpBytes);

		CmapTable cmap = readCmap(data, tables);
		cmap.addDefaultSubtable(charMap);
		out.put("cmap", cmap.toBuffer().toByteArray());

		TableRecord post = tables.get("post");
		// The first 32 bytes are the post header; a shorter post table is left out of the subset.
		if (post != null && post.length >= 32) {
			// Version 3.0 keeps the metrics of the header and drops the glyph names, which no
			// longer match the renumbered glyphs.
			byte[] postBytes = java.util.Arrays.copyOfRange(data, post.offset, post.offset + 32);
			put32(postBytes, 0, 0x00030000);
			out.put("post", postBytes);
		}
		for (String tag : COPIED_TABLES) {
			if (tables.containsKey(tag)) {
				out.put(tag, copyTable(data, tables.get(tag)));
			}
		}

		byte[] font = writeFont(0x00010000, out, padding);
		output.writeBlock(font, 0, font.length);
	}

	private static byte[] copyTable(byte[] data, TableRecord record) {
		return java.util.Arrays.copyOfRange(data, record.offset, record.offset + record.length);
	}

	/**
	 * An sfnt file of the tables in tag order, with its directory, table checksums and the head
	 * table's checksum adjustment (0xB1B0AFBA minus the file's checksum).
	 */
	private static byte[] writeFont(int sfntVersion, Map<String, byte[]> tables, boolean padding) {
		// entrySelector is the exponent of the largest power of two not above numTables. Nine
		// tables give 3, a searchRange of 8 * 16 = 128 and a rangeShift of 144 - 128 = 16.
		int numTables = tables.size();
		int entrySelector = 0;
		while ((1 << (entrySelector + 1)) <= numTables) {
			entrySelector++;
		}
		int searchRange = (1 << entrySelector) * 16;
		int headerLength = 12 + 16 * numTables;
		int length = headerLength;
		for (byte[] table : tables.values()) {
			// With padding, each table takes its length rounded up to four bytes (13 becomes 16);
			// the gap stays zero because a new array starts zeroed.
			length += padding ? (table.length + 3) & ~3 : table.length;
		}
		byte[] font = new byte[length];
		put32(font, 0, sfntVersion);
		put16(font, 4, numTables);
		put16(font, 6, searchRange);
		put16(font, 8, entrySelector);
		put16(font, 10, numTables * 16 - searchRange);
		int record = 12;
		int offset = headerLength;
		int headOffset = -1;
		// Tables are laid out in the map's iteration order, which is tag order for the TreeMaps
		// passed in. Each record holds the tag, the checksum of the unpadded table, its offset and
		// its length.
		for (Map.Entry<String, byte[]> entry : tables.entrySet()) {
			byte[] table = entry.getValue();
			byte[] tag = entry.getKey().getBytes(StandardCharsets.ISO_8859_1);
			System.arraycopy(tag, 0, font, record, 4);
			put32(font, record + 4, TableRecord.calcChecksum(table, 0, table.length));
			put32(font, record + 8, offset);
			put32(font, record + 12, table.length);
			System.arraycopy(table, 0, font, offset, table.length);
			if ("head".equals(entry.getKey())) {
				headOffset = offset;
			}
			record += 16;
			offset += padding ? (table.length + 3) & ~3 : table.length;
		}
		// The sum is taken over the file with the field zeroed, so the stored adjustment does not
		// feed into it; a file without a head table gets no adjustment.
		if (headOffset >= 0) {
			put32(font, headOffset + 8, 0);
			int sum = TableRecord.calcChecksum(font, 0, font.length);
			put32(font, headOffset + 8, 0xB1B0AFBA - sum);
		}
		return font;
	}
}
