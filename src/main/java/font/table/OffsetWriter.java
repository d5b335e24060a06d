/*
 * Reads an FDSelect-style block for a CFF font into a CmapFormatReader. The reader seeks to the
 * offset stored in the default private headers and reads the format byte. The byte length that
 * follows is worked out from that format, and exactly that many bytes are copied into the block.
 */
package font.table;

final class OffsetWriter
{
	private ByteStreamReader writer;

	private CffFont table;

	public OffsetWriter(CffFont table, ByteStreamReader writer) {
		this.writer = writer;
		this.table = table;
	}

	public final void writeBlock(CmapFormatReader block) {
		writer.seek(table.getDefaultPrivate().getHeaders().fdSelectOffset);
		block.setFormat(writer.readByte());

		int size = 0;
		// Format 0 has one byte per glyph. Format 3 reads a 16-bit count n, which is not stored in
		// the block, and takes n * 3 + 2 bytes; for example, n = 2 gives 8. Any other format gives
		// an empty array.
		switch (block.getFormat()) {
		case 0:

			size = this.table.getGlyphCount();
			break;
		case 3:

			size = ((((writer.readShort()) & 0xFFFF)) * 3) + 2;
			break;
		default:
			size = 0;
			break;
		}
		block.setData(new byte[size]);

		int i = 0;
		while (i < block.getData().length) {
			block.getData()[i] = writer.readByte();
			++i;
		}

	}

}
