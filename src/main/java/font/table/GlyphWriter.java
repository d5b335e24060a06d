/*
 * Rewrites a glyph table so that it holds only the glyphs whose indexes are keys in the font's
 * buffer. encode first totals the byte lengths of those glyphs from consecutive loca offsets. It
 * then copies each kept glyph's bytes from the glyf data, in index order, into a memory block and
 * hands it to BaseBlock.finishBlock. setFont must be called before encode or getGlyph.
 */
package font.table;

import app.convert.MathUtils;
import app.io4.MemoryStream;

public class GlyphWriter extends GlyphTable {
	private SynchronizedWrapper font;

	GlyphWriter(GlyphTable table) {
		super(table.getStream(), 0, 0, 0);

	}

	@Override
	final void encode(final byte[][] data, final long[] offset, final long[] length) {
		FontDataReader reader = new FontDataReader(this.getStream().getCharStrings());
		try {
			offset[0] = 0;
			for (int g : this.font.getBuffer().getKeys()) {

				// Offsets are masked to read as unsigned 32-bit values, and a glyph's length is
				// the distance to the next offset, so offsets 100 and 140 give 40 bytes.
				long curPos = this.getSource().getLoca().getOffsets().get(g) & 0xFFFFFFFFL;
				long nextPos = this.getSource().getLoca().getOffsets().get(g + 1) & 0xFFFFFFFFL;
				offset[0] = (offset[0] & 0xFFFFFFFFL) + (0xFFFFFFFFL & MathUtils.abs(nextPos - curPos));

			}

			MemoryStream block = new MemoryStream();
			try {
				BinaryWriter writer = new BinaryWriter(block, true);
				try {
					// The scratch buffer starts at 256 bytes and is replaced only when a glyph
					// needs more.
					byte[] glyph = new byte[256];
					for (int i = 0; i < (this.getSource().getLoca().getOffsets().count() - 1); i++) {
						if (!this.font.getBuffer().hasKey(i)) {
							continue;
						}

						long startPos = this.getSource().getLoca().getOffsets().get(i) & 0xFFFFFFFFL;
						long finishPos = this.getSource().getLoca().getOffsets().get(i + 1) & 0xFFFFFFFFL;

						reader.seek((this.getSource().getGlyf().getBaseOffset() & 0xFFFFFFFFL) + startPos);

						int len = (int) MathUtils.abs(finishPos - startPos);
						this.font.getTableDirectory().getLoca().getOffsets().get(i);

						if (glyph.length < len) {
							glyph = new byte[len];
						}

						reader.readFully(len, glyph, 0);

						writer.writeBytes(glyph, len);

					}

					BaseBlock.finishBlock(writer, block, data, offset, length);
				}

				finally {
					writer.dispose();
				}
			}

			finally {
				block.dispose();
			}

		}

		finally {
			reader.dispose();
		}

	}

	@Override
	public GlyphMetrics getGlyph(int index) {
		if (this.font.getBuffer().hasKey(index)) {
			return this.getStream().getGlyphs().getGlyf().getGlyph(index);
		}
		else {
			return null;
		}
	}

	/**
	 * Sets the font for this GlyphWriter
	 */
	final void setFont(SynchronizedWrapper font) {
		this.font = font;
	}

}
