/*
 * Maps 16-bit character codes to glyph indices in the cmap format 4 layout. It either parses the
 * segment arrays from a reader or collects code-to-glyph pairs in a sorted map and writes them
 * out. The context's isCreated flag picks the mode: parsed tables answer getIds and glyphIndex
 * from the arrays, and created ones answer from glyphIndexMap. In created mode, setIds must be
 * called for every code before fillEmpty, which adds the 0xFFFF terminator and writes one
 * single-code segment per key.
 */
package font.table;

import app.collections4.ObjectList;
import app.collections4.SortedKeyList;
import app.convert.MathUtils;
import app.io4.MemoryStream;
import app.value.ValueConverter;
import java.util.Iterator;

public class CmapFormat4 extends CmapSubtable {
	private int segmentCount;

	private int[] endCodes;

	private int[] startCodes;

	private int[] idDeltas;

	private int[] glyphIdArray;

	private int[] idRangeOffsets;

	/**
	 * Kept sorted by code, so the segments written by fillEmpty come out in ascending order with
	 * the 0xFFFF terminator last.
	 */
	private SortedKeyList<Integer, Integer> glyphIndexMap = new SortedKeyList<Integer, Integer>();

	CmapFormat4(int platform, int cipher, GlyphTable2 tool) {
		super(platform, cipher, tool);
	}

	@Override
	public ObjectList<Long> getIds() {
		long tempLong;
		int i;
		int j;

		ObjectList<Long> value = new ObjectList<Long>();

		if (getContext().isCreated()) {
			for (Integer urCode : glyphIndexMap.keyList()) {
				value.add(ValueConverter.toUnsignedInt(urCode, 8));
			}

			// Drop the 0xFFFF terminator code.
			if (value.size() != 0
					&& value.get(value.size() - 1).longValue() == 0xFFFF) {
				value.removeAt(value.size() - 1);
			}
		} else {
			// The last segment is skipped as the terminator. Each code from start to end inclusive
			// is listed, with both compared as unsigned 16-bit values.
			for (i = 0; i < ValueConverter.toInt(segmentCount, 8) - 1; i++) {
				for (j = startCodes[i]; ValueConverter
						.toUnsignedShort(j, 8) <= ValueConverter
								.toUnsignedShort(endCodes[i], 8); j++) {
					tempLong = ValueConverter.toUnsignedInt(j, 8);

					value.add(tempLong);
				}
			}
		}

		return value;
	}

	@Override
	public int glyphIndex(char charCode) {
		int i;

		if (!getContext().isCreated()) {
			// Segments are scanned in stored order, so the first segment whose end is at or above
			// the code decides the result.
			for (i = 0; i < (segmentCount & 0xFFFF); i++) {
				if (charCode <= (endCodes[i] & 0xFFFF)
						&& (startCodes[i] & 0xFFFF) <= charCode) {
					// With a zero range offset the glyph is the code plus idDelta modulo 65536.
					// For example, code 0x41 with delta 0xFFE0 gives (65 + 65504) % 65536 = 33.
					if ((idRangeOffsets[i] & 0xFFFF) <= 0) {
						return ((charCode + (idDeltas[i] & 0xFFFF)) % 0x10000);
					}

					// Halving the byte offset and subtracting the segments left (segmentCount - i)
					// turns it into a glyphIdArray index. For example, 4 segments, i = 1, offset 8
					// and a code 2 past start give 4 + 2 - 3 = 3. An index past the array lets the
					// loop go on to later segments.
					int offset = ((idRangeOffsets[i] & 0xFFFF) / 2)
							+ (charCode - (startCodes[i] & 0xFFFF))
							- ((segmentCount & 0xFFFF) - i);

					if (offset < glyphIdArray.length) {
						// A zero entry means no glyph and is returned without adding idDelta.
						return (glyphIdArray[offset] & 0xFFFF) == 0 ? 0 : ((glyphIdArray[offset] & 0xFFFF) + (idDeltas[i] & 0xFFFF)) % 0x10000;
					}
				} else if (charCode <= (endCodes[i] & 0xFFFF)) {
					return 0;
				}
			}

			return 0;
		}

		// Codes never added through setIds map to glyph 0.
		if (!glyphIndexMap.containsKey((int) charCode)) {
			return 0;
		}

		i = glyphIndexMap.get((int) charCode);

		return i & 0xFFFF;
	}

	@Override
	final void readData(FontDataReader rd) {
		int i;

		// This first word is the subtable length; it is used below to size glyphIdArray.
		int offset = rd.readUint16() & 0xFFFF;
		int language = rd.readUint16();

		// The stored value is twice the segment count, so it is halved here.
		segmentCount = (rd.readUint16() & 0xFFFF) / 2;

		int searchRange = rd.readUint16();
		int entrySelector = rd.readUint16();
		int rangeShift = rd.readUint16();

		endCodes = new int[segmentCount & 0xFFFF];

		for (i = 0; i < endCodes.length; i++) {
			endCodes[i] = rd.readUint16();
		}

		// Skips the reserved pad word that sits between the end code and start code arrays.
		rd.readUint16();

		startCodes = new int[segmentCount & 0xFFFF];
		idDeltas = new int[segmentCount & 0xFFFF];
		idRangeOffsets = new int[segmentCount & 0xFFFF];

		for (i = 0; i < startCodes.length; i++) {
			startCodes[i] = rd.readUint16();
		}

		for (i = 0; i < idDeltas.length; i++) {
			idDeltas[i] = rd.readUint16();
		}

		for (i = 0; i < idRangeOffsets.length; i++) {
			idRangeOffsets[i] = rd.readUint16();
		}

		// Whatever remains after 16 bytes of header words and pad, plus 8 bytes per segment for
		// the four arrays, is glyphIdArray. For example, length 56 with 4 segments gives (56 - 48)
		// / 2 = 4 entries.
		int glyphIdArraySize = (offset
				- ((0xFFFF & segmentCount) * 8 + 16)) / 2;

		glyphIdArray = new int[glyphIdArraySize];

		for (i = 0; i < glyphIdArraySize; i++) {
			glyphIdArray[i] = rd.readUint16();
		}

		super.readData(rd);
	}

	@Override
	public void setIds(int charCode, int glyphIndex) {
		// The first mapping for a code wins, so the 0xFFFF terminator added by fillEmpty never
		// replaces an existing entry.
		if (!glyphIndexMap.containsKey(charCode)) {
			glyphIndexMap.add(charCode, glyphIndex);
		}
	}

	@Override
	void fillEmpty(byte[][] sets, long[] sizes) {
		int i;

		MemoryStream ms = new MemoryStream();

		try {
			BinaryWriter wr = new BinaryWriter(ms, true);

			try {
				wr.writeUnsignedShort(4);
				wr.writeUnsignedShort(0);
				wr.writeUnsignedShort(0);

				// Added before the codes are counted, so the terminator is included in codeCount.
				setIds(65535, 0);

				int codeCount = glyphIndexMap.size();

				wr.writeUnsignedShort(codeCount << 1);

				// searchRange is twice the largest power of two not above codeCount. For example,
				// 5 codes give floor(log2 5) = 2, so 2^2 * 2 = 8, then entrySelector log2(4) = 2
				// and rangeShift 10 - 8 = 2.
				int searchRange = (int) (MathUtils.pow(2.0, MathUtils
						.floor(MathUtils.logBase(codeCount, 2.0))) * 2.0);

				wr.writeUnsignedShort(searchRange);

				wr.writeUnsignedShort((int) MathUtils
						.logBase((searchRange & 0xFFFF) / 2.0F, 2.0));

				wr.writeUnsignedShort((codeCount * 2) - (searchRange & 0xFFFF));

				// Each key becomes its own segment, so the same key list is written once as end
				// codes and, after the pad word, again as start codes.
				Iterator<Integer> w = glyphIndexMap.keyList().iterator();

				while (w.hasNext()) {
					wr.writeUnsignedShort(w.next());
				}

				wr.writeUnsignedShort(0);

				w = glyphIndexMap.keyList().iterator();

				while (w.hasNext()) {
					wr.writeUnsignedShort((w.next()));
				}

				// idDelta is zero for every segment, so lookups rely on the glyph values written
				// last.
				w = glyphIndexMap.keyList().iterator();

				while (w.hasNext()) {
					w.next().intValue();

					wr.writeUnsignedShort(0);
				}

				w = glyphIndexMap.keyList().iterator();

				i = 0;

				while (w.hasNext()) {
					w.next().intValue();

					wr.writeUnsignedShort(
							((((codeCount - i) + i) << 1)));
					i++;
				}

				w = glyphIndexMap.keyList().iterator();

				while (w.hasNext()) {
					int urCode = w.next();

					wr.writeUnsignedShort((glyphIndexMap.get(urCode)));
				}

				// Records the stream length before the padding; the same value is also written as
				// the final word.
				sizes[0] = ((int) (ms.length()) & 0xFFFF);

				wr.writePadding(2);
				wr.writeUnsignedShort((int) (sizes[0]));
			} finally {
				wr.dispose();
			}

			ms.flush();

			sets[0] = ms.toByteArray();
		} finally {
			ms.dispose();
		}
	}
}
