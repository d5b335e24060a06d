/*
 * Maps characters to glyphs through groups of 32-bit start code, end code and starting glyph,
 * which readData reads. readData must run before getIds or glyphIndex, since both walk the ranges
 * array it builds.
 */
package font.table;

import app.collections4.ObjectList;

public class SegmentedCmap2 extends CmapSubtable
{
	private Range[] ranges;

	SegmentedCmap2(final int platformId, final int encodingId, final GlyphTable2 fontData)
	{
		super(platformId, encodingId, fontData);
		return;
	}

	@Override
	public ObjectList<Long> getIds()
	{

		ObjectList<Long> ids = new ObjectList<Long>();
		long code;
		long endCode;

		// Every code of every range is listed, so a group spanning many codes adds that many
		// entries.
		for (int i = 0; i < ranges.length; i++)
		{
			// Copy in codes for this range
			for (code = ranges[i].startCode, endCode = ranges[i].endCode; code <= endCode; code++)
			{
				// Add glyph code to list
				ids.add2(code);
			}
		}

		return ids;
	}

	// Retrieve the glyph index that is associated with the specified character code

	@Override
	public int glyphIndex(final char charId)
	{
		// Search for glyph range which character is in
		for (int i = 0; i < ranges.length; i++)
		{
			// For example, a range from 0x41 to 0x5A with glyph 36 maps 'C' (0x43) to 36 + 0x43 -
			// 0x41 = 38.
			if (((long) charId >= (ranges[i].startCode & 0xffffffffL)) && ((long) charId <= (ranges[i].endCode & 0xffffffffL)))
			{
				// Within a range of characters which can be directly converted into a glyph index
				return (int) (((ranges[i].glyphIndex & 0xffffffffL) + charId) - ((ranges[i].startCode & 0xffffffffL)));
			}

			// Stopping once the character lies below a range's start assumes the ranges ascend, so
			// no later range could contain it.
			if (((long) charId < (ranges[i].endCode & 0xffffffffL)) && ((long) charId < (ranges[i].startCode & 0xffffffffL)))
			{
				// No glyph for character
				break;
			}
		}

		// 0 is returned for a character that falls in no range.
		return 0;
	}

	@Override
	final void readData(final FontDataReader reader)
	{
		// Skip two header values
		reader.readUint32();
		// The two 32-bit values before the group count are read and discarded so the reader lands
		// on the count.
		reader.readUint32();

		// Read the count of glyph sub-ranges
		long groupings = reader.readUint32() & 0xffffffffL;

		// Create new range item list
		ObjectList<Range> rangeList = new ObjectList<Range>();

		// For each range of font character data
		for (long range = 0; (range < (groupings & 0xffffffffL)); range++)
		{
			Range item = new Range();

			// Start character code of subset group
			item.startCode = reader.readUint32();

			// End character code for subset group
			item.endCode = reader.readUint32();

			// Start glyph id
			item.glyphIndex = reader.readUint32();

			rangeList.add2(item);
		}

		ranges = rangeList.toArray(new Range[0]);

		// Allow base to process
		super.readData(reader);
		return;
	}

	// Defines a range of characters and their associated glyph index

	static final class Range
	{
		// First character in range
		public long startCode;

		// Last character in range
		public long endCode;

		// This is the initial glyph index associated with the character
		public long glyphIndex;

		private Range()
		{
			return;
		}
	}

}
