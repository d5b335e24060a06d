package font.table;

import app.convert.ArgumentException;

final class HorizontalMetricsTable extends BlobWriter
{
	private int metricCount;

	private int[] advances;
	private short[] sideBearings;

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
			// Beyond the metric count, the last side bearing applies
			return sideBearings[metricCount - 1];
		}
	}
}
