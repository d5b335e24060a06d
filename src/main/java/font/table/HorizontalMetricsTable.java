/*
 * Parses count pairs of advance and side bearing, 4 bytes each, followed by any remaining 2-byte
 * side bearings. Both getters fall back to other entries for indices at or past count.
 */
package font.table;

import app.convert.ArgumentException;

final class HorizontalMetricsTable extends BlobWriter
{
	private int metricCount;

	private int[] advances;
	private short[] sideBearings;
	private short[] trailingBearings;

	/**
	 * count must be positive, so advances[metricCount - 1] and sideBearings[metricCount - 1]
	 * always exist for the fallbacks.
	 */
	public HorizontalMetricsTable(final int count, final byte[] data)
	{

		super("hmtx", data);

		ByteReader reader;

		// Check we have entries for at least one glyph
		if (count <= 0)
		{
			throw new ArgumentException("Number of metrics in 'htmx' table must be more than zero");
		}

		reader = new ByteReader(data);

		metricCount = count;
		advances = new int[metricCount];
		sideBearings = new short[metricCount];

		for (int i = 0; i < (metricCount); i++)
		{
			// Advance amount of glyph cursor position
			advances[i] = reader.readUnsignedShort();

			// Left side bearing
			sideBearings[i] = reader.readShort();
		}

		// Left side bearings of glyphs beyond the long metrics
		trailingBearings = new short[Math.max(0, (data.length - metricCount * 4) / 2)];
		// For example, count 2 with 14 data bytes leaves (14 - 8) / 2 = 3 trailing bearings. An
		// odd final byte is dropped by the division, and a shorter blob gives none.
		for (int j = 0; j < trailingBearings.length; j++)
		{
			int offset = metricCount * 4 + j * 2;
			trailingBearings[j] = (short) (((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF));
		}

		return;
	}

	public final int getAdvanceWidth(final int index)
	{
		if (index < metricCount)
		{
			// Copy in advance for glyph
			return advances[index];
		}
		else
		{
			// Beyond the metric count, the last advance applies
			return advances[metricCount - 1];
		}
	}

	public final short getLeftSideBearing(final int index)
	{
		if (index < metricCount)
		{
			// Copy in side bearing for glyph
			return sideBearings[index];
		}
		else
		{
			// Beyond the metric count, the trailing side bearing applies
			if (index - metricCount < trailingBearings.length)
			{
				// For example, with count 2 and 3 trailing entries, index 3 reads
				// trailingBearings[1], while index 6 falls through to sideBearings[1].
				return trailingBearings[index - metricCount];
			}
			// Without a trailing entry, the last side bearing applies
			return sideBearings[metricCount - 1];
		}
	}
}
