/*
 * Character map subtable with 256 one-byte glyph ids, one per code 0 to 255. It can be read from
 * font data and written back in the same layout.
 */
package font.table;

import app.collections4.ObjectList;
import app.io4.MemoryStream;
import app.value.ValueConverter;

public class SingleByteCmap extends CmapSubtable
{

	private int language;

	private byte[] cmapBytes;

	SingleByteCmap(int platformId, int encodingId, GlyphTable2 gt) {
		super(platformId, encodingId, gt);
	}

	@Override
	public ObjectList<Long> getIds() {
		ObjectList<Long> objectList;
		objectList = new ObjectList<Long>();

		int i = 0;
		while (i < cmapBytes.length) {
			IntValue output = new IntValue(ValueConverter.toInt(cmapBytes[i],
					6));
			if (IntValue.notEquals(output, IntValue.ZERO)) {
				objectList.add2((ValueConverter.toUnsignedInt(i, 9)));
			}

			++i;
		}

		return objectList;
	}

	@Override
	public int glyphIndex(char ch) {
		// Glyph bytes are read as unsigned, so 0xFF gives 255; codes above 255 give 0.
		return (ch >= 0 && ch <= 255) ? (cmapBytes[(int) ch] & 0xFF) : 0;
	}

	@Override
	final void readData(FontDataReader fdr) {
		// The leading 16-bit field is skipped.
		fdr.readUint16();
		language = fdr.readUint16();
		cmapBytes = new byte[256];

		int i = 0;
		while (i < cmapBytes.length) {
			cmapBytes[i] = fdr.readOctet();
			++i;
		}

		super.readData(fdr);
	}

	@Override
	public void fillEmpty(byte[][] blocks, long[] lengths) {
		MemoryStream ms = new MemoryStream();
		try {
			BinaryWriter bw = new BinaryWriter(ms, false);
			try {

				bw.writeUnsignedShort((0));

				bw.writeUnsignedShort((262));
				bw.writeUnsignedShort((language));

				bw.writeByteArray(cmapBytes);
			} finally {
				bw.dispose();
			}

			lengths[0] = (ValueConverter.toUnsignedInt(ms.length(), 11));
			blocks[0] = new byte[(int) ValueConverter.toUnsignedInt(
					lengths[0], 10)];
			// The stream is rewound before copying, since writing left its position at the end.
			ms.seek(0);
			ms.read(blocks[0], 0, blocks[0].length);
		} finally {
			ms.dispose();
		}
	}
}
