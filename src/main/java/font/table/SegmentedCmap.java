/*
 * Character map subtable covering one contiguous range of character codes. Each code maps to a
 * glyph id from a table read in order. Codes outside the range map to glyph 0.
 */
package font.table;

import java.util.Arrays;

public class SegmentedCmap extends CmapSubtable
{
	private long startCode;

	private long count;

	private int[] glyphIds;

	SegmentedCmap(int platformId, int encodingId, GlyphTable2 gt) {
		super(platformId, encodingId, gt);
	}

	@Override
	public int glyphIndex(char ch) {
		// The start and count are treated as unsigned 32-bit values; with start 0x20 and count 3,
		// only codes 0x20 to 0x22 are mapped.
		boolean check = ((long) ch >= (startCode & 0xFFFFFFFFL))
				&& ((long) (ch)) < ((startCode & 0xFFFFFFFFL))
				+ ((count & 0xFFFFFFFFL));
		return check ? glyphIds[((int) (((long) (ch)) - (startCode & 0xFFFFFFFFL)))]
				& 0xFFFF
				: 0;
	}

	@Override
	final void readData(FontDataReader fdr) {
		// The first two 32-bit fields are read and discarded.
		fdr.readUint32();
		fdr.readUint32();
		startCode = fdr.readUint32();
		count = fdr.readUint32();
		long total = count & 0xFFFFFFFFL;
		// The array starts at most 4096 long and doubles as entries arrive, so a large declared
		// count allocates only as data is read; for example, a count of 10000 grows 4096, 8192,
		// then 10000.
		glyphIds = new int[(int) Math.min(total, 4096L)];
		long i = 0;
		while (i < total) {
			if (i == glyphIds.length) {
				glyphIds = Arrays.copyOf(glyphIds, (int) Math.min(total,
						Math.min((long) glyphIds.length * 2, Integer.MAX_VALUE - 8L)));
			}
			glyphIds[(int) i] = fdr.readUint16();
			++i;
		}

		super.readData(fdr);
	}
}
