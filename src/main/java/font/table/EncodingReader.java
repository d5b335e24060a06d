/*
 * Fills 256-entry forward and inverse code tables from the value fontData exposes as
 * getHeaders().unitsPerEm. A value above 1 is a stream position where a custom encoding is read,
 * and that path returns early. The values 0 and 1 instead fill inverse from one of two TableHolder
 * decoders, after which forward is rebuilt by searching the charset for each inverse entry.
 */
package font.table;

/**
 * Parses 'Encoding' CFF table and fills encoding lookup table
 */
final class EncodingReader {
	private ByteStreamReader input;
	private CffFont fontData;

	public EncodingReader(CffFont fontData, ByteStreamReader input) {
		this.input = input;
		this.fontData = fontData;
	}

    /**
     * Fills forward and inverse lookup tables
     */
	public final void fillTables(LookupTables tables) {
		// The charstring count bounds every glyph index used below.
		int glyphsCount = fontData.getGlyphTable().getCharStringIndex().getCount();


		if (fontData.getDefaultPrivate().getHeaders().unitsPerEm > 1) {
			// The value is used as an absolute position for the reader.
			input.seek(fontData.getDefaultPrivate().getHeaders().unitsPerEm);

			int encFormat = input.readByte() & 0xFF;

			// The low seven bits give the format; the high bit, checked later, flags supplements.
			byte encTypeMask = (byte) (encFormat & 0x7f);

			if (encTypeMask == 0) {
				byte nCodes = input.readByte();
				// Format 0: the n-th code byte (n from 1) maps that code to glyph n, and inverse
				// takes the charset entry at n; glyphs at or past the glyph count are skipped.
				for (int code = 1; code <= (nCodes & 0xFF); code++) {
					byte glyphCode = input.readByte();
					if ((code & 0xFF) < glyphsCount) {
						tables.forward[glyphCode & 0xFF] = code & 0xFF;
						tables.inverse[glyphCode & 0xFF] = fontData.getGlyphTable().getCharset().getCharIndices()[code & 0xFF];
					}
				}
			} else if (encTypeMask == 1) {
				byte glyphCode;
				// Format 1: each range is a first code and a count of extra codes, covering
				// count+1 consecutive codes with consecutive glyphs that continue across ranges
				// from glyph 1. Example: one range 65,2 maps codes 65, 66, 67 to glyphs 1, 2, 3.
				int codesRanges = input.readByte();
				int curCodeIdx = 1;
				for (int i = 0; i < (codesRanges & 0xFF); i++) {
					int firstAdditionalGlyphs;
					glyphCode = input.readByte();
					firstAdditionalGlyphs = input.readByte();
					for (int j = 0; j < (firstAdditionalGlyphs & 0xFF) + 1; j++) {
						int code = (glyphCode & 0xFF) + j;
						int charIdx = curCodeIdx & 0xFFFF;
						if (code < tables.forward.length && code < tables.inverse.length
								&& charIdx < fontData.getGlyphTable().getCharset().getCharIndices().length) {
							tables.forward[code] = curCodeIdx;
							tables.inverse[code] = fontData.getGlyphTable().getCharset().getCharIndices()[charIdx];
						}
						// The glyph index advances even when a bounds check skips the entry, so
						// later codes keep their positions.
						curCodeIdx++;
					}
				}
			}

			// Supplements set inverse to the given SID and forward to the first glyph, from 0,
			// whose charset entry equals it; with no match forward keeps its earlier value.
			if ((encFormat & 0x80) != 0) //supplements and additional mapping
			{
				int supNum = input.readByte();
				for (int i = 0; i < (supNum & 0xFF); i++) {
					byte code = input.readByte();
					int sid = input.readUnsignedShort();
					tables.inverse[code & 0xFF] = sid;

					for (int ci = 0; (ci & 0xFFFF) < glyphsCount; ci++) {
						if (fontData.getGlyphTable().getCharset().getCharIndices()[ci & 0xFFFF] == sid) {
							tables.forward[code & 0xFF] = ci;
							break;
						}
					}
				}
			}
			// The custom path skips the forward rebuild below, since forward was filled directly.
			return;
		} else switch ((int) fontData.getDefaultPrivate().getHeaders().unitsPerEm) {
			case 0: {
				for (int i = 0; i <= 0xFF; i++) {
					tables.inverse[i] = TableHolder.getInstance().getFourth().decode((byte) i);
				}

				break;
			}

			case 1: {
				for (int i = 0; i <= 0xFF; i++) {
					tables.inverse[i] = TableHolder.getInstance().getFifth().decode((byte) i);
				}
				break;
			}
		}

		//build forward from inverse
		for (int i = 0; i <= 0xFF; i++) {
			// Only codes with a non-zero inverse are resolved; the search starts at glyph 1, and a
			// code with no matching glyph has both entries cleared to 0.
			if ((tables.inverse[i] & 0xFFFF) != 0) {
				boolean found = false;
				for (int ci = 1; (ci & 0xFFFF) < glyphsCount; ci++) {
					if (fontData.getGlyphTable().getCharset().getCharIndices()[ci & 0xFFFF] == tables.inverse[i]) {
						tables.forward[i] = ci;
						found = true;
						break;
					}
				}

				if (!found) {
					tables.forward[i] = 0;
					tables.inverse[i] = 0;
				}
			}
		}
	}
}
